/*
 * Stands in for the app's backend: the endpoints about cities, buildings and live sessions. Search
 * filters, distances (haversine, km) and paging are computed over the seed buildings; follows,
 * views and live counters come from the Store.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renbevo.houseclient_product.model.building.BuildingRecommend;
import com.renbevo.houseclient_product.model.request.FindHomeRequest;
import com.renbevo.houseclient_product.model.request.building.AreaScope;
import com.renbevo.houseclient_product.model.request.building.LiveBuildingRequest;
import com.renbevo.houseclient_product.model.request.building.LiveListRequest;
import com.renbevo.houseclient_product.model.request.home.FindThemeRequest;
import com.renbevo.houseclient_product.model.request.home.HotSearchRequest;
import com.renbevo.houseclient_product.model.request.home.SearchBuildingRequest;
import com.renbevo.houseclient_product.model.request.message.JoinChatRoomRequest;
import com.renbevo.houseclient_product.model.request.message.LiveLikeRequest;
import com.renbevo.houseclient_product.model.result.Building.BrowseListResult;
import com.renbevo.houseclient_product.model.result.Building.BuildingBaseInfo;
import com.renbevo.houseclient_product.model.result.Building.FindHomeResult;
import com.renbevo.houseclient_product.model.result.Building.HousePriceResult;
import com.renbevo.houseclient_product.model.result.Building.HouseTypeResult;
import com.renbevo.houseclient_product.model.result.Building.LiveInfoResult;
import com.renbevo.houseclient_product.model.result.Building.LiveListResult;
import com.renbevo.houseclient_product.model.result.Building.SearchBuildingResult;
import com.renbevo.houseclient_product.model.result.Building.SearchMapResult;
import com.renbevo.houseclient_product.model.result.home.FindThemeResult;
import com.renbevo.houseclient_product.model.result.home.HotSearchResult;
import com.renbevo.houseclient_product.model.result.home.SearchParamsResult;
import com.renbevo.houseclient_product.model.result.message.LiveCountPersonalResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static backend.BackendServer.as;

final class BuildingApi {
    private final SeedData seed;
    private final Store store;

    private BuildingApi(SeedData seed, Store store) {
        this.seed = seed;
        this.store = store;
    }

    static void register(Map<String, BackendServer.Handler> routes, SeedData seed, Store store) {
        BuildingApi api = new BuildingApi(seed, store);
        routes.put("building/capp/building/onlineCity", api::onlineCity);
        routes.put("building/capp/building/buildingSearchParam", api::searchParam);
        routes.put("building/capp/building/buildingSearchHotSearch", api::hotSearch);
        routes.put("building/capp/building/buildingSearchBuildingListResult", api::searchList);
        routes.put("building/capp/building/buildingSearchMapResult", api::searchMap);
        routes.put("building/capp/building/buildingBaseInfo", api::baseInfo);
        routes.put("building/capp/building/buildingCollection", api::collect);
        routes.put("building/capp/buildingHouseType/buildingHouseTypeList", api::houseTypes);
        routes.put("building/capp/buildingQuotation/buildingQuotationSearch", api::quotations);
        routes.put("building/capp/building/buildingRecommend", api::recommend);
        routes.put("building/capp/buildingUnit/buildingUnitList", api::units);
        routes.put("building/capp/building/getBuildingByCity", api::findHome);
        routes.put("building/capp/building/getBuildingByTheme", api::findTheme);
        routes.put("building/capp/ulive/records", api::liveList);
        routes.put("building/capp/ulive/record", api::liveInfo);
        routes.put("building/capp/ulive/join", api::liveJoin);
        routes.put("building/capp/ulive/leave", api::liveLeave);
        routes.put("building/capp/ulive/like", api::liveLike);
        routes.put("building/capp/ulive/watch", api::liveWatch);
        routes.put("building/app/ulive/buildings", api::liveBuildings);
    }

    // ---- cities and search ----

    /** {letter: [{code, title, pinyinInitial}]}, letters in order. */
    private Object onlineCity(Call c) {
        Map<String, JsonArray> byLetter = new TreeMap<>();
        for (JsonObject city : seed.cities) {
            JsonObject entry = new JsonObject();
            entry.add("code", city.get("code"));
            entry.add("title", city.get("title"));
            entry.add("pinyinInitial", city.get("pinyinInitial"));
            byLetter.computeIfAbsent(city.get("pinyinInitial").getAsString(), k -> new JsonArray()).add(entry);
        }
        JsonObject out = new JsonObject();
        byLetter.forEach(out::add);
        return out;
    }

    private JsonObject openCity(Integer code) {
        JsonObject city = code == null ? null : seed.city(code);
        if (city == null) throw new BackendServer.ApiError("该城市暂未开放业务");
        return city;
    }

    private Object searchParam(Call c) {
        JsonObject city = openCity(c.as(HotSearchRequest.class).getCity());
        JsonObject out = new JsonObject();
        out.add("countys", city.get("districts"));
        out.add("metros", city.get("metros"));
        out.add("buildingArea", seed.params.get("buildingArea"));
        out.add("buildingTags", seed.params.get("buildingTags"));
        return as(out, SearchParamsResult.class);
    }

    /** The city's most viewed buildings (main pushes first on a tie). */
    private Object hotSearch(Call c) {
        long city = openCity(c.as(HotSearchRequest.class).getCity()).get("code").getAsLong();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : seed.buildings) if (b.get("city").getAsLong() == city) list.add(b);
        list.sort(Comparator.comparing((JsonObject b) -> -store.views.getOrDefault(id(b), 0))
                .thenComparing(b -> -b.get("mainPush").getAsInt()));
        JsonObject out = new JsonObject();
        JsonArray words = new JsonArray();
        for (JsonObject b : list.subList(0, Math.min(6, list.size()))) words.add(b.get("buildingAlias"));
        out.add("result", words);
        return as(out, HotSearchResult.class);
    }

    private Object searchList(Call c) {
        SearchBuildingRequest r = c.as(SearchBuildingRequest.class);
        Set<String> follows = store.followsOf(c.owner());
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject b : search(r)) cards.add(card(b, follows));
        return as(page(cards, r.getPage(), r.getRows()), SearchBuildingResult.class);
    }

    /** The matching buildings grouped by district: count and district centre. SearchMapRequest has the same filter fields. */
    private Object searchMap(Call c) {
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (JsonObject b : search(c.as(SearchBuildingRequest.class))) counts.merge(b.get("district").getAsLong(), 1, Integer::sum);
        JsonArray result = new JsonArray();
        for (JsonObject city : seed.cities) {
            for (JsonElement d : city.getAsJsonArray("districts")) {
                JsonObject district = d.getAsJsonObject();
                Integer count = counts.get(district.get("code").getAsLong());
                if (count == null) continue;
                JsonObject bubble = new JsonObject();
                bubble.addProperty("code", district.get("code").getAsString());
                bubble.addProperty("title", district.get("title").getAsString());
                bubble.addProperty("count", String.valueOf(count));
                bubble.addProperty("lat", district.get("lat").getAsString());
                bubble.addProperty("lng", district.get("lng").getAsString());
                result.add(bubble);
            }
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return as(out, SearchMapResult.class);
    }

    /** The buildings that pass every filter the request sets; nearest first when it gives a centre. */
    List<JsonObject> search(SearchBuildingRequest r) {
        boolean near = r.getDistance() != null && r.getLat() != null && r.getLng() != null && (r.getLat() != 0 || r.getLng() != 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : seed.buildings) {
            if (r.getCity() != null && r.getCity() != 0 && b.get("city").getAsInt() != r.getCity()) continue;
            if (!anyOf(r.getAreas(), ints(b.get("district")))) continue;
            if (!anyOf(r.getMetroIds(), ints(b.get("metroIds")))) continue;
            if (!anyOf(r.getBuildingTags(), ints(b.get("tags")))) continue;
            if (!anyOf(r.getPropertyTypes(), ints(b.get("propertyType")))) continue;
            if (!anyOf(capped(r.getBedrooms()), capped(bedrooms(b)))) continue;
            if (!inAreaScopes(r.getAreaScopes(), num(b, "referenceBuildAreaMin"), num(b, "referenceBuildAreaMax"))) continue;
            if (!overlaps(r.getTotalPriceStart(), r.getTotalPriceEnd(), num(b, "referenceTotalPriceMin"), num(b, "referenceTotalPriceMax"))) continue;
            if (!overlaps(r.getAveragePriceStart(), r.getAveragePriceEnd(), num(b, "referenceAveragePrice"), num(b, "referenceAveragePrice"))) continue;
            String name = r.getBuildingName() == null ? "" : r.getBuildingName().trim();
            if (!name.isEmpty() && !b.get("buildingName").getAsString().contains(name) && !b.get("buildingAlias").getAsString().contains(name)) continue;
            if (near && km(r.getLat(), r.getLng(), b) > r.getDistance()) continue;
            out.add(b);
        }
        if (near) out.sort(Comparator.comparingDouble(b -> km(r.getLat(), r.getLng(), b)));
        else out.sort(Comparator.comparing((JsonObject b) -> -b.get("mainPush").getAsInt()).thenComparing(BuildingApi::id));
        return out;
    }

    private static boolean anyOf(Collection<Integer> wanted, Collection<Integer> have) {
        if (wanted == null || wanted.isEmpty()) return true;
        for (Integer w : wanted) if (have.contains(w)) return true;
        return false;
    }

    /** Bedroom codes from 5 up mean "5 or more". */
    private static List<Integer> capped(Collection<Integer> bedrooms) {
        if (bedrooms == null) return null;
        List<Integer> out = new ArrayList<>();
        for (Integer n : bedrooms) out.add(Math.min(n, 5));
        return out;
    }

    private static List<Integer> bedrooms(JsonObject b) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement t : b.getAsJsonArray("houseTypes")) out.add(t.getAsJsonObject().get("bedrooms").getAsInt());
        return out;
    }

    private static boolean inAreaScopes(List<AreaScope> scopes, double min, double max) {
        if (scopes == null || scopes.isEmpty()) return true;
        for (AreaScope s : scopes) {
            double start = s.getAreaStart() == null || s.getAreaStart() < 0 ? 0 : s.getAreaStart();
            double end = s.getAreaEnd() == null || s.getAreaEnd() < 0 ? Double.MAX_VALUE : s.getAreaEnd();
            if (start <= max && min <= end) return true;
        }
        return false;
    }

    /** A price range [start, end] (either may be unset) against the building's [min, max]. */
    private static boolean overlaps(String start, String end, double min, double max) {
        double from = start == null || start.isEmpty() ? 0 : Double.parseDouble(start);
        double to = end == null || end.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(end);
        return from <= max && min <= to;
    }

    /** Great-circle distance in km from (lat, lng) to the building. */
    static double km(double lat, double lng, JsonObject b) {
        double dLat = Math.toRadians(b.get("lat").getAsDouble() - lat);
        double dLng = Math.toRadians(b.get("lng").getAsDouble() - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(b.get("lat").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    private static List<Integer> ints(JsonElement e) {
        List<Integer> out = new ArrayList<>();
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsInt());
        } else {
            for (String s : e.getAsString().split("[,，]")) if (!s.trim().isEmpty()) out.add(Integer.parseInt(s.trim()));
        }
        return out;
    }

    private static double num(JsonObject b, String key) {
        return b.get(key).getAsDouble();
    }

    static String id(JsonObject b) {
        return b.get("id").getAsString();
    }

    /** PageHelper's page fields around one page of the items (all of them when rows is unset). */
    static JsonObject page(List<?> items, Integer page, Integer rows) {
        int total = items.size();
        int size = rows == null || rows <= 0 ? Math.max(total, 1) : rows;
        int num = page == null || page <= 0 ? 1 : page;
        int pages = (total + size - 1) / size;
        int from = Math.min((num - 1) * size, total);
        int to = Math.min(from + size, total);
        JsonObject out = new JsonObject();
        out.add("list", BackendServer.GSON.toJsonTree(items.subList(from, to)));
        out.addProperty("pageNum", num);
        out.addProperty("pageSize", size);
        out.addProperty("size", to - from);
        out.addProperty("startRow", to > from ? from + 1 : 0);
        out.addProperty("endRow", to);
        out.addProperty("total", total);
        out.addProperty("pages", pages);
        out.addProperty("prePage", num > 1 ? num - 1 : 0);
        out.addProperty("nextPage", num < pages ? num + 1 : 0);
        out.addProperty("isFirstPage", num == 1);
        out.addProperty("isLastPage", num >= pages);
        out.addProperty("hasPreviousPage", num > 1);
        out.addProperty("hasNextPage", num < pages);
        out.addProperty("navigatePages", 8);
        JsonArray nums = new JsonArray();
        for (int i = 1; i <= pages; i++) nums.add(i);
        out.add("navigatepageNums", nums);
        out.addProperty("navigateFirstPage", pages > 0 ? 1 : 0);
        out.addProperty("navigateLastPage", pages);
        return out;
    }

    // ---- one building ----

    private static JsonObject with(JsonObject b, String key, Object value) {
        JsonObject copy = b.deepCopy();
        copy.add(key, BackendServer.GSON.toJsonTree(value));
        return copy;
    }

    /** A search card: the building with its follow flag and whether a live session is on. */
    private JsonObject card(JsonObject b, Set<String> follows) {
        JsonObject card = with(b, "haveCollection", follows.contains(id(b)));
        card.addProperty("lbcStatus", livesOf(id(b), "1").isEmpty() ? "0" : "1");
        return card;
    }

    /** The building as BuildingBaseInfo (history, follows, housekeeper cards, live buildings). */
    static BuildingBaseInfo baseInfoOf(JsonObject b, Set<String> follows) {
        return as(with(b, "haveCollection", follows.contains(id(b))), BuildingBaseInfo.class);
    }

    /** A BrowseListResult page of the buildings with these ids. */
    static Object browseList(SeedData seed, Collection<String> ids, Set<String> follows) {
        List<BuildingBaseInfo> list = new ArrayList<>();
        for (String id : ids) {
            JsonObject b = seed.building(id);
            if (b != null) list.add(baseInfoOf(b, follows));
        }
        return as(page(list, 1, 0), BrowseListResult.class);
    }

    private JsonObject building(Call c) {
        JsonObject b = seed.building(String.valueOf(c.str("buildingId")));
        if (b == null) throw new BackendServer.ApiError("楼盘不存在");
        return b;
    }

    /** The details; a user's (or device's) view goes into their browsing history. */
    private Object baseInfo(Call c) {
        JsonObject b = building(c);
        Store.User user = c.userOrNull();
        if (user != null) store.recordView(id(b), user.id, c.deviceKey());
        else store.recordView(id(b), c.deviceKey());
        return BackendServer.asModel(with(b, "haveCollection", store.followsOf(c.owner()).contains(id(b))),
                "result.Building.BuildingDetailsResult");
    }

    /** Follows or unfollows (a toggle). */
    private Object collect(Call c) {
        JsonObject b = building(c);
        Set<String> follows = store.followsOf(c.owner());
        boolean followed = !follows.remove(id(b));
        if (followed) follows.add(id(b));
        JsonObject out = new JsonObject();
        out.addProperty("haveCollection", followed);
        return out;
    }

    private Object houseTypes(Call c) {
        JsonObject out = new JsonObject();
        out.add("result", building(c).get("houseTypes"));
        return as(out, HouseTypeResult.class);
    }

    /** Monthly reference prices of the last 12 months up to this one; months without a price are left out. */
    private Object quotations(Call c) {
        JsonArray prices = building(c).getAsJsonArray("prices");
        JsonArray result = new JsonArray();
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -prices.size());
        for (JsonElement price : prices) {
            month.add(Calendar.MONTH, 1);
            if (price.getAsInt() <= 0) continue;
            JsonObject point = new JsonObject();
            point.addProperty("createTime", new SimpleDateFormat("yyyy-MM").format(month.getTime()));
            point.addProperty("referenceAveragePrice", String.valueOf(price.getAsInt() / 10000.0)); // in 万, as the chart shows it
            result.add(point);
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return as(out, HousePriceResult.class);
    }

    /** Other buildings of the city, the closest in average price first. */
    private Object recommend(Call c) {
        JsonObject b = building(c);
        double price = num(b, "referenceAveragePrice");
        Set<String> follows = store.followsOf(c.owner());
        List<JsonObject> similar = new ArrayList<>();
        for (JsonObject o : seed.buildings) {
            if (o != b && o.get("city").equals(b.get("city"))) similar.add(with(o, "haveCollection", follows.contains(id(o))));
        }
        similar.sort(Comparator.comparingDouble(o -> Math.abs(num(o, "referenceAveragePrice") - price)));
        JsonObject out = new JsonObject();
        out.addProperty("name", "相似楼盘");
        out.add("result", BackendServer.GSON.toJsonTree(similar.subList(0, Math.min(4, similar.size()))));
        return as(out, BuildingRecommend.class);
    }

    /** The site plan with its unit pins; no plan ("") when the building has no units. */
    private Object units(Call c) {
        JsonObject b = building(c);
        JsonArray list = new JsonArray();
        int n = 0;
        for (JsonElement e : b.getAsJsonArray("units")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject unit = new JsonObject();
            unit.addProperty("id", id(b) + "0" + (++n));
            unit.add("unitName", u.get("unitName"));
            unit.add("layers", u.get("layers"));
            unit.add("sets", u.get("sets"));
            unit.addProperty("leftMargin", u.get("left").getAsString());
            unit.addProperty("topMargin", u.get("top").getAsString());
            list.add(unit);
        }
        JsonObject out = new JsonObject();
        out.addProperty("annexPath", list.size() == 0 ? "" : seed.base + "img/b" + id(b) + "_siteplan.png");
        out.add("cAppBuildingUnitBaseInfoList", list);
        return BackendServer.asModel(out, "result.Building.BuildingStoriedResult");
    }

    // ---- discovery themes ----

    private JsonObject themeBuilding(JsonObject b, JsonObject theme) {
        JsonObject out = new JsonObject();
        out.add("buildingId", b.get("id"));
        out.add("buildingAlias", b.get("buildingAlias"));
        out.add("status", b.get("salesStatus"));
        out.add("areaName", b.get("areaName"));
        out.add("plate", b.get("plate"));
        out.add("streetName", b.get("streetName"));
        out.add("annexPath", b.get("albumCoverPicture"));
        if (theme != null) {
            out.add("themeId", theme.get("id"));
            out.add("templateUrl", theme.get("templateUrl"));
        }
        return out;
    }

    /** The city's buildings (main pushes first) and the themes. */
    private Object findHome(Call c) {
        long city = openCity(c.as(FindHomeRequest.class).getCityCode()).get("code").getAsLong();
        JsonArray buildings = new JsonArray();
        SearchBuildingRequest all = new SearchBuildingRequest();
        all.setCity((int) city);
        for (JsonObject b : search(all)) buildings.add(themeBuilding(b, null));
        JsonObject out = new JsonObject();
        out.add("buildingList", buildings);
        out.add("themeList", seed.params.get("themes"));
        return as(out, FindHomeResult.class);
    }

    /** A theme's buildings: those carrying the theme's tag. */
    private Object findTheme(Call c) {
        String themeId = c.as(FindThemeRequest.class).getThemeId();
        for (JsonElement e : seed.params.getAsJsonArray("themes")) {
            JsonObject theme = e.getAsJsonObject();
            if (!theme.get("id").getAsString().equals(themeId)) continue;
            JsonArray buildings = new JsonArray();
            for (JsonObject b : seed.buildings) {
                if (theme.has("tag") && ints(b.get("tags")).contains(theme.get("tag").getAsInt())) buildings.add(themeBuilding(b, theme));
            }
            JsonObject out = new JsonObject();
            out.add("id", theme.get("id"));
            out.add("twoCover", theme.get("twoCover"));
            out.add("templateUrl", theme.get("templateUrl"));
            out.add("buildingList", buildings);
            return as(out, FindThemeResult.class);
        }
        throw new BackendServer.ApiError("专题不存在");
    }

    // ---- live sessions ----

    private List<JsonObject> livesOf(String buildingId, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject live : seed.lives) {
            boolean ofBuilding = buildingId == null || ids(live.get("buildingIds")).contains(buildingId);
            if (ofBuilding && (status == null || live.get("status").getAsString().equals(status))) out.add(live);
        }
        return out;
    }

    private static List<String> ids(JsonElement array) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) out.add(e.getAsString());
        return out;
    }

    /** A live record as LiveInfo: play URLs on the server, host from the housekeepers, current counters. */
    private JsonObject liveInfo(JsonObject live) {
        String id = live.get("lbcRecordId").getAsString();
        String status = live.get("status").getAsString();
        JsonObject host = seed.housekeeper(live.get("workNo").getAsString());
        JsonObject out = new JsonObject();
        for (String key : new String[]{"lbcRecordId", "workNo", "title", "status", "lbcPlace", "videoLength"}) out.add(key, live.get(key));
        out.addProperty("lbcImageUrl", seed.base + "img/live_" + id + ".png");
        if (status.equals("1")) {
            out.addProperty("playUrlFlv", seed.base + "live/" + id + ".flv");
            out.addProperty("playUrlHls", seed.base + "live/" + id + ".m3u8");
            out.addProperty("playUrlRtmp", "rtmp://127.0.0.1/live/" + id);
            out.addProperty("playUrl", seed.base + "live/" + id + ".flv");
        }
        if (status.equals("2")) out.addProperty("videoUrlOnline", seed.base + "video/live_" + id + ".mp4");
        out.addProperty("imGroupId", "chatroom_" + id);
        int[] counts = store.liveCounts.get(id);
        out.addProperty("joinCount", String.valueOf(counts[0]));
        out.addProperty("goodCount", String.valueOf(counts[1]));
        long plan = seed.hoursFromStart(live.get("planHours").getAsDouble());
        out.addProperty("lbcPlanTime", SeedData.time(plan));
        out.addProperty("createTime", SeedData.time(plan - 72 * 3600_000L));
        out.add("userName", host.get("userName"));
        out.addProperty("avatarUrl", seed.base + "img/keeper_" + host.get("workNo").getAsString() + ".png");
        out.addProperty("ryId", SeedData.keeperRyId(host));
        JsonArray buildings = new JsonArray();
        for (String buildingId : ids(live.get("buildingIds"))) {
            JsonObject b = seed.building(buildingId);
            JsonObject item = new JsonObject();
            item.add("buildingId", b.get("id"));
            item.add("buildingName", b.get("buildingName"));
            item.add("buildingAlias", b.get("buildingAlias"));
            item.add("albumCoverPicture", b.get("albumCoverPicture"));
            buildings.add(item);
        }
        out.add("buildingList", buildings);
        out.add("buildinglist", buildings);
        return out;
    }

    /** Live now first, then upcoming, then replays; filtered by building, status and keywords (title, host, building). */
    private Object liveList(Call c) {
        LiveListRequest r = c.as(LiveListRequest.class);
        String words = r.getKeyWords() == null ? "" : r.getKeyWords().trim();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject live : livesOf(r.getBuildingId(), r.getStatus())) {
            JsonObject info = liveInfo(live);
            boolean found = words.isEmpty() || info.get("title").getAsString().contains(words)
                    || info.get("userName").getAsString().contains(words);
            for (String buildingId : ids(live.get("buildingIds"))) {
                JsonObject b = seed.building(buildingId);
                found |= b.get("buildingName").getAsString().contains(words) || b.get("buildingAlias").getAsString().contains(words);
            }
            if (found) list.add(info);
        }
        String order = "102";
        list.sort(Comparator.comparing((JsonObject l) -> order.indexOf(l.get("status").getAsString()))
                .thenComparing(l -> l.get("lbcPlanTime").getAsString(), Comparator.reverseOrder()));
        return as(page(list, integer(r.getPage()), integer(r.getRows())), LiveListResult.class);
    }

    private static Integer integer(String s) {
        return s == null || s.trim().isEmpty() ? null : Integer.valueOf(s.trim());
    }

    private JsonObject live(String id) {
        JsonObject live = seed.live(String.valueOf(id));
        if (live == null) throw new BackendServer.ApiError("直播不存在");
        return live;
    }

    /** {joins, likes} of a live record. */
    private int[] counts(String id) {
        return store.liveCounts.get(live(id).get("lbcRecordId").getAsString());
    }

    private Object liveInfo(Call c) {
        return as(liveInfo(live(c.as(LiveLikeRequest.class).getLbcRecordId())), LiveInfoResult.class);
    }

    /** A signed-in viewer joins the chat room: the visit count goes up. */
    private Object liveJoin(Call c) {
        JoinChatRoomRequest r = c.as(JoinChatRoomRequest.class);
        c.user();
        counts(r.getLbcRecordId())[0]++;
        return new JsonObject();
    }

    /** Leaving needs no sign-in: the player leaves its room on close, a guest's too. */
    private Object liveLeave(Call c) {
        live(c.as(JoinChatRoomRequest.class).getLbcRecordId());
        return new JsonObject();
    }

    private Object liveLike(Call c) {
        JsonObject out = new JsonObject();
        out.addProperty("goodCount", String.valueOf(++counts(c.as(LiveLikeRequest.class).getLbcRecordId())[1]));
        return out;
    }

    private Object liveWatch(Call c) {
        JsonObject out = new JsonObject();
        out.addProperty("joinCount", String.valueOf(counts(c.as(LiveLikeRequest.class).getLbcRecordId())[0]));
        return as(out, LiveCountPersonalResult.class);
    }

    private Object liveBuildings(Call c) {
        JsonObject live = live(c.as(LiveBuildingRequest.class).getLbcRecordId());
        return browseList(seed, ids(live.get("buildingIds")), store.followsOf(c.owner()));
    }
}
