/*
 * Builds a fixed request payload: the four values are set once at construction, after the
 * superclass constructor has already set the identity and version.
 */
package org.telegram.messenger.redpacket;

/**
 * One page of the red-packet history (header 11): type "recv" or "sent", year "yyyy".
 */
public class RpmRecordJsonData extends RpmJsonData {
    private final String type;
    private final String year;
    private final int offset;
    private final int limit;

    public RpmRecordJsonData(String type, String year, int offset, int limit) {
        this.type = type;
        this.year = year;
        this.offset = offset;
        this.limit = limit;
    }
}
