// Stand-in for the messenger backend: a loopback JSON-over-TCP server for ConnectionsManager, state in memory, seeded from stubs/server/data.json.
package org.telegram.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * One line of JSON per message each way. A request is {"id", "key", "body"}, where key is the
 * client's auth key id and body a TL object tagged with its class name in "_"; the reply is
 * {"id", "time", "result"}. An envelope without a body only introduces the connection's key.
 * Signing in binds the key to the account. Start: java -cp ... org.telegram.server.MessengerServer [port] [data.json]
 */
public class MessengerServer {

    private static final int CAPTCHA_TTL = 300;
    private static final int CODE_TTL = 300;
    private static final int CODE_LENGTH = 5;

    private final ServerSocket serverSocket;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Account> accounts = new HashMap<>();
    private final Map<Long, Long> sessions = new ConcurrentHashMap<>();
    private final Map<Long, OutputStream> connections = new ConcurrentHashMap<>();
    private final Map<String, Captcha> captchas = new HashMap<>();
    private final Map<String, PhoneCode> phoneCodes = new HashMap<>();
    private final Map<String, Long> sessionTokens = new HashMap<>();
    private final Map<Long, TreeMap<Integer, byte[]>> files = new HashMap<>();
    private final JsonArray inviteCodes;
    private final JsonObject appConfig;
    private final JsonObject appConfigBeforeLogin;
    private final JsonObject discover;
    private final JsonArray chats;
    private final Map<Long, Long> pendingTotp = new HashMap<>();
    private final Map<Long, Long> pendingPassword = new HashMap<>();
    private final Map<String, Long> loginTokens = new HashMap<>();
    private final Map<Long, Long> authorizations = new HashMap<>();
    private final Wallet wallet;
    private final Ads ads;
    private final MiniPrograms miniPrograms;
    private final Contacts contacts = new Contacts(this);
    private final Map<Long, List<JsonObject>> chatMessages = new HashMap<>();
    private final Map<String, Integer> lastRead = new HashMap<>();
    private long lastUserId;
    private int lastMessageId;

    private static class Account {
        long id;
        long accessHash;
        String username;
        String phone;
        String firstName = "";
        String lastName = "";
        byte[] salt;
        byte[] passwordHash;
        boolean hasTwoStepPassword;
        byte[] twoStepSalt;
        byte[] twoStepHash;
        String twoStepHint = "";
        String totpSecret;
        boolean totpActive;
        boolean setupPasswordRequired;
        boolean setupTotpRequired;
        String idName;
        String idNumber;
        boolean idReview;
        int birthDate;
        int sex;
    }

    private static class Captcha {
        String code;
        int expires;
    }

    private static class PhoneCode {
        String phone;
        String code;
        int expires;
        boolean verified;
    }

    static class RpcError extends Exception {
        final int code;

        RpcError(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("tgnet.port", 8443);
        String data = args.length > 1 ? args[1] : System.getProperty("server.data", "stubs/server/data.json");
        MessengerServer server = start(port, data);
        log("listening on 127.0.0.1:" + server.getPort() + ", data " + data);
        log("a desktop client waits for a QR login: " + server.newLoginToken());
    }

