/*
 * Read-only view of one withdrawal record. There are no setters and no constructor arguments, so
 * the fields keep their defaults (0 or null) unless something fills them from outside.
 */
package org.telegram.messenger.redpacket;

import org.telegram.messenger.utils.IKeepMembers;

/**
 * A withdrawal record: state 1 pending, 2 done, 3 refused; time_create in seconds.
 */
public class WithdrawRecordData implements IKeepMembers {
    private long id;
    private String amount;
    private int state;
    private long time_create;

    public long getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public int getState() {
        return state;
    }

    /**
     * This value is in seconds, not milliseconds: multiply by 1000 before building a Date, so 60
     * becomes 60000.
     */
    public long getTime_create() {
        return time_create;
    }
}
