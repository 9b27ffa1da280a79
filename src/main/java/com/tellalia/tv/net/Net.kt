/*
 * Wraps the portal's JSON API around one shared OkHttpClient. portal builds each request from
 * SMS_BASE_URL and a path, and adds the Authorization header only when a token is given. call
 * executes the request and turns the body into a JSONObject or an exception. post sends a
 * JSONObject as the UTF-8 JSON body, while the GET methods build their requests inline. Answers
 * are read into small value classes with optString/optInt defaults, so most missing fields become
 * empty strings or defaults rather than errors. downloadApk uses the same client with an absolute
 * URL, so it gets none of portal's headers.
 */
package com.tellalia.tv.net

import com.tellalia.tv.TellaliaConfig
import okhttp3.CertificatePinner
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Client for the operator's portal (SMS_BASE_URL, sent with the SMS_HOST_HEADER Host header and
 * the session's Bearer token) and for the CAS, which the player reaches through [client].
 *
 * Calls that the player makes from its executor (playbackStart, playbackHeartbeat, playbackEnd,
 * getMessages) and registerDevice give null or nothing on failure; the others throw an
 * IOException carrying the server's "error" text or the HTTP status.
 */
object Net {

    private const val PATH_APP_UPDATE = "/api/v1/portal/app-update"
    private const val PATH_FP_STYLE = "/api/v1/portal/fingerprint-style"
    private const val PATH_MESSAGES = "/api/v1/portal/messages"
    private const val PATH_PLAYBACK = "/api/v1/portal/playback/"
    /**
     * Sent as the Content-Type of every post body.
     */
    private val JSON = "application/json; charset=utf-8".toMediaType()

    /**
     * subscriberId and subscriberName are null when the server sends them blank or leaves them
     * out.
     */
    class Session(val token: String, val subscriberId: String?, val subscriberName: String?)

    class UpdateInfo(
        val versionName: String,
        val releaseNotes: String,
        val fileSizeBytes: Long,
        val forceUpdate: Boolean,
        val url: String,
        val sha256: String,
    )

    class FpStyle(val fontColor: String, val bgColor: String, val opacityPct: Int, val position: String)

    class PlaybackStart(val sessionId: String, val heartbeatIntervalSec: Int)

    class OperatorMessage(val id: String, val text: String, val durationSec: Int)

    /** Pins the portal and CAS hosts when pinning is enforced and a pin is configured for them. */
    val client: OkHttpClient by lazy {
        // The lazy block runs on first use, so the pinning settings are read once and the same
        // client serves every later call.
        val builder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
        if (TellaliaConfig.ENFORCE_CERT_PINNING) {
            // mapNotNull drops a pair when its URL does not parse or its pin is null, so a missing
            // pin leaves that host unpinned instead of failing the build.
            val pins = listOf(
                TellaliaConfig.SMS_BASE_URL to TellaliaConfig.SMS_CERT_PIN,
                TellaliaConfig.CAS_BASE_URL to TellaliaConfig.CAS_CERT_PIN,
            ).mapNotNull { (url, pin) -> url.toHttpUrlOrNull()?.host?.let { host -> pin?.let { host to it } } }
            // When neither host yields a pin, no pinner is set and the client accepts any
            // certificate the platform trusts.
            if (pins.isNotEmpty()) {
                val pinner = CertificatePinner.Builder()
                pins.forEach { (host, pin) -> pinner.add(host, "sha256/$pin") }
                builder.certificatePinner(pinner.build())
            }
        }
        builder.build()
    }

    private fun portal(path: String, token: String? = null): Request.Builder {
        val builder = Request.Builder()
            .url(TellaliaConfig.SMS_BASE_URL + path)
            .header("Host", TellaliaConfig.SMS_HOST_HEADER)
            .header("Accept", "application/json")
        // Without a token the request carries no Authorization header, as for OTP requests and the
        // fingerprint style.
        if (token != null) builder.header("Authorization", "Bearer $token")
        return builder
    }

