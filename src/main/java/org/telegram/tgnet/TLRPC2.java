/*
 * Holds message types for extra server calls and replies, each a TLObject subclass. Only TL_ad and
 * TL_ads have their own wire code. Their readParams starts just after the constructor id, which
 * the caller has already read, while serializeToStream writes the id first. So a written object is
 * read back by reading the id and then calling readParams. TL_ads reads a hash and a counted list,
 * and it checks each element's id before handing the stream to TL_ad. The other classes only
 * declare fields and add no wire code here.
 */
package org.telegram.tgnet;

import java.util.ArrayList;

/**
 * The project's own TL types (ads, discover page, red packets, session tokens, TOTP, applets).
 */
public class TLRPC2 {

    public static class TL_ad extends TLObject {
        /**
         * Written first by serializeToStream, and checked by TL_ads before each element is read.
         */
        public static final int constructor = 0x3b8a2f61;

        public long id;
        public String url;
        public TLRPC.Photo photo;
        public int startTime;
        public int endTime;
        public boolean isDailyDisplay;
        public boolean isLoginDisplay;
        public boolean isChatList;
        public boolean isLoginPopup;

        @Override
        public void readParams(NativeByteBuffer stream, boolean exception) {
            // The leading flags word uses bit 1 for daily display, 2 for login display, 4 for chat
            // list, 8 for login popup and 16 for a photo after the fixed fields; for example,
            // flags 5 sets isDailyDisplay and isChatList, and no photo is read.
            int flags = stream.readInt32(exception);
            isDailyDisplay = (flags & 1) != 0;
            isLoginDisplay = (flags & 2) != 0;
            isChatList = (flags & 4) != 0;
            isLoginPopup = (flags & 8) != 0;
            id = stream.readInt64(exception);
            url = stream.readString(exception);
            startTime = stream.readInt32(exception);
            endTime = stream.readInt32(exception);
            // The photo is read only when bit 16 is set; otherwise photo keeps its current value,
            // which is null for a new object.
            if ((flags & 16) != 0) {
                photo = new TLRPC.TL_photo();
                photo.readParams(stream, exception);
            }
        }

        @Override
        public void serializeToStream(NativeByteBuffer stream) {
            stream.writeInt32(constructor);
            // Bit 16 comes from photo being non-null, so the reader knows whether a photo follows;
            // for example, isLoginPopup with a photo gives 8 | 16 = 24.
            int flags = (isDailyDisplay ? 1 : 0) | (isLoginDisplay ? 2 : 0) | (isChatList ? 4 : 0) | (isLoginPopup ? 8 : 0) | (photo != null ? 16 : 0);
            stream.writeInt32(flags);
            stream.writeInt64(id);
            stream.writeString(url);
            stream.writeInt32(startTime);
            stream.writeInt32(endTime);
            if (photo != null) {
                photo.serializeToStream(stream);
            }
        }
    }

    public static class TL_ads extends TLObject {
        public static final int constructor = 0xD6FCAA4B;

        public long hash;
        public ArrayList<TL_ad> ads = new ArrayList<>();

        @Override
        public void readParams(NativeByteBuffer stream, boolean exception) {
            // Expects the stream to be just past the TL_ads constructor id, which
            // serializeToStream writes but this method does not read.
            hash = stream.readInt64(exception);
            int count = stream.readInt32(exception);
            // Replaces the list so that a reused object does not keep ads from an earlier read.
            ads = new ArrayList<>();
            for (int a = 0; a < count; a++) {
                // Each element carries its own constructor id. On a mismatch without exception
                // mode, reading stops and the ads read so far stay in the list.
                if (stream.readInt32(exception) != TL_ad.constructor) {
                    if (exception) {
                        throw new RuntimeException("wrong TL_ad constructor");
                    }
                    return;
                }
                TL_ad ad = new TL_ad();
                ad.readParams(stream, exception);
                ads.add(ad);
            }
        }

        @Override
        public void serializeToStream(NativeByteBuffer stream) {
            stream.writeInt32(constructor);
            stream.writeInt64(hash);
            // The count is written bare, matching the readInt32 count in readParams.
            stream.writeInt32(ads.size());
            for (TL_ad ad : ads) {
                ad.serializeToStream(stream);
            }
        }
    }

    public static class TL_getAds extends TLObject {
        public long hash;
    }

    public static class TL_AdDialog extends TLObject {
        public TL_ad ad;
    }

    public static class TL_DiscoveryPageData extends TLObject {
        public int sub_type;
        public String title;
        public String title_en;
        public String title_tw;
        public TLRPC.Photo icon;
        public TLRPC.Photo icon_hot;
        public TLRPC.TL_dataJSON meta_info;
    }

    public static class TL_DiscoveryPageDatas extends TLObject {
        public ArrayList<TL_DiscoveryPageData> appMarket = new ArrayList<>();
        public ArrayList<TL_DiscoveryPageData> gameCenter = new ArrayList<>();
    }

    public static class TL_getDiscoveryPageDatas extends TLObject {
    }

    public static class TL_help_getAppConfigBeforeLogin extends TLObject {
    }

    public static class TL_account_getAppletToken extends TLObject {
        public String applet_id;
    }

    /**
     * Reply type for TL_account_getAppletToken; its two subclasses below are the variant with a
     * token string and the empty one with no fields.
     */
    public static abstract class account_AppletToken extends TLObject {
    }

    public static class TL_account_appletTokenES256JWT extends account_AppletToken {
        public String token;
    }

    public static class TL_account_appletTokenEmpty extends account_AppletToken {
    }

    /**
     * secret and url are declared here, so the three subclasses below share them and differ only
     * by type.
     */
    public static abstract class account_Totp extends TLObject {
        public String secret;
        public String url;
    }

    public static class TL_account_totpActive extends account_Totp {
    }

    public static class TL_account_totpNotActive extends account_Totp {
    }

    public static class TL_account_totpEmpty extends account_Totp {
    }

    public static class TL_account_getTotp extends TLObject {
    }

    public static class TL_account_checkTotp extends TLObject {
        public String code;
        public boolean sign_in;
    }

    public static class TL_account_resetTotp extends TLObject {
        public String code;
    }

    public static class TL_auth_getSessionToken extends TLObject {
    }

    public static class TL_sessionToken extends TLObject {
        public String token;
    }

    public static class TL_auth_loginWithSessionToken extends TLObject {
        public String token;
        public String sourceId;
    }

    public static class TL_payments_rpm extends TLObject {
        public int flags;
        public String header;
        public TLRPC.TL_dataJSON data;
        public TLRPC.InputPeer peer;
    }

    /**
     * Same fields as TL_payments_rpm, plus rpm_msg_id.
     */
    public static class TL_payments_chatRpm extends TLObject {
        public int flags;
        public String header;
        public TLRPC.TL_dataJSON data;
        public TLRPC.InputPeer peer;
        public int rpm_msg_id;
    }

    public static class TL_updateRpm extends TLRPC.Update {
        public TLRPC.TL_dataJSON data;
    }

    public static class TL_messageMediaRpm extends TLRPC.MessageMedia {
        public String rpmId;
        public long dedupId;
        public long fromUid;
        public int rpmType;
        public boolean expired;
        public long rpmExpireTime;
    }
}
