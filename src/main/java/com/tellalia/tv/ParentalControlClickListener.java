/*
 * Forwards a click on the parental control screen to ParentalControlActivity.closeScreen for
 * caseId 0, or to startChangePin for any other value, passing the host and the view.
 */
package com.tellalia.tv;

import android.view.View;

public final class ParentalControlClickListener implements View.OnClickListener {
    public final ParentalControlActivity activity;
    public final int caseId;

    public ParentalControlClickListener(ParentalControlActivity parentalControlActivity, int caseId) {
        this.caseId = caseId;
        this.activity = parentalControlActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Any nonzero caseId, not only 1, starts a PIN change.
        switch (this.caseId) {
            case 0:
                ParentalControlActivity.closeScreen(this.activity, v);
                return;
            default:
                ParentalControlActivity.startChangePin(this.activity, v);
                return;
        }
    }
}
