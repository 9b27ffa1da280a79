/*
 * Wraps the inflated category-grid layout in typed references to its back button, dropdown text,
 * empty-state text, count text and recycler. Both inflate overloads build the tree from the layout
 * resource and pass it to bind. bind looks up each required child in a fixed order, throws on the
 * first one it cannot find, and only then builds the holder. Every view field is final and set
 * once in the private constructor.
 */
package com.tellalia.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.tellalia.tv.AppResources;

public final class ActivityCategoryGridBinding {

    private final LinearLayout rootView;


    public final ImageButton backButton;

    public final TextView categoryDropdown;

    public final TextView emptyState;

    public final TextView gridCount;

    public final RecyclerView gridRecycler;

    public static ActivityCategoryGridBinding inflate( LayoutInflater inflater) {

        return inflate(inflater,  null,  false);
    }

    public View getRoot() {

        return getRootLayout();
    }

    public static ActivityCategoryGridBinding inflate( LayoutInflater inflater,  ViewGroup parent,  boolean attachToParent) {

        // Passing false here makes inflate return the new layout root rather than parent, so bind
        // gets the layout's own tree. Parent only supplies layout params, and attaching happens
        // separately below.
        View view = inflater.inflate(AppResources.layout.activity_category_grid, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRootLayout() {

        return rootView;
    }

    private ActivityCategoryGridBinding( LinearLayout rootView,  ImageButton backButton,  TextView categoryDropdown,  TextView emptyState,
             TextView gridCount,  RecyclerView gridRecycler) {

        this.rootView = rootView;
        this.backButton = backButton;
        this.categoryDropdown = categoryDropdown;
        this.emptyState = emptyState;
        this.gridCount = gridCount;
        this.gridRecycler = gridRecycler;
    }

    /**
     * The id variable is reused so the failure message names the view that failed. For example, if
     * emptyState is absent, backButton and categoryDropdown are found, the third check throws with
     * emptyState's name, and gridCount is never searched.
     */
    public static ActivityCategoryGridBinding bind( View rootView) {


        int id = AppResources.id.backButton;
        ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.categoryDropdown;
        TextView categoryDropdown = ViewBindings.findChildViewById(rootView, id);
        if (categoryDropdown == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.emptyState;
        TextView emptyState = ViewBindings.findChildViewById(rootView, id);
        if (emptyState == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.gridCount;
        TextView gridCount = ViewBindings.findChildViewById(rootView, id);
        if (gridCount == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.gridRecycler;
        RecyclerView gridRecycler = ViewBindings.findChildViewById(rootView, id);
        if (gridRecycler == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        return new ActivityCategoryGridBinding((LinearLayout) rootView, backButton, categoryDropdown, emptyState, gridCount, gridRecycler);
    }

    /**
     * Declared to return the binding type so bind can write return before the call, although the
     * method never returns normally.
     */
    private static ActivityCategoryGridBinding throwMissingViewException(String id) {
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
