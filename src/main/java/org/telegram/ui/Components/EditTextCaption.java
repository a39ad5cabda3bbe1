/*
 * A subclass of EditTextBoldCursor that adds only a constructor taking a resources provider.
 */
package org.telegram.ui.Components;

import android.content.Context;

import org.telegram.ui.ActionBar.Theme;

/** A multi-line text field for captions and short messages. */
public class EditTextCaption extends EditTextBoldCursor {

    public EditTextCaption(Context context, Theme.ResourcesProvider resourcesProvider) {
        super(context);
    }
}
