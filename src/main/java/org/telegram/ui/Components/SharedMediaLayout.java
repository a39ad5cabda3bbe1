/*
 * Builds a 48 dp tab strip above a scrolling column of text rows and an empty-state text, and
 * fills the rows for the selected tab from a TL_messages_search request. The tab index 0 to 4
 * picks the search filter in search(), the titles in TAB_KEYS and TAB_RES, and the slot in
 * mediaCounts, so all of these share one order. Counts come from a SharedMediaPreloader, read once
 * at construction, or from setNewMediaCounts. updateTabs redraws titles, colours and the empty
 * text from those counts and the rows. Server replies are moved onto the UI thread before they
 * touch any state.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A chat's shared media in tabs (media, files, links, music, voice), each titled with its count;
 * the selected tab lists its items from the server in plain rows, or a note that there are none.
 */
public class SharedMediaLayout extends FrameLayout {

    public interface Delegate {
        void scrollToSharedMedia();

        RecyclerListView getListView();

        boolean onMemberClick(TLRPC.ChatParticipant participant, boolean isLong, boolean resultOnly);

        boolean isFragmentOpened();

        boolean canSearchMembers();

        void updateSelectedMediaTabText();

        TLRPC.Chat getCurrentChat();
    }

    public interface SharedMediaPreloaderDelegate {
        void mediaCountUpdated();
    }

    /**
     * Keeps the media counts of a chat (one per tab, -1 while unknown): asks the server for those of
     * the fragment's "dialog_id" and tells its delegates as each arrives.
     */
    public static class SharedMediaPreloader {

        /**
         * One slot per tab in search() order; -1 remains for a tab whose reply was not a message
         * list.
         */
        private final int[] lastMediaCount = new int[]{-1, -1, -1, -1, -1};
        private final ArrayList<SharedMediaPreloaderDelegate> delegates = new ArrayList<>();

        public SharedMediaPreloader(BaseFragment fragment) {
            long dialogId = fragment.getArguments() != null ? fragment.getArguments().getLong("dialog_id") : 0;
            int account = fragment.getCurrentAccount();
            for (int a = 0; a < lastMediaCount.length; a++) {
                final int tab = a;
                // One request per tab with limit 1; only the total is wanted, not the messages.
                ConnectionsManager.getInstance(account).sendRequest(search(account, dialogId, tab, 1), (response, error) -> AndroidUtilities.runOnUIThread(() -> {
                    if (response instanceof TLRPC.TL_messages_messages) {
                        // A slice reply carries the server's total in count. A full reply holds
                        // every match, so its list size is the total. Errors and other reply types
                        // leave the slot at -1.
                        lastMediaCount[tab] = response instanceof TLRPC.TL_messages_messagesSlice ? ((TLRPC.TL_messages_messagesSlice) response).count
                                : ((TLRPC.TL_messages_messages) response).messages.size();
                        // Iterates over a copy, so a delegate may add delegates while being
                        // notified.
                        for (SharedMediaPreloaderDelegate delegate : new ArrayList<>(delegates)) {
                            delegate.mediaCountUpdated();
                        }
                    }
                }));
            }
        }

        public void addDelegate(SharedMediaPreloaderDelegate delegate) {
            delegates.add(delegate);
        }

        public int[] getLastMediaCount() {
            // Returns the live array, so later replies show up in it; setNewMediaCounts copies out
            // of it.
            return lastMediaCount;
        }
    }

    /** The request for the newest items of a tab (in TAB_KEYS order) of the chat. */
    static TLRPC.TL_messages_search search(int account, long dialogId, int tab, int limit) {
        TLRPC.TL_messages_search req = new TLRPC.TL_messages_search();
        req.peer = MessagesController.getInstance(account).getInputPeer(dialogId);
        req.filter = tab == 0 ? new TLRPC.TL_inputMessagesFilterPhotoVideo() : tab == 1 ? new TLRPC.TL_inputMessagesFilterDocument()
                : tab == 2 ? new TLRPC.TL_inputMessagesFilterUrl() : tab == 3 ? new TLRPC.TL_inputMessagesFilterMusic() : new TLRPC.TL_inputMessagesFilterRoundVoice();
        req.limit = limit;
        return req;
    }

