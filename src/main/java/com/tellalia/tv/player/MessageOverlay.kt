/*
 * Polls for operator messages and shows them in a banner at the top of the root layout. poll runs
 * on the main looper every pollMs and reads the token from Prefs afresh each time. It hands the
 * network call to a single background thread and posts the result back to the main thread. enqueue
 * keeps only ids not seen before and queues them. showNext pops one message, shows it, then
 * schedules its own removal and the next message, so at most one banner is on screen. stop cancels
 * all of this and clears the screen and queue.
 */
package com.tellalia.tv.player

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.tellalia.tv.net.Net
import com.tellalia.tv.store.Prefs
import java.util.concurrent.Executors

/**
 * Operator messages over the video: polls the portal with the session's token and shows each new
 * message once, one at a time, for its duration.
 */
class MessageOverlay(
    private val activity: Activity,
    private val root: FrameLayout,
    private val pollMs: Long = 60_000L,
) {
    private val handler = Handler(Looper.getMainLooper())
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Ids shown or queued in this instance. Because missing ids read as empty strings, only the
     * first message without an id ever gets through.
     */
    private val seen = HashSet<String>()
    /**
     * Touched only on the main thread, from enqueue, showNext and stop.
     */
    private val queue = ArrayDeque<Net.OperatorMessage>()
    private var tv: TextView? = null
    /**
     * Checked on the main thread both before polling and before enqueueing, so a result that
     * arrives after stop is dropped.
     */
    private var running = false

    fun start() {
        if (running) return
        running = true
        // The first poll runs at the next turn of the main looper rather than waiting a full
        // pollMs.
        handler.post(poll)
    }

    /** Ends polling and any message on screen. */
    fun stop() {
        running = false
        // Also removes the pending removal of the current banner, which is why the view is taken
        // off here directly.
        handler.removeCallbacksAndMessages(null)
        executor.shutdownNow()
        tv?.let { root.removeView(it) }
        tv = null
        queue.clear()
    }

    private val poll = object : Runnable {
        override fun run() {
            if (!running) return
            val token = Prefs(activity).token
            // With no token the network call is skipped, but the poll still reschedules, so
            // polling resumes once a token is saved.
            if (!token.isNullOrEmpty()) {
                executor.execute {
                    val messages = Net.getMessages(token)
                    handler.post { if (running) enqueue(messages) }
                }
            }
            // The next poll is scheduled whatever the call returns. With the default 60_000 ms,
            // polls come once a minute.
            handler.postDelayed(this, pollMs)
        }
    }

    private fun enqueue(messages: List<Net.OperatorMessage>) {
        // seen.add returns false for a known id, so one filter both records new ids and drops
        // repeats.
        messages.filter { seen.add(it.id) }.forEach { queue.addLast(it) }
        // If a banner is already showing, new messages wait in the queue for its removal to call
        // showNext.
        if (tv == null) showNext()
    }

    private fun showNext() {
        // An empty queue ends the chain, and the next enqueue starts it again.
        val message = queue.removeFirstOrNull() ?: return
        val tv = TextView(activity).apply {
            text = message.text
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.argb(190, 0, 0, 0))
            textSize = 18f
            setPadding(32, 16, 32, 16)
            translationZ = 9000f
        }
        root.addView(
            tv,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP
            )
        )
        this.tv = tv
        // The delay is durationSec times 1000, so a 10-second message stays for 10,000 ms. Removal
        // then calls showNext, which chains through the queue.
        handler.postDelayed({
            root.removeView(tv)
            this.tv = null
            showNext()
        }, message.durationSec * 1000L)
    }
}
