/*
 * Callback that hides a card's LCN as INVISIBLE, keeping its space, or shows it again.
 */
package com.tellalia.tv

import android.view.View

class LcnVisibility(private val holder: ChannelListActivity.CardAdapter.VH) :
    (Boolean) -> Unit {
    override fun invoke(hidden: Boolean) {
        holder.lcn.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
    }
}
