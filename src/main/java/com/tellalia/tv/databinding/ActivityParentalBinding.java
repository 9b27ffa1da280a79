/*
 * Binds the parental screen, whose ScrollView root contains a back ImageButton, a LinearLayout
 * categoryContainer and a changePinButton Button. Both inflate overloads end in bind. bind checks
 * those three ids in that order, throws NullPointerException naming the first absent one, and
 * casts the root to ScrollView only after all three are found.
 */
package com.tellalia.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBindings;

import com.tellalia.tv.AppResources;

public final class ActivityParentalBinding {

    private final ScrollView rootView;


    public final ImageButton backButton;

    /**
     * Only the container is bound; views inside it have no fields here and must be reached through
     * the container itself.
     */
    public final LinearLayout categoryContainer;

    public final Button changePinButton;

    public static ActivityParentalBinding inflate( LayoutInflater inflater) {

        return inflate(inflater,  null,  false);
    }

    public View getRoot() {

        return getRootLayout();
    }

    public static ActivityParentalBinding inflate( LayoutInflater inflater,  ViewGroup parent,  boolean attachToParent) {

        View view = inflater.inflate(AppResources.layout.activity_parental, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the same object as getRoot, typed as ScrollView so scroll methods can be called
     * without a cast.
     */
    public ScrollView getRootLayout() {

        return rootView;
    }

    private ActivityParentalBinding( ScrollView rootView,  ImageButton backButton,  LinearLayout categoryContainer,  Button changePinButton) {

        this.rootView = rootView;
        this.backButton = backButton;
        this.categoryContainer = categoryContainer;
        this.changePinButton = changePinButton;
    }

    public static ActivityParentalBinding bind( View rootView) {


        // This is the same id name as the category grid's back button, but the lookup is limited
        // to views under this root, so the two screens' views do not collide.
        int id = AppResources.id.backButton;
        ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.categoryContainer;
        LinearLayout categoryContainer = ViewBindings.findChildViewById(rootView, id);
        if (categoryContainer == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.changePinButton;
        Button changePinButton = ViewBindings.findChildViewById(rootView, id);
        if (changePinButton == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        return new ActivityParentalBinding((ScrollView) rootView, backButton, categoryContainer, changePinButton);
    }

    private static ActivityParentalBinding throwMissingViewException(String id) {
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
