// Stand-in for the mini-program server: an HTTP page on loopback that calls each app plugin over the JS bridge, and the ES256 id tokens of TL_account_getAppletToken.
package org.telegram.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;

/**
 * The page is http://127.0.0.1:&lt;port&gt;/app?appId=&lt;id&gt;; its buttons call appCommon, openUrl,
 * system_config and requestIdToken through mhBridge.invoke and show each answer. Applets that may
 * have id tokens are listed in data.json "applets" ({"id": {"idToken": bool}}).
 */
class MiniPrograms {

    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset='utf-8'>"
            + "<meta name='viewport' content='width=device-width'><title>Mini program</title></head><body>"
            + "<h3 id='title'></h3>"
            + "<button onclick=\"call('appCommon',{func:'tabBarHidden',para:JSON.stringify({value:true})})\">Hide tab bar</button>"
            + "<button onclick=\"call('appCommon',{func:'tabBarHidden',para:JSON.stringify({value:false})})\">Show tab bar</button><br>"
            + "<button onclick=\"call('openUrl',{url:location.origin+'/app?appId=other'})\">Open link</button><br>"
            + "<button onclick=\"call('system_config',{method:'screen_shot',value:'disable'})\">No screenshots</button>"
            + "<button onclick=\"call('system_config',{method:'screen_shot',value:'enable'})\">Allow screenshots</button><br>"
            + "<button onclick=\"call('requestIdToken',{appid:appId})\">Sign in (id token)</button><br>"
            + "<pre id='out'></pre><script>"
            + "var appId=new URLSearchParams(location.search).get('appId')||'';"
            + "document.getElementById('title').textContent='Mini program '+appId;"
            + "var n=0;function call(p,params){var id='c'+(++n);"
            + "window.mhBridge.invoke(p,JSON.stringify(params),id);}"
            + "window.mhBridge_callback=function(id,data){document.getElementById('out').textContent+="
            + "id+': '+(typeof data==='string'?data:JSON.stringify(data))+'\\n';};"
            + "</script></body></html>";

    private final JsonObject applets;
    private final KeyPair key;
    private final HttpServer http;

    MiniPrograms(JsonObject applets) throws IOException {
        this.applets = applets == null ? new JsonObject() : applets;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            key = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/app", exchange -> {
            byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
    }

    /** The page's address, without the appId query. */
    String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/app";
    }

    void stop() {
        http.stop(0);
    }

    /** An unknown applet is an error; one without id tokens gets appletTokenEmpty; else a JWT for the user. */
    JsonObject appletToken(long userId, String appletId) throws GeneralSecurityException {
        JsonObject applet = appletId == null || !applets.has(appletId) ? null : applets.getAsJsonObject(appletId);
        if (applet == null) {
            return null;
        }
        if (!applet.has("idToken") || !applet.get("idToken").getAsBoolean()) {
            return MessengerServer.tl("TLRPC2.TL_account_appletTokenEmpty");
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject header = new JsonObject();
        header.addProperty("alg", "ES256");
        header.addProperty("typ", "JWT");
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", String.valueOf(userId));
        claims.addProperty("aud", appletId);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 3600);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String signed = b64.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        Signature signature = Signature.getInstance("SHA256withECDSAinP1363Format");
        signature.initSign(key.getPrivate());
        signature.update(signed.getBytes(StandardCharsets.US_ASCII));
        JsonObject token = MessengerServer.tl("TLRPC2.TL_account_appletTokenES256JWT");
        token.addProperty("token", signed + "." + b64.encodeToString(signature.sign()));
        return token;
    }
}
