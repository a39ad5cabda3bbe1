// Stand-in for the messenger backend's contacts: user search and friend requests (applies), state in memory.
package org.telegram.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Contacts of each user, and the friend requests sent to them (TLRPC.Contacts_* requests). */
class Contacts {

    private static class Apply {
        int id;
        long from;
        long to;
        int date;
        int source;
        String remark;
    }

    private final MessengerServer server;
    private final Map<Long, Set<Long>> contacts = new HashMap<>();
    private final List<Apply> applies = new ArrayList<>();
    private final Map<Long, Integer> readMaxId = new HashMap<>();
    private int lastApplyId;

    Contacts(MessengerServer server) {
        this.server = server;
    }

    boolean isContact(long owner, long userId) {
        return contacts.containsKey(owner) && contacts.get(owner).contains(userId);
    }

    /** The user as the viewer sees it: contact when the viewer has added them, mutual_contact when both have. */
    JsonObject user(long viewer, long userId) {
        JsonObject user = server.userObject(userId);
        if (user != null) {
            user.addProperty("contact", isContact(viewer, userId));
            user.addProperty("mutual_contact", isContact(viewer, userId) && isContact(userId, viewer));
        }
        return user;
    }

    /** Users other than the caller whose username, first name or phone number holds the query (a leading @ dropped). */
    JsonObject search(long self, JsonObject body) {
        String q = MessengerServer.string(body, "q").trim().toLowerCase();
        if (q.startsWith("@")) {
            q = q.substring(1);
        }
        int limit = body.has("limit") ? body.get("limit").getAsInt() : 20;
        JsonArray users = new JsonArray();
        for (long id : server.userIds()) {
            JsonObject user = server.userObject(id);
            if (q.isEmpty() || id == self || users.size() >= limit) {
                continue;
            }
            String username = MessengerServer.string(user, "username").toLowerCase();
            String name = MessengerServer.string(user, "first_name").toLowerCase();
            boolean phone = q.matches("[0-9]+") && MessengerServer.string(user, "phone").contains(q);
            if (username.contains(q) || name.contains(q) || phone) {
                users.add(user(self, id));
            }
        }
        JsonObject found = MessengerServer.tl("TLRPC.TL_contacts_found");
        found.add("users", users);
        found.add("chats", new JsonArray());
        return found;
    }

    /** Stores a request from the caller to from.id and pushes it to the target as TL_updateContactApply. */
    JsonObject requestApply(long self, JsonObject body) throws MessengerServer.RpcError {
        JsonObject from = body.getAsJsonObject("from");
        long target = from == null || !from.has("id") ? 0 : from.getAsJsonObject("id").get("user_id").getAsLong();
        if (target == self || server.userObject(target) == null) {
            throw new MessengerServer.RpcError(400, "USER_ID_INVALID");
        }
        Apply apply = new Apply();
        apply.id = ++lastApplyId;
        apply.from = self;
        apply.to = target;
        apply.date = (int) (System.currentTimeMillis() / 1000);
        apply.source = source(MessengerServer.string(from, "_"));
        apply.remark = MessengerServer.string(body, "remark");
        applies.add(apply);
        JsonObject updates = MessengerServer.tl("TLRPC.TL_updates");
        JsonArray list = new JsonArray();
        list.add(update(apply));
        updates.add("updates", list);
        JsonArray users = new JsonArray();
        users.add(user(target, self));
        updates.add("users", users);
        server.push(target, updates);
        return MessengerServer.tl("TLRPC.TL_boolTrue");
    }

