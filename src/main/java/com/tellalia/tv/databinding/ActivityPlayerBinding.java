/*
 * Holds typed references to the twenty views of the player screen layout, whose root is a
 * FrameLayout. Callers either inflate that layout through one of the two inflate methods or pass
 * an already inflated root to bind. Both routes end in bind, which looks up every view by its
 * resource id, and only a complete set reaches the private constructor. After that the fields
 * never change, so a binding stays tied to the one view tree it was built from.
 */
package com.tellalia.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.tellalia.tv.AppResources;

public final class ActivityPlayerBinding {
  /**
   * The root of the bound tree, kept private and handed out only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnAspect;

  @NonNull
  public final ImageButton btnChannelList;

  @NonNull
  public final ImageButton btnMute;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnPrev;

  @NonNull
  public final ImageButton btnTracks;

  @NonNull
  public final LinearLayout channelListPanel;

  @NonNull
  public final RecyclerView channelListRecycler;

  @NonNull
  public final FrameLayout controlPanel;

  @NonNull
  public final TextView epgNext;

  @NonNull
  public final TextView epgNow;

  @NonNull
  public final TextView lcn;

  @NonNull
  public final TextView liveBadge;

  @NonNull
  public final LinearLayout offAirOverlay;

  @NonNull
  public final TextView offAirTitle;

  /**
   * Only the Media3 PlayerView itself is stored; nothing here attaches a player to it.
   */
  @NonNull
  public final PlayerView playerView;

  /**
   * Typed as plain View, so the lookup accepts whatever view class carries this id, unlike the
   * other public fields, which are each cast to a concrete widget class.
   */
  @NonNull
  public final View tapCatcher;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView zapOverlay;

  private ActivityPlayerBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnAspect,
      @NonNull ImageButton btnChannelList, @NonNull ImageButton btnMute,
      @NonNull ImageButton btnNext, @NonNull ImageButton btnPlayPause, @NonNull ImageButton btnPrev,
      @NonNull ImageButton btnTracks, @NonNull LinearLayout channelListPanel,
      @NonNull RecyclerView channelListRecycler, @NonNull FrameLayout controlPanel,
      @NonNull TextView epgNext, @NonNull TextView epgNow, @NonNull TextView lcn,
      @NonNull TextView liveBadge, @NonNull LinearLayout offAirOverlay,
      @NonNull TextView offAirTitle, @NonNull PlayerView playerView, @NonNull View tapCatcher,
      @NonNull TextView title, @NonNull TextView zapOverlay) {
    this.rootView = rootView;
    this.btnAspect = btnAspect;
    this.btnChannelList = btnChannelList;
    this.btnMute = btnMute;
    this.btnNext = btnNext;
    this.btnPlayPause = btnPlayPause;
    this.btnPrev = btnPrev;
    this.btnTracks = btnTracks;
    this.channelListPanel = channelListPanel;
    this.channelListRecycler = channelListRecycler;
    this.controlPanel = controlPanel;
    this.epgNext = epgNext;
    this.epgNow = epgNow;
    this.lcn = lcn;
    this.liveBadge = liveBadge;
    this.offAirOverlay = offAirOverlay;
    this.offAirTitle = offAirTitle;
    this.playerView = playerView;
    this.tapCatcher = tapCatcher;
    this.title = title;
    this.zapOverlay = zapOverlay;
  }

  /**
   * Returns the same FrameLayout reference that was passed to bind, so changes made through it
   * show in the bound tree.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no layout params come from a container and the result is left
   * detached for the caller to place.
   */
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always hands false to the inflater, so the view it returns is the layout's own root rather
   * than the parent; parent, when given, only supplies layout params. Attaching is then done by
   * addView, which needs a non-null parent whenever attachToParent is true, or it throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when a view is missing the exception is thrown with root already
    // added to parent.
    return bind(root);
  }

  /**
   * Checks the twenty child ids in a fixed, alphabetical order, each through
   * ViewBindings.findChildViewById, which searches the views beneath rootView, so rootView itself
   * never counts as a match.
   */
  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, while the success path returns from inside, so the code after the block runs only on
    // failure. Example: if epgNow is absent, the first eleven lookups succeed, id is set to
    // epgNow's id, the null check breaks out, and the eight later ids are never checked.
    missingId: {
      id = AppResources.id.btnAspect;
      // findChildViewById is generic, so the cast to ImageButton happens at this assignment: a
      // view with this id but of another class throws ClassCastException instead of yielding null.
      ImageButton btnAspect = ViewBindings.findChildViewById(rootView, id);
      if (btnAspect == null) {
        break missingId;
      }

      id = AppResources.id.btnChannelList;
      ImageButton btnChannelList = ViewBindings.findChildViewById(rootView, id);
      if (btnChannelList == null) {
        break missingId;
      }

      id = AppResources.id.btnMute;
      ImageButton btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = AppResources.id.btnNext;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = AppResources.id.btnPlayPause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = AppResources.id.btnPrev;
      ImageButton btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = AppResources.id.btnTracks;
      ImageButton btnTracks = ViewBindings.findChildViewById(rootView, id);
      if (btnTracks == null) {
        break missingId;
      }

      id = AppResources.id.channelListPanel;
      LinearLayout channelListPanel = ViewBindings.findChildViewById(rootView, id);
      if (channelListPanel == null) {
        break missingId;
      }

      id = AppResources.id.channelListRecycler;
      RecyclerView channelListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (channelListRecycler == null) {
        break missingId;
      }

      id = AppResources.id.controlPanel;
      FrameLayout controlPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }

      id = AppResources.id.epgNext;
      TextView epgNext = ViewBindings.findChildViewById(rootView, id);
      if (epgNext == null) {
        break missingId;
      }

      id = AppResources.id.epgNow;
      TextView epgNow = ViewBindings.findChildViewById(rootView, id);
      if (epgNow == null) {
        break missingId;
      }

      id = AppResources.id.lcn;
      TextView lcn = ViewBindings.findChildViewById(rootView, id);
      if (lcn == null) {
        break missingId;
      }

      id = AppResources.id.liveBadge;
      TextView liveBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveBadge == null) {
        break missingId;
      }

      id = AppResources.id.offAirOverlay;
      LinearLayout offAirOverlay = ViewBindings.findChildViewById(rootView, id);
      if (offAirOverlay == null) {
        break missingId;
      }

      id = AppResources.id.offAirTitle;
      TextView offAirTitle = ViewBindings.findChildViewById(rootView, id);
      if (offAirTitle == null) {
        break missingId;
      }

      id = AppResources.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = AppResources.id.tapCatcher;
      View tapCatcher = ViewBindings.findChildViewById(rootView, id);
      if (tapCatcher == null) {
        break missingId;
      }

      id = AppResources.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.id.zapOverlay;
      TextView zapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (zapOverlay == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the cast to FrameLayout has no prior test,
      // so a root of any other class throws ClassCastException here.
      return new ActivityPlayerBinding((FrameLayout) rootView, btnAspect, btnChannelList, btnMute,
          btnNext, btnPlayPause, btnPrev, btnTracks, channelListPanel, channelListRecycler,
          controlPanel, epgNext, epgNow, lcn, liveBadge, offAirOverlay, offAirTitle, playerView,
          tapCatcher, title, zapOverlay);
    }
    // getResourceName gives the full name in package:type/entry form, so the message ends in the
    // exact entry, for example id/epgNow.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means a caller gets either a binding with every field
    // set or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
