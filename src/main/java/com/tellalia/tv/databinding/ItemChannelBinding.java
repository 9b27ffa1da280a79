/*
 * Binds the six views of one channel list item, whose root is a LinearLayout, so a caller reaches
 * them through fields instead of searching by id each time. inflate builds the item and passes it
 * to bind, and bind can also wrap a root inflated elsewhere. Binding fails with an exception
 * naming the first id that is absent.
 */
package com.tellalia.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.tellalia.tv.AppResources;

public final class ItemChannelBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView channelLcn;

  @NonNull
  public final ImageView channelLogo;

  @NonNull
  public final TextView channelSub;

  @NonNull
  public final TextView channelTitle;

  @NonNull
  public final ImageButton favoriteButton;

  /**
   * Resolves the same AppResources.id.liveBadge as the player screen's liveBadge, but each binding
   * searches only within its own root.
   */
  @NonNull
  public final TextView liveBadge;

  private ItemChannelBinding(@NonNull LinearLayout rootView, @NonNull TextView channelLcn,
      @NonNull ImageView channelLogo, @NonNull TextView channelSub, @NonNull TextView channelTitle,
      @NonNull ImageButton favoriteButton, @NonNull TextView liveBadge) {
    this.rootView = rootView;
    this.channelLcn = channelLcn;
    this.channelLogo = channelLogo;
    this.channelSub = channelSub;
    this.channelTitle = channelTitle;
    this.favoriteButton = favoriteButton;
    this.liveBadge = liveBadge;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only for layout params and never lets the inflater attach; attachToParent then
   * decides a manual addView, which requires parent to be non-null.
   */
  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.item_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run channelLcn, channelLogo, channelSub, channelTitle, favoriteButton, liveBadge. With
   * channelSub absent, two views are found, id is left at channelSub's id, and the exception names
   * it.
   */
  @NonNull
  public static ItemChannelBinding bind(@NonNull View rootView) {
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

      id = AppResources.id.channelSub;
      TextView channelSub = ViewBindings.findChildViewById(rootView, id);
      if (channelSub == null) {
        break missingId;
      }

      id = AppResources.id.channelTitle;
      TextView channelTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelTitle == null) {
        break missingId;
      }

      id = AppResources.id.favoriteButton;
      ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = AppResources.id.liveBadge;
      TextView liveBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveBadge == null) {
        break missingId;
      }

      // Only a complete set of six reaches here; the cast to LinearLayout throws
      // ClassCastException for a root of any other class.
      return new ItemChannelBinding((LinearLayout) rootView, channelLcn, channelLogo, channelSub,
          channelTitle, favoriteButton, liveBadge);
    }
    // id still holds the failed lookup's id, because nothing reassigns it after the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