    /**
     * The body is read inside use, so the response is closed on every path, including the throw.
     */
    private fun call(req: Request): JSONObject =
        client.newCall(req).execute().use { resp ->
            val text = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                // runCatching turns a non-JSON error body into null. For example, a 404 with an
                // HTML page or with {"error":""} both end as "HTTP 404".
                val error = runCatching { JSONObject(text).optString("error") }.getOrNull()
                throw IOException(error?.ifBlank { null } ?: "HTTP ${resp.code}")
            }
            // A blank successful body becomes an empty object, so callers' opt* reads fall back to
            // their defaults instead of throwing.
            if (text.isBlank()) JSONObject() else JSONObject(text)
        }

    private fun post(path: String, token: String?, body: JSONObject): JSONObject =
        call(portal(path, token).post(body.toString().toRequestBody(JSON)).build())

    fun requestOtp(mobile: String) {
        post(TellaliaConfig.PATH_REQUEST_OTP, null, JSONObject().put("mobile", mobile))
    }

    fun verifyOtp(mobile: String, otp: String): Session {
        val o = post(TellaliaConfig.PATH_VERIFY_OTP, null, JSONObject().put("mobile", mobile).put("otp", otp))
        // Any failure from call propagates. A success without a token counts as a failure too.
        val token = o.optString("token").ifBlank { throw IOException("No token in response") }
        return Session(token, o.optString("subscriber_id").ifBlank { null }, o.optString("subscriber_name").ifBlank { null })
    }

    /** Returns the CAS device id, or null when registration fails or gives none. */
    fun registerDevice(token: String, deviceSno: String, macId: String, model: String): String? =
        try {
            val body = JSONObject().put("device_sno", deviceSno).put("mac_id", macId).put("model", model)
            // A blank or missing cas_device_id becomes null, the same result as a failed request.
            post(TellaliaConfig.PATH_DEVICE_REG, token, body).optString("cas_device_id").ifBlank { null }
        } catch (e: Exception) {
            null
        }

    /** Null when the installed version is current; throws when the check itself fails. */
    fun checkAppUpdate(token: String, versionCode: Int): UpdateInfo? {
        // The current version code travels as a query parameter, and the server decides from it
        // whether an update exists.
        val o = call(portal("$PATH_APP_UPDATE?version_code=$versionCode", token).get().build())
        // A missing update_available flag counts as no update.
        if (!o.optBoolean("update_available", false)) return null
        return UpdateInfo(
            o.optString("version_name"),
            o.optString("release_notes"),
            o.optLong("file_size_bytes", 0L),
            o.optBoolean("force_update", false),
            o.getString("url"),
            o.optString("sha256"),
        )
    }

    /** Downloads into dir/update.apk, reporting bytes copied and the total (-1 when unknown). */
    fun downloadApk(url: String, dir: File?, progress: (Long, Long) -> Unit): File {
        // Each download writes to the same file name, so an earlier update.apk is truncated and
        // overwritten.
        val target = File(dir ?: throw IOException("No storage for the download"), "update.apk")
        client.newCall(Request.Builder().url(url).get().build()).execute().use { resp ->
            if (!resp.isSuccessful) throw IOException("HTTP ${resp.code}")
            val body = resp.body ?: throw IOException("Empty download")
            // contentLength is -1 when the server gives no length, and that value goes to progress
            // unchanged.
            val total = body.contentLength()
            var copied = 0L
            body.byteStream().use { input ->
                target.outputStream().use { out ->
                    val buf = ByteArray(64 * 1024)
                    while (true) {
                        val n = input.read(buf)
                        if (n < 0) break
                        out.write(buf, 0, n)
                        copied += n
                        // progress runs on the calling thread after every chunk of up to 64 KiB,
                        // with the running byte count.
                        progress(copied, total)
                    }
                }
            }
        }
        return target
    }

    fun getFpStyle(): FpStyle {
        // No token is passed, so this request goes out without an Authorization header.
        val o = call(portal(PATH_FP_STYLE).get().build())
        return FpStyle(
            o.getString("font_color"),
            o.getString("bg_color"),
            o.optInt("opacity_pct", 55),
            o.optString("position", "random"),
        )
    }

    fun playbackStart(token: String, casId: String, channelId: Int): PlaybackStart? =
        try {
            val body = JSONObject().put("cas_device_id", casId).put("channel_id", channelId)
            val o = post(PATH_PLAYBACK + "start", token, body)
            // A missing session_id makes getString throw, which the catch turns into null. A
            // missing interval defaults to 30 seconds.
            PlaybackStart(o.getString("session_id"), o.optInt("heartbeat_interval_sec", 30))
        } catch (e: Exception) {
            null
        }

    fun playbackHeartbeat(token: String, sessionId: String) {
        try {
            post(PATH_PLAYBACK + "heartbeat", token, JSONObject().put("session_id", sessionId))
        } catch (_: Exception) {
        }
    }

    fun playbackEnd(token: String, sessionId: String, reason: String) {
        try {
            post(PATH_PLAYBACK + "end", token, JSONObject().put("session_id", sessionId).put("reason", reason))
        } catch (_: Exception) {
        }
    }

    /** The operator's current messages; empty when none or on failure. */
    fun getMessages(token: String): List<OperatorMessage> =
        try {
            // A response without a messages array gives an empty list.
            val arr = call(portal(PATH_MESSAGES, token).get().build()).optJSONArray("messages")
                ?: return emptyList()
            (0 until arr.length()).mapNotNull { i ->
                arr.optJSONObject(i)?.let {
                    // Missing ids become empty strings, and a missing duration defaults to 10
                    // seconds.
                    OperatorMessage(it.optString("id"), it.optString("text"), it.optInt("duration_sec", 10))
                }
            }.filter { it.text.isNotBlank() }
        } catch (e: Exception) {
            // Any failure, including a parse error, reads the same as having no messages.
            emptyList()
        }
}
