/*
 * Mutable holder for a send result: a dedup id, version, chat, sender and receiver ids, chat type,
 * message, an RPMId string, an RPMType int and a raw list of currencys. Getters and setters store
 * and return values unchanged, with no validation.
 */
package org.telegram.messenger.redpacket;

import java.util.List;

import org.telegram.messenger.utils.IKeepMembers;

public class SendRpmResultData implements IKeepMembers {

    private String dedupId ;
    private String version ;
    /**
     * A raw List with no element type. When Gson fills it, JSON objects arrive as maps and numbers
     * as Double, so callers must cast each element.
     */
    private List currencys ;
    /**
     * chatId, fromUid and recvuid are long, so ids beyond the int range fit.
     */
    private long chatId ;
    private String RPMId ;
    private long fromUid ;
    /**
     * chatType and RPMType read 0 until set, which looks the same as an explicit 0.
     */
    private int chatType ;
    private String message ;
    private int RPMType ;
    private long recvuid ;

    public String getDedupId() {
        return dedupId;
    }

    public void setDedupId(String dedupId) {
        this.dedupId = dedupId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List getCurrencys() {
        return currencys;
    }

    public void setCurrencys(List currencys) {
        this.currencys = currencys;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public String getRPMId() {
        return RPMId;
    }

    public void setRPMId(String RPMId) {
        this.RPMId = RPMId;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRPMType() {
        return RPMType;
    }

    public void setRPMType(int RPMType) {
        this.RPMType = RPMType;
    }

    public long getRecvuid() {
        return recvuid;
    }

    public void setRecvuid(long recvuid) {
        this.recvuid = recvuid;
    }
}
