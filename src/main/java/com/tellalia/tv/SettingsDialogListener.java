/*
 * Stateless dialog button listener that hands every press, with its dialog and button code, to
 * SettingsActivity.dismissDialog.
 */
package com.tellalia.tv;

import android.content.DialogInterface;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SettingsActivity.dismissDialog(dialog, which);
    }
}
