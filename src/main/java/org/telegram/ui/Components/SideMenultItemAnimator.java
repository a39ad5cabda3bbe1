package org.telegram.ui.Components;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** The item animator of the side menu list. */
public class SideMenultItemAnimator extends DefaultItemAnimator {
}
