/*
 * Groups contacts into alphabetical sections for a sectioned list. setContacts rebuilds two
 * parallel lists (titles and user lists) from scratch and notifies the list; every other method
 * reads them by section index. Row views are plain text views showing a name, and getLetter
 * together with getPositionForScrollProgress serve the fast-scroll letter bubble.
 */
package org.telegram.ui.Adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.RecyclerListView;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Contacts in sections by the first letter of their names (a section decoration draws the
 * letters); each row shows a contact's name.
 */
public class ContactsAdapter extends RecyclerListView.SectionsAdapter {

    private final Context context;
    private final ArrayList<String> sectionTitles = new ArrayList<>();
    private final ArrayList<ArrayList<TLRPC.User>> sections = new ArrayList<>();

    public ContactsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all sections; call it again whenever the contact set changes.
     */
    public void setContacts(ArrayList<TLRPC.User> users) {
        TreeMap<String, ArrayList<TLRPC.User>> map = new TreeMap<>();
        for (TLRPC.User user : users) {
            String name = UserObject.getUserName(user);
            // A null or empty name goes under "#"; otherwise the first character is upper-cased,
            // e.g. "anna" gives "A".
            String letter = name == null || name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase();
            // Digits, symbols and emoji (whose first char is a surrogate, not a letter) also fall
            // into "#", e.g. "7up" goes to "#".
            if (!Character.isLetter(letter.charAt(0))) {
                letter = "#";
            }
            // Users sharing a letter are collected into one list per key.
            ArrayList<TLRPC.User> list = map.get(letter);
            if (list == null) {
                list = new ArrayList<>();
                map.put(letter, list);
            }
            list.add(user);
        }
        // Cleared only after the map is built; the two lists are refilled together, so index i in
        // sectionTitles always names the users in sections at i.
        sectionTitles.clear();
        sections.clear();
        // TreeMap iterates keys in String order, so "#" (char 0x23) comes before the Latin
        // capitals and non-Latin letters come after them.
        for (String letter : map.keySet()) {
            ArrayList<TLRPC.User> list = map.get(letter);
            // Case-insensitive sort inside a section; String.valueOf turns a null name into "null"
            // so the comparison never gets null.
            list.sort((a, b) -> String.valueOf(UserObject.getUserName(a)).compareToIgnoreCase(String.valueOf(UserObject.getUserName(b))));
            sectionTitles.add(letter);
            sections.add(list);
        }
        notifyDataSetChanged();
    }

    public int getSectionByPosition(int position) {
        return getSectionForPosition(position);
    }

    public int getPositionInSection(int position) {
        return getPositionInSectionForPosition(position);
    }

    /**
     * Out-of-range indices give null instead of throwing.
     */
    public String getSectionTitle(int section) {
        return section >= 0 && section < sectionTitles.size() ? sectionTitles.get(section) : null;
    }

    /** Every section is headed by its letter. */
    public boolean showDecoration(int position, int section) {
        // A negative section means "not known", so it is derived from the adapter position.
        int s = section >= 0 ? section : getSectionForPosition(position);
        return getSectionTitle(s) != null;
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Expects an index below getSectionCount.
        return sections.get(section).size();
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder, int section, int row) {
        return true;
    }

    @Override
    public int getItemViewType(int section, int position) {
        return 0;
    }

    @Override
    public TLRPC.User getItem(int section, int position) {
        // Any out-of-range section or row gives null.
        return section >= 0 && section < sections.size() && position >= 0 && position < sections.get(section).size() ? sections.get(section).get(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        view.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), 0);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, AndroidUtilities.dp(56)));
        return new RecyclerListView.Holder(view);
    }

    @Override
    public void onBindViewHolder(int section, int position, RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView).setText(UserObject.getUserName(getItem(section, position)));
    }

    @Override
    public View getSectionHeaderView(int section, View view) {
        return null;
    }

    @Override
    public String getLetter(int position) {
        // The fast-scroll bubble shows the section title of the row at this position.
        return getSectionTitle(getSectionForPosition(position));
    }

    @Override
    public void getPositionForScrollProgress(RecyclerListView listView, float progress, int[] position) {
        // Maps scroll progress linearly onto items, e.g. 40 items at progress 0.5 gives position
        // 20, with a zero pixel offset in position[1].
        position[0] = (int) (getItemCount() * progress);
        position[1] = 0;
    }
}
