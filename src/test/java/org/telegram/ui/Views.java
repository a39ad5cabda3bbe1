/*
 * Depth-first searches of a view tree for the first view that passes a test: a given type, an
 * exact text, or a text prefix. The three public finders each build a predicate and hand it to the
 * one private recursive walk.
 */
package org.telegram.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Predicate;

/** Finds what a screen shows in its view tree, depth first. */
public final class Views {

    private Views() {
    }

    /** The first view of the type, or null. */
    public static <V extends View> V find(View view, Class<V> type) {
        return type.cast(find(view, type::isInstance));
    }

    /** The first text view with this text, or null. */
    public static View find(View view, String text) {
        return find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    /** The first text view whose text starts with the prefix, or null. */
    public static View findStart(View view, String prefix) {
        return find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix));
    }

    /**
     * Tests the view itself before its children, then walks each child subtree in index order, so
     * the first match in pre-order wins; a view that fails and has no matching child gives null.
     */
    private static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
