/*
 * Forwards a long press on a channel item, with its Channel and view holder, to
 * CategoryGridActivity.onFavoriteLongPress or ChannelListActivity.onCardLongClick, picked by
 * caseId.
 */
package com.tellalia.tv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

public final class ChannelLongClickListener implements View.OnLongClickListener {
    public final int caseId;
    public final AppCompatActivity activity;
    public final Channel channel;
    public final RecyclerView.ViewHolder holder;

    public ChannelLongClickListener(AppCompatActivity screenHost, Channel channel, RecyclerView.ViewHolder vh, int caseId) {
        this.caseId = caseId;
        this.activity = screenHost;
        this.channel = channel;
        this.holder = vh;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // The handler's boolean is returned unchanged, and under Android's rule true marks the
        // long press as consumed. caseId 0 needs a CategoryGridActivity host with a GridAdapter.VH
        // holder; any other value needs a ChannelListActivity host with a CardAdapter.VH.
        switch (this.caseId) {
            case 0:
                return CategoryGridActivity.onFavoriteLongPress((CategoryGridActivity) this.activity, this.channel, (CategoryGridActivity.GridAdapter.VH) this.holder, view);
            default:
                return ChannelListActivity.onCardLongClick((ChannelListActivity) this.activity, this.channel, (ChannelListActivity.CardAdapter.VH) this.holder, view);
        }
    }
}
