package org.telegram.ui.Components;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;

import java.lang.reflect.Field;
import java.util.List;

/** The red-packet entry of the chat attach menu follows the server's switches. */
@RunWith(RobolectricTestRunner.class)
public class AttachViewTest {

    @Test
    public void redPacketEntryFollowsWalletStateAndGroupRule() throws Exception {
        ApplicationLoader.applicationContext = RuntimeEnvironment.getApplication();
        MessagesController controller = MessagesController.getInstance(0);
        TLRPC.TL_channel group = new TLRPC.TL_channel();
        group.megagroup = true;
        TLRPC.TL_user friend = new TLRPC.TL_user();
        friend.id = 1000002;

        controller.rpm_wallet_state = true;
        controller.rpm_group = 1;
        controller.rpm_single = 1;
        assertEquals(true, hasRedPacket(group, null));
        assertEquals(true, hasRedPacket(null, friend));
        controller.rpm_group = 2;
        assertEquals(false, hasRedPacket(group, null));
        group.creator = true;
        assertEquals(true, hasRedPacket(group, null));
        controller.rpm_wallet_state = false;
        assertEquals(false, hasRedPacket(group, null));
        friend.bot = true;
        controller.rpm_wallet_state = true;
        assertEquals(false, hasRedPacket(null, friend));
    }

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
