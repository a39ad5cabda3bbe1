// Stand-in for the messenger backend's ads: answers TLRPC2.TL_getAds for MessengerServer from data.json "ads", and serves the seeded images ("files").
package org.telegram.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

/**
 * Each seeded ad has start_days/end_days relative to the server's start, flags isDailyDisplay,
 * isLoginDisplay, isChatList, isLoginPopup, and the id of its image in "files" (id to Base64 image,
 * also the splash ad's startPageFid). The reply's hash changes whenever the list does.
 */
final class Ads {

    private static final int DAY = 86400;

    private final JsonArray ads = new JsonArray();
    private final long hash;

    Ads(JsonObject data, MessengerServer server) {
        if (data.has("files")) {
            for (Map.Entry<String, JsonElement> file : data.getAsJsonObject("files").entrySet()) {
                server.putFile(Long.parseLong(file.getKey()), Base64.getDecoder().decode(file.getValue().getAsString()));
            }
        }
        int now = (int) (System.currentTimeMillis() / 1000);
        if (data.has("ads")) {
            for (JsonElement element : data.getAsJsonArray("ads")) {
                JsonObject seed = element.getAsJsonObject();
                JsonObject ad = new JsonObject();
                ad.addProperty("_", "TLRPC2.TL_ad");
                ad.addProperty("id", seed.get("id").getAsLong());
                ad.addProperty("url", seed.get("url").getAsString());
                ad.addProperty("startTime", now + seed.get("start_days").getAsInt() * DAY);
                ad.addProperty("endTime", now + seed.get("end_days").getAsInt() * DAY);
                for (String flag : new String[]{"isDailyDisplay", "isLoginDisplay", "isChatList", "isLoginPopup"}) {
                    ad.addProperty(flag, seed.has(flag) && seed.get(flag).getAsBoolean());
                }
                long image = seed.get("image").getAsLong();
                byte[] bytes = server.file(image);
                JsonObject size = new JsonObject();
                size.addProperty("_", "TLRPC.TL_photoSize");
                size.addProperty("type", "x");
                size.addProperty("size", bytes == null ? 0 : bytes.length);
                JsonArray sizes = new JsonArray();
                sizes.add(size);
                JsonObject photo = new JsonObject();
                photo.addProperty("_", "TLRPC.TL_photo");
                photo.addProperty("id", image);
                photo.addProperty("access_hash", image);
                photo.add("sizes", sizes);
                ad.add("photo", photo);
                ads.add(ad);
            }
        }
        hash = ads.toString().hashCode() & 0x7fffffffL;
    }

    JsonObject getAds() {
        JsonObject result = new JsonObject();
        result.addProperty("_", "TLRPC2.TL_ads");
        result.addProperty("hash", hash);
        result.add("ads", ads.deepCopy());
        return result;
    }
}
