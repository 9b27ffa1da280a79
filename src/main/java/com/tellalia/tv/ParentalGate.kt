package com.tellalia.tv

import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.tellalia.tv.store.ParentalStore

object ParentalGate {

    /**
     * If the target category is locked, prompts for the parental PIN;
     * only invokes [onAllowed] after the user enters the correct code.
     *
     * If no PIN has been configured yet, callers are passed through.
     */
    fun check(ctx: Context, category: String, onAllowed: () -> Unit) {
        val store = ParentalStore(ctx)
        // With no PIN configured, or with the category unlocked, onAllowed runs at once and no
        // dialog is shown.
        if (!store.hasPin() || !store.isLocked(category)) { onAllowed(); return }
        val input = EditText(ctx).apply {
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            hint = "PIN"
        }
        // A wrong PIN or cancel only dismisses the dialog. onAllowed is not called, and the caller
        // gets no other signal.
        AlertDialog.Builder(ctx)
            .setTitle(ctx.getString(R.string.parental_enter_pin))
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (store.verify(input.text.toString())) onAllowed()
                else Toast.makeText(ctx, R.string.parental_wrong, Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create().show()
    }
}
