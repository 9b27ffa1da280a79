/*
 * Forwards a click on the login screen to one of four static LoginActivity handlers, picked by
 * caseId, passing the host and the clicked view.
 */
package com.tellalia.tv;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final int caseId;

    public LoginClickListener(LoginActivity loginActivity, int caseId) {
        this.caseId = caseId;
        this.activity = loginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Any value above 2, and any negative value, reaches onVerifyClick through the default
        // branch.
        switch (this.caseId) {
            case 0:
                LoginActivity.onBackspaceClick(this.activity, v);
                return;
            case 1:
                LoginActivity.onClearClick(this.activity, v);
                return;
            case 2:
                LoginActivity.onSendOtpClick(this.activity, v);
                return;
            default:
                LoginActivity.onVerifyClick(this.activity, v);
                return;
        }
    }
}