    /**
     * Parallel to TAB_RES and to the filter order in search(); the index is the tab number.
     */
    private static final String[] TAB_KEYS = {"SharedMediaTab", "SharedFilesTab", "SharedLinksTab", "SharedMusicTab", "SharedVoiceTab"};
    private static final int[] TAB_RES = {R.string.SharedMediaTab, R.string.SharedFilesTab, R.string.SharedLinksTab, R.string.SharedMusicTab, R.string.SharedVoiceTab};

    private final TextView[] tabViews = new TextView[TAB_KEYS.length];
    private final TextView emptyView;
    private final LinearLayout rowsLayout;
    private final long dialogId;
    private final int currentAccount;
    /**
     * Raised by each loadItems call; a reply carrying an older number is dropped.
     */
    private int lastLoadRequest;
    private final ActionBarMenuItem searchItem;
    public ImageView photoVideoOptionsItem;
    /**
     * -1 means unknown. A title shows its count only when the count is above zero, e.g. "Files
     * 12", or just the title for 0 or -1.
     */
    private final int[] mediaCounts = new int[TAB_KEYS.length];
    private int selectedTab;

    public SharedMediaLayout(Context context, long did, SharedMediaPreloader preloader, int commonGroupsCount, ArrayList<Integer> sortedUsers, TLRPC.ChatFull chatInfo, boolean membersFirst, BaseFragment parent, Delegate delegate, int viewType, Theme.ResourcesProvider resourcesProvider) {
        super(context);
        dialogId = did;
        // Without a parent fragment, requests go through the currently selected account.
        currentAccount = parent != null ? parent.getCurrentAccount() : UserConfig.selectedAccount;
        // Starts every tab as unknown until a preloader or setNewMediaCounts supplies counts.
        Arrays.fill(mediaCounts, -1);
        setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));

        LinearLayout tabsLayout = new LinearLayout(context);
        for (int a = 0; a < tabViews.length; a++) {
            final int tab = a;
            TextView tabView = new TextView(context);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tabView.setGravity(Gravity.CENTER);
            tabView.setSingleLine(true);
            tabView.setOnClickListener(v -> selectTab(tab));
            tabViews[a] = tabView;
            // Width 0 with weight 1 gives each of the five tabs an equal share of the strip.
            tabsLayout.addView(tabView, LayoutHelper.createLinear(0, LayoutHelper.MATCH_PARENT, 1f));
        }
        addView(tabsLayout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 48, Gravity.TOP));

        emptyView = new TextView(context);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        emptyView.setTextColor(Theme.getColor("windowBackgroundWhiteGrayText"));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(LocaleController.getString("NoSharedMedia", R.string.NoSharedMedia));
        // The 48 dp top margin puts the empty text below the tab strip; its visibility is set in
        // updateTabs.
        addView(emptyView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP, 0, 48, 0, 0));
        ScrollView scrollView = new ScrollView(context);
        rowsLayout = new LinearLayout(context);
        rowsLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(rowsLayout);
        // Added after the empty text, so the rows draw over it in the same area below the tabs.
        addView(scrollView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP, 0, 48, 0, 0));

        ActionBar bar = parent != null ? parent.getActionBar() : null;
        // Only created when the parent has an action bar; otherwise it stays null, and
        // setCanShowSearchItem and getSearchItem allow for that.
        searchItem = bar != null ? bar.createMenu().addItem(0, R.drawable.ic_ab_search).setIsSearchField(true) : null;
        photoVideoOptionsItem = new ImageView(context);
        photoVideoOptionsItem.setImageResource(R.drawable.ic_ab_other);
        photoVideoOptionsItem.setVisibility(GONE);
        addView(photoVideoOptionsItem, LayoutHelper.createFrame(48, 48, Gravity.TOP | Gravity.RIGHT));

        if (preloader != null) {
            // Takes the preloader's counts as they are now; this layout does not register as its
            // delegate, so later counts arrive only through setNewMediaCounts.
            setNewMediaCounts(preloader.getLastMediaCount());
        }
        // Starts loading the first tab, since selectedTab begins at 0.
        loadItems();
    }

    protected void drawBackgroundWithBlur(Canvas canvas, float y, Rect rectTmp, Paint backgroundPaint) {
        canvas.drawRect(rectTmp, backgroundPaint);
    }

    protected void invalidateBlur() {
        invalidate();
    }

    /**
     * Called after a tab switch has started its load.
     */
    protected void onSelectedTabChanged() {
    }

    protected void onSearchStateChanged(boolean expanded) {
    }

    private void selectTab(int tab) {
        // Tapping the open tab does not reload it.
        if (selectedTab == tab) {
            return;
        }
        selectedTab = tab;
        loadItems();
        onSelectedTabChanged();
    }

    /** Lists the selected tab's items as they come; a reply for a tab left since is dropped. */
    private void loadItems() {
        final int request = ++lastLoadRequest;
        // Old rows go at once, so the previous tab's items never show under the new tab while
        // loading.
        rowsLayout.removeAllViews();
        // While rows load, the empty text shows unless the tab's count is known to be above zero.
        updateTabs();
        ConnectionsManager.getInstance(currentAccount).sendRequest(search(currentAccount, dialogId, selectedTab, 50), (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            // Replies for a tab left since, errors and other reply types add no rows.
            if (request != lastLoadRequest || !(response instanceof TLRPC.TL_messages_messages)) {
                return;
            }
            for (TLRPC.Message message : ((TLRPC.TL_messages_messages) response).messages) {
                TextView row = new TextView(getContext());
                row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                row.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                row.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(10), AndroidUtilities.dp(16), AndroidUtilities.dp(10));
                // Documents are titled by file name and other messages by their text; the date
                // goes on a second line.
                String title = message.media instanceof TLRPC.TL_messageMediaDocument ? ((TLRPC.TL_messageMediaDocument) message.media).document.file_name : message.message;
                row.setText(title + "\n" + LocaleController.getYMDH(message.date));
                rowsLayout.addView(row, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
            }
            updateTabs();
        }));
    }

    private void updateTabs() {
        for (int a = 0; a < tabViews.length; a++) {
            String title = LocaleController.getString(TAB_KEYS[a], TAB_RES[a]);
            // Colour keys are looked up by name for the selected and the other tabs.
            tabViews[a].setText(mediaCounts[a] > 0 ? title + " " + mediaCounts[a] : title);
            tabViews[a].setTextColor(Theme.getColor(a == selectedTab ? "key_theme" : "windowBackgroundWhiteGrayText"));
        }
        // A count of -1 with no rows still shows the empty text, e.g. while a load runs with no
        // preloader data.
        emptyView.setVisibility(mediaCounts[selectedTab] > 0 || rowsLayout.getChildCount() > 0 ? GONE : VISIBLE);
    }

    public void setCanShowSearchItem(boolean value) {
        if (searchItem != null) {
            searchItem.setVisibility(value ? VISIBLE : GONE);
        }
    }

    /** The tabs always stay at the top of this layout. */
    public void setPinnedToTop(boolean value) {
    }

    public ActionBarMenuItem getSearchItem() {
        return searchItem;
    }

    public void setNewMediaCounts(int[] mediaCount) {
        // Copies up to the shorter length; extra input values are ignored, and tabs without one
        // keep their previous counts.
        System.arraycopy(mediaCount, 0, mediaCounts, 0, Math.min(mediaCount.length, mediaCounts.length));
        updateTabs();
    }

    public ArrayList<ThemeDescription> getThemeDescriptions() {
        ArrayList<ThemeDescription> descriptions = new ArrayList<>();
        // Only the background and the empty text are listed; tab and row colours are read from
        // Theme when drawn.
        descriptions.add(new ThemeDescription(this, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, Theme.key_windowBackgroundWhite));
        descriptions.add(new ThemeDescription(emptyView, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "windowBackgroundWhiteGrayText"));
        return descriptions;
    }

    /** There is no selection mode to close, so back passes on. */
    public boolean closeActionMode() {
        return false;
    }
}