    /** "{miniProgramServer}" in the data file stands for the address of the mini-program page. */
    public static MessengerServer start(int port, String dataFile) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        MiniPrograms miniPrograms = new MiniPrograms(JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("applets"));
        JsonObject data = JsonParser.parseString(text.replace("{miniProgramServer}", miniPrograms.url())).getAsJsonObject();
        MessengerServer server = new MessengerServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), data, miniPrograms);
        Thread thread = new Thread(server::acceptLoop, "server-accept");
        thread.start();
        return server;
    }

    private MessengerServer(ServerSocket serverSocket, JsonObject data, MiniPrograms miniPrograms) throws IOException {
        this.serverSocket = serverSocket;
        this.miniPrograms = miniPrograms;
        inviteCodes = data.has("inviteCodes") ? data.getAsJsonArray("inviteCodes") : new JsonArray();
        appConfig = data.getAsJsonObject("appConfig");
        appConfigBeforeLogin = data.getAsJsonObject("appConfigBeforeLogin");
        discover = data.getAsJsonObject("discover");
        chats = data.has("chats") ? data.getAsJsonArray("chats") : new JsonArray();
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            Account account = new Account();
            account.id = user.get("id").getAsLong();
            account.accessHash = random.nextLong();
            account.username = string(user, "username");
            account.phone = string(user, "phone");
            account.firstName = string(user, "first_name");
            account.lastName = string(user, "last_name");
            account.totpSecret = user.has("totp_secret") ? string(user, "totp_secret") : null;
            account.totpActive = account.totpSecret != null;
            account.setupPasswordRequired = user.has("setup_password_required") && user.get("setup_password_required").getAsBoolean();
            account.setupTotpRequired = user.has("setup_totp_required") && user.get("setup_totp_required").getAsBoolean();
            if (user.has("two_step_password")) {
                account.twoStepSalt = new byte[32];
                random.nextBytes(account.twoStepSalt);
                account.twoStepHash = passwordHash(account.twoStepSalt, string(user, "two_step_password"));
                account.hasTwoStepPassword = true;
            }
            String password = string(user, "password");
            if (!password.isEmpty()) {
                account.salt = new byte[32];
                random.nextBytes(account.salt);
                account.passwordHash = passwordHash(account.salt, password);
            }
            accounts.put(account.id, account);
            lastUserId = Math.max(lastUserId, account.id);
        }
        wallet = new Wallet(data, this);
        ads = new Ads(data, this);
        for (JsonElement element : chats) {
            JsonObject seed = element.getAsJsonObject();
            List<JsonObject> messages = chatMessages.computeIfAbsent(seed.get("id").getAsLong(), k -> new ArrayList<>());
            for (JsonElement item : seed.has("messages") ? seed.getAsJsonArray("messages") : new JsonArray()) {
                messages.add(seededMessage(seed.get("id").getAsLong(), item.getAsJsonObject()));
            }
        }
    }

    /**
     * A message of a seeded chat: {"from", "days_ago", "text", and "photo" (a seeded file) or
     * "file" {"name", "mime", "size"}}; "out" is set per viewer.
     */
    private JsonObject seededMessage(long chatId, JsonObject seed) {
        JsonObject message = tl("TLRPC.TL_message");
        message.addProperty("id", nextMessageId());
        JsonObject from = tl("TLRPC.TL_peerUser");
        from.addProperty("user_id", seed.get("from").getAsLong());
        message.add("from_id", from);
        JsonObject peer = tl("TLRPC.TL_peerChannel");
        peer.addProperty("channel_id", chatId);
        message.add("peer_id", peer);
        message.addProperty("date", now() - seed.get("days_ago").getAsInt() * 86400);
        message.addProperty("message", string(seed, "text"));
        if (seed.has("photo")) {
            JsonObject media = tl("TLRPC.TL_messageMediaPhoto");
            media.add("photo", photo(seed.get("photo").getAsLong()));
            message.add("media", media);
        } else if (seed.has("file")) {
            JsonObject file = seed.getAsJsonObject("file");
            JsonObject document = tl("TLRPC.TL_document");
            document.addProperty("id", lastMessageId);
            document.addProperty("access_hash", lastMessageId);
            document.addProperty("date", message.get("date").getAsInt());
            document.addProperty("mime_type", string(file, "mime"));
            document.addProperty("size", file.get("size").getAsLong());
            document.addProperty("file_name", string(file, "name"));
            JsonObject media = tl("TLRPC.TL_messageMediaDocument");
            media.add("document", document);
            message.add("media", media);
        }
        return message;
    }

    /** Ids of all chat messages, seeded ones and red packets, in the order they were sent. */
    int nextMessageId() {
        return ++lastMessageId;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
        wallet.stop();
        miniPrograms.stop();
    }

    private static void log(String text) {
        System.out.println("[server] " + text);
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread thread = new Thread(() -> serve(socket), "server-conn");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    log("accept failed: " + e);
                }
            }
        }
    }

    private void serve(Socket socket) {
        long key = 0;
        try (Socket s = socket; BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            OutputStream output = s.getOutputStream();
            String line;
            while ((line = reader.readLine()) != null) {
                JsonObject envelope = JsonParser.parseString(line).getAsJsonObject();
                key = envelope.get("key").getAsLong();
                connections.put(key, output);
                if (!envelope.has("body")) {
                    continue;
                }
                JsonObject result;
                try {
                    synchronized (this) {
                        result = handle(key, envelope.getAsJsonObject("body"));
                    }
                } catch (RpcError e) {
                    result = error(e.code, e.getMessage());
                } catch (RuntimeException e) {
                    log("request failed: " + e);
                    result = error(500, "INTERNAL_SERVER_ERROR");
                }
                send(output, envelope.get("id").getAsInt(), result);
            }
        } catch (IOException e) {
            log("connection closed: " + e);
        } finally {
            connections.remove(key);
        }
    }

    private static JsonObject error(int code, String text) {
        JsonObject error = tl("TLRPC.TL_error");
        error.addProperty("code", code);
        error.addProperty("text", text);
        return error;
    }

    private static void send(OutputStream output, int id, JsonObject result) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id);
        reply.addProperty("time", now());
        reply.add("result", result);
        synchronized (output) {
            output.write((reply + "\n").getBytes(StandardCharsets.UTF_8));
            output.flush();
        }
    }

    /** Sends Updates (a TLRPC.Updates object) to every connection signed in as the user. */
    void push(long userId, JsonObject updates) {
        for (Map.Entry<Long, OutputStream> connection : connections.entrySet()) {
            Long sessionUser = sessions.get(connection.getKey());
            if (sessionUser != null && sessionUser == userId) {
                try {
                    send(connection.getValue(), 0, updates);
                } catch (IOException e) {
                    log("push failed: " + e);
                }
            }
        }
    }

    private JsonObject handle(long key, JsonObject body) throws RpcError {
        String type = string(body, "_");
        switch (type) {
            case "TLRPC.TL_auth_getCaptcha":
                return getCaptcha();
            case "TLRPC.TL_account_checkCaptchaAnswer":
                return checkCaptcha(body);
            case "TLRPC.TL_auth_sendCode":
                return sendCode(body);
            case "TLRPC.TL_auth_resendCode":
                return resendCode(body);
            case "TLRPC.TL_auth_signIn":
                return signIn(key, body);
            case "TLRPC.TL_auth_signUp":
                return signUp(key, body);
            case "TLRPC.TL_account_loadPassInfo":
                return loadPassInfo(body);
            case "TLRPC.TL_auth_signInByUserName":
                return signInByUserName(key, body);
            case "TLRPC.TL_auth_signUpByUserName":
                return signUpByUserName(key, body);
            case "TLRPC.TL_account_checkAccountname":
                return tl(nameError(string(body, "accountName")) == null ? "TLRPC.TL_boolTrue" : "TLRPC.TL_boolFalse");
            case "TLRPC.TL_account_getPassword": {
                Long pendingUser = pendingPassword.get(key);
                Account account = pendingUser != null && !sessions.containsKey(key) ? accounts.get(pendingUser) : self(key);
                JsonObject password = tl("TLRPC.TL_account_password");
                password.addProperty("has_password", account.hasTwoStepPassword);
                password.addProperty("hint", account.twoStepHint);
                if (account.hasTwoStepPassword) {
                    password.addProperty("current_salt", Base64.getEncoder().encodeToString(account.twoStepSalt));
                }
                return password;
            }
            case "TLRPC.TL_auth_checkPassword": {
                Long pendingUser = pendingPassword.get(key);
                Account account = pendingUser == null ? null : accounts.get(pendingUser);
                if (account == null) {
                    throw new RpcError(400, "PASSWORD_HASH_INVALID");
                }
                if (!Arrays.equals(account.twoStepHash, bytes(body, "password_hash"))) {
                    throw new RpcError(400, "PASSWORD_HASH_INVALID");
                }
                pendingPassword.remove(key);
                return totpGate(key, account);
            }
            case "TLRPC.TL_account_updatePasswordSettings": {
                Account account = self(key);
                if (account.hasTwoStepPassword) {
                    throw new RpcError(400, "PASSWORD_ALREADY_SET");
                }
                if (bytes(body, "new_salt").length == 0 || bytes(body, "new_password_hash").length == 0) {
                    throw new RpcError(400, "NEW_PASSWORD_INVALID");
                }
                account.twoStepSalt = bytes(body, "new_salt");
                account.twoStepHash = bytes(body, "new_password_hash");
                account.twoStepHint = string(body, "hint");
                account.hasTwoStepPassword = true;
                return tl("TLRPC.TL_boolTrue");
            }
            case "TLRPC2.TL_auth_getSessionToken": {
                Account account = self(key);
                String token = randomHex(32);
                sessionTokens.put(token, account.id);
                JsonObject result = tl("TLRPC2.TL_sessionToken");
                result.addProperty("token", token);
                return result;
            }
            case "TLRPC2.TL_auth_loginWithSessionToken": {
                Long userId = sessionTokens.get(string(body, "token"));
                if (userId == null || !accounts.containsKey(userId)) {
                    throw new RpcError(400, "SESSION_TOKEN_INVALID");
                }
                return authorize(key, accounts.get(userId));
            }
            case "TLRPC2.TL_help_getAppConfigBeforeLogin":
                return dataJson(appConfigBeforeLogin.toString());
            case "TLRPC.TL_help_getAppConfig":
                self(key);
                return dataJson(appConfig.toString());
            case "TLRPC2.TL_account_getTotp":
                return getTotp(self(key));
            case "TLRPC2.TL_account_checkTotp":
                return checkTotp(key, body);
            case "TLRPC2.TL_account_resetTotp": {
                Account account = self(key);
                if (!account.totpActive || !totpValid(account.totpSecret, string(body, "code"))) {
                    throw new RpcError(400, "TOTP_CODE_INVALID");
                }
                account.totpActive = false;
                account.totpSecret = null;
                return tl("TLRPC.TL_boolTrue");
            }
            case "TLRPC.TL_account_getCertificationStatus": {
                Account account = self(key);
                JsonObject status = tl("TLRPC.TL_certificationStatus");
                status.addProperty("verifyNone", !account.idReview);
                status.addProperty("verifyReview", account.idReview);
                if (account.idName != null) {
                    JsonObject idInfo = tl("TLRPC.TL_idCardInfo");
                    idInfo.addProperty("name", account.idName);
                    idInfo.addProperty("idNumber", account.idNumber);
                    status.add("idInfo", idInfo);
                }
                return status;
            }
            case "TLRPC.TL_face_verify": {
                Account account = self(key);
                if (account.idReview) {
                    throw new RpcError(400, "ERR_FACE_REVIEWING");
                }
                JsonObject card = body.getAsJsonObject("idCardInfo");
                for (String side : new String[]{"front", "back"}) {
                    JsonObject media = body.getAsJsonObject(side);
                    JsonObject file = media == null ? null : media.getAsJsonObject("file");
                    if (file == null || file(file.get("id").getAsLong()) == null) {
                        throw new RpcError(400, "FILE_PARTS_INVALID");
                    }
                }
                if (card == null || string(card, "name").isEmpty() || string(card, "idNumber").isEmpty()) {
                    throw new RpcError(400, "ID_CARD_INFO_INVALID");
                }
                account.idName = string(card, "name");
                account.idNumber = string(card, "idNumber");
                account.idReview = true;
                return tl("TLRPC.TL_boolTrue");
            }
            case "TLRPC.TL_account_updateBirthDate": {
                Account account = self(key);
                int birthDate = body.get("birth_date").getAsInt();
                if (birthDate == 0 || birthDate > now()) {
                    throw new RpcError(400, "BIRTHDAY_INVALID");
                }
                account.birthDate = birthDate;
                return tl("TLRPC.TL_boolTrue");
            }
            case "TLRPC.TL_account_updateSex": {
                Account account = self(key);
                int sex = body.get("sex").getAsInt();
                if (sex < 1 || sex > 3) {
                    throw new RpcError(400, "SEX_INVALID");
                }
                account.sex = sex;
                return tl("TLRPC.TL_boolTrue");
            }
            case "TLRPC.TL_users_getFullUser": {
                Account account = self(key);
                JsonObject input = body.getAsJsonObject("id");
                Account target = input == null || !"TLRPC.TL_inputUser".equals(string(input, "_")) ? account : accounts.get(input.get("user_id").getAsLong());
                if (target == null) {
                    throw new RpcError(400, "USER_ID_INVALID");
                }
                JsonObject full = tl("TLRPC.TL_userFull");
                full.addProperty("id", target.id);
                full.add("user", user(target, target == account));
                JsonObject result = tl("TLRPC.TL_users_userFull");
                result.add("full_user", full);
                JsonArray users = new JsonArray();
                users.add(user(target, target == account));
                result.add("users", users);
                return result;
            }
            case "TLRPC.TL_account_sendBindPhoneCode":
                return sendBindPhoneCode(self(key), body);
            case "TLRPC.TL_account_bindPhone":
                return bindPhone(self(key), body);
            case "TLRPC.TL_auth_acceptLoginToken": {
                Account account = self(key);
                String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes(body, "token"));
                if (!loginTokens.containsKey(token)) {
                    throw new RpcError(400, "AUTH_TOKEN_INVALID");
                }
                if (loginTokens.get(token) != 0) {
                    throw new RpcError(400, "AUTH_TOKEN_EXCEPTION");
                }
                loginTokens.put(token, account.id);
                long hash = random.nextLong();
                authorizations.put(hash, account.id);
                log("desktop client signed in as " + account.id + "; next token: " + newLoginToken());
                JsonObject authorization = tl("TLRPC.TL_authorization");
                authorization.addProperty("hash", hash);
                authorization.addProperty("device_model", "Desktop");
                authorization.addProperty("app_name", "Messenger Desktop");
                authorization.addProperty("date_created", now());
                return authorization;
            }
            case "TLRPC.TL_account_resetAuthorization": {
                Account account = self(key);
                Long owner = authorizations.get(body.get("hash").getAsLong());
                if (owner == null || owner != account.id) {
                    throw new RpcError(400, "HASH_INVALID");
                }
                authorizations.remove(body.get("hash").getAsLong());
                return tl("TLRPC.TL_boolTrue");
            }
            case "TLRPC.TL_account_getNickName": {
                self(key);
                String[] first = {"Sunny", "Quiet", "Brave", "Lucky", "Swift", "Gentle", "Clever", "Happy"};
                String[] second = {"Panda", "Otter", "Falcon", "Maple", "River", "Comet", "Tiger", "Lotus"};
                JsonObject nickname = tl("TLRPC.TL_nickname");
                nickname.addProperty("nick_name", first[random.nextInt(first.length)] + second[random.nextInt(second.length)] + random.nextInt(100));
                return nickname;
            }
            case "TLRPC.TL_account_updateProfile":
                return updateProfile(self(key), body);
            case "TLRPC.TL_messages_getDialogs":
                return getDialogs(self(key));
            case "TLRPC.TL_upload_saveFilePart":
                self(key);
                files.computeIfAbsent(body.get("file_id").getAsLong(), k -> new TreeMap<>()).put(body.get("file_part").getAsInt(), bytes(body, "bytes"));
                return tl("TLRPC.TL_boolTrue");
            case "TLRPC.TL_upload_getFile": {
                JsonObject location = body.getAsJsonObject("location");
                byte[] file = location == null ? null : file(location.get("id").getAsLong());
                if (file == null) {
                    throw new RpcError(400, "FILE_ID_INVALID");
                }
                int offset = Math.min(body.get("offset").getAsInt(), file.length);
                int limit = body.get("limit").getAsInt();
                JsonObject part = tl("TLRPC.TL_upload_file");
                part.addProperty("bytes", Base64.getEncoder().encodeToString(Arrays.copyOfRange(file, offset, Math.min(file.length, offset + Math.max(limit, 0)))));
                return part;
            }
            case "TLRPC2.TL_getDiscoveryPageDatas": {
                self(key);
                JsonObject datas = tl("TLRPC2.TL_DiscoveryPageDatas");
                datas.add("appMarket", discoveryPage(discover.getAsJsonArray("appMarket")));
                datas.add("gameCenter", discoveryPage(discover.getAsJsonArray("gameCenter")));
                return datas;
            }
            case "TLRPC2.TL_account_getAppletToken": {
                JsonObject token;
                try {
                    token = miniPrograms.appletToken(self(key).id, string(body, "applet_id"));
                } catch (GeneralSecurityException e) {
                    throw new RuntimeException(e);
                }
                if (token == null) {
                    throw new RpcError(400, "APPLET_ID_INVALID");
                }
                return token;
            }
            case "TLRPC2.TL_getAds":
                self(key);
                return ads.getAds();
            case "TLRPC2.TL_payments_rpm":
                return wallet.rpm(self(key).id, body);
            case "TLRPC2.TL_payments_chatRpm":
                return wallet.chatRpm(self(key).id, body);
            case "TLRPC.TL_messages_getHistory": {
                long uid = self(key).id;
                lastRead.put(uid + ":" + dialogId(body.getAsJsonObject("peer")), lastMessageId);
                return history(uid, body);
            }
            case "TLRPC.TL_messages_search":
                return search(self(key).id, body);
            case "TLRPC.TL_channels_createChannel":
                return createChannel(self(key), body);
            case "TLRPC.TL_contacts_search":
                return contacts.search(self(key).id, body);
            case "TLRPC.Contacts_requestApply":
                return contacts.requestApply(self(key).id, body);
            case "TLRPC.Contacts_getContactsApplyDifference":
                return contacts.getDifference(self(key).id, body);
            case "TLRPC.Contacts_acceptApply":
                return contacts.accept(self(key).id, body);
            case "TLRPC.Contacts_deleteApply":
                return contacts.delete(self(key).id, body);
            case "TLRPC.Contacts_readApply":
                return contacts.read(self(key).id, body);
            case "TLRPC.TL_channels_getParticipants":
                return wallet.participants(self(key).id, body);
            default:
                throw new RpcError(400, "METHOD_NOT_SUPPORTED " + type);
        }
    }

    /** A QR login link that a waiting desktop client would show; scanning it signs that client in. */
    public synchronized String newLoginToken() {
        byte[] token = new byte[24];
        random.nextBytes(token);
        String encoded = Base64.getUrlEncoder().withoutPadding().encodeToString(token);
        loginTokens.put(encoded, 0L);
        return "tg2://login?token=" + encoded;
    }

    // captcha

    private JsonObject getCaptcha() {
        Captcha captcha = new Captcha();
        captcha.code = String.format("%04d", random.nextInt(10000));
        captcha.expires = now() + CAPTCHA_TTL;
        String token = randomHex(16);
        captchas.put(token, captcha);
        log("captcha " + token + " code " + captcha.code);

        JsonObject para = new JsonObject();
        para.addProperty("img_data", "data:image/png;base64," + Base64.getEncoder().encodeToString(drawCaptcha(captcha.code)));
        para.addProperty("captcha_expire_time", captcha.expires);
        JsonObject info = tl("TLRPC.TL_auth_captchaInfo");
        info.addProperty("captcha_type", 1);
        info.addProperty("captcha_token", token);
        info.add("captcha_para", dataJson(para.toString()));
        return info;
    }

    private JsonObject checkCaptcha(JsonObject body) throws RpcError {
        String token = string(body, "captcha_token");
        // A passed captcha stays passed until it expires (the forms hide it and send the same
        // answer again on the next try); an expired one or a wrong answer spends it.
        Captcha captcha = captchas.get(token);
        if (captcha == null) {
            throw new RpcError(400, "CAPTCHA_INVALID");
        }
        if (captcha.expires < now()) {
            captchas.remove(token);
            throw new RpcError(400, "CAPTCHA_EXPIRED");
        }
        JsonObject answer = body.getAsJsonObject("captcha_answer");
        if (answer == null || !captcha.code.equalsIgnoreCase(string(answer, "data").trim())) {
            captchas.remove(token);
            throw new RpcError(400, "CAPTCHA_INVALID");
        }
        JsonObject info = tl("TLRPC.TL_auth_captchaInfo");
        info.addProperty("captcha_type", 1);
        info.addProperty("captcha_token", token);
        return info;
    }

    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11111000100010000010000011000101110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    private byte[] drawCaptcha(String code) {
        int scale = 4;
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, random.nextInt(8) == 0 ? 0xb0b0b0 : 0xf4f4f4);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String glyph = DIGITS[code.charAt(i) - '0'];
            int left = 8 + i * 28 + random.nextInt(5);
            int top = 4 + random.nextInt(8);
            int color = 0x202060 + random.nextInt(0x60) * 0x10000;
            for (int bit = 0; bit < glyph.length(); bit++) {
                if (glyph.charAt(bit) == '1') {
                    for (int dx = 0; dx < scale; dx++) {
                        for (int dy = 0; dy < scale; dy++) {
                            image.setRGB(left + (bit % 5) * scale + dx, top + (bit / 5) * scale + dy, color);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // phone and SMS code

    private JsonObject sendCode(JsonObject body) throws RpcError {
        String phone = phoneDigits(string(body, "phone_number"));
        if (phone.length() < 7 || phone.length() > 15) {
            throw new RpcError(400, "PHONE_NUMBER_INVALID");
        }
        JsonObject settings = body.getAsJsonObject("settings");
        boolean registered = findByPhone(phone) != null;
        if (settings != null && settings.has("sign_up_send") && settings.get("sign_up_send").getAsBoolean() && registered) {
            throw new RpcError(400, "PHONE_NUMBER_OCCUPIED");
        }
        if (settings != null && settings.has("sign_in_send") && settings.get("sign_in_send").getAsBoolean() && !registered) {
            throw new RpcError(400, "PHONE_NUMBER_UNOCCUPIED");
        }
        PhoneCode phoneCode = new PhoneCode();
        phoneCode.phone = phone;
        String hash = randomHex(8);
        phoneCodes.put(hash, phoneCode);
        return newCode(hash, phoneCode);
    }

    private JsonObject resendCode(JsonObject body) throws RpcError {
        String hash = string(body, "phone_code_hash");
        PhoneCode phoneCode = phoneCodes.get(hash);
        if (phoneCode == null || !phoneCode.phone.equals(phoneDigits(string(body, "phone_number")))) {
            throw new RpcError(400, "PHONE_CODE_EXPIRED");
        }
        return newCode(hash, phoneCode);
    }

    private JsonObject newCode(String hash, PhoneCode phoneCode) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            code.append(random.nextInt(10));
        }
        phoneCode.code = code.toString();
        phoneCode.expires = now() + CODE_TTL;
        phoneCode.verified = false;
        log("SMS code for +" + phoneCode.phone + ": " + phoneCode.code);

        JsonObject type = tl("TLRPC.TL_auth_sentCodeTypeSms");
        type.addProperty("length", CODE_LENGTH);
        JsonObject sent = tl("TLRPC.TL_auth_sentCode");
        sent.add("type", type);
        sent.addProperty("phone_code_hash", hash);
        sent.addProperty("timeout", 60);
        return sent;
    }

    private PhoneCode checkPhoneCode(JsonObject body) throws RpcError {
        PhoneCode phoneCode = phoneCodes.get(string(body, "phone_code_hash"));
        if (phoneCode == null || phoneCode.expires < now() || !phoneCode.phone.equals(phoneDigits(string(body, "phone_number")))) {
            throw new RpcError(400, "PHONE_CODE_EXPIRED");
        }
        return phoneCode;
    }

    private JsonObject signIn(long key, JsonObject body) throws RpcError {
        PhoneCode phoneCode = checkPhoneCode(body);
        String code = string(body, "phone_code");
        if (code.isEmpty()) {
            throw new RpcError(400, "PHONE_CODE_EMPTY");
        }
        if (!code.equals(phoneCode.code)) {
            throw new RpcError(400, "PHONE_CODE_INVALID");
        }
        Account account = findByPhone(phoneCode.phone);
        if (account == null) {
            phoneCode.verified = true;
            return tl("TLRPC.TL_auth_authorizationSignUpRequired");
        }
        phoneCodes.remove(string(body, "phone_code_hash"));
        return authorizeWithTotp(key, account);
    }

    private JsonObject signUp(long key, JsonObject body) throws RpcError {
        PhoneCode phoneCode = checkPhoneCode(body);
        if (!phoneCode.verified) {
            throw new RpcError(400, "PHONE_CODE_INVALID");
        }
        if (findByPhone(phoneCode.phone) != null) {
            throw new RpcError(400, "PHONE_NUMBER_OCCUPIED");
        }
        checkInviteCode(body);
        phoneCodes.remove(string(body, "phone_code_hash"));
        Account account = newAccount(null, phoneCode.phone, string(body, "first_name"));
        return authorize(key, account);
    }

    private JsonObject sendBindPhoneCode(Account account, JsonObject body) throws RpcError {
        String phone = phoneDigits(string(body, "phoneNumber"));
        if (phone.length() < 7 || phone.length() > 15) {
            throw new RpcError(400, "PHONE_NUMBER_INVALID");
        }
        Account owner = findByPhone(phone);
        if (owner != null && owner != account) {
            throw new RpcError(400, "PHONE_NUMBER_OCCUPIED");
        }
        PhoneCode phoneCode = new PhoneCode();
        phoneCode.phone = phone;
        String hash = randomHex(8);
        phoneCodes.put(hash, phoneCode);
        return newCode(hash, phoneCode);
    }

    private JsonObject bindPhone(Account account, JsonObject body) throws RpcError {
        String hash = string(body, "phone_code_hash");
        PhoneCode phoneCode = phoneCodes.get(hash);
        if (phoneCode == null || phoneCode.expires < now() || !phoneCode.phone.equals(phoneDigits(string(body, "phone")))) {
            throw new RpcError(400, "PHONE_CODE_EXPIRED");
        }
        String code = string(body, "phone_code");
        if (code.isEmpty()) {
            throw new RpcError(400, "PHONE_CODE_EMPTY");
        }
        if (!code.equals(phoneCode.code)) {
            throw new RpcError(400, "PHONE_CODE_INVALID");
        }
        Account owner = findByPhone(phoneCode.phone);
        if (owner != null && owner != account) {
            throw new RpcError(400, "PHONE_NUMBER_OCCUPIED");
        }
        phoneCodes.remove(hash);
        account.phone = phoneCode.phone;
        return user(account, true);
    }

    // username and password

    private JsonObject loadPassInfo(JsonObject body) throws RpcError {
        Account account = findByName(string(body, "user_name"));
        if (account == null) {
            throw new RpcError(400, "USER_NOT_EXISTS");
        }
        if (account.salt == null) {
            throw new RpcError(400, "NOT_SET_PASSWORD");
        }
        JsonObject result = tl("TLRPC.TL_account_loginPassword");
        result.addProperty("currentSalt", Base64.getEncoder().encodeToString(account.salt));
        return result;
    }

    private JsonObject signInByUserName(long key, JsonObject body) throws RpcError {
        Account account = findByName(string(body, "user_name"));
        if (account == null) {
            throw new RpcError(400, "USER_NOT_EXISTS");
        }
        if (account.salt == null) {
            throw new RpcError(400, "NOT_SET_PASSWORD");
        }
        if (!Arrays.equals(account.passwordHash, bytes(body, "password_hash"))) {
            throw new RpcError(400, "SRP_PASSWORD_CHANGED");
        }
        return authorizeWithTotp(key, account);
    }

    private JsonObject signUpByUserName(long key, JsonObject body) throws RpcError {
        String name = string(body, "user_name");
        checkInviteCode(body);
        Account account;
        if (name.isEmpty()) {
            account = newAccount(null, null, string(body, "first_name"));
            account.username = "guest" + account.id;
        } else {
            String error = nameError(name);
            if (error != null) {
                throw new RpcError(400, error);
            }
            byte[] salt = bytes(body, "salt");
            byte[] hash = bytes(body, "password_hash");
            if (salt.length == 0 || hash.length != 32) {
                throw new RpcError(400, "PASSWORD_HASH_INVALID");
            }
            boolean byPhone = name.startsWith("+");
            account = newAccount(byPhone ? null : name, byPhone ? phoneDigits(name) : null, string(body, "first_name"));
            account.salt = salt;
            account.passwordHash = hash;
        }
        return authorize(key, account);
    }

    /**
     * A name is a phone number ("+" and digits) or a username: a letter, then letters and digits,
     * 5 to 32 characters. Returns null when it is valid and free.
     */
    private String nameError(String name) {
        if (name.startsWith("+")) {
            String phone = phoneDigits(name);
            if (phone.length() < 7 || phone.length() > 15 || phone.length() != name.length() - 1) {
                return "PHONE_NUMBER_INVALID";
            }
            return findByPhone(phone) == null ? null : "USERNAME_INVALID";
        }
        if (!name.matches("[A-Za-z][A-Za-z0-9]{4,31}")) {
            return "USERNAME_INVALID";
        }
        return findByName(name) == null ? null : "USERNAME_INVALID";
    }

    private void checkInviteCode(JsonObject body) throws RpcError {
        String code = string(body, "invite_code").trim();
        if (!code.isEmpty() && !inviteCodes.contains(new JsonPrimitive(code))) {
            throw new RpcError(400, "INVALID_INVITE_CODE");
        }
    }

    static byte[] passwordHash(byte[] salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            digest.update(password.getBytes(StandardCharsets.UTF_8));
            digest.update(salt);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // TOTP (RFC 6238: HMAC-SHA1, 30 s steps, 6 digits, one step of drift either way)

    /** Sign-in gates: the two-step password (SESSION_PASSWORD_NEEDED, then checkPassword), then TOTP. */
    private JsonObject authorizeWithTotp(long key, Account account) throws RpcError {
        if (account.hasTwoStepPassword) {
            pendingPassword.put(key, account.id);
            throw new RpcError(400, "SESSION_PASSWORD_NEEDED");
        }
        return totpGate(key, account);
    }

    private JsonObject totpGate(long key, Account account) throws RpcError {
        if (account.totpActive) {
            pendingTotp.put(key, account.id);
            throw new RpcError(400, "SESSION_TOTP_NEEDED");
        }
        return authorize(key, account);
    }

    private JsonObject getTotp(Account account) {
        if (account.totpActive) {
            return tl("TLRPC2.TL_account_totpActive");
        }
        if (account.totpSecret == null) {
            byte[] secret = new byte[20];
            random.nextBytes(secret);
            account.totpSecret = base32(secret);
        }
        JsonObject totp = tl("TLRPC2.TL_account_totpNotActive");
        totp.addProperty("secret", account.totpSecret);
        String label = account.username != null ? account.username : "+" + account.phone;
        totp.addProperty("url", "otpauth://totp/Messenger:" + label + "?secret=" + account.totpSecret + "&issuer=Messenger");
        return totp;
    }

    private JsonObject checkTotp(long key, JsonObject body) throws RpcError {
        String code = string(body, "code");
        if (body.has("sign_in") && body.get("sign_in").getAsBoolean()) {
            Long userId = pendingTotp.get(key);
            Account account = userId == null ? null : accounts.get(userId);
            if (account == null || !totpValid(account.totpSecret, code)) {
                throw new RpcError(400, "TOTP_CODE_INVALID");
            }
            pendingTotp.remove(key);
            return authorize(key, account);
        }
        Account account = self(key);
        if (account.totpSecret == null || !totpValid(account.totpSecret, code)) {
            throw new RpcError(400, "TOTP_CODE_INVALID");
        }
        account.totpActive = true;
        return authorize(key, account);
    }

    static boolean totpValid(String secret, String code) {
        long step = System.currentTimeMillis() / 30000;
        for (long s = step - 1; s <= step + 1; s++) {
            if (totp(secret, s).equals(code.trim())) {
                return true;
            }
        }
        return false;
    }

    static String totp(String secret, long step) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(unbase32(secret), "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
            int offset = hash[hash.length - 1] & 0xf;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16) | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return String.format("%06d", binary % 1000000);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    private static String base32(byte[] data) {
        StringBuilder out = new StringBuilder();
        int buffer = 0;
        int bits = 0;
        for (byte b : data) {
            buffer = (buffer << 8) | (b & 0xff);
            bits += 8;
            while (bits >= 5) {
                out.append(BASE32.charAt((buffer >> (bits - 5)) & 31));
                bits -= 5;
            }
        }
        if (bits > 0) {
            out.append(BASE32.charAt((buffer << (5 - bits)) & 31));
        }
        return out.toString();
    }

    private static byte[] unbase32(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int buffer = 0;
        int bits = 0;
        for (char c : text.toUpperCase().toCharArray()) {
            int value = BASE32.indexOf(c);
            if (value < 0) {
                continue;
            }
            buffer = (buffer << 5) | value;
            bits += 5;
            if (bits >= 8) {
                out.write((buffer >> (bits - 8)) & 0xff);
                bits -= 8;
            }
        }
        return out.toByteArray();
    }

    /** A seeded file, served like an upload. */
    void putFile(long id, byte[] bytes) {
        files.computeIfAbsent(id, k -> new TreeMap<>()).put(0, bytes);
    }

    /** An uploaded file, its parts joined in order, or null when no part of it came. */
    byte[] file(long id) {
        TreeMap<Integer, byte[]> parts = files.get(id);
        if (parts == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts.values()) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    // profile and dialogs

    private JsonObject updateProfile(Account account, JsonObject body) throws RpcError {
        int flags = body.has("flags") ? body.get("flags").getAsInt() : 0;
        if ((flags & 1) != 0) {
            String firstName = string(body, "first_name").trim();
            for (Account other : accounts.values()) {
                if (other != account && firstName.equalsIgnoreCase(other.firstName)) {
                    throw new RpcError(400, "FIRSTNAME_OCCUPIED");
                }
            }
            if (firstName.isEmpty()) {
                throw new RpcError(400, "FIRSTNAME_INVALID");
            }
            account.firstName = firstName;
        }
        if ((flags & 2) != 0) {
            account.lastName = string(body, "last_name");
        }
        if ((flags & 8) != 0) {
            account.idName = string(body, "name");
        }
        return user(account, true);
    }

    /** The dialog id of an input peer: the user's id, or minus the chat's. */
    private static long dialogId(JsonObject peer) {
        String type = peer == null ? "" : string(peer, "_");
        return type.endsWith("inputPeerUser") ? peer.get("user_id").getAsLong()
                : type.endsWith("inputPeerChannel") ? -peer.get("channel_id").getAsLong()
                : type.endsWith("inputPeerChat") ? -peer.get("chat_id").getAsLong() : 0;
    }

    /** The chat's messages as the user sees them, newest first, at most limit: the seeded ones and the red packets. */
    private JsonObject history(long uid, JsonObject body) {
        JsonObject all = body.deepCopy();
        all.addProperty("limit", Integer.MAX_VALUE);
        JsonObject result = wallet.chatHistory(uid, all);
        List<JsonObject> messages = new ArrayList<>();
        result.getAsJsonArray("messages").forEach(message -> messages.add(message.getAsJsonObject()));
        Set<Long> users = new HashSet<>();
        result.getAsJsonArray("users").forEach(user -> users.add(user.getAsJsonObject().get("id").getAsLong()));
        long chatId = -dialogId(body.getAsJsonObject("peer"));
        for (JsonElement element : chats) {
            if (chatId > 0 && element.getAsJsonObject().get("id").getAsLong() == chatId
                    && element.getAsJsonObject().getAsJsonArray("members").contains(new JsonPrimitive(uid))) {
                for (JsonObject seeded : chatMessages.getOrDefault(chatId, List.of())) {
                    JsonObject message = seeded.deepCopy();
                    long from = message.getAsJsonObject("from_id").get("user_id").getAsLong();
                    message.addProperty("out", from == uid);
                    messages.add(message);
                    if (users.add(from) && accounts.containsKey(from)) {
                        result.getAsJsonArray("users").add(user(accounts.get(from), false));
                    }
                }
            }
        }
        messages.sort(Comparator.comparingInt((JsonObject message) -> message.get("id").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        messages.stream().limit(body.has("limit") ? body.get("limit").getAsInt() : 50).forEach(list::add);
        result.add("messages", list);
        return result;
    }

    /**
     * TL_messages_search: the chat's messages that the filter takes (photos; documents other than
     * audio; texts with a link; audio other than voice; voice, audio/ogg), newest first, at most
     * limit, with their count.
     */
    private JsonObject search(long uid, JsonObject body) {
        JsonObject filterObject = body.getAsJsonObject("filter");
        String filter = filterObject == null ? "" : string(filterObject, "_");
        JsonObject all = body.deepCopy();
        all.addProperty("limit", Integer.MAX_VALUE);
        JsonObject result = history(uid, all);
        JsonArray found = new JsonArray();
        for (JsonElement element : result.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            JsonObject media = message.getAsJsonObject("media");
            String type = media == null ? "" : string(media, "_");
            String mime = type.endsWith("messageMediaDocument") ? string(media.getAsJsonObject("document"), "mime_type") : "";
            boolean audio = mime.startsWith("audio/"), voice = mime.equals("audio/ogg");
            if (filter.endsWith("PhotoVideo") ? type.endsWith("messageMediaPhoto") || mime.startsWith("video/")
                    : filter.endsWith("Document") ? !mime.isEmpty() && !audio && !mime.startsWith("video/")
                    : filter.endsWith("Url") ? string(message, "message").matches("(?s).*https?://.*")
                    : filter.endsWith("Music") ? audio && !voice
                    : filter.endsWith("RoundVoice") && voice) {
                found.add(message);
            }
        }
        JsonObject slice = tl("TLRPC.TL_messages_messagesSlice");
        slice.addProperty("count", found.size());
        JsonArray list = new JsonArray();
        for (int i = 0; i < found.size() && i < (body.has("limit") ? body.get("limit").getAsInt() : 50); i++) {
            list.add(found.get(i));
        }
        slice.add("messages", list);
        slice.add("users", result.get("users"));
        slice.add("chats", new JsonArray());
        return slice;
    }

    /**
     * One dialog per seeded chat the user is a member of (dialog id = -chat id), then one per user
     * it has private messages with (dialog id = user id), with the messages from others since the
     * user last loaded that history.
     */
    private JsonObject getDialogs(Account account) {
        JsonArray dialogs = new JsonArray();
        JsonArray list = new JsonArray();
        JsonArray users = new JsonArray();
        users.add(user(account, true));
        for (JsonElement element : chats) {
            JsonObject seed = element.getAsJsonObject();
            if (!seed.getAsJsonArray("members").contains(new JsonPrimitive(account.id))) {
                continue;
            }
            list.add(chat(seed));
            JsonObject peer = tl("TLRPC.TL_inputPeerChannel");
            peer.addProperty("channel_id", seed.get("id").getAsLong());
            dialogs.add(dialog(account.id, peer));
        }
        for (long uid : wallet.privatePeers(account.id)) {
            if (accounts.containsKey(uid)) {
                users.add(user(accounts.get(uid), false));
                JsonObject peer = tl("TLRPC.TL_inputPeerUser");
                peer.addProperty("user_id", uid);
                dialogs.add(dialog(account.id, peer));
            }
        }
        JsonObject result = tl("TLRPC.TL_messages_dialogs");
        result.add("dialogs", dialogs);
        result.add("chats", list);
        result.add("users", users);
        return result;
    }

    /** The dialog with a peer, its unread count the messages from others after the user's read mark. */
    private JsonObject dialog(long uid, JsonObject peer) {
        long id = dialogId(peer);
        JsonObject dialog = tl("TLRPC.TL_dialog");
        dialog.addProperty("id", id);
        JsonObject body = new JsonObject();
        body.add("peer", peer);
        body.addProperty("limit", Integer.MAX_VALUE);
        int seen = lastRead.getOrDefault(uid + ":" + id, 0), unread = 0;
        for (JsonElement message : history(uid, body).getAsJsonArray("messages")) {
            if (!message.getAsJsonObject().get("out").getAsBoolean() && message.getAsJsonObject().get("id").getAsInt() > seen) {
                unread++;
            }
        }
        dialog.addProperty("unread_count", unread);
        return dialog;
    }

    private static JsonObject chat(JsonObject seed) {
        JsonObject chat = tl("TLRPC.TL_channel");
        chat.addProperty("id", seed.get("id").getAsLong());
        chat.addProperty("title", string(seed, "title"));
        boolean broadcast = seed.has("broadcast") && seed.get("broadcast").getAsBoolean();
        chat.addProperty("megagroup", !broadcast);
        chat.addProperty("broadcast", broadcast);
        chat.addProperty("participants_count", seed.getAsJsonArray("members").size());
        return chat;
    }

    /** A new group (megagroup) or channel (broadcast) with the caller as its only member; the reply carries it. */
    private JsonObject createChannel(Account account, JsonObject body) throws RpcError {
        String title = string(body, "title").trim();
        if (title.isEmpty()) {
            throw new RpcError(400, "CHAT_TITLE_EMPTY");
        }
        long id = 0;
        for (JsonElement element : chats) {
            id = Math.max(id, element.getAsJsonObject().get("id").getAsLong());
        }
        JsonObject seed = new JsonObject();
        seed.addProperty("id", id + 1);
        seed.addProperty("title", title);
        seed.addProperty("broadcast", body.has("broadcast") && body.get("broadcast").getAsBoolean());
        JsonArray members = new JsonArray();
        members.add(account.id);
        seed.add("members", members);
        chats.add(seed);
        JsonObject updates = tl("TLRPC.TL_updates");
        JsonArray list = new JsonArray();
        list.add(chat(seed));
        updates.add("chats", list);
        return updates;
    }

    // discover page

    private JsonArray discoveryPage(JsonArray items) {
        JsonArray page = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty("_", "TLRPC2.TL_DiscoveryPageData");
            item.add("meta_info", dataJson(item.remove("meta").toString()));
            if (item.has("icon")) {
                item.add("icon", photo(item.remove("icon").getAsLong()));
            }
            page.add(item);
        }
        return page;
    }

    /** A seeded file, sent as a photo of one size. */
    private JsonObject photo(long fileId) {
        JsonObject size = tl("TLRPC.TL_photoSize");
        size.addProperty("type", "x");
        size.addProperty("size", file(fileId).length);
        JsonArray sizes = new JsonArray();
        sizes.add(size);
        JsonObject photo = tl("TLRPC.TL_photo");
        photo.addProperty("id", fileId);
        photo.addProperty("access_hash", fileId);
        photo.add("sizes", sizes);
        return photo;
    }

    // accounts and sessions

    private Account newAccount(String username, String phone, String firstName) {
        Account account = new Account();
        account.id = ++lastUserId;
        account.accessHash = random.nextLong();
        account.username = username;
        account.phone = phone;
        account.firstName = firstName.isEmpty() && username != null ? username : firstName;
        accounts.put(account.id, account);
        log("new account " + account.id + " " + (username != null ? username : "+" + phone));
        return account;
    }

    private Account findByPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    private Account findByName(String name) {
        if (name.startsWith("+")) {
            return findByPhone(phoneDigits(name));
        }
        for (Account account : accounts.values()) {
            if (name.equalsIgnoreCase(account.username)) {
                return account;
            }
        }
        return null;
    }

    private Account self(long key) throws RpcError {
        Long userId = sessions.get(key);
        if (userId == null || !accounts.containsKey(userId)) {
            throw new RpcError(401, "AUTH_KEY_UNREGISTERED");
        }
        return accounts.get(userId);
    }

    private JsonObject authorize(long key, Account account) {
        sessions.put(key, account.id);
        JsonObject authorization = tl("TLRPC.TL_auth_authorization");
        authorization.add("user", user(account, true));
        // a set-up the account's data requires stays asked for until the account has it
        authorization.addProperty("setup_password_required", account.setupPasswordRequired && !account.hasTwoStepPassword);
        authorization.addProperty("setup_totp_required", account.setupTotpRequired && !account.totpActive);
        return authorization;
    }

    java.util.List<Long> userIds() {
        return new java.util.ArrayList<>(new TreeMap<>(accounts).keySet());
    }

    /** The TL user of an account for the wallet's replies, null when there is none. */
    JsonObject userObject(long id) {
        Account account = accounts.get(id);
        return account == null ? null : user(account, false);
    }

    private JsonObject user(Account account, boolean self) {
        JsonObject user = tl("TLRPC.TL_user");
        user.addProperty("id", account.id);
        user.addProperty("access_hash", account.accessHash);
        user.addProperty("first_name", account.firstName);
        user.addProperty("last_name", account.lastName);
        user.addProperty("username", account.username);
        user.addProperty("phone", account.phone);
        user.addProperty("self", self);
        return user;
    }

    // helpers

    static JsonObject tl(String type) {
        JsonObject object = new JsonObject();
        object.addProperty("_", type);
        return object;
    }

    private static JsonObject dataJson(String data) {
        JsonObject object = tl("TLRPC.TL_dataJSON");
        object.addProperty("data", data);
        return object;
    }

    static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static byte[] bytes(JsonObject object, String name) {
        return Base64.getDecoder().decode(string(object, name));
    }

    private static String phoneDigits(String phone) {
        return phone.replaceAll("[^0-9]", "");
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder builder = new StringBuilder();
        for (byte x : b) {
            builder.append(String.format("%02x", x));
        }
        return builder.toString();
    }
}
