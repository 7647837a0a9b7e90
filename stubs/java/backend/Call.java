/*
 * Stands in for the app's backend: one request as an endpoint of BackendServer sees it (the
 * decrypted JSON body, the headers, the raw bytes of a multipart upload) and who it speaks for.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

final class Call {
    /** Body fields that name the app's own user (customer id or phone) in the request classes. */
    private static final String[] USER_KEYS = {"customerId", "customerid", "userId", "phone"};

    final JsonObject body;
    final byte[] raw;
    final String contentType;
    private final Headers headers;
    private final Store store;

    Call(Store store, Headers headers, JsonObject body, byte[] raw, String contentType) {
        this.store = store;
        this.headers = headers;
        this.body = body;
        this.raw = raw;
        this.contentType = contentType;
    }

    /** The body read into the app's own request class. */
    <T> T as(Class<T> requestClass) {
        return BackendServer.GSON.fromJson(body, requestClass);
    }

    /** A body field as text; null when absent or empty, or still the request class's placeholder "string". */
    String str(String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return null;
        String s = e.getAsString().trim();
        return s.isEmpty() || s.equalsIgnoreCase("string") ? null : s;
    }

    /** The signed-in user this request speaks for; HTTP 401 when there is none. */
    Store.User user() {
        Store.User user = userOrNull();
        if (user == null) throw new BackendServer.Unauthorized();
        return user;
    }

    /**
     * Who the request speaks for: the user of its token (an X-Token header or body field), else the
     * user its body names (customer id or phone), else the device's user at login (uniqueId), else
     * the last login (requests such as BaseRequset carry nothing). A token or user that is named but
     * not signed in here is HTTP 401; with nothing named and no session it is null (a guest).
     */
    Store.User userOrNull() {
        String token = headers.getFirst("X-Token");
        if (token == null || token.isEmpty()) token = str("X-Token");
        if (token != null) return signedIn(store.byToken(token));
        for (String key : USER_KEYS) {
            String id = str(key);
            if (id != null) return signedIn(key.equals("phone") ? store.byPhone(id) : store.usersById.get(id));
        }
        Store.User device = store.deviceUsers.get(String.valueOf(str("uniqueId")));
        if (device != null && device.token != null) return device;
        Store.User current = store.current;
        return current != null && current.token != null ? current : null;
    }

    /** Follows and browsing history belong to the user, or to the device for a guest. */
    String owner() {
        Store.User user = userOrNull();
        return user != null ? user.id : deviceKey();
    }

    String deviceKey() {
        return "device:" + String.valueOf(str("uniqueId"));
    }

    private static Store.User signedIn(Store.User user) {
        if (user == null || user.token == null) throw new BackendServer.Unauthorized();
        return user;
    }
}
