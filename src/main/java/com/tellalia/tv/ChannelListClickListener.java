/*
 * Forwards a click on the channel list screen to one of eleven static ChannelListActivity
 * handlers, passing the host and the clicked view. The caseId captured at construction picks the
 * handler, and the listener holds no other state.
 */
package com.tellalia.tv;

import android.view.View;

public final class ChannelListClickListener implements View.OnClickListener {
    public final ChannelListActivity activity;
    public final int caseId;

    public ChannelListClickListener(ChannelListActivity channelListActivity, int caseId) {
        this.caseId = caseId;
        this.activity = channelListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Cases 0 to 9 each reach their own handler. Any other caseId, such as 10 or -1, reaches
        // the default branch and calls logoutFromDrawer. A new handler therefore needs its own
        // case placed before the default; a new number alone would log the user out.
        switch (this.caseId) {
            case 0:
                ChannelListActivity.selectAllTab(this.activity, v);
                return;
            case 1:
                ChannelListActivity.selectFavoritesTab(this.activity, v);
                return;
            case 2:
                ChannelListActivity.openDrawer(this.activity, v);
                return;
            case 3:
                ChannelListActivity.startVoiceSearchClick(this.activity, v);
                return;
            case 4:
                ChannelListActivity.closeDrawerAndSelectAll(this.activity, v);
                return;
            case 5:
                ChannelListActivity.closeDrawerAndSelectFavorites(this.activity, v);
                return;
            case 6:
                ChannelListActivity.refreshChannelsFromDrawer(this.activity, v);
                return;
            case 7:
                ChannelListActivity.openParentalControl(this.activity, v);
                return;
            case 8:
                ChannelListActivity.openGuide(this.activity, v);
                return;
            case 9:
                ChannelListActivity.openSettings(this.activity, v);
                return;
            default:
                ChannelListActivity.logoutFromDrawer(this.activity, v);
                return;
        }
    }
}
