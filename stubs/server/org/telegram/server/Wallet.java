// Stand-in for the messenger backend's wallet and red packets: answers TL_payments_rpm and TL_payments_chatRpm for MessengerServer, state in memory, seeded from data.json "wallet" and "chats".
package org.telegram.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * A TL_payments_rpm carries a header and a JSON payload; the reply is a bare TL_updateRpm whose
 * JSON is {"e", "message", "data"}, e = 0 for success. A TL_payments_chatRpm (red packets in
 * chats) is answered with TL_updates holding one TL_updateRpm, or with a TL_error.
 */
final class Wallet {

    private static final int DAY = 86400;

    private final MessengerServer server;
    private final Random random = new SecureRandom();
    private final JsonObject config;
    private final Map<Long, Purse> purses = new HashMap<>();
    private final Map<Long, Group> groups = new HashMap<>();
    private final Map<String, Packet> packets = new LinkedHashMap<>();
    private long lastWithdrawalId = 100000;
    private long lastTradeId = 500000;
    private final HttpServer billServer;
    private final CheckIn checkIn;

    private static class Purse {
        long uid;
        BigDecimal balance = BigDecimal.ZERO.setScale(2);
        long score;
        String address = "";
        Card card = new Card();
        final List<Withdrawal> withdrawals = new ArrayList<>();
        final List<JsonObject> points = new ArrayList<>();
        final Set<String> tokens = new HashSet<>();
        final Map<String, JsonObject> exchanges = new HashMap<>();
        final List<Entry> bill = new ArrayList<>();
    }

    private static class Entry {
        int time;
        BigDecimal amount;
        String title;
        Packet packet;
    }

    private static class Card {
        int state;
        String name = "";
        String cardno = "";
        String bankname = "";
        int reviewAt;
    }

    private static class Withdrawal {
        long id;
        BigDecimal amount;
        int state;
        int created;
        int settleAt;
    }

    private static class Group {
        long id;
        String title;
        final Set<Long> members = new HashSet<>();
    }

    private static class Grab {
        long uid;
        BigDecimal amount;
        int date;
    }

    private static class Packet {
        String id;
        int messageId;
        long dedupId;
        long from;
        int type;
        long chatId;
        boolean group;
        long recvuid;
        String message;
        BigDecimal total;
        int number;
        final List<BigDecimal> shares = new ArrayList<>();
        final List<Grab> grabs = new ArrayList<>();
        int sent;
        int expires;
        boolean refunded;
    }

