/*
 * Classifies a chat by its runtime type and flags, then decides whether media may be sent to it
 * from that classification and the creator flag.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class ChatObject {

    public static boolean isChannel(TLRPC.Chat chat) {
        return chat instanceof TLRPC.TL_channel;
    }

    public static boolean isMegagroup(TLRPC.Chat chat) {
        return chat instanceof TLRPC.TL_channel && chat.megagroup;
    }

    /** A channel that only its admins post to. */
    public static boolean isBroadcast(TLRPC.Chat chat) {
        return chat instanceof TLRPC.TL_channel && chat.broadcast && !chat.megagroup;
    }

    public static boolean hasAdminRights(TLRPC.Chat chat) {
        return chat != null && chat.creator;
    }

    /**
     * A null chat and any chat that is not a broadcast allow media; a broadcast channel allows it
     * only when the current user created it.
     */
    public static boolean canSendMedia(TLRPC.Chat chat) {
        return chat == null || !isBroadcast(chat) || hasAdminRights(chat);
    }
}
