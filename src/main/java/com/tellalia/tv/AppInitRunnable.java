/*
 * Runnable whose run only calls TellaliaApplication.refreshFingerprintStyles, with no arguments.
 */
package com.tellalia.tv;

public final class AppInitRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        TellaliaApplication.refreshFingerprintStyles();
    }
}
