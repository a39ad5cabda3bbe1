/*
 * Immutable withdrawal request that holds only the amount string; the constructor also assigns a
 * dedup id through the inherited methods.
 */
package org.telegram.messenger.redpacket;

/**
 * A withdrawal application (header 2).
 */
public class WithdrawApplyData extends RpmJsonData {
    private final String amount;

    public WithdrawApplyData(String amount) {
        this.amount = amount;
        setDedupId(generateDedupId());
    }
}
