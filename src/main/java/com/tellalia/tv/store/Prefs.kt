/*
 * Exposes session and playback settings as properties over one SharedPreferences instance, which
 * is chosen and migrated once at construction. Each setter writes through apply(), so this
 * instance sees the new value at once while the write to disk happens later. The login and
 * registration flags come from the stored token and CAS device id, and an empty string counts the
 * same as a missing one.
 */
package com.tellalia.tv.store

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Preferences kept in EncryptedSharedPreferences (AES256-GCM master key),
 * falling back to plain SharedPreferences when encryption is unavailable.
 * Legacy plain prefs are copied over while the secure store holds no token.
 */
class Prefs(context: Context) {

    /**
     * Migration runs after the store is built, so the copied legacy values land in whichever store
     * was chosen, encrypted or plain.
     */
    private val sp: SharedPreferences = buildSecureStore(context).also {
        migrateLegacyIfNeeded(context, it)
    }

    fun clear() = sp.edit().clear().apply()

    var token: String?
        get() = sp.getString("token", null)
        set(v) = sp.edit().putString("token", v).apply()

    var subscriberId: String?
        get() = sp.getString("subscriber_id", null)
        set(v) = sp.edit().putString("subscriber_id", v).apply()

    var subscriberName: String?
        get() = sp.getString("subscriber_name", null)
        set(v) = sp.edit().putString("subscriber_name", v).apply()

    /**
     * Returns -1 when no channel id has been saved.
     */
    var lastChannelId: Int
        get() = sp.getInt("last_channel_id", -1)
        set(v) = sp.edit().putInt("last_channel_id", v).apply()

    /**
     * Stays true until it is explicitly turned off.
     */
    var autoResumeEnabled: Boolean
        get() = sp.getBoolean("auto_resume_enabled", true)
        set(v) = sp.edit().putBoolean("auto_resume_enabled", v).apply()

    var casDeviceId: String?
        get() = sp.getString("cas_device_id", null)
        set(v) = sp.edit().putString("cas_device_id", v).apply()

    val isLoggedIn get() = !token.isNullOrEmpty()

    /** True once a CAS device id has been stored. */
    val isRegistered get() = !casDeviceId.isNullOrEmpty()

    companion object {
        private const val SECURE_PREFS = "tellalia_secure"
        private const val LEGACY_PREFS = "tellalia"
        private const val TAG = "Prefs"

        // Any Throwable thrown while building the key or the encrypted file is caught, and the
        // same file name is then opened without encryption.
        private fun buildSecureStore(context: Context): SharedPreferences {
            return try {
                val masterKey = MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()
                EncryptedSharedPreferences.create(
                    context, SECURE_PREFS, masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (t: Throwable) {
                Log.w(TAG, "Encrypted prefs unavailable, falling back: ${t.message}")
                context.getSharedPreferences(SECURE_PREFS, Context.MODE_PRIVATE)
            }
        }

        private fun migrateLegacyIfNeeded(context: Context, secure: SharedPreferences) {
            val legacy = context.getSharedPreferences(LEGACY_PREFS, Context.MODE_PRIVATE)
            // An empty legacy file means there is nothing to copy.
            if (legacy.all.isEmpty()) return
            // If the secure store already holds a token, legacy values are not copied over it.
            if (secure.contains("token")) return
            val editor = secure.edit()
            // Only String, Boolean, Int, Long and Float values are copied; other types, such as
            // string sets, are skipped.
            legacy.all.forEach { (k, v) ->
                when (v) {
                    is String -> editor.putString(k, v)
                    is Boolean -> editor.putBoolean(k, v)
                    is Int -> editor.putInt(k, v)
                    is Long -> editor.putLong(k, v)
                    is Float -> editor.putFloat(k, v)
                }
            }
            editor.apply()
            // The legacy file is cleared after the copy is queued, so the next construction stops
            // at the emptiness check.
            legacy.edit().clear().apply()
        }
    }
}
