// Stand-in for the messenger backend's daily check-in (TL_payments_rpm headers 4 and 5, through Wallet), seeded from data.json "checkIn".
package org.telegram.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A cycle has one reward per day for seven days. accdays is the cycle day of the next check-in
 * (8 once the seventh is done); a new day after a full cycle starts again at day 1. Type 1 rewards
 * are cash (the name is the amount), type 2 points, other types only images.
 */
final class CheckIn {

    private static class State {
        int done;
        long lastDay = Long.MIN_VALUE;
        int streak;
    }

    private final JsonObject config;
    private final Map<Long, State> states = new HashMap<>();

    CheckIn(JsonObject data) {
        config = data.has("checkIn") ? data.getAsJsonObject("checkIn") : new JsonObject();
    }

    private static long today() {
        return System.currentTimeMillis() / 86400000L;
    }

    private State state(long uid) {
        State state = states.computeIfAbsent(uid, k -> new State());
        if (state.lastDay < today() - 1) {
            state.streak = 0;
        }
        if (state.done >= 7 && state.lastDay < today()) {
            state.done = 0;
        }
        return state;
    }

    private JsonArray days(State state) {
        JsonArray days = new JsonArray();
        JsonArray rewards = config.has("rewards") ? config.getAsJsonArray("rewards") : new JsonArray();
        for (int i = 0; i < rewards.size(); i++) {
            JsonObject day = new JsonObject();
            day.addProperty("state", i < state.done ? 1 : 0);
            day.add("reward", rewards.get(i).deepCopy());
            days.add(day);
        }
        return days;
    }

    /** The header 4 reply: CheckInConfRes. */
    JsonObject config(long uid) {
        State state = state(uid);
        boolean checkedIn = state.lastDay == today();
        JsonObject result = new JsonObject();
        result.add("service_uid", config.get("service_uid"));
        result.add("checkin_state", config.get("checkin_state"));
        result.add("type", config.get("type"));
        result.addProperty("accdays", state.done + 1);
        result.addProperty("curr_day", checkedIn ? state.done : state.done + 1);
        result.addProperty("continuos_checkin_days", state.streak);
        result.addProperty("curr_status", checkedIn ? 1 : 0);
        result.add("checkin_data", days(state));
        return result;
    }

    /** The header 5 check-in: credits today's reward and gives CheckInDatas, or null when it can't be done. */
    JsonObject checkIn(long uid, Consumer<BigDecimal> cash, Consumer<Long> points) {
        State state = state(uid);
        JsonArray rewards = config.has("rewards") ? config.getAsJsonArray("rewards") : new JsonArray();
        if (!config.has("checkin_state") || config.get("checkin_state").getAsInt() != 1 || state.lastDay == today() || state.done >= rewards.size()) {
            return null;
        }
        String name = rewards.get(state.done).getAsJsonObject().get("name").getAsString();
        int type = config.get("type").getAsInt();
        if (type == 1) {
            cash.accept(new BigDecimal(name));
        } else if (type == 2) {
            points.accept(Long.parseLong(name));
        }
        state.done++;
        state.streak++;
        state.lastDay = today();
        JsonObject result = new JsonObject();
        result.add("checkindata", days(state));
        result.addProperty("accdays", state.done + 1);
        result.addProperty("continuos_checkin_days", state.streak);
        return result;
    }
}
