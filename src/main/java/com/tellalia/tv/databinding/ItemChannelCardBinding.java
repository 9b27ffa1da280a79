/*
 * Binds the six views of a channel card layout with a LinearLayout root. It follows the same
 * pattern as the channel item binding, except that favStar is an ImageView rather than a button
 * and channelNow takes the place of channelSub. inflate creates the tree and passes it to bind,
 * which returns a binding only when all six ids resolve.
 */
package com.tellalia.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.tellalia.tv.AppResources;

public final class ItemChannelCardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView channelLcn;

  @NonNull
  public final ImageView channelLogo;

  @NonNull
  public final TextView channelNow;

  @NonNull
  public final TextView channelTitle;

  /**
   * An ImageView here, so the view with this id must be an ImageView or a subclass; an ImageButton
   * would also pass, since it extends ImageView.
   */
  @NonNull
  public final ImageView favStar;

  @NonNull
  public final TextView liveBadge;

  private ItemChannelCardBinding(@NonNull LinearLayout rootView, @NonNull TextView channelLcn,
      @NonNull ImageView channelLogo, @NonNull TextView channelNow, @NonNull TextView channelTitle,
      @NonNull ImageView favStar, @NonNull TextView liveBadge) {
    this.rootView = rootView;
    this.channelLcn = channelLcn;
    this.channelLogo = channelLogo;
    this.channelNow = channelNow;
    this.channelTitle = channelTitle;
    this.favStar = favStar;
    this.liveBadge = liveBadge;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflater; a true attachToParent with a null parent
   * throws NullPointerException from addView.
   */
  @NonNull
  public static ItemChannelCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.item_channel_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go channelLcn, channelLogo, channelNow, channelTitle, favStar, liveBadge. If favStar
   * is absent, four views are found, the fifth lookup breaks out with id holding favStar's id, and
   * liveBadge is never checked.
   */
  @NonNull
  public static ItemChannelCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is named in the error.
    int id;
    missingId: {
      id = AppResources.id.channelLcn;
      TextView channelLcn = ViewBindings.findChildViewById(rootView, id);
      if (channelLcn == null) {
        break missingId;
      }

      id = AppResources.id.channelLogo;
      ImageView channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = AppResources.id.channelNow;
      TextView channelNow = ViewBindings.findChildViewById(rootView, id);
      if (channelNow == null) {
        break missingId;
      }

      id = AppResources.id.channelTitle;
      TextView channelTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelTitle == null) {
        break missingId;
      }

      id = AppResources.id.favStar;
      ImageView favStar = ViewBindings.findChildViewById(rootView, id);
      if (favStar == null) {
        break missingId;
      }

      id = AppResources.id.liveBadge;
      TextView liveBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveBadge == null) {
        break missingId;
      }

      // The root cast has no prior test, so a non-LinearLayout root throws ClassCastException even
      // after all six lookups succeed.
      return new ItemChannelCardBinding((LinearLayout) rootView, channelLcn, channelLogo,
          channelNow, channelTitle, favStar, liveBadge);
    }
    // The message names the id left by the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
