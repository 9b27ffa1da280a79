package com.tellalia.tv;

import android.content.DialogInterface;

import r1.a_2;

/**
 * Cases 0 and 1 handle the download dialogs' buttons; any other value handles "later" on the
 * update prompt.
 */
public final class UpdateDialogListener implements DialogInterface.OnClickListener {
    public final a_2 callback;
    public final int caseId;

    public UpdateDialogListener(a_2 callback, int caseId) {
        this.caseId = caseId;
        this.callback = callback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // The same callback is passed on unchanged whichever button was pressed.
        switch (this.caseId) {
            case 0:
                UpdateChecker$downloadAndInstall$1$2.onFailureOkClicked(this.callback, dialog, which);
                return;
            case 1:
                UpdateChecker$downloadAndInstall$1$3.onDismissClicked(this.callback, dialog, which);
                return;
            default:
                UpdateChecker.onLaterClicked(this.callback, dialog, which);
                return;
        }
    }
}
