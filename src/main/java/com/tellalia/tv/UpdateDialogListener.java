/*
 * Forwards a dialog button press, with the captured callback, the dialog and the button code, to
 * one of three static UpdateChecker handlers picked by caseId.
 */
package com.tellalia.tv;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class UpdateDialogListener implements DialogInterface.OnClickListener {
    public final Function0 callback;
    public final int caseId;

    public UpdateDialogListener(Function0 callback, int caseId) {
        this.caseId = caseId;
        this.callback = callback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Values other than 0 and 1, including negatives, reach onLaterClicked through the default
        // branch.
        switch (this.caseId) {
            case 0:
                UpdateChecker.onFailureOkClicked(this.callback, dialog, which);
                return;
            case 1:
                UpdateChecker.onDismissClicked(this.callback, dialog, which);
                return;
            default:
                UpdateChecker.onLaterClicked(this.callback, dialog, which);
                return;
        }
    }
}
