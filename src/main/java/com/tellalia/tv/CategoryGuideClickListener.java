/*
 * Click listener shared by the category grid and guide screens. It forwards each click, with the
 * clicked view, to one static handler chosen by the caseId fixed at construction.
 */
package com.tellalia.tv;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class CategoryGuideClickListener implements View.OnClickListener {
    public final int caseId;
    public final AppCompatActivity activity;

    public CategoryGuideClickListener(AppCompatActivity screenHost, int caseId) {
        this.caseId = caseId;
        this.activity = screenHost;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Cases 0 and 1 cast the host to CategoryGridActivity, and any other value casts it to
        // GuideActivity. A host of the wrong class throws ClassCastException only when the click
        // happens.
        switch (this.caseId) {
            case 0:
                CategoryGridActivity.onBackClick((CategoryGridActivity) this.activity, v);
                return;
            case 1:
                CategoryGridActivity.onCategoryDropdownClick((CategoryGridActivity) this.activity, v);
                return;
            default:
                GuideActivity.goBack((GuideActivity) this.activity, v);
                return;
        }
    }
}