    /** The caller's requests newer than applyId, newest first, with their senders and the unread count. */
    JsonObject getDifference(long self, JsonObject body) {
        int after = body.has("applyId") ? body.get("applyId").getAsInt() : 0;
        int limit = body.has("limit") && body.get("limit").getAsInt() > 0 ? body.get("limit").getAsInt() : Integer.MAX_VALUE;
        int readMax = readMaxId.getOrDefault(self, 0);
        JsonArray updates = new JsonArray();
        JsonArray users = new JsonArray();
        Set<Long> senders = new HashSet<>();
        int unread = 0;
        for (int i = applies.size() - 1; i >= 0; i--) {
            Apply apply = applies.get(i);
            if (apply.to != self || apply.id <= after) {
                continue;
            }
            if (apply.id > readMax) {
                unread++;
            }
            if (updates.size() < limit) {
                updates.add(update(apply));
                if (senders.add(apply.from)) {
                    users.add(user(self, apply.from));
                }
            }
        }
        JsonObject state = MessengerServer.tl("TLRPC.ContactsApplyState");
        state.addProperty("unreadCount", unread);
        JsonObject difference = MessengerServer.tl("TLRPC.ContactsApplyDifference");
        difference.add("users", users);
        difference.add("otherUpdates", updates);
        difference.add("state", state);
        return difference;
    }

    /** Both sides become contacts; the reply carries the sender, the sender is sent the caller. */
    JsonObject accept(long self, JsonObject body) throws MessengerServer.RpcError {
        int id = body.has("applyId") ? body.get("applyId").getAsInt() : 0;
        Apply apply = null;
        for (Apply a : applies) {
            if (a.id == id && a.to == self) {
                apply = a;
            }
        }
        if (apply == null) {
            throw new MessengerServer.RpcError(400, "APPLY_ID_INVALID");
        }
        contacts.computeIfAbsent(self, k -> new HashSet<>()).add(apply.from);
        contacts.computeIfAbsent(apply.from, k -> new HashSet<>()).add(self);
        JsonObject toSender = MessengerServer.tl("TLRPC.TL_updates");
        JsonArray me = new JsonArray();
        me.add(user(apply.from, self));
        toSender.add("users", me);
        server.push(apply.from, toSender);
        JsonObject updates = MessengerServer.tl("TLRPC.TL_updates");
        JsonArray users = new JsonArray();
        users.add(user(self, apply.from));
        updates.add("users", users);
        return updates;
    }

    /** ClearSome removes the listed requests to the caller, ClearHistory those up to maxId. */
    JsonObject delete(long self, JsonObject body) {
        JsonObject action = body.getAsJsonObject("action");
        boolean some = MessengerServer.string(action, "_").endsWith("ClearSome");
        Set<Integer> ids = new HashSet<>();
        if (some && action.has("ids")) {
            for (JsonElement element : action.getAsJsonObject("ids").getAsJsonArray("objects")) {
                ids.add(element.getAsInt());
            }
        }
        int maxId = action.has("maxId") ? action.get("maxId").getAsInt() : 0;
        applies.removeIf(a -> a.to == self && (some ? ids.contains(a.id) : a.id <= maxId));
        return MessengerServer.tl("TLRPC.TL_boolTrue");
    }

    JsonObject read(long self, JsonObject body) {
        int maxId = body.has("maxApplyId") ? body.get("maxApplyId").getAsInt() : 0;
        readMaxId.merge(self, maxId, Math::max);
        return MessengerServer.tl("TLRPC.TL_boolTrue");
    }

    private static JsonObject update(Apply apply) {
        JsonObject contactApply = MessengerServer.tl("TLRPC.ContactApply");
        contactApply.addProperty("applyId", apply.id);
        contactApply.addProperty("fromId", apply.from);
        contactApply.addProperty("date", apply.date);
        contactApply.addProperty("source", apply.source);
        contactApply.addProperty("remark", apply.remark);
        JsonObject update = MessengerServer.tl("TLRPC.TL_updateContactApply");
        update.add("contactApply", contactApply);
        return update;
    }

    /** The source code of a contactApplyFrom* type, as the client's getFromSourceName reads it. */
    private static int source(String type) {
        String[] names = {"Card", "Qr", "Phone", "UserName", "Chat", null, "Channel", "Link"};
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null && type.endsWith("contactApplyFrom" + names[i])) {
                return i + 2;
            }
        }
        return 5;
    }
}