    Wallet(JsonObject data, MessengerServer server) throws IOException {
        this.server = server;
        config = data.has("wallet") ? data.getAsJsonObject("wallet") : new JsonObject();
        checkIn = new CheckIn(data);
        billServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), (int) num(config, "bill_port", 0)), 0);
        billServer.createContext("/bill", this::billPage);
        billServer.start();
        if (data.has("chats")) {
            for (JsonElement element : data.getAsJsonArray("chats")) {
                JsonObject chat = element.getAsJsonObject();
                Group group = new Group();
                group.id = chat.get("id").getAsLong();
                group.title = str(chat, "title");
                for (JsonElement member : chat.getAsJsonArray("members")) {
                    group.members.add(member.getAsLong());
                }
                groups.put(group.id, group);
            }
        }
        int now = now();
        if (config.has("accounts")) {
            for (JsonElement element : config.getAsJsonArray("accounts")) {
                JsonObject seed = element.getAsJsonObject();
                Purse purse = purse(seed.get("uid").getAsLong());
                purse.balance = money(str(seed, "balance"));
                purse.address = str(seed, "address");
                if (seed.has("card")) {
                    JsonObject card = seed.getAsJsonObject("card");
                    purse.card.state = card.get("state").getAsInt();
                    purse.card.name = str(card, "name");
                    purse.card.cardno = str(card, "cardno");
                    purse.card.bankname = str(card, "bankname");
                    purse.card.reviewAt = now + reviewSeconds();
                }
                if (seed.has("withdrawals")) {
                    for (JsonElement w : seed.getAsJsonArray("withdrawals")) {
                        JsonObject record = w.getAsJsonObject();
                        Withdrawal withdrawal = new Withdrawal();
                        withdrawal.id = ++lastWithdrawalId;
                        withdrawal.amount = money(str(record, "amount"));
                        withdrawal.state = record.get("state").getAsInt();
                        withdrawal.created = now - record.get("days_ago").getAsInt() * DAY;
                        withdrawal.settleAt = now + reviewSeconds();
                        purse.withdrawals.add(0, withdrawal);
                    }
                }
                if (seed.has("points")) {
                    for (JsonElement p : seed.getAsJsonArray("points")) {
                        JsonObject entry = p.getAsJsonObject();
                        addPoints(purse, entry.get("type").getAsInt(), entry.get("score").getAsLong(), str(entry, "mark"),
                                (long) (now - entry.get("days_ago").getAsInt() * DAY) * 1000);
                    }
                }
            }
        }
    }

    // TL_payments_rpm

    JsonObject rpm(long uid, JsonObject body) {
        settle();
        Purse purse = purse(uid);
        JsonObject request = payload(body);
        switch (str(body, "header")) {
            case "1":
                return ok(walletConfig(purse));
            case "2":
                return withdraw(purse, request);
            case "3":
                return withdrawals(purse, request);
            case "4":
                return ok(checkIn.config(uid));
            case "5": {
                JsonObject done = checkIn.checkIn(uid, amount -> credit(purse, amount, "Check-in", null),
                        score -> addPoints(purse, 2, score, "Check-in", System.currentTimeMillis()));
                return done == null ? reply(40, "Already checked in today", JsonNull.INSTANCE) : ok(done);
            }
            case "6":
                return ok(rpmConfig(purse));
            case "13":
                return bindAddress(purse, request);
            case "14":
                return points(purse, request);
            case "15":
                return exchange(purse, request);
            case "16":
                return bankCard(purse, request);
            default:
                return reply(1, "Unknown header " + str(body, "header"), JsonNull.INSTANCE);
        }
    }

    private JsonObject walletConfig(Purse purse) {
        JsonObject result = new JsonObject();
        result.addProperty("wallet_state", num(config, "wallet_state", 1));
        long serviceUid = num(config, "service_uid", 0);
        result.addProperty("service_uid", serviceUid);
        result.addProperty("recharge", num(config, "recharge", 1));
        result.addProperty("withdraw", num(config, "withdraw", 1));
        JsonObject limits = new JsonObject();
        limits.addProperty("withdraw_min", num(config, "withdraw_min", 0));
        limits.addProperty("withdraw_max", num(config, "withdraw_max", 0));
        result.add("withdraw_data", limits);
        result.addProperty("balance", purse.balance.toPlainString());
        result.addProperty("bill_url", "http://127.0.0.1:" + billServer.getAddress().getPort() + "/bill?uid={uid}&lang={lang}&mode={mode}");
        result.addProperty("bind_address", purse.address);
        result.addProperty("cnyrate", decimal(config, "cnyrate").toPlainString());
        result.addProperty("usdtrate", decimal(config, "usdtrate").toPlainString());
        result.addProperty("score", String.valueOf(purse.score));
        result.addProperty("tutorial", str(config, "tutorial"));
        result.addProperty("token_name", str(config, "token_name"));
        result.addProperty("token_symbol", str(config, "token_symbol"));
        JsonObject service = server.userObject(serviceUid);
        result.addProperty("access_hash", service == null ? "0" : service.get("access_hash").getAsString());
        result.addProperty("score_exchange_limit", String.valueOf(num(config, "score_exchange_limit", 0)));
        return result;
    }

    private JsonObject withdraw(Purse purse, JsonObject request) {
        if (num(config, "withdraw", 1) != 1) {
            return reply(24, "Withdrawal is not available now", JsonNull.INSTANCE);
        }
        BigDecimal amount = parseMoney(str(request, "amount"));
        if (amount == null || amount.setScale(2, RoundingMode.DOWN).signum() <= 0) {
            return reply(21, "Invalid amount", JsonNull.INSTANCE);
        }
        amount = amount.setScale(2, RoundingMode.DOWN);
        if (amount.compareTo(BigDecimal.valueOf(num(config, "withdraw_min", 0))) < 0) {
            return reply(21, "The amount is below the minimum withdrawal", JsonNull.INSTANCE);
        }
        if (amount.compareTo(BigDecimal.valueOf(num(config, "withdraw_max", 0))) > 0) {
            return reply(22, "The amount is above the maximum withdrawal", JsonNull.INSTANCE);
        }
        if (amount.compareTo(purse.balance) > 0) {
            return reply(23, "Insufficient balance", JsonNull.INSTANCE);
        }
        if (purse.address.isEmpty() && purse.card.state != 2) {
            return reply(25, "No withdrawal address is bound", JsonNull.INSTANCE);
        }
        for (Withdrawal withdrawal : purse.withdrawals) {
            if (withdrawal.state == 1) {
                return reply(20, "A withdrawal is still pending", JsonNull.INSTANCE);
            }
        }
        credit(purse, amount.negate(), "Withdrawal", null);
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.id = ++lastWithdrawalId;
        withdrawal.amount = amount;
        withdrawal.state = 1;
        withdrawal.created = now();
        withdrawal.settleAt = withdrawal.created + reviewSeconds();
        purse.withdrawals.add(0, withdrawal);
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject withdrawals(Purse purse, JsonObject request) {
        int offset = (int) num(request, "offset", 0);
        int limit = (int) num(request, "limit", 10);
        JsonArray list = new JsonArray();
        for (int i = Math.max(offset, 0); i < purse.withdrawals.size() && list.size() < limit; i++) {
            Withdrawal withdrawal = purse.withdrawals.get(i);
            JsonObject record = new JsonObject();
            record.addProperty("id", withdrawal.id);
            record.addProperty("amount", withdrawal.amount.toPlainString());
            record.addProperty("state", withdrawal.state);
            record.addProperty("time_create", withdrawal.created);
            list.add(record);
        }
        return ok(list);
    }

    private JsonObject rpmConfig(Purse purse) {
        String token = hex(16);
        purse.tokens.add(token);
        JsonObject currencys = new JsonObject();
        currencys.addProperty("single_min", decimal(config, "single_min").toPlainString());
        currencys.addProperty("single_max", decimal(config, "single_max").toPlainString());
        currencys.addProperty("group_max", decimal(config, "group_max").toPlainString());
        currencys.addProperty("group_num", String.valueOf(num(config, "group_num", 100)));
        currencys.addProperty("balance", purse.balance.toPlainString());
        currencys.addProperty("symbol", str(config, "symbol"));
        JsonArray types = new JsonArray();
        for (int type : groupTypes()) {
            JsonObject t = new JsonObject();
            t.addProperty("type", type);
            types.add(t);
        }
        JsonObject result = new JsonObject();
        result.addProperty("wallet_state", num(config, "wallet_state", 1));
        result.addProperty("single", num(config, "single", 1));
        result.addProperty("group", num(config, "group", 1));
        result.addProperty("balance", purse.balance.toPlainString());
        result.addProperty("version", "1");
        result.add("currencys", currencys);
        result.add("grpm_type", types);
        result.addProperty("token", token);
        return result;
    }

    /** A TRC20 address (T and 33 base58 characters) or an ERC20 one (0x and 40 hex digits). */
    private JsonObject bindAddress(Purse purse, JsonObject request) {
        String address = str(request, "address").trim();
        if (!address.matches("T[1-9A-HJ-NP-Za-km-z]{33}") && !address.matches("0x[0-9a-fA-F]{40}")) {
            return reply(27, "Invalid address", JsonNull.INSTANCE);
        }
        for (Purse other : purses.values()) {
            if (other != purse && other.address.equalsIgnoreCase(address)) {
                return reply(26, "The address is already used", JsonNull.INSTANCE);
            }
        }
        purse.address = address;
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject points(Purse purse, JsonObject request) {
        int limit = (int) num(request, "limit", 15);
        int from = (int) num(request, "offset", 0) * limit;
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < purse.points.size() && list.size() < limit; i++) {
            list.add(purse.points.get(i));
        }
        return ok(list);
    }

    private JsonObject exchange(Purse purse, JsonObject request) {
        String dedupid = str(request, "dedupid");
        JsonObject done = purse.exchanges.get(dedupid);
        if (done != null) {
            return done;
        }
        long score;
        try {
            score = Long.parseLong(str(request, "scoreAmount").trim());
        } catch (NumberFormatException e) {
            return reply(31, "Invalid points amount", JsonNull.INSTANCE);
        }
        if (score < num(config, "score_exchange_limit", 0) || score <= 0) {
            return reply(32, "Below the minimum exchange", JsonNull.INSTANCE);
        }
        if (score > purse.score) {
            return reply(33, "Not enough points", JsonNull.INSTANCE);
        }
        BigDecimal cny = BigDecimal.valueOf(score).multiply(decimal(config, "cnyrate")).setScale(2, RoundingMode.DOWN);
        credit(purse, cny, "Points exchange", null);
        addPoints(purse, 1, -score, "Exchanged for " + cny.toPlainString(), System.currentTimeMillis());
        JsonObject result = reply(0, "", new JsonPrimitive(cny.toPlainString()));
        if (!dedupid.isEmpty()) {
            purse.exchanges.put(dedupid, result);
        }
        return result;
    }

    private JsonObject bankCard(Purse purse, JsonObject request) {
        Card card = purse.card;
        switch (str(request, "type")) {
            case "query": {
                JsonObject result = new JsonObject();
                result.addProperty("state", card.state);
                if (card.state != 0) {
                    JsonObject data = new JsonObject();
                    data.addProperty("cardno", card.cardno);
                    result.add("data", data);
                }
                return ok(result);
            }
            case "bind": {
                if (card.state == 1 || card.state == 2) {
                    return reply(41, "A card is already bound or under review", JsonNull.INSTANCE);
                }
                String name = str(request, "name").trim();
                String cardno = str(request, "cardno").replace(" ", "");
                String bankname = str(request, "bankname").trim();
                if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
                    return reply(42, "Invalid card holder name", JsonNull.INSTANCE);
                }
                if (!cardno.matches("[0-9]{16,19}")) {
                    return reply(43, "Invalid card number", JsonNull.INSTANCE);
                }
                if (!bankname.matches("[A-Za-z\\u4e00-\\u9fa5 ]+")) {
                    return reply(44, "Invalid bank name", JsonNull.INSTANCE);
                }
                card.state = 1;
                card.name = name;
                card.cardno = cardno;
                card.bankname = bankname;
                card.reviewAt = now() + reviewSeconds();
                return ok(JsonNull.INSTANCE);
            }
            case "unbind":
                if (card.state != 2) {
                    return reply(45, "No bound card", JsonNull.INSTANCE);
                }
                purse.card = new Card();
                return ok(JsonNull.INSTANCE);
            default:
                return reply(40, "Unknown card request", JsonNull.INSTANCE);
        }
    }

    /** The members of a seeded group (users only, no bots), for the red-packet count and the exclusive receiver. */
    JsonObject participants(long uid, JsonObject body) {
        JsonObject channel = body.getAsJsonObject("channel");
        Group group = channel == null ? null : groups.get(channel.get("channel_id").getAsLong());
        if (group == null || !group.members.contains(uid)) {
            return error("CHANNEL_PRIVATE");
        }
        JsonObject filter = body.getAsJsonObject("filter");
        boolean bots = filter != null && str(filter, "_").endsWith("channelParticipantsBots");
        JsonArray users = new JsonArray();
        if (!bots) {
            for (long member : group.members) {
                JsonObject user = server.userObject(member);
                if (user != null) {
                    user.addProperty("self", member == uid);
                    users.add(user);
                }
            }
        }
        // The answer holds only a count, the users and an empty chats list, with no participants
        // list, unlike the public channels.getParticipants result, whose channelParticipants also
        // lists a participant object per member; here count is the number of users found, and a
        // bots filter always gives zero.
        JsonObject result = tl("TLRPC.TL_channels_channelParticipants");
        result.addProperty("count", users.size());
        result.add("users", users);
        result.add("chats", new JsonArray());
        return result;
    }

    // TL_payments_chatRpm

    JsonObject chatRpm(long uid, JsonObject body) {
        settle();
        JsonObject request = payload(body);
        String header = str(body, "header");
        if ("8".equals(header)) {
            return send(uid, body.getAsJsonObject("peer"), request);
        }
        if ("11".equals(header)) {
            return updates(history(uid, request), new JsonArray());
        }
        Packet packet = find(request);
        if (packet == null) {
            return error("Red packet not found");
        }
        switch (header) {
            case "7":
                return updates(packetData(packet, uid, false), users(packet, uid));
            case "9":
                return updates(packetData(packet, uid, true), users(packet, uid));
            case "10":
                return updates(grab(packet, uid), users(packet, uid));
            default:
                return error("Unknown header " + header);
        }
    }

    private JsonObject send(long uid, JsonObject peer, JsonObject request) {
        Purse purse = purse(uid);
        if (!purse.tokens.remove(str(request, "token"))) {
            return error("The red packet form is out of date, please try again");
        }
        if (num(config, "wallet_state", 1) != 1) {
            return error("Red packets are not available now");
        }
        Packet packet = new Packet();
        packet.from = uid;
        packet.type = (int) num(request, "RPMType", 0);
        packet.number = (int) num(request, "number", 0);
        packet.message = str(request, "message");
        String peerType = peer == null ? "" : str(peer, "_");
        Group group = null;
        if (peerType.endsWith("inputPeerUser")) {
            packet.chatId = peer.get("user_id").getAsLong();
            packet.recvuid = packet.chatId;
            if (packet.type != 1) {
                return error("This red packet type is for groups");
            }
            if (server.userObject(packet.recvuid) == null || packet.recvuid == uid) {
                return error("Invalid receiver");
            }
        } else if (peerType.endsWith("inputPeerChannel") || peerType.endsWith("inputPeerChat")) {
            packet.group = true;
            packet.chatId = peerType.endsWith("inputPeerChannel") ? peer.get("channel_id").getAsLong() : peer.get("chat_id").getAsLong();
            group = groups.get(packet.chatId);
            if (group == null || !group.members.contains(uid)) {
                return error("You are not a member of this group");
            }
            if (!groupTypes().contains(packet.type)) {
                return error("This red packet type is not available");
            }
            if (packet.type == 4) {
                packet.recvuid = num(request, "recvuid", 0);
                if (packet.recvuid == uid || !group.members.contains(packet.recvuid)) {
                    return error("The receiver is not a member of this group");
                }
            }
        } else {
            return error("Invalid chat");
        }
        if (packet.type == 1 || packet.type == 4) {
            packet.number = 1;
        } else if (packet.number < 1 || packet.number > num(config, "group_num", 100) || packet.number > group.members.size()) {
            return error("Invalid number of red packets");
        }
        BigDecimal amount = parseMoney(str(request, "amount"));
        if (amount == null || amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) {
            return error("Invalid amount");
        }
        amount = amount.setScale(2, RoundingMode.DOWN);
        BigDecimal min = decimal(config, "single_min");
        BigDecimal number = BigDecimal.valueOf(packet.number);
        if (packet.type == 3) {
            if (amount.compareTo(min.multiply(number)) < 0) {
                return error("Each red packet must hold at least " + min.toPlainString());
            }
        } else {
            if (amount.remainder(number.movePointLeft(2)).signum() != 0) {
                return error("The amount can't be split equally");
            }
            BigDecimal each = amount.divide(number, 2, RoundingMode.DOWN);
            if (each.compareTo(min) < 0) {
                return error("Each red packet must hold at least " + min.toPlainString());
            }
            if (each.compareTo(decimal(config, "single_max")) > 0) {
                return error("Each red packet may hold at most " + decimal(config, "single_max").toPlainString());
            }
        }
        if (packet.group && amount.compareTo(decimal(config, "group_max")) > 0) {
            return error("The total may be at most " + decimal(config, "group_max").toPlainString());
        }
        if (amount.compareTo(purse.balance) > 0) {
            return error("Insufficient balance");
        }
        packet.total = amount;
        if (packet.type == 3) {
            packet.shares.addAll(luckySplit(amount, packet.number, min, random));
        } else {
            BigDecimal each = amount.divide(number, 2, RoundingMode.DOWN);
            for (int i = 0; i < packet.number; i++) {
                packet.shares.add(each);
            }
        }
        packet.id = "R" + hex(8);
        packet.dedupId = random.nextLong() & Long.MAX_VALUE;
        packet.sent = now();
        packet.expires = packet.sent + (int) num(config, "packet_expire_seconds", DAY);
        packets.put(packet.id, packet);
        credit(purse, amount.negate(), "Red packet sent", packet);

        packet.messageId = server.nextMessageId();
        JsonObject message = message(packet, uid);
        JsonObject update = tl(packet.group ? "TLRPC.TL_updateNewChannelMessage" : "TLRPC.TL_updateNewMessage");
        update.add("message", message);

        JsonObject updates = tl("TLRPC.TL_updates");
        JsonArray list = new JsonArray();
        list.add(update);
        updates.add("updates", list);
        updates.add("users", users(packet, uid));
        JsonArray chats = new JsonArray();
        if (group != null) {
            JsonObject chat = tl("TLRPC.TL_channel");
            chat.addProperty("id", group.id);
            chat.addProperty("title", group.title);
            chat.addProperty("megagroup", true);
            chat.addProperty("participants_count", group.members.size());
            chats.add(chat);
        }
        updates.add("chats", chats);
        updates.addProperty("date", packet.sent);
        return updates;
    }

    /** The chat message that carries the packet, as the viewer sees it. */
    private JsonObject message(Packet packet, long viewer) {
        JsonObject media = tl("TLRPC2.TL_messageMediaRpm");
        media.addProperty("rpmId", packet.id);
        media.addProperty("dedupId", packet.dedupId);
        media.addProperty("fromUid", packet.from);
        media.addProperty("rpmType", packet.type);
        media.addProperty("expired", expired(packet));
        media.addProperty("rpmExpireTime", packet.expires);
        JsonObject message = tl("TLRPC.TL_message");
        message.addProperty("id", packet.messageId);
        message.addProperty("out", packet.from == viewer);
        message.add("from_id", peer("TLRPC.TL_peerUser", "user_id", packet.from));
        message.add("peer_id", packet.group ? peer("TLRPC.TL_peerChannel", "channel_id", packet.chatId) : peer("TLRPC.TL_peerUser", "user_id", packet.chatId));
        message.addProperty("date", packet.sent);
        message.addProperty("message", packet.message);
        message.add("media", media);
        return message;
    }

    /** TL_messages_getHistory: the red-packet messages of the chat with peer, newest first, at most limit. */
    JsonObject chatHistory(long uid, JsonObject body) {
        settle();
        JsonObject peer = body.getAsJsonObject("peer");
        String peerType = peer == null ? "" : str(peer, "_");
        long peerId = peerType.endsWith("inputPeerUser") ? peer.get("user_id").getAsLong()
                : peerType.endsWith("inputPeerChannel") ? peer.get("channel_id").getAsLong()
                : peerType.endsWith("inputPeerChat") ? peer.get("chat_id").getAsLong() : 0;
        boolean group = !peerType.endsWith("inputPeerUser");
        Group members = groups.get(peerId);
        // Only limit is read from the request; offset_id, offset_date, add_offset, max_id and
        // min_id are ignored, unlike the public messages.getHistory, which pages by them, so every
        // call starts again from the newest red packet.
        int limit = (int) num(body, "limit", 50);
        JsonArray messages = new JsonArray();
        Map<Long, JsonElement> users = new LinkedHashMap<>();
        List<Packet> list = new ArrayList<>(packets.values());
        for (int i = list.size() - 1; i >= 0 && messages.size() < limit; i--) {
            Packet packet = list.get(i);
            boolean inChat = group ? packet.group && packet.chatId == peerId && members != null && members.members.contains(uid)
                    : !packet.group && (packet.from == uid && packet.chatId == peerId || packet.from == peerId && packet.chatId == uid);
            if (inChat) {
                messages.add(message(packet, uid));
                for (JsonElement user : users(packet, uid)) {
                    users.put(user.getAsJsonObject().get("id").getAsLong(), user);
                }
            }
        }
        JsonArray userList = new JsonArray();
        users.values().forEach(userList::add);
        JsonObject result = tl("TLRPC.TL_messages_messages");
        result.add("messages", messages);
        result.add("users", userList);
        // The chats list is always empty, even for a channel peer, unlike the public
        // messages.getHistory answer, which includes the chats its messages refer to.
        result.add("chats", new JsonArray());
        return result;
    }

    /** The users the account has private packets with, sent or received, oldest first. */
    Set<Long> privatePeers(long uid) {
        Set<Long> peers = new LinkedHashSet<>();
        for (Packet packet : packets.values()) {
            if (!packet.group && (packet.from == uid || packet.chatId == uid)) {
                peers.add(packet.from == uid ? packet.chatId : packet.from);
            }
        }
        return peers;
    }

    /**
     * Splits total into number random shares, each at least min, with two decimals, summing
     * exactly to total: each share but the last takes min plus a random part of up to twice the
     * mean of what is left over.
     */
    static List<BigDecimal> luckySplit(BigDecimal total, int number, BigDecimal min, Random random) {
        long minCents = min.movePointRight(2).longValueExact();
        long spare = total.movePointRight(2).longValueExact() - minCents * number;
        List<BigDecimal> shares = new ArrayList<>();
        for (int left = number; left > 0; left--) {
            long extra = spare;
            if (left > 1) {
                long bound = Math.min(spare, 2 * spare / left);
                extra = bound <= 0 ? 0 : (long) (random.nextDouble() * (bound + 1));
                extra = Math.min(extra, bound);
            }
            spare -= extra;
            shares.add(BigDecimal.valueOf(minCents + extra, 2));
        }
        Collections.shuffle(shares, random);
        return shares;
    }

    private JsonObject grab(Packet packet, long uid) {
        if (findGrab(packet, uid) == null && !expired(packet) && mayGrab(packet, uid)) {
            if (packet.shares.isEmpty()) {
                JsonObject data = packetData(packet, uid, true);
                data.addProperty("resultCode", 7);
                return data;
            }
            Grab grab = new Grab();
            grab.uid = uid;
            grab.amount = packet.shares.remove(0);
            grab.date = now();
            packet.grabs.add(grab);
            Purse purse = purse(uid);
            credit(purse, grab.amount, "Red packet received", packet);
        }
        return packetData(packet, uid, true);
    }

    private boolean mayGrab(Packet packet, long uid) {
        if (packet.type == 1 || packet.type == 4) {
            return uid == packet.recvuid;
        }
        Group group = groups.get(packet.chatId);
        return group != null && group.members.contains(uid);
    }

    /** RpmCheckData, and with details RpmQueryData, as seen by the viewer. */
    private JsonObject packetData(Packet packet, long viewer, boolean details) {
        Grab own = findGrab(packet, viewer);
        boolean expired = expired(packet);
        boolean finished = packet.shares.isEmpty();
        int resultCode;
        if (expired && own == null) {
            resultCode = 3;
        } else if ((packet.type == 1 || packet.type == 4) && viewer != packet.recvuid) {
            resultCode = 5;
        } else if (finished) {
            resultCode = 4;
        } else if (own == null && !mayGrab(packet, viewer)) {
            resultCode = 5;
        } else {
            resultCode = 1;
        }
        JsonObject data = new JsonObject();
        data.addProperty("had_robed", own != null ? 1 : 0);
        data.addProperty("expired", expired ? 1 : 0);
        data.addProperty("finished", finished ? 1 : 0);
        data.addProperty("dedupId", packet.dedupId);
        data.addProperty("RPMId", packet.id);
        data.addProperty("version", "1");
        data.addProperty("fromUid", packet.from);
        data.addProperty("name", name(packet.from));
        data.addProperty("RPMType", packet.type);
        data.addProperty("totalAmount", packet.total.toPlainString());
        data.addProperty("totalNumber", packet.number);
        data.addProperty("message", packet.message);
        data.addProperty("recvuid", packet.recvuid);
        data.addProperty("resultCode", resultCode);
        data.addProperty("expired_time", packet.expires);
        JsonArray receivers = new JsonArray();
        BigDecimal robed = BigDecimal.ZERO.setScale(2);
        int last = packet.sent;
        Grab best = null;
        for (Grab grab : packet.grabs) {
            JsonObject receiver = new JsonObject();
            receiver.addProperty("name", name(grab.uid));
            receiver.addProperty("number", grab.amount.toPlainString());
            receiver.addProperty("date", grab.date);
            receiver.addProperty("uid", grab.uid);
            receivers.add(receiver);
            robed = robed.add(grab.amount);
            last = Math.max(last, grab.date);
            if (best == null || grab.amount.compareTo(best.amount) > 0) {
                best = grab;
            }
        }
        data.add("toUids", receivers);
        if (details) {
            boolean luckDecided = packet.type == 3 && best != null && (finished || expired);
            data.addProperty("bestLuckyName", luckDecided ? name(best.uid) : "");
            data.addProperty("bestLuckUid", luckDecided ? best.uid : 0);
            data.addProperty("amount", own != null ? own.amount.toPlainString() : "0.00");
            data.addProperty("totalTime", String.valueOf(last - packet.sent));
            data.addProperty("robedAmount", robed.toPlainString());
            data.addProperty("robedNum", packet.grabs.size());
        }
        return data;
    }

    /** Received or sent packets of the viewer in one year, a page of limit rows at page index offset. */
    private JsonObject history(long uid, JsonObject request) {
        boolean sent = "sent".equals(str(request, "type"));
        String year = str(request, "year");
        int limit = (int) num(request, "limit", 10);
        int from = (int) num(request, "offset", 0) * limit;
        BigDecimal amount = BigDecimal.ZERO.setScale(2);
        int count = 0;
        int bestLuck = 0;
        List<JsonObject> rows = new ArrayList<>();
        for (Packet packet : packets.values()) {
            Grab own = findGrab(packet, uid);
            if (sent ? packet.from != uid : own == null) {
                continue;
            }
            int time = sent ? packet.sent : own.date;
            if (!year.equals(String.valueOf(Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).getYear()))) {
                continue;
            }
            BigDecimal value = sent ? packet.total : own.amount;
            amount = amount.add(value);
            count++;
            JsonObject detail = packetData(packet, uid, true);
            if (!sent && detail.get("bestLuckUid").getAsLong() == uid) {
                bestLuck++;
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", sent ? uid : packet.from);
            row.addProperty("rpmid", packet.id);
            row.addProperty("dedupid", packet.dedupId);
            row.addProperty("amount", value.toPlainString());
            row.addProperty("rpm_type", packet.type);
            row.addProperty("send_time", packet.sent);
            row.addProperty("time", time);
            row.addProperty("opened", packet.grabs.size());
            row.addProperty("count", packet.number);
            row.addProperty("expired", expired(packet) ? 1 : 0);
            rows.add(0, row);
        }
        JsonObject stat = new JsonObject();
        stat.addProperty("amount", amount.toPlainString());
        stat.addProperty("count", count);
        stat.addProperty("bestluck", bestLuck);
        JsonArray detail = new JsonArray();
        for (int i = from; i < rows.size() && detail.size() < limit; i++) {
            detail.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("stat", stat);
        result.add("detail", detail);
        return result;
    }

    // time-driven changes: expired packets refund their rest, reviews and withdrawals settle

    private void settle() {
        int now = now();
        for (Packet packet : packets.values()) {
            if (!packet.refunded && packet.expires <= now) {
                packet.refunded = true;
                BigDecimal rest = BigDecimal.ZERO;
                for (BigDecimal share : packet.shares) {
                    rest = rest.add(share);
                }
                if (rest.signum() > 0) {
                    credit(purse(packet.from), rest, "Red packet refund", packet);
                }
            }
        }
        for (Purse purse : purses.values()) {
            if (purse.card.state == 1 && purse.card.reviewAt <= now) {
                purse.card.state = luhn(purse.card.cardno) ? 2 : 3;
            }
            for (Withdrawal withdrawal : purse.withdrawals) {
                if (withdrawal.state == 1 && withdrawal.settleAt <= now) {
                    withdrawal.state = 2;
                }
            }
        }
    }

    /** The review passes a card number whose check digit is right (Luhn). */
    private static boolean luhn(String cardno) {
        int sum = 0;
        for (int i = 0; i < cardno.length(); i++) {
            int digit = cardno.charAt(cardno.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    // the bill page (WalletListActivity): the balance changes, newest first; a red packet row
    // calls the page's performAction.onJsEvent("jumpToRedpocket", {"id", "dedupid"})

    void stop() {
        billServer.stop(0);
    }

    private void billPage(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        boolean night = "night".equals(query.get("mode"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><style>body{font-family:sans-serif;margin:0;background:"
                + (night ? "#1d2733;color:#fff" : "#fff;color:#222") + "}div{padding:12px 16px;border-bottom:1px solid #8884}"
                + "b{float:right}small{color:#888;display:block}</style></head><body>");
        synchronized (server) {
            long uid;
            try {
                uid = Long.parseLong(query.getOrDefault("uid", ""));
            } catch (NumberFormatException e) {
                uid = 0;
            }
            Purse purse = purses.get(uid);
            if (purse == null || purse.bill.isEmpty()) {
                html.append("<div>No records</div>");
            } else {
                for (Entry entry : purse.bill) {
                    html.append("<div");
                    if (entry.packet != null) {
                        JsonObject event = new JsonObject();
                        event.addProperty("id", entry.packet.id);
                        event.addProperty("dedupid", entry.packet.dedupId);
                        html.append(" onclick='performAction.onJsEvent(\"jumpToRedpocket\", ").append(new JsonPrimitive(event.toString())).append(")'");
                    }
                    html.append(">").append(entry.title).append("<b>").append(entry.amount.signum() > 0 ? "+" : "").append(entry.amount.toPlainString())
                            .append("</b><small>").append(Instant.ofEpochSecond(entry.time).atZone(ZoneId.systemDefault()).toLocalDateTime().toString().replace('T', ' '))
                            .append("</small></div>");
                }
            }
        }
        byte[] body = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // helpers

    private Purse purse(long uid) {
        Purse purse = purses.get(uid);
        if (purse == null) {
            purse = new Purse();
            purse.uid = uid;
            purses.put(uid, purse);
        }
        return purse;
    }

    private void credit(Purse purse, BigDecimal amount, String title, Packet packet) {
        purse.balance = purse.balance.add(amount);
        Entry entry = new Entry();
        entry.time = now();
        entry.amount = amount;
        entry.title = title;
        entry.packet = packet;
        purse.bill.add(0, entry);
    }

    private void addPoints(Purse purse, int type, long score, String mark, long timeMillis) {
        JsonObject entry = new JsonObject();
        entry.addProperty("tradeid", ++lastTradeId);
        entry.addProperty("type", type);
        entry.addProperty("uid", purse.uid);
        entry.addProperty("score", score);
        entry.addProperty("creat_time", timeMillis);
        entry.addProperty("mark", mark);
        purse.points.add(0, entry);
        purse.score += score;
    }

    private Packet find(JsonObject request) {
        String id = first(request, "RPMId", "rpmId", "rpmid");
        Packet packet = packets.get(id);
        String dedup = first(request, "dedupId", "dedupid");
        if (packet == null && !dedup.isEmpty()) {
            for (Packet p : packets.values()) {
                if (dedup.equals(String.valueOf(p.dedupId))) {
                    return p;
                }
            }
        }
        return packet != null && (dedup.isEmpty() || dedup.equals(String.valueOf(packet.dedupId))) ? packet : null;
    }

    private static Grab findGrab(Packet packet, long uid) {
        for (Grab grab : packet.grabs) {
            if (grab.uid == uid) {
                return grab;
            }
        }
        return null;
    }

    private static boolean expired(Packet packet) {
        return packet.expires <= now();
    }

    private List<Integer> groupTypes() {
        List<Integer> types = new ArrayList<>();
        if (config.has("grpm_type")) {
            for (JsonElement type : config.getAsJsonArray("grpm_type")) {
                types.add(type.getAsInt());
            }
        }
        return types;
    }

    private int reviewSeconds() {
        return (int) num(config, "review_seconds", 60);
    }

    private String name(long uid) {
        JsonObject user = server.userObject(uid);
        if (user == null) {
            return "";
        }
        return (str(user, "first_name") + " " + str(user, "last_name")).trim();
    }

    private static JsonObject payload(JsonObject body) {
        JsonObject data = body.getAsJsonObject("data");
        if (data == null || str(data, "data").isEmpty()) {
            return new JsonObject();
        }
        return JsonParser.parseString(str(data, "data")).getAsJsonObject();
    }

    /** The bare TL_updateRpm a TL_payments_rpm is answered with. */
    private static JsonObject reply(int e, String message, JsonElement data) {
        JsonObject response = new JsonObject();
        response.addProperty("e", e);
        response.addProperty("message", message);
        response.add("data", data);
        JsonObject json = tl("TLRPC.TL_dataJSON");
        json.addProperty("data", response.toString());
        JsonObject update = tl("TLRPC2.TL_updateRpm");
        update.add("data", json);
        return update;
    }

    private static JsonObject ok(JsonElement data) {
        return reply(0, "", data);
    }

    /** The sender, the receiver and those who grabbed, so the client can show their names. */
    private JsonArray users(Packet packet, long viewer) {
        Set<Long> ids = new LinkedHashSet<>();
        ids.add(packet.from);
        if (packet.recvuid != 0) {
            ids.add(packet.recvuid);
        }
        for (Grab grab : packet.grabs) {
            ids.add(grab.uid);
        }
        JsonArray users = new JsonArray();
        for (long id : ids) {
            JsonObject user = server.userObject(id);
            if (user != null) {
                user.addProperty("self", id == viewer);
                users.add(user);
            }
        }
        return users;
    }

    private static JsonObject updates(JsonElement data, JsonArray users) {
        JsonObject updates = tl("TLRPC.TL_updates");
        JsonArray list = new JsonArray();
        list.add(ok(data));
        updates.add("updates", list);
        updates.add("users", users);
        updates.add("chats", new JsonArray());
        updates.addProperty("date", now());
        return updates;
    }

    private static JsonObject error(String text) {
        JsonObject error = tl("TLRPC.TL_error");
        error.addProperty("code", 400);
        error.addProperty("text", text);
        return error;
    }

    private static JsonObject peer(String type, String field, long id) {
        JsonObject peer = tl(type);
        peer.addProperty(field, id);
        return peer;
    }

    private static JsonObject tl(String type) {
        JsonObject object = new JsonObject();
        object.addProperty("_", type);
        return object;
    }

    private static String str(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static String first(JsonObject object, String... names) {
        for (String name : names) {
            String value = str(object, name);
            if (!value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    private static long num(JsonObject object, String name, long fallback) {
        try {
            return object.has(name) && !object.get(name).isJsonNull() ? new BigDecimal(object.get(name).getAsString()).longValue() : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static BigDecimal decimal(JsonObject object, String name) {
        BigDecimal value = parseMoney(str(object, name));
        return value == null ? BigDecimal.ZERO : value;
    }

    private static BigDecimal parseMoney(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal money(String text) {
        BigDecimal value = parseMoney(text);
        return (value == null ? BigDecimal.ZERO : value).setScale(2, RoundingMode.DOWN);
    }

    private String hex(int bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            builder.append(String.format("%02x", random.nextInt(256)));
        }
        return builder.toString();
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
