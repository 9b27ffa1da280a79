/*
 * Forwards focus gains and losses on the login screen, with the view and the new focus state, to
 * LoginActivity's mobile or OTP focus handler, picked by caseId.
 */
package com.tellalia.tv;

import android.view.View;

public final class LoginFocusListener implements View.OnFocusChangeListener {
    public final LoginActivity activity;
    public final int caseId;

    public LoginFocusListener(LoginActivity loginActivity, int caseId) {
        this.caseId = caseId;
        this.activity = loginActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        // Only 0 reaches the mobile handler; every other value goes to the OTP handler.
        switch (this.caseId) {
            case 0:
                LoginActivity.onMobileFocusChanged(this.activity, v, hasFocus);
                return;
            default:
                LoginActivity.onOtpFocusChanged(this.activity, v, hasFocus);
                return;
        }
    }
}
