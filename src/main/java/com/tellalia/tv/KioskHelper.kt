package com.tellalia.tv

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.os.Build
import android.util.Log

/**
 * Wraps Android's Lock Task Mode + Device Owner provisioning.
 *
 * To activate kiosk mode the app must first be provisioned as Device Owner:
 *
 *     adb shell dpm set-device-owner com.tellalia.tv/.TellaliaDeviceAdminReceiver
 *
 * After provisioning, an Activity that calls [enter] pins itself
 * with `startLockTask` until [exit] is called.
 */
object KioskHelper {

    private const val TAG = "KioskHelper"

    /**
     * If the app is the device owner, allow it to lock-task itself.
     */
    fun enter(activity: Activity) {
        val dpm = activity.getSystemService(android.content.Context.DEVICE_POLICY_SERVICE)
            as? DevicePolicyManager ?: return
        try {
            // setLockTaskPackages needs device-owner rights, so non-owners return here before that
            // call.
            if (!dpm.isDeviceOwnerApp(activity.packageName)) return
            val admin = TellaliaDeviceAdminReceiver.componentName(activity)
            // The package is allow-listed before startLockTask, so lock task starts without the
            // user screen-pinning prompt.
            dpm.setLockTaskPackages(admin, arrayOf(activity.packageName))
            // setKeyguardDisabled and setStatusBarDisabled exist from API 23. Each runs in its own
            // runCatching, so one failing still lets lock task start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                runCatching { dpm.setKeyguardDisabled(admin, true) }
                runCatching { dpm.setStatusBarDisabled(admin, true) }
            }
            activity.startLockTask()
        } catch (t: Throwable) {
            Log.w(TAG, "kiosk enter failed", t)
        }
    }

    /** Exits Lock Task Mode and turns the keyguard and status bar that [enter] disabled back on. */
    fun exit(activity: Activity) {
        try {
            activity.stopLockTask()
        } catch (e: Throwable) {}
        val dpm = activity.getSystemService(android.content.Context.DEVICE_POLICY_SERVICE)
            as? DevicePolicyManager ?: return
        // Only a device owner may make these calls; for others they throw and are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val admin = TellaliaDeviceAdminReceiver.componentName(activity)
            runCatching { dpm.setKeyguardDisabled(admin, false) }
            runCatching { dpm.setStatusBarDisabled(admin, false) }
        }
    }

    /** Returns true if the app is currently the device owner. */
    fun isKioskProvisioned(activity: Activity): Boolean {
        val dpm = activity.getSystemService(android.content.Context.DEVICE_POLICY_SERVICE)
            as? DevicePolicyManager ?: return false
        return dpm.isDeviceOwnerApp(activity.packageName)
    }
}
