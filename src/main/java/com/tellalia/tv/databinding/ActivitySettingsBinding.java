/*
 * Gathers typed references to the ten views of the settings layout, whose root is a LinearLayout.
 * Both inflate methods funnel into bind, which resolves every id before the private constructor
 * runs. A returned binding therefore has all fields set and keeps them for its lifetime, while a
 * missing or wrongly typed view ends binding with an exception instead.
 */
package com.tellalia.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import com.tellalia.tv.AppResources;

public final class ActivitySettingsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appVersion;

  /**
   * Declared as AppCompat's SwitchCompat, so the view with this id must be that class or a
   * subclass, or the implicit cast in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat autoResumeSwitch;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView casDeviceId;

  @NonNull
  public final Button checkUpdateButton;

  @NonNull
  public final TextView drmMode;

  @NonNull
  public final TextView operatorName;

  @NonNull
  public final TextView operatorTagline;

  @NonNull
  public final TextView subscriberId;

  @NonNull
  public final TextView subscriberName;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView appVersion,
      @NonNull SwitchCompat autoResumeSwitch, @NonNull ImageButton backButton,
      @NonNull TextView casDeviceId, @NonNull Button checkUpdateButton, @NonNull TextView drmMode,
      @NonNull TextView operatorName, @NonNull TextView operatorTagline,
      @NonNull TextView subscriberId, @NonNull TextView subscriberName) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.autoResumeSwitch = autoResumeSwitch;
    this.backButton = backButton;
    this.casDeviceId = casDeviceId;
    this.checkUpdateButton = checkUpdateButton;
    this.drmMode = drmMode;
    this.operatorName = operatorName;
    this.operatorTagline = operatorTagline;
    this.subscriberId = subscriberId;
    this.subscriberName = subscriberName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only for layout params, with attaching forced off, then adds the
   * root itself when asked; attachToParent true with a null parent makes addView throw
   * NullPointerException.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs ten lookups in alphabetical id order, and id is reassigned just before each so that after
   * a break it names the view that failed. If backButton is missing, appVersion and
   * autoResumeSwitch are found, id becomes backButton's id, and checking ends there without
   * looking at the seven later ids.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is named in the error.
    int id;
    missingId: {
      id = AppResources.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = AppResources.id.autoResumeSwitch;
      SwitchCompat autoResumeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoResumeSwitch == null) {
        break missingId;
      }

      id = AppResources.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = AppResources.id.casDeviceId;
      TextView casDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (casDeviceId == null) {
        break missingId;
      }

      id = AppResources.id.checkUpdateButton;
      Button checkUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (checkUpdateButton == null) {
        break missingId;
      }

      id = AppResources.id.drmMode;
      TextView drmMode = ViewBindings.findChildViewById(rootView, id);
      if (drmMode == null) {
        break missingId;
      }

      id = AppResources.id.operatorName;
      TextView operatorName = ViewBindings.findChildViewById(rootView, id);
      if (operatorName == null) {
        break missingId;
      }

      id = AppResources.id.operatorTagline;
      TextView operatorTagline = ViewBindings.findChildViewById(rootView, id);
      if (operatorTagline == null) {
        break missingId;
      }

      id = AppResources.id.subscriberId;
      TextView subscriberId = ViewBindings.findChildViewById(rootView, id);
      if (subscriberId == null) {
        break missingId;
      }

      id = AppResources.id.subscriberName;
      TextView subscriberName = ViewBindings.findChildViewById(rootView, id);
      if (subscriberName == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast to LinearLayout without a prior
      // test, so a root of another class throws ClassCastException here.
      return new ActivitySettingsBinding((LinearLayout) rootView, appVersion, autoResumeSwitch,
          backButton, casDeviceId, checkUpdateButton, drmMode, operatorName, operatorTagline,
          subscriberId, subscriberName);
    }
    // Reached only through a break, so id still holds the id of the failed lookup and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
