/*
 * Binds the five views of one channel row in the player's channel list layout, under a
 * LinearLayout root. inflate creates the row and passes it to bind, which checks the ids in
 * alphabetical order and builds the binding only once all five are present.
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

public final class ItemPlayerChannelBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Checked first in bind because the lookups follow alphabetical id order.
   */
  @NonNull
  public final TextView pcFallback;

  @NonNull
  public final TextView pcLcn;

  @NonNull
  public final ImageView pcLogo;

  @NonNull
  public final TextView pcName;

  @NonNull
  public final TextView pcNow;

  private ItemPlayerChannelBinding(@NonNull LinearLayout rootView, @NonNull TextView pcFallback,
      @NonNull TextView pcLcn, @NonNull ImageView pcLogo, @NonNull TextView pcName,
      @NonNull TextView pcNow) {
    this.rootView = rootView;
    this.pcFallback = pcFallback;
    this.pcLcn = pcLcn;
    this.pcLogo = pcLogo;
    this.pcName = pcName;
    this.pcNow = pcNow;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayerChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflater; attaching happens through addView and
   * needs a non-null parent.
   */
  @NonNull
  public static ItemPlayerChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.item_player_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run pcFallback, pcLcn, pcLogo, pcName, pcNow. If pcLogo is absent, two TextViews are
   * found, id is left at pcLogo's id, and the exception names it before pcName or pcNow are
   * checked.
   */
  @NonNull
  public static ItemPlayerChannelBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is named in the error.
    int id;
    missingId: {
      id = AppResources.id.pcFallback;
      TextView pcFallback = ViewBindings.findChildViewById(rootView, id);
      if (pcFallback == null) {
        break missingId;
      }

      id = AppResources.id.pcLcn;
      TextView pcLcn = ViewBindings.findChildViewById(rootView, id);
      if (pcLcn == null) {
        break missingId;
      }

      id = AppResources.id.pcLogo;
      ImageView pcLogo = ViewBindings.findChildViewById(rootView, id);
      if (pcLogo == null) {
        break missingId;
      }

      id = AppResources.id.pcName;
      TextView pcName = ViewBindings.findChildViewById(rootView, id);
      if (pcName == null) {
        break missingId;
      }

      id = AppResources.id.pcNow;
      TextView pcNow = ViewBindings.findChildViewById(rootView, id);
      if (pcNow == null) {
        break missingId;
      }

      // Reached only with all five views found; the cast to LinearLayout throws ClassCastException
      // for a root of another class.
      return new ItemPlayerChannelBinding((LinearLayout) rootView, pcFallback, pcLcn, pcLogo,
          pcName, pcNow);
    }
    // id still holds the failed lookup's id, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
