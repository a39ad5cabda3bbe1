/*
 * Exposes one red-packet type code; nothing in this class assigns it, so a new instance reports 0.
 */
package org.telegram.messenger.redpacket;

import org.telegram.messenger.utils.IKeepMembers;

/**
 * A group red-packet type the wallet config offers: 2 fixed, 3 lucky, 4 exclusive.
 */
public class GrpmType implements IKeepMembers {
    private int type;

    public int getType() {
        return type;
    }
}
