/*
 * Stands in for the app's backend: its seed data, read from the JSON files of stubs/data (on the class
 * path under data/). "{base}" in them becomes the server's URL, so every image, video, H5 page
 * and the APK point at the server itself. Buildings get the fields that other data implies (city
 * and district names, metro and tag titles, cover, area range, media annexes by type).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class SeedData {
    final String base;
    /** The seed's relative times (message ages, visit days, live plans) count from here. */
    final long startedAt = System.currentTimeMillis();
    final List<JsonObject> cities;
    final List<JsonObject> buildings;
    final List<JsonObject> housekeepers;
    final List<JsonObject> customers;
    final List<JsonObject> lives;
    final List<JsonObject> messages;
    final JsonObject params;

    SeedData(String base) throws IOException {
        this.base = base;
        cities = list(read("cities.json"));
        buildings = list(read("buildings.json"));
        JsonObject people = read("people.json").getAsJsonObject();
        housekeepers = list(people.get("housekeepers"));
        customers = list(people.get("customers"));
        lives = list(read("lives.json"));
        messages = list(read("messages.json"));
        params = read("params.json").getAsJsonObject();
        for (JsonObject b : buildings) complete(b);
    }

    private JsonElement read(String name) throws IOException {
        try (InputStream in = SeedData.class.getResourceAsStream("/data/" + name)) {
            if (in == null) throw new IOException("seed data backend/" + name + " is not on the class path");
            String text = new String(BackendServer.readAll(in), StandardCharsets.UTF_8);
            return new JsonParser().parse(text.replace("{base}", base));
        }
    }

    private static List<JsonObject> list(JsonElement array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    private void complete(JsonObject b) {
        String id = b.get("id").getAsString();
        JsonObject city = city(b.get("city").getAsInt());
        b.addProperty("cityName", city.get("title").getAsString());
        b.addProperty("areaName", district(b.get("district").getAsInt()).get("title").getAsString());
        b.addProperty("metro", titles(city.getAsJsonArray("metros"), b.getAsJsonArray("metroIds")));
        b.addProperty("buildingTag", titles(params.getAsJsonArray("buildingTags"), b.getAsJsonArray("tags")));
        b.addProperty("albumCoverPicture", base + "img/b" + id + "_cover.png");
        b.addProperty("area", b.get("referenceBuildAreaMin").getAsString() + "-" + b.get("referenceBuildAreaMax").getAsString() + "㎡");
        JsonObject annexs = new JsonObject();
        for (String type : b.getAsJsonObject("annexCounts").keySet()) {
            JsonArray group = new JsonArray();
            for (int i = 1; i <= b.getAsJsonObject("annexCounts").get(type).getAsInt(); i++) {
                String path = base + "img/b" + id + "_" + type + "_" + i;
                group.add(annex(path + ".png", path + "_s.png", type));
            }
            annexs.add(type, group);
        }
        if (b.get("video").getAsBoolean()) annexs.add("109", single(annex(base + "video/b" + id + ".mp4", base + "img/b" + id + "_cover.png", "109")));
        if (b.get("vr").getAsBoolean()) annexs.add("110", single(annex(base + "vr/b" + id, base + "img/b" + id + "_cover.png", "110")));
        b.add("annexs", annexs);
        for (JsonElement t : b.getAsJsonArray("houseTypes")) {
            t.getAsJsonObject().addProperty("annexPath", base + "img/ht" + t.getAsJsonObject().get("id").getAsString() + ".png");
        }
    }

    private static JsonObject annex(String path, String small, String type) {
        JsonObject a = new JsonObject();
        a.addProperty("annexPath", path);
        a.addProperty("smallAnnexPath", small);
        a.addProperty("annexType", type);
        return a;
    }

    private static JsonArray single(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** The titles of the {code,title} entries whose codes are listed, joined with ','. */
    private static String titles(JsonArray entries, JsonArray codes) {
        StringBuilder out = new StringBuilder();
        for (JsonElement code : codes) {
            for (JsonElement e : entries) {
                if (e.getAsJsonObject().get("code").getAsInt() == code.getAsInt()) {
                    out.append(out.length() > 0 ? "," : "").append(e.getAsJsonObject().get("title").getAsString());
                }
            }
        }
        return out.toString();
    }

    JsonObject city(long code) {
        for (JsonObject c : cities) if (c.get("code").getAsLong() == code) return c;
        return null;
    }

    JsonObject district(long code) {
        for (JsonObject c : cities) {
            for (JsonElement d : c.getAsJsonArray("districts")) {
                if (d.getAsJsonObject().get("code").getAsLong() == code) return d.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject building(String id) {
        for (JsonObject b : buildings) if (b.get("id").getAsString().equals(id)) return b;
        return null;
    }

    JsonObject housekeeper(String workNo) {
        for (JsonObject h : housekeepers) if (h.get("workNo").getAsString().equals(workNo)) return h;
        return null;
    }

    JsonObject live(String id) {
        for (JsonObject l : lives) if (l.get("lbcRecordId").getAsString().equals(id)) return l;
        return null;
    }

    /** A RongCloud user id of a housekeeper: the app reads the work number after the '_'. */
    static String keeperRyId(JsonObject housekeeper) {
        return "keeper_" + housekeeper.get("workNo").getAsString();
    }

    /** The server's time format, e.g. 2026-05-01 10:00:00 */
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    long hoursFromStart(double hours) {
        return startedAt + (long) (hours * 3600_000L);
    }
}
