/*
 * Forwards a click, together with one argument captured at construction, to a static handler on
 * ChannelListActivity, GuideActivity or LoginActivity, picked by caseId.
 */
package com.tellalia.tv;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class ChannelListItemClickListener implements View.OnClickListener {
    public final AppCompatActivity activity;
    public final int caseId;
    /**
     * The runtime type must match caseId: a Channel for 0, a ChannelListActivity.HomeSection for
     * 1, an EpgEntry for 2, and a String for 3 and for every other value. The host is cast the
     * same way, so a mismatch throws ClassCastException only when the click happens.
     */
    public final Object argument;

    public ChannelListItemClickListener(AppCompatActivity screenHost, Object argument, int caseId) {
        this.caseId = caseId;
        this.activity = screenHost;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseId) {
            case 0:
                ChannelListActivity.onCardClick((ChannelListActivity) this.activity, (Channel) this.argument, view);
                return;
            case 1:
                ChannelListActivity.onSectionMoreClick((ChannelListActivity) this.activity, (ChannelListActivity.HomeSection) this.argument, view);
                return;
            case 2:
                GuideActivity.playEntry((GuideActivity) this.activity, (EpgEntry) this.argument, view);
                return;
            case 3:
                ChannelListActivity.dialSupportNumber((ChannelListActivity) this.activity, (String) this.argument, view);
                return;
            default:
                LoginActivity.onKeypadDigitClick((LoginActivity) this.activity, (String) this.argument, view);
                return;
        }
    }
}
