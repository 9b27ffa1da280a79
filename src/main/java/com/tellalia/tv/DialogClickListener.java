/*
 * Forwards a dialog button press, with the dialog, the button code and a captured argument and
 * callback, to ParentalControlActivity.checkPinAndRun for caseId 0, or to
 * UpdateChecker.onUpdateNowClicked for any other value.
 */
package com.tellalia.tv;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.tellalia.tv.net.Net;

import kotlin.jvm.functions.Function0;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final Function0 callback;
    /**
     * An EditText when caseId is 0 and a Net.UpdateInfo otherwise. The cast happens only at click
     * time, so a mismatched argument fails then and not at construction.
     */
    public final Object argument;
    public final int caseId;

    public DialogClickListener(Activity activity, Object argument, Function0 callback, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
        this.argument = argument;
        this.callback = callback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.caseId) {
            case 0:
                ParentalControlActivity.checkPinAndRun((ParentalControlActivity) this.activity, (EditText) this.argument, this.callback, dialog, which);
                return;
            default:
                UpdateChecker.onUpdateNowClicked(this.activity, (Net.UpdateInfo) this.argument, this.callback, dialog, which);
                return;
        }
    }
}
