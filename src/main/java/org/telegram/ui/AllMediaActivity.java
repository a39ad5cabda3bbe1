/*
 * Full-screen fragment that shows a dialog's shared media in a SharedMediaLayout. The constructor
 * takes an optional preloader and chat info. onFragmentCreate reads dialog_id, creates a preloader
 * if none was passed, and registers as its delegate. createView then builds the action bar and a
 * FrameLayout holding the media layout, pinned to the top with its search item hidden. Preloader
 * count updates reach the layout through mediaCountUpdated. Theme descriptions merge the action
 * bar colours with the layout's own.
 */
package org.telegram.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BackDrawable;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.SharedMediaLayout;

public class AllMediaActivity extends BaseFragment implements SharedMediaLayout.SharedMediaPreloaderDelegate {
    /**
     * Null until createView runs. mediaCountUpdated and onBackPressed check for that;
     * getThemeDescriptions does not.
     */
    SharedMediaLayout sharedMediaLayout;
    private long dialogId;
    private TLRPC.ChatFull currentChatInfo;
    private SharedMediaLayout.SharedMediaPreloader sharedMediaPreloader;

    /**
     * sharedPreloader and chatInfo may be null. A null preloader is replaced with a new one in
     * onFragmentCreate.
     */
    public AllMediaActivity(Bundle args, SharedMediaLayout.SharedMediaPreloader sharedPreloader, TLRPC.ChatFull chatInfo) {
        super(args);
        sharedMediaPreloader = sharedPreloader;
        currentChatInfo = chatInfo;
    }

    @Override
    public boolean onFragmentCreate() {
        // Bundle.getLong returns 0 when the key is absent, so the arguments must carry dialog_id.
        dialogId = getArguments().getLong("dialog_id");
        // This is registered as a delegate of the preloader passed in, or of one created here.
        if (sharedMediaPreloader == null) {
            sharedMediaPreloader = new SharedMediaLayout.SharedMediaPreloader(this);
        }
        sharedMediaPreloader.addDelegate(this);
        return super.onFragmentCreate();
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonDrawable(new BackDrawable(false));
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("AllMedia2", R.string.AllMedia2));

        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Only id -1 closes the fragment; every other menu id is ignored.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        (sharedMediaLayout = new SharedMediaLayout(context, dialogId, sharedMediaPreloader, 0, null, currentChatInfo, false, this, new SharedMediaLayout.Delegate() {

            @Override
            public void scrollToSharedMedia() {

            }

            @Override
            public RecyclerListView getListView() {
                return null;
            }

            @Override
            public boolean onMemberClick(TLRPC.ChatParticipant participant, boolean isLong, boolean resultOnly) {

                return false;
            }

            @Override
            public boolean isFragmentOpened() {
                return true;
            }

            @Override
            public boolean canSearchMembers() {
                return false;
            }

            @Override
            public void updateSelectedMediaTabText() {

            }

            @Override
            public TLRPC.Chat getCurrentChat() {
                return null;
            }
        }, 0, getResourceProvider()) {
            @Override
            protected void drawBackgroundWithBlur(Canvas canvas, float y, Rect rectTmp, Paint backgroundPaint) {

            }

            @Override
            protected void invalidateBlur() {

            }

            @Override
            protected void onSelectedTabChanged() {

            }

            @Override
            protected void onSearchStateChanged(boolean expanded) {
                if (SharedConfig.smoothKeyboard) {
                    // Runs for both expanding and collapsing search, and only when smoothKeyboard
                    // is on. It removes adjust-resize for this fragment's classGuid.
                    AndroidUtilities.removeAdjustResize(AllMediaActivity.this.getParentActivity(), AllMediaActivity.this.classGuid);
                }
            }
        }).setCanShowSearchItem(false);
        sharedMediaLayout.setPinnedToTop(true);
        // Clears any vertical offset on the search and photo/video options items so they sit at
        // their laid-out positions in the pinned layout.
        sharedMediaLayout.getSearchItem().setTranslationY(0);
        sharedMediaLayout.photoVideoOptionsItem.setTranslationY(0);
        frameLayout.addView(sharedMediaLayout);
        return fragmentView;
    }

    public void setChatInfo(TLRPC.ChatFull chatInfo) {
        // chatInfo is handed to the layout only inside createView, so a call after the view exists
        // does not reach the layout already built.
        currentChatInfo = chatInfo;
    }

    public long getDialogId() {
        return dialogId;
    }

    @Override
    public void mediaCountUpdated() {
        // The preloader can report counts before createView has built the layout, hence the null
        // check.
        if (sharedMediaLayout != null && sharedMediaPreloader != null) {
            sharedMediaLayout.setNewMediaCounts(sharedMediaPreloader.getLastMediaCount());
        }
    }

    private void updateColors() {
        actionBar.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        actionBar.setItemsColor(Theme.getColor(Theme.key_actionBarActionModeDefaultIcon), false);
        actionBar.setItemsBackgroundColor(Theme.getColor(Theme.key_actionBarActionModeDefaultSelector), false);
        actionBar.setTitleColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
    }

    @Override
    public ArrayList<ThemeDescription> getThemeDescriptions() {
        // The descriptions carry no views and only call updateColors when one of their colour keys
        // changes.
        ThemeDescription.ThemeDescriptionDelegate delegate = this::updateColors;
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();
        themeDescriptions.add(new ThemeDescription(null, 0, null, null, null, delegate, Theme.key_windowBackgroundWhite));
        themeDescriptions.add(new ThemeDescription(null, 0, null, null, null, delegate, Theme.key_actionBarActionModeDefaultSelector));
        themeDescriptions.add(new ThemeDescription(null, 0, null, null, null, delegate, Theme.key_windowBackgroundWhiteBlackText));
        // Needs createView to have run, because sharedMediaLayout is used here without a null
        // check.
        List<ThemeDescription> descriptions = sharedMediaLayout.getThemeDescriptions();
        for (ThemeDescription description : descriptions) {
            themeDescriptions.add(description);
        }
        return themeDescriptions;
    }

    @Override
    public boolean isLightStatusBar() {
        int color = Theme.getColor(Theme.key_windowBackgroundWhite);
        if (actionBar.isActionModeShowed()) {
            color = Theme.getColor(Theme.key_actionBarActionModeDefault);
        }
        // When action mode is showing, its colour is tested instead of the window background.
        // Example: pure white has luminance 1.0, which is above 0.7, so the result is true.
        return ColorUtils.calculateLuminance(color) > 0.7f;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the action bar is enabled and either there is no layout or
        // closeActionMode returns false. It returns false when closeActionMode returns true or
        // when the action bar is disabled.
        if (actionBar.isEnabled()) {
            if (sharedMediaLayout == null || !sharedMediaLayout.closeActionMode()) {
                return true;
            }
        }
        return false;
    }
}
