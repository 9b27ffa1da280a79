package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * View lookups for the binding classes. Both return null when no view has the id, and the
 * bindings turn that into their missing-view error.
 */
public final class ViewFinder {
    private ViewFinder() {}

    /** Finds the view with this id in the tree under root, root included. */
    public static View findRequiredChildView(int id, View root) {
        return root.findViewById(id);
    }

    /** Finds the view with this id under one of root's children; root itself is not matched. */
    public static View findChildViewById(int id, View root) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
