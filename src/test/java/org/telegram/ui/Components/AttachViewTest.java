/*
 * Builds AttachView against the per-account MessagesController and reads its private datas list by
 * reflection to see which attach entries it offers. hasRedPacket and ids each create a fresh view,
 * call update, then walk datas reading each item's int id field. The tests change controller
 * fields and BuildVars between calls, so the order of those assignments decides each expected
 * list. Controller state carries over between tests, so each test first sets the fields it relies
 * on.
 */
package org.telegram.ui.Components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.InlineButtonCfg;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.LocationActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The chat attach menu's entries follow the server's switches, the chat's kind and the user's rights. */
@RunWith(RobolectricTestRunner.class)
public class AttachViewTest {

    @Test
    public void redPacketEntryFollowsWalletStateAndGroupRule() throws Exception {
        // AttachView and the controller read through the application context, so it is set before
        // either is used.
        ApplicationLoader.applicationContext = RuntimeEnvironment.getApplication();
        MessagesController controller = MessagesController.getInstance(0);
        TLRPC.TL_channel group = new TLRPC.TL_channel();
        group.megagroup = true;
        TLRPC.TL_user friend = new TLRPC.TL_user();
        friend.id = 1000002;

        controller.rpm_wallet_state = true;
        controller.rpm_group = 1;
        controller.rpm_single = 1;
        // With the wallet on and both rules at 1, a member of a plain megagroup and a private chat
        // with a user both offer the red packet.
        assertEquals(true, hasRedPacket(group, null));
        assertEquals(true, hasRedPacket(null, friend));
        // Rule 2 hides it from a non-creator; the creator flag set below brings it back, so under
        // rule 2 only the creator gets it.
        controller.rpm_group = 2;
        assertEquals(false, hasRedPacket(group, null));
        group.creator = true;
        assertEquals(true, hasRedPacket(group, null));
        // Turning the wallet off hides it even for the creator.
        controller.rpm_wallet_state = false;
        assertEquals(false, hasRedPacket(group, null));
        friend.bot = true;
        controller.rpm_wallet_state = true;
        // A bot doesn't get it, even with the wallet on and rpm_single still 1.
        assertEquals(false, hasRedPacket(null, friend));
    }

    @Test
    public void entriesFollowTheServerButtonsTheChatKindAndRights() throws Exception {
        ApplicationLoader.applicationContext = RuntimeEnvironment.getApplication();
        MessagesController controller = MessagesController.getInstance(0);
        controller.rpm_wallet_state = false;
        controller.channelVoteOnlyAdmin = true;
        // A null inlineButtonCfg leaves the built-in set of entries, which the next lists show.
        controller.inlineButtonCfg = null;
        TLRPC.TL_channel group = new TLRPC.TL_channel();
        group.megagroup = true;
        TLRPC.TL_user friend = new TLRPC.TL_user();
        friend.id = 1000002;
        // A private chat includes entry 3, while a plain megagroup member's list lacks it.
        assertEquals("[0, 1, 2, 3, 6, 4]", ids(null, null, friend).toString());
        assertEquals("[0, 1, 2, 6, 4]", ids(null, group, null).toString());
        TLRPC.TL_chatFull info = new TLRPC.TL_chatFull();
        info.can_view_user_info = true;
        // can_view_user_info on the chat info brings entry 3 back for the same group.
        assertEquals("[0, 1, 2, 3, 6, 4]", ids(info, group, null).toString());
        group.creator = true;
        // A creator also gets entry 5, which sits before 4.
        assertEquals("[0, 1, 2, 3, 6, 5, 4]", ids(null, group, null).toString());
        BuildVars.ENABLE_MAP = false;
        try {
            // The list without ENABLE_MAP is [0, 1, 2, 3, 6, 5, 4] without 6, so 6 is the entry
            // that depends on that flag.
            assertEquals("[0, 1, 2, 3, 5, 4]", ids(null, group, null).toString());
        } finally {
            // ENABLE_MAP is global, so the finally restores it even if the assertion fails.
            BuildVars.ENABLE_MAP = true;
        }
        controller.inlineButtonCfg = new InlineButtonCfg();
        // default_flag is 1 | 32, which is 33. With it only entries 0 and 6 remain from the
        // defaults, and the single extend button adds entry 8.
        controller.inlineButtonCfg.default_flag = 1 | 32;
        InlineButtonCfg.Extend extend = new InlineButtonCfg.Extend();
        extend.button_name = "Shop";
        extend.button_val = "http://127.0.0.1/shop";
        controller.inlineButtonCfg.extend = Collections.singletonList(extend);
        assertEquals("[0, 6, 8]", ids(null, group, null).toString());
        // Reset so later tests see the built-in entries again.
        controller.inlineButtonCfg = null;
    }

    @Test
    public void theChatsLocationEntryOpensTheLocationSearch() {
        ApplicationLoader.applicationContext = RuntimeEnvironment.getApplication();
        TLRPC.TL_user friend = new TLRPC.TL_user();
        friend.id = 1000002;
        friend.first_name = "Bob";
        // ChatActivity looks the user up by user_id, so the user is put into the cache before the
        // chat opens.
        MessagesController.getInstance(0).putUser(friend, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionBarLayout layout = new ActionBarLayout(activity);
        layout.init(new ArrayList<>());
        activity.setContentView(layout);
        Bundle args = new Bundle();
        args.putLong("user_id", friend.id);
        ChatActivity chat = new ChatActivity(args);
        layout.presentFragment(chat);
        // Refreshes the attach entries for a one-to-one chat with friend before the simulated tap.
        chat.getAttachView().update(null, friend, null);
        // Acts as a tap on the location entry through the view's own menu listener.
        chat.getAttachView().getOnMenuClickListener().onMenuClick(AttachView.ATTACH_LOCATION, "");
        // The tap pushes LocationActivity onto the same layout the chat lives on.
        assertTrue(layout.getLastFragment() instanceof LocationActivity);
    }

    private static List<Integer> ids(TLRPC.ChatFull info, TLRPC.Chat chat, TLRPC.User user) throws Exception {
        AttachView view = new AttachView(RuntimeEnvironment.getApplication());
        view.update(info, user, chat);
        // datas and the items' id field are private, so reflection reads them; renaming either
        // breaks these tests with NoSuchFieldException.
        Field field = AttachView.class.getDeclaredField("datas");
        field.setAccessible(true);
        List<Integer> ids = new ArrayList<>();
        for (Object item : (List<?>) field.get(view)) {
            // getDeclaredField looks only on the item's own class, not its superclasses, so id
            // must be declared there.
            Field id = item.getClass().getDeclaredField("id");
            id.setAccessible(true);
            ids.add(id.getInt(item));
        }
        return ids;
    }

    /**
     * The same reflective walk as ids, but it returns true at the first item whose id equals
     * ATTACH_REDRPM.
     */
    private static boolean hasRedPacket(TLRPC.Chat chat, TLRPC.User user) throws Exception {
        AttachView view = new AttachView(RuntimeEnvironment.getApplication());
        view.update(null, user, chat);
        Field field = AttachView.class.getDeclaredField("datas");
        field.setAccessible(true);
        for (Object item : (List<?>) field.get(view)) {
            Field id = item.getClass().getDeclaredField("id");
            id.setAccessible(true);
            if (id.getInt(item) == AttachView.ATTACH_REDRPM) {
                return true;
            }
        }
        return false;
    }
}
