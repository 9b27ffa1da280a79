/*
 * Binds the guide screen's LinearLayout root to three required children: the ImageView guideBack,
 * the TextView guideEmpty and the RecyclerView guideList. Both inflate overloads funnel into bind,
 * which resolves the three ids in that order and throws on the first absent one, so a returned
 * binding never holds a null field.
 */
package com.tellalia.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.tellalia.tv.AppResources;

public final class ActivityGuideBinding {

    private final LinearLayout rootView;


    /**
     * This is an ImageView rather than a button; ImageView is not clickable by default, so click
     * behaviour depends on the layout or on a listener set by the caller.
     */
    public final ImageView guideBack;

    public final TextView guideEmpty;

    public final RecyclerView guideList;

    public static ActivityGuideBinding inflate( LayoutInflater inflater) {

        return inflate(inflater,  null,  false);
    }

    public View getRoot() {

        return getRootLayout();
    }

    public static ActivityGuideBinding inflate( LayoutInflater inflater,  ViewGroup parent,  boolean attachToParent) {

        View view = inflater.inflate(AppResources.layout.activity_guide, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRootLayout() {

        return rootView;
    }

    private ActivityGuideBinding( LinearLayout rootView,  ImageView guideBack,  TextView guideEmpty,  RecyclerView guideList) {

        this.rootView = rootView;
        this.guideBack = guideBack;
        this.guideEmpty = guideEmpty;
        this.guideList = guideList;
    }

    /**
     * Each id is checked before the next lookup; for example, if both guideEmpty and guideList are
     * missing, the message names guideEmpty.
     */
    public static ActivityGuideBinding bind( View rootView) {


        int id = AppResources.id.guideBack;
        ImageView guideBack = ViewBindings.findChildViewById(rootView, id);
        if (guideBack == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.guideEmpty;
        TextView guideEmpty = ViewBindings.findChildViewById(rootView, id);
        if (guideEmpty == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.guideList;
        RecyclerView guideList = ViewBindings.findChildViewById(rootView, id);
        if (guideList == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        // The root is cast last, so a tree whose top view is not a LinearLayout still fails here
        // with ClassCastException, even if it contains all three ids.
        return new ActivityGuideBinding((LinearLayout) rootView, guideBack, guideEmpty, guideList);
    }

    private static ActivityGuideBinding throwMissingViewException(String id) {
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
