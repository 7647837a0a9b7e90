/*
 * Stands in for the app's backend: its in-memory state. Users and their sign-in (token, RongCloud
 * token and user id issued at login), SMS codes, follows, browsing history, purchase intentions,
 * uploaded images, read marks of the push messages, live-room counters and what the app reported
 * (devices, calls, consultations). BackendServer runs one request at a time against it.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    static final class User {
        final String id;
        final String createTime = SeedData.time(System.currentTimeMillis());
        String phone;
        String name;
        String gender = "0";
        String headPortrait = "";
        String notification = "1";
        String updateTime = createTime;
        /** Null while signed out. */
        String token;
        String ryUserId;
        String ryToken;

        User(String id, String phone) {
            this.id = id;
            this.phone = phone;
            this.name = phone;
            this.ryUserId = "c" + id;
        }
    }

    final Map<String, User> usersById = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** Device id (uniqueId at login) → the user signed in on it. */
    final Map<String, User> deviceUsers = new HashMap<>();
    /** The last login: the user of requests that name nobody. */
    User current;
    /** Owner (user id, or "device:<uniqueId>" for a guest) → followed building ids. */
    final Map<String, Set<String>> follows = new HashMap<>();
    /** Owner → viewed building ids, newest first. */
    final Map<String, Deque<String>> browsed = new HashMap<>();
    final Map<String, Integer> views = new HashMap<>();
    /** User id → saved purchase intention (CustomerDemandInfo fields). */
    final Map<String, JsonObject> demands = new HashMap<>();
    /** User id → message type → time its messages were confirmed read. */
    final Map<String, Map<String, Long>> readMarks = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Live record id → {viewers who joined, likes}. */
    final Map<String, int[]> liveCounts = new HashMap<>();
    final List<JsonObject> devices = new ArrayList<>();
    final List<JsonObject> calls = new ArrayList<>();
    final List<JsonObject> consults = new ArrayList<>();
    private int lastUserId = 100000;

    Store(SeedData seed) {
        reset(seed);
    }

    /** Back to the seed data: no sessions, codes, uploads or records; the seed's follows and history. */
    void reset(SeedData seed) {
        for (Map<?, ?> map : Arrays.asList(usersById, smsCodes, deviceUsers, follows, browsed, views, demands, readMarks, uploads, liveCounts)) map.clear();
        for (List<?> list : Arrays.asList(devices, calls, consults)) list.clear();
        current = null;
        lastUserId = 100000;
        for (JsonObject c : seed.customers) {
            User user = new User(c.get("id").getAsString(), c.get("phone").getAsString());
            user.name = c.get("name").getAsString();
            user.gender = c.get("gender").getAsString();
            user.headPortrait = c.get("headPortrait").getAsString();
            usersById.put(user.id, user);
            lastUserId = Math.max(lastUserId, Integer.parseInt(user.id));
            c.getAsJsonArray("follows").forEach(b -> followsOf(user.id).add(b.getAsString()));
            c.getAsJsonArray("browsed").forEach(b -> historyOf(user.id).addLast(b.getAsString()));
        }
        for (JsonObject live : seed.lives) {
            liveCounts.put(live.get("lbcRecordId").getAsString(),
                    new int[]{live.get("joinCount").getAsInt(), live.get("goodCount").getAsInt()});
        }
    }

    User byPhone(String phone) {
        for (User user : usersById.values()) if (user.phone.equals(phone)) return user;
        return null;
    }

    User byToken(String token) {
        for (User user : usersById.values()) if (token.equals(user.token)) return user;
        return null;
    }

    /** Signs a phone in (registering it on first login) with a fresh token and RongCloud token. */
    User signIn(String phone, String device) {
        User user = byPhone(phone);
        if (user == null) {
            user = new User(String.valueOf(++lastUserId), phone);
            usersById.put(user.id, user);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        // The RongCloud stand-in reads the user id before the last ':' of the token
        user.ryToken = user.ryUserId + ":" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        if (device != null) deviceUsers.put(device, user);
        current = user;
        return user;
    }

    synchronized void expireSessions() {
        for (User user : usersById.values()) user.token = null;
        deviceUsers.clear();
        current = null;
    }

    Set<String> followsOf(String owner) {
        return follows.computeIfAbsent(owner, k -> new LinkedHashSet<>());
    }

    Deque<String> historyOf(String owner) {
        return browsed.computeIfAbsent(owner, k -> new ArrayDeque<>());
    }

    /** Records a view: the building moves to the front of each owner's history. */
    void recordView(String buildingId, String... owners) {
        views.merge(buildingId, 1, Integer::sum);
        for (String owner : owners) {
            Deque<String> history = historyOf(owner);
            history.remove(buildingId);
            history.addFirst(buildingId);
        }
    }
}
