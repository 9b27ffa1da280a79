package com.tellalia.tv

/**
 * Centralised configuration for tenant endpoints + DRM license URLs.
 */
object TellaliaConfig {

    /**
     * If true, the trust manager will accept any self-signed certificate.
     */
    val ALLOW_SELF_SIGNED: Boolean = false

    /**
     * SMS service base URL. SMS_HOST_HEADER is the Host header value
     * sent with SMS requests. The system property tellalia.sms_base_url points it elsewhere
     * (the stand-in server for local runs and tests).
     */
    val SMS_BASE_URL: String = System.getProperty("tellalia.sms_base_url", "https://portal.northwind.example:8443")

    /** Host header value for SMS requests. */
    val SMS_HOST_HEADER = "portal.northwind.example"

    /**
     * Backend base URL (CAS service). Used for manifest/DRM license fetches. The system property
     * tellalia.cas_base_url points it elsewhere.
     */
    val CAS_BASE_URL: String = System.getProperty("tellalia.cas_base_url", "https://license.northwind.example:8444")

    /** Identifies the tenant (used in content paths). */
    val TENANT_ID      = "eastvale"

    // ─────────────────────────────────────────────────────────────────
    //  White-label brand strings
    // ─────────────────────────────────────────────────────────────────
    val BRAND_NAME     = "Northwind Vision"
    val BRAND_OPERATOR = "Northwind Broadcasting Co"

    // ── Portal API paths ───────────────────────────────────────────────
    const val PATH_REQUEST_OTP    = "/api/v1/portal/auth/request-otp"
    /**
     * Paths start with "/" and the base URLs end without one, so a base URL and a path join with a
     * single separator.
     */
    const val PATH_VERIFY_OTP     = "/api/v1/portal/auth/verify-otp"
    /**
     * Every portal path shares the /api/v1/portal prefix; a version change must update each
     * constant.
     */
    const val PATH_DEVICE_REG     = "/api/v1/portal/device/register"
    const val PATH_CHANNELS       = "/api/v1/portal/channels"

    // ─────────────────────────────────────────────────────────────────
    //  DRM
    // ─────────────────────────────────────────────────────────────────
    enum class DrmMode { WIDEVINE, CLEARKEY }

    /** Active DRM flavour. */
    val DRM_MODE: DrmMode = DrmMode.CLEARKEY

    /** Widevine license URL. */
    fun widevineLicenseUrl(subscriberId: String, channelId: Int, casDeviceId: String): String =
        "$CAS_BASE_URL/api/v1/license/widevine?subscriber_id=$subscriberId&channel=channel:$channelId&cas_device_id=$casDeviceId"

    /** ClearKey license URL. */
    fun clearKeyLicenseUrl(subscriberId: String): String =
        "$CAS_BASE_URL/api/v1/license/clearkey?subscriber_id=$subscriberId"

    /** DASH manifest URL for a given channel id. */
    fun manifestUrl(channelId: Int): String =
        "$CAS_BASE_URL/content/$TENANT_ID/channel:$channelId/manifest.mpd"

    // ─────────────────────────────────────────────────────────────────
    //  Cert pinning
    // ─────────────────────────────────────────────────────────────────
    val ENFORCE_CERT_PINNING = true

    /** SPKI pin for the SMS host; null when no pin is configured. */
    val SMS_CERT_PIN: String? = BuildConfig.SMS_CERT_PIN.ifEmpty { null }

    /** SPKI pin for the CAS host; null when no pin is configured. */
    val CAS_CERT_PIN: String? = BuildConfig.CAS_CERT_PIN.ifEmpty { null }
}
