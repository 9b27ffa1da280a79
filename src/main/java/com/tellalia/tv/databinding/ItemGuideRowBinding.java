/*
 * Binds the five views of one guide row layout, whose root is a LinearLayout: four TextViews and
 * an ImageView. inflate creates the row and hands it to bind, and bind checks the ids in
 * alphabetical order, returning a binding only when every view exists and has the declared type.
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

public final class ItemGuideRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView guideLcn;

  /**
   * The only ImageView in the row; a view with this id of any other class makes the cast in bind
   * throw ClassCastException.
   */
  @NonNull
  public final ImageView guideLogo;

  @NonNull
  public final TextView guideName;

  @NonNull
  public final TextView guideNext;

  @NonNull
  public final TextView guideNow;

  private ItemGuideRowBinding(@NonNull LinearLayout rootView, @NonNull TextView guideLcn,
      @NonNull ImageView guideLogo, @NonNull TextView guideName, @NonNull TextView guideNext,
      @NonNull TextView guideNow) {
    this.rootView = rootView;
    this.guideLcn = guideLcn;
    this.guideLogo = guideLogo;
    this.guideName = guideName;
    this.guideNext = guideNext;
    this.guideNow = guideNow;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuideRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent contributes layout params only; attachToParent true needs a non-null parent, since
   * addView is called on it.
   */
  @NonNull
  public static ItemGuideRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.item_guide_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run guideLcn, guideLogo, guideName, guideNext, guideNow. If guideName is absent, the
   * first two are found, id is left at guideName's id, and the exception names it without checking
   * the last two.
   */
  @NonNull
  public static ItemGuideRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is named in the error.
    int id;
    missingId: {
      id = AppResources.id.guideLcn;
      TextView guideLcn = ViewBindings.findChildViewById(rootView, id);
      if (guideLcn == null) {
        break missingId;
      }

      id = AppResources.id.guideLogo;
      ImageView guideLogo = ViewBindings.findChildViewById(rootView, id);
      if (guideLogo == null) {
        break missingId;
      }

      id = AppResources.id.guideName;
      TextView guideName = ViewBindings.findChildViewById(rootView, id);
      if (guideName == null) {
        break missingId;
      }

      id = AppResources.id.guideNext;
      TextView guideNext = ViewBindings.findChildViewById(rootView, id);
      if (guideNext == null) {
        break missingId;
      }

      id = AppResources.id.guideNow;
      TextView guideNow = ViewBindings.findChildViewById(rootView, id);
      if (guideNow == null) {
        break missingId;
      }

      // Reached only with all five views found; the root is cast to LinearLayout with no prior
      // test.
      return new ItemGuideRowBinding((LinearLayout) rootView, guideLcn, guideLogo, guideName,
          guideNext, guideNow);
    }
    // Only a break gets here, so id belongs to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
