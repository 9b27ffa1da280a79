/*
 * Forwards a dialog button press to ParentalControlActivity.finishOnPinCancel for caseId 0, or to
 * SettingsActivity.logoutConfirmed for any other value, passing the dialog and the button code.
 */
package com.tellalia.tv;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

public final class ParentalSettingsDialogListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;
    public final int caseId;

    public ParentalSettingsDialogListener(AppCompatActivity screenHost, int caseId) {
        this.caseId = caseId;
        this.activity = screenHost;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // The host is cast to the screen that the case needs, so caseId 0 requires a
        // ParentalControlActivity and every other value requires a SettingsActivity.
        switch (this.caseId) {
            case 0:
                ParentalControlActivity.finishOnPinCancel((ParentalControlActivity) this.activity, dialog, which);
                return;
            default:
                SettingsActivity.logoutConfirmed((SettingsActivity) this.activity, dialog, which);
                return;
        }
    }
}
