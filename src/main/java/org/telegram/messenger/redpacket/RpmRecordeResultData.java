/*
 * Plain holder with public fields; stat and detail stay null until filled.
 */
package org.telegram.messenger.redpacket;

import java.util.ArrayList;

import org.telegram.messenger.utils.IKeepMembers;

/**
 * The red-packet history of a year: totals and one page of packets.
 */
public class RpmRecordeResultData implements IKeepMembers {
    public StatDTO stat;
    public ArrayList<DetailDTO> detail;

    public static class StatDTO implements IKeepMembers {
        public String amount;
        public int count;
        public int bestluck;
    }

    public static class DetailDTO implements IKeepMembers {
        /**
         * uid, dedupid and time are boxed, so they can be null when absent, while the int fields
         * default to 0 and amounts stay strings.
         */
        public Long uid;
        public String rpmid;
        public Long dedupid;
        public String amount;
        public int rpm_type;
        public long send_time;
        public Long time;
        public int opened;
        public int count;
        public int expired;
    }
}
