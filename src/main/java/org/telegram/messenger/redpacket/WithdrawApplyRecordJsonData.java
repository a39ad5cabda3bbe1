/*
 * Paging query for withdrawal records: an offset and a page size, both fixed at construction.
 */
package org.telegram.messenger.redpacket;

/**
 * One page of the withdrawal records (header 3).
 */
public class WithdrawApplyRecordJsonData extends RpmJsonData {
    private final int offset;
    private final int limit;

    public WithdrawApplyRecordJsonData(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }
}
