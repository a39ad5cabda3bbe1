/*
 * Base payload that turns itself into JSON text with Gson, either as a plain string through
 * serializeToJson or wrapped in a TLRPC.TL_dataJSON through toJson. Both pass this to Gson, which
 * reflects on the runtime class, so subclass fields are written too. The static gson field is
 * never written, because Gson skips static fields.
 */
package org.telegram.messenger.redpacket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import org.telegram.messenger.FileLog;
import org.telegram.messenger.utils.IKeepMembers;
import org.telegram.tgnet.TLRPC;

public class JsonData implements Serializable, IKeepMembers {
    private String serviceid;
    private String channelid;
    private String version;
    private String dedupId;

    protected static Gson gson = new Gson();

    /**
     * Starts serviceid, channelid and version as the literal strings of their own names. dedupId
     * stays null, and Gson omits null fields by default, so dedupId appears in the output only
     * once it is set.
     */
    public JsonData(){

        this.serviceid = "serviceid";
        this.channelid = "channelid";
        this.version   = "version";
    }
    public String getServiceid() {
        return serviceid;
    }
    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    public String getChannelid() {
        return channelid;
    }
    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }
    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public String getDedupId() {
        return dedupId;
    }
    public void setDedupId(String dedupId) {
        this.dedupId = dedupId;
    }

    /**
     * Returns the current time in milliseconds as a decimal string without storing it. Two calls
     * in the same millisecond give the same value.
     */
    public String generateDedupId() {
        return String.valueOf(System.currentTimeMillis());
    }
    public String serializeToJson(){
        try {
            return gson.toJson(this);
        } catch (Exception e) {
            FileLog.e(e);
            return null;
        }

    }
    public TLRPC.TL_dataJSON toJson(){
        TLRPC.TL_dataJSON dataJSON = new TLRPC.TL_dataJSON();
        // Builds a fresh default Gson on each call, and unlike serializeToJson lets exceptions
        // propagate.
        Gson gson = new GsonBuilder().create();
        dataJSON.data = gson.toJson(this);
        return dataJSON;
    }
}
