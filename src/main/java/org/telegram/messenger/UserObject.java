/*
 * Answers questions about a user: whether it is the selected account's own user, and which display
 * name to show.
 */
package org.telegram.messenger;

import org.telegram.PhoneFormat.PhoneFormat;
import org.telegram.tgnet.TLRPC;

public class UserObject {

    public static boolean isUserSelf(TLRPC.User user) {
        return user != null && (user.self || user.id == UserConfig.getInstance(UserConfig.selectedAccount).getClientUserId());
    }

    /** The user's name, else their formatted phone, else their username. */
    public static String getUserName(TLRPC.User user) {
        if (user == null) {
            return "";
        }
        String name = ContactsController.formatName(user.first_name, user.last_name);
        if (!name.isEmpty()) {
            return name;
        }
        if (user.phone != null && !user.phone.isEmpty()) {
            // The phone is stored without a plus sign, so one is added before formatting.
            return PhoneFormat.getInstance().format("+" + user.phone);
        }
        return user.username != null ? user.username : "";
    }

    /** The name cut to maxLength characters, with "..." when cut. */
    public static String getUserNameLimitLength(TLRPC.User user, int maxLength) {
        String name = getUserName(user);
        // Counting code points keeps emoji and other surrogate pairs whole. With maxLength 3,
        // "Alexander" becomes "Ale...", while a name of exactly 3 is returned as is. maxLength
        // must not be negative.
        if (name.codePointCount(0, name.length()) <= maxLength) {
            return name;
        }
        return name.substring(0, name.offsetByCodePoints(0, maxLength)) + "...";
    }
}
