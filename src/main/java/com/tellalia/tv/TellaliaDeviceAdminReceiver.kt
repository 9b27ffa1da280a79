package com.tellalia.tv

import android.app.admin.DeviceAdminReceiver
import android.content.ComponentName
import android.content.Context

/**
 * Minimal DeviceAdminReceiver that lets the app act as device owner for
 * kiosk mode. Doesn't enforce any device-wide policies.
 */
class TellaliaDeviceAdminReceiver : DeviceAdminReceiver() {
    /**
     * DevicePolicyManager calls take this as the admin identity, so it must name this receiver
     * class exactly.
     */
    companion object {
        /** Returns the ComponentName used for device-admin lookups. */
        fun componentName(ctx: Context): ComponentName =
            ComponentName(ctx.applicationContext, TellaliaDeviceAdminReceiver::class.java)
    }
}
