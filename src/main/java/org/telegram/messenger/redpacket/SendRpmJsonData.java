/*
 * Immutable payload for sending one red packet. The constructor copies the receiver's id and
 * names, the chat details, the amount, token, type, count and message into final fields. It then
 * assigns a dedup id through the inherited setDedupId and generateDedupId. This class declares no
 * accessors.
 */
package org.telegram.messenger.redpacket;

/**
 * The payload of a red packet being sent (header 8).
 */
public class SendRpmJsonData extends RpmJsonData {
    private final long recvuid;
    private final String recvuid_firstname;
    private final String recvuid_lastname;
    private final String recvuid_username;
    private final String chatName;
    /**
     * Amount is kept as a String, so this class does no numeric parsing or rounding of it.
     */
    private final String amount;
    private final String token;
    private final int RPMType;
    private final int number;
    private final int chatType;
    private final long chatId;
    private final String message;

    public SendRpmJsonData(long recvuid, String recvuid_firstname, String recvuid_lastname, String recvuid_username,
                           String chatName, String amount, String token, int RPMType, int number, int chatType, long chatId, String message) {
        this.recvuid = recvuid;
        this.recvuid_firstname = recvuid_firstname;
        this.recvuid_lastname = recvuid_lastname;
        this.recvuid_username = recvuid_username;
        this.chatName = chatName;
        this.amount = amount;
        this.token = token;
        this.RPMType = RPMType;
        this.number = number;
        this.chatType = chatType;
        this.chatId = chatId;
        this.message = message;
        setDedupId(generateDedupId());
    }
}
