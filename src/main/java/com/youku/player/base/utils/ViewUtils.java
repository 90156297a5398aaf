/*
 * Each setter passes its value straight to the view, so callers can update views that may be
 * absent without checking for null themselves.
 */
package com.youku.player.base.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * View setters that do nothing for a null view.
 */
public class ViewUtils {

    public static void setViewVisibility(View view, int visibility) {
        // The visibility is set only when it differs, so no redundant call reaches the view.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setViewText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setCompoundDrawablePadding(TextView view, int padding) {
        if (view != null) {
            view.setCompoundDrawablePadding(padding);
        }
    }

    /**
     * setCompoundDrawables draws each drawable at its own bounds, so a drawable without setBounds
     * does not show.
     */
    public static void setCompoundDrawables(TextView view, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (view != null) {
            view.setCompoundDrawables(left, top, right, bottom);
        }
    }
}
