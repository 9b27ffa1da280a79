package com.tellalia.tv

import android.content.Context
import com.tellalia.tv.net.Net
import com.tellalia.tv.store.Prefs
import okhttp3.Request
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Now/Next EPG from the portal: GET {sms}/api/v1/portal/epg (Bearer token).
 * Returns one row per channel, with times as UTC "yyyy-MM-dd HH:mm:ss".
 */
object EpgRepo {

    /**
     * Fetch EPG; returns null on failure and an empty list when the response has no channels.
     * Populates EpgCache when channels were read.
     */
    fun fetch(context: Context): List<EpgEntry>? {
        val prefs = Prefs(context)
        // With no saved token this returns null before any request, so it reads the same as a
        // failed fetch.
        val token = prefs.token ?: return null
        return try {
            val url = TellaliaConfig.SMS_BASE_URL + "/api/v1/portal/epg"
            val req = Request.Builder()
                .url(url)
                .header("Host", TellaliaConfig.SMS_HOST_HEADER)
                .header("Accept", "application/json")
                .header("Authorization", "Bearer $token")
                .get()
                .build()

            Net.client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return null
                // A missing body becomes an empty string, which JSONObject rejects; the catch then
                // turns that into null.
                val text = resp.body?.string().orEmpty()
                val obj = JSONObject(text)
                // A response without a channels array returns an empty list and leaves EpgCache as
                // it was.
                val channels = obj.optJSONArray("channels") ?: return emptyList()

                val out = ArrayList<EpgEntry>(channels.length())
                for (i in 0 until channels.length()) {
                    val c = channels.getJSONObject(i)
                    // optString gives an empty string for a missing key, so takeIf turns absent or
                    // blank fields into null.
                    val now = c.optJSONObject("now")
                    val next = c.optJSONObject("next")
                    out.add(
                        EpgEntry(
                            lcn = c.optInt("lcn", 0),
                            name = c.optString("name", ""),
                            nowTitle = now?.optString("title")?.takeIf { it.isNotBlank() },
                            nowStart = now?.optString("starts_at")?.takeIf { it.isNotBlank() },
                            nowEnd = now?.optString("ends_at")?.takeIf { it.isNotBlank() },
                            nextTitle = next?.optString("title")?.takeIf { it.isNotBlank() },
                            nextStart = next?.optString("starts_at")?.takeIf { it.isNotBlank() },
                        )
                    )
                }

                // Update cache and its per-LCN map.
                EpgCache.all = out
                // associateBy keeps the last entry for a repeated LCN, and channels without an lcn
                // all share key 0.
                EpgCache.byLcn = out.associateBy { it.lcn }
                out
            }
        } catch (_: Exception) {
            // Any network or JSON error gives null and leaves the cache unchanged.
            null
        }
    }

    /** Format a UTC "yyyy-MM-dd HH:mm:ss" string to local clock time, e.g. "7:30 PM". */
    fun fmtTime(ts: String?): String {
        if (ts.isNullOrBlank()) return ""
        return try {
            // SimpleDateFormat is not thread-safe, so both formatters are built on each call.
            val inFmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            val d = inFmt.parse(ts) ?: return ""
            val outFmt = SimpleDateFormat("h:mm a", Locale.US).apply {
                // On a device set to UTC+5:30, an input time of 14:00:00 shows as "7:30 PM".
                timeZone = TimeZone.getDefault()
            }
            outFmt.format(d)
        } catch (_: Exception) {
            ""
        }
    }
}
