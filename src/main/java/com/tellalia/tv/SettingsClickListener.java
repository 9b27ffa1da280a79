/*
 * Forwards a click on the settings screen to SettingsActivity.closeScreen for caseId 0, or to
 * checkForUpdates for any other value, passing the host and the view.
 */
package com.tellalia.tv;

import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int caseId;

    public SettingsClickListener(SettingsActivity settingsActivity, int caseId) {
        this.caseId = caseId;
        this.activity = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Any nonzero caseId, not only 1, starts an update check.
        switch (this.caseId) {
            case 0:
                SettingsActivity.closeScreen(this.activity, v);
                return;
            default:
                SettingsActivity.checkForUpdates(this.activity, v);
                return;
        }
    }
}
