/*
 * Binds a genre section layout made of two TextViews and a RecyclerView under a LinearLayout root.
 * bind resolves the three ids in the order sectionMore, sectionRecycler, sectionTitle and
 * constructs the binding only when all are present.
 */
package com.tellalia.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.tellalia.tv.AppResources;

public final class ItemGenreSectionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sectionMore;

  /**
   * Only the view is bound; no layout manager or adapter is set on this RecyclerView here.
   */
  @NonNull
  public final RecyclerView sectionRecycler;

  @NonNull
  public final TextView sectionTitle;

  private ItemGenreSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView sectionMore,
      @NonNull RecyclerView sectionRecycler, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.sectionMore = sectionMore;
    this.sectionRecycler = sectionRecycler;
    this.sectionTitle = sectionTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenreSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself; with attachToParent true, parent must be non-null for
   * addView.
   */
  @NonNull
  public static ItemGenreSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.item_genre_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If sectionRecycler is missing, sectionMore is found, id is left at sectionRecycler's id, the
   * exception names it, and sectionTitle is never looked up.
   */
  @NonNull
  public static ItemGenreSectionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is named in the error.
    int id;
    missingId: {
      id = AppResources.id.sectionMore;
      TextView sectionMore = ViewBindings.findChildViewById(rootView, id);
      if (sectionMore == null) {
        break missingId;
      }

      id = AppResources.id.sectionRecycler;
      RecyclerView sectionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (sectionRecycler == null) {
        break missingId;
      }

      id = AppResources.id.sectionTitle;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      // Reached only with all three views found; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ItemGenreSectionBinding((LinearLayout) rootView, sectionMore, sectionRecycler,
          sectionTitle);
    }
    // id is the one set just before the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
