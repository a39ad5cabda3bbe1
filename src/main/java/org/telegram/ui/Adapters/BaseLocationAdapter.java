/*
 * Base for adapters that list venues found by a place search. Subclasses fill places, and iconUrls
 * alongside it, and keep the searching and searched flags that decide what the list shows.
 */
package org.telegram.ui.Adapters;

import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.RecyclerListView;

import java.util.ArrayList;

/** A list of places found by a search, with the search state the list shows. */
public abstract class BaseLocationAdapter extends RecyclerListView.SelectionAdapter {

    /**
     * isSearching exposes this flag so callers can tell a search is still running.
     */
    protected boolean searching;
    protected boolean searched;
    protected ArrayList<TLRPC.TL_messageMediaVenue> places = new ArrayList<>();
    protected ArrayList<String> iconUrls = new ArrayList<>();

    public boolean isSearching() {
        return searching;
    }

    /** Told when a search starts; the list shows its placeholder rows. */
    protected void notifyStartSearch(boolean wasSearching, int oldItemCount, boolean showOnly) {
        // The arguments are ignored here and the whole list is redrawn; subclasses can use them
        // for finer updates.
        notifyDataSetChanged();
    }

    public String getLastSearchString() {
        // No search text is kept at this level.
        return null;
    }
}
