/*
 * Stands in for the app's backend: the endpoints about the user. SMS-code login (codes kept per
 * phone, users registered at first login with a token, a RongCloud token and user id), personal
 * info and head image, follows and browsing history, purchase intention, housekeepers, visit
 * schedules and orders per phone, push messages with read marks, push devices, call records and the
 * app version check.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renbevo.houseclient_product.model.request.EditIntentionRequest;
import com.renbevo.houseclient_product.model.request.EditPersonalRequest;
import com.renbevo.houseclient_product.model.request.IntentionChooseRequest;
import com.renbevo.houseclient_product.model.request.JpushRegisterRequest;
import com.renbevo.houseclient_product.model.request.LoginRequest;
import com.renbevo.houseclient_product.model.request.SendCodeRequest;
import com.renbevo.houseclient_product.model.request.VersionUpdateRequset;
import com.renbevo.houseclient_product.model.request.message.ConfirmationMessageRequest;
import com.renbevo.houseclient_product.model.request.message.HouseKeeperCardRequest;
import com.renbevo.houseclient_product.model.request.message.MessageRequest;
import com.renbevo.houseclient_product.model.request.message.UserListRequest;
import com.renbevo.houseclient_product.model.request.message.VideoRequest;
import com.renbevo.houseclient_product.model.result.Building.IntentionListResult;
import com.renbevo.houseclient_product.model.result.Building.LoginResult;
import com.renbevo.houseclient_product.model.result.Building.LookHouseScheduleResult;
import com.renbevo.houseclient_product.model.result.Building.OrderBrowseListResult;
import com.renbevo.houseclient_product.model.result.home.LookAtScheduleResult;
import com.renbevo.houseclient_product.model.result.message.HousekeeperCallResult;
import com.renbevo.houseclient_product.model.result.message.MessageNotReadResult;
import com.renbevo.houseclient_product.model.result.message.MessageResult;
import com.renbevo.houseclient_product.model.result.update.VersionUpdateResult;
import com.renbevo.houseclient_product.model.result.user.HouseKeeperResult;
import com.renbevo.houseclient_product.model.result.user.UserInfoResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static backend.BackendServer.as;

/**
 * Builds one handler object that shares the seed data and the Store, then maps each route path to
 * one of its methods. A handler reads the request body through Call, checks it and throws
 * BackendServer.ApiError with a user-facing message on bad input. It then reads or changes the
 * Store and answers with a JsonObject, or with one turned into the app's result class by as.
 * Visits, orders and push messages come from the seed, matched by phone or by the user's follows.
 * Sessions, codes, intentions, read marks, devices, calls and consultations live in the Store.
 */
final class UserApi {
    private static final long HOUR = 3600_000L;
    private final SeedData seed;
    private final Store store;
    private final Random random = new Random();

    private UserApi(SeedData seed, Store store) {
        this.seed = seed;
        this.store = store;
    }

    static void register(Map<String, BackendServer.Handler> routes, SeedData seed, Store store) {
        UserApi api = new UserApi(seed, store);
        routes.put("estateWeb/login/appLogin/sendMessage", api::sendMessage);
        routes.put("estateWeb/login/appLogin/login", api::login);
        routes.put("estateWeb/api/capp/customer/getCustomerInfoByToken", api::personalInfo);
        routes.put("estateWeb/api/capp/customer/updateCustomerInfo", api::editPersonalInfo);
        routes.put("estateWeb/api/v1/vod/uploadImage", api::uploadImage);
        routes.put("estateWeb/api/capp/browseAndCollection/getBuildingCollection", api::follows);
        routes.put("estateWeb/api/capp/browseAndCollection/queryBrowseInfoList", api::history);
        routes.put("estateWeb/login/queryBrowseInfoList", api::guestHistory);
        routes.put("estateWeb/api/capp/customerDemand/getCustomerDemand", api::intention);
        routes.put("base/api/capp/customerDemand/saveOrUpdateCustomerDemand", api::editIntention);
        routes.put("estateWeb/api/capp/rongcloud/getHousekeeper", api::callHousekeeper);
        routes.put("estateWeb/capp/chatroom/getUserInfo", api::housekeeperCard);
        routes.put("estateWeb/api/capp/v1/user/card/getUserCard", api::housekeeperCard);
        routes.put("user/api/manager/getRyUserInfo", api::ryUserInfo);
        routes.put("estateWeb/api/capp/orderTrip/getTripsByPhone", api::trips);
        routes.put("order/api/orderTrip/getTripsCountByPhone", api::tripCount);
        routes.put("estateWeb/api/capp/orderTrip/getTripsByThreeDate", api::tripsOfThreeDays);
        routes.put("estateWeb/api/capp/orderForCustomer/getAllOrderByPhone", api::orders);
        routes.put("pushMessage/api/v1/messageRequests/byAppAccount", api::messages);
        routes.put("pushMessage/api/v1/messageRequests/noReadCountToCapp", api::unreadCounts);
        routes.put("pushMessage/api/v1/messageRequests/confirmMessages", api::confirmMessages);
        routes.put("pushMessage/api/v1/appAccountDevices/register", api::registerDevice);
        routes.put("consult/api/v1/audio/notify/save", api::saveCall);
        routes.put("base/app/checkVersion", api::checkVersion);
    }

    // ---- login and personal info ----

    private static String checkedPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new BackendServer.ApiError("请输入正确的手机号");
        return phone;
    }

    private Object sendMessage(Call c) {
        String phone = checkedPhone(c.as(SendCodeRequest.class).getPhone());
        store.smsCodes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
        // The code only goes to standard output; unlike a real SMS gateway, nothing is sent to the
        // phone, so testers read it from the console.
        System.out.println("backend stand-in: SMS code for " + phone + " is " + store.smsCodes.get(phone));
        JsonObject out = new JsonObject();
        out.addProperty("phone", phone);
        return out;
    }

    /** loginType "1": SMS code (used once); "0": one-tap, the number already verified by the carrier. */
    private Object login(Call c) {
        LoginRequest r = c.as(LoginRequest.class);
        String phone = checkedPhone(r.getPhone());
        if ("1".equals(r.getLoginType())) {
            if (r.getCode() == null || !r.getCode().equals(store.smsCodes.get(phone))) throw new BackendServer.ApiError("验证码错误");
            store.smsCodes.remove(phone);
        } else if (!"0".equals(r.getLoginType())) {
            throw new BackendServer.ApiError("不支持的登录方式");
        }
        String device = c.str("uniqueId") != null ? c.str("uniqueId") : c.str("UniqueId");
        return loginResult(store.signIn(phone, device));
    }

    /** What a login answers: the token, the customer and the RongCloud token. */
    static LoginResult loginResult(Store.User user) {
        JsonObject rong = new JsonObject();
        rong.addProperty("id", user.id);
        rong.addProperty("ryToken", user.ryToken);
        rong.addProperty("ryUserId", user.ryUserId);
        rong.addProperty("sourceTable", "customer");
        rong.addProperty("renbevoUserId", user.id);
        rong.addProperty("userName", user.name);
        JsonObject out = new JsonObject();
        out.addProperty("X-Token", user.token);
        out.add("customerInfo", customerInfo(user));
        out.add("rongCloudToken", rong);
        return as(out, LoginResult.class);
    }

    private static JsonObject customerInfo(Store.User user) {
        JsonObject out = new JsonObject();
        out.addProperty("id", user.id);
        out.addProperty("phone", user.phone);
        out.addProperty("hidePhone", user.phone.substring(0, 3) + "****" + user.phone.substring(7));
        out.addProperty("name", user.name);
        out.addProperty("gender", user.gender);
        out.addProperty("headPortrait", user.headPortrait);
        out.addProperty("notification", user.notification);
        out.addProperty("createTime", user.createTime);
        out.addProperty("updateTime", user.updateTime);
        out.addProperty("appName", "C_App_Android");
        out.addProperty("appVersion", "1.1.1");
        out.addProperty("varidate", "1");
        return out;
    }

    private Object personalInfo(Call c) {
        return as(customerInfo(c.user()), UserInfoResult.class);
    }

    /** Sets the fields the request really fills (not the request class's "string" placeholders); gender is 0, 1 or 2. */
    private Object editPersonalInfo(Call c) {
        Store.User user = c.user();
        EditPersonalRequest r = c.as(EditPersonalRequest.class);
        if (c.str("name") != null) user.name = r.getName().trim();
        if (c.str("gender") != null) {
            if (!Arrays.asList("0", "1", "2").contains(r.getGender())) throw new BackendServer.ApiError("性别参数有误");
            user.gender = r.getGender();
        }
        if (c.str("headPortrait") != null) user.headPortrait = r.getHeadPortrait();
        if (c.str("notification") != null) user.notification = r.getNotification();
        user.updateTime = SeedData.time(System.currentTimeMillis());
        return as(customerInfo(user), UserInfoResult.class);
    }

    /** Multipart: the image in part "multipartFile" is kept and served back under upload/. */
    private Object uploadImage(Call c) {
        Store.User user = c.user();
        String type = String.valueOf(c.contentType);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(c.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"multipartFile\"")) continue;
            String head = part.substring(0, headEnd);
            byte[] bytes = part.substring(headEnd + 4, Math.max(headEnd + 4, part.lastIndexOf("\r\n"))).getBytes(StandardCharsets.ISO_8859_1);
            if (bytes.length == 0) break;
            String file = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            String ext = file.contains(".") && !file.equals(head) ? file.substring(file.lastIndexOf('.')) : ".png";
            String name = "head_" + user.id + "_" + (store.uploads.size() + 1) + ext;
            store.uploads.put(name, bytes);
            JsonObject out = new JsonObject();
            out.addProperty("imageURL", seed.base + "upload/" + name);
            return out;
        }
        throw new BackendServer.ApiError("请选择要上传的图片");
    }

    // ---- follows and history ----

    private Object follows(Call c) {
        Store.User user = c.user();
        List<String> ids = new ArrayList<>(store.followsOf(user.id));
        java.util.Collections.reverse(ids);
        return BuildingApi.browseList(seed, ids, store.followsOf(user.id));
    }

    private Object history(Call c) {
        Store.User user = c.user();
        return BuildingApi.browseList(seed, store.historyOf(user.id), store.followsOf(user.id));
    }

    /** A guest's history is the device's (uniqueId). */
    private Object guestHistory(Call c) {
        String device = c.deviceKey();
        return BuildingApi.browseList(seed, store.historyOf(device), store.followsOf(device));
    }

    // ---- purchase intention ----

    private JsonObject openCity(String code) {
        JsonObject city = code == null || !code.matches("\\d+") ? null : seed.city(Long.parseLong(code));
        if (city == null) throw new BackendServer.ApiError("该城市暂未开放业务");
        return city;
    }

    private static JsonObject area(JsonObject place, int level, long parent) {
        JsonObject out = new JsonObject();
        out.add("code", place.get("code"));
        out.add("id", place.get("code"));
        out.add("title", place.get("title"));
        out.add("lat", place.get("lat"));
        out.add("lng", place.get("lng"));
        out.addProperty("level", level);
        out.addProperty("parentCode", String.valueOf(parent));
        out.add("pinyin", place.get("pinyin"));
        out.addProperty("pinyinAbbr", place.get("pinyin").getAsString().substring(0, 1));
        out.addProperty("pinyinInitial", place.get("pinyin").getAsString().substring(0, 1).toUpperCase());
        out.addProperty("status", "1");
        out.addProperty("isCheck", false);
        return out;
    }

    /** The city and its districts, the purposes and budget bounds, and the user's saved intention. */
    private Object intention(Call c) {
        Store.User user = c.user();
        JsonObject city = openCity(c.as(IntentionChooseRequest.class).getAreacode());
        JsonArray areas = new JsonArray();
        areas.add(area(city, 2, 0));
        for (JsonElement d : city.getAsJsonArray("districts")) areas.add(area(d.getAsJsonObject(), 3, city.get("code").getAsLong()));
        JsonObject out = new JsonObject();
        out.add("areaList", areas);
        out.add("basicPrice", seed.params.get("basicPrice"));
        out.add("basicReason", seed.params.get("basicReason"));
        out.add("customerDemandInfo", store.demands.get(user.id));
        return as(out, IntentionListResult.class);
    }

    private Object editIntention(Call c) {
        Store.User user = c.user();
        EditIntentionRequest r = c.as(EditIntentionRequest.class);
        JsonObject city = openCity(String.valueOf(r.getIntentionCity()));
        Set<String> districts = new HashSet<>();
        for (JsonElement d : city.getAsJsonArray("districts")) districts.add(d.getAsJsonObject().get("code").getAsString());
        for (String region : codes(r.getIntentionRegion())) {
            if (!districts.contains(region)) throw new BackendServer.ApiError("意向区域不在该城市");
        }
        Set<String> purposes = new HashSet<>();
        for (JsonElement p : seed.params.getAsJsonArray("basicReason")) purposes.add(p.getAsJsonObject().get("paraCode").getAsString());
        for (String purpose : codes(r.getIntentionPurpose())) {
            if (!purposes.contains(purpose)) throw new BackendServer.ApiError("购房目的有误");
        }
        String min = r.getIntentionPriceMin() == null ? "" : r.getIntentionPriceMin();
        String max = r.getIntentionPriceMax() == null ? "" : r.getIntentionPriceMax();
        if (!min.isEmpty() && !max.isEmpty() && Double.parseDouble(min) > Double.parseDouble(max)) {
            throw new BackendServer.ApiError("总价预算有误");
        }
        String now = SeedData.time(System.currentTimeMillis());
        JsonObject demand = store.demands.get(user.id);
        if (demand == null) {
            demand = new JsonObject();
            demand.addProperty("id", String.valueOf(store.demands.size() + 1));
            demand.addProperty("createtime", now);
            store.demands.put(user.id, demand);
        }
        demand.addProperty("customerId", user.id);
        demand.addProperty("intentionCity", city.get("code").getAsString());
        demand.addProperty("intentionPurpose", String.join(",", codes(r.getIntentionPurpose())));
        demand.addProperty("intentionRegion", String.join(",", codes(r.getIntentionRegion())));
        demand.addProperty("intentionPriceMin", min);
        demand.addProperty("intentionPriceMax", max);
        demand.addProperty("updatetime", now);
        return demand;
    }

    private static List<String> codes(String list) {
        List<String> out = new ArrayList<>();
        if (list != null) for (String s : list.split("[,，]")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    // ---- housekeepers ----

    /** A housekeeper's card: profile, duty areas, expertise, tags and main buildings. */
    private JsonObject card(JsonObject keeper, Set<String> follows) {
        JsonObject out = keeper.deepCopy();
        String workNo = keeper.get("workNo").getAsString();
        out.addProperty("avatarUrl", seed.base + "img/keeper_" + workNo + ".png");
        out.addProperty("ryId", SeedData.keeperRyId(keeper));
        out.addProperty("createTime", SeedData.time(seed.startedAt - 400 * 24 * HOUR));
        out.addProperty("updateTime", SeedData.time(seed.startedAt));
        JsonArray areas = new JsonArray();
        for (JsonElement code : keeper.getAsJsonArray("areas")) {
            JsonObject area = new JsonObject();
            area.addProperty("dutyAreaCode", code.getAsString());
            area.addProperty("dutyAreaId", code.getAsString());
            area.add("dutyAreaTitle", seed.district(code.getAsLong()).get("title"));
            areas.add(area);
        }
        out.add("areaList", areas);
        JsonArray expertise = new JsonArray();
        JsonArray tags = new JsonArray();
        int n = 0;
        for (JsonElement e : keeper.getAsJsonArray("expertise")) {
            JsonObject field = new JsonObject();
            field.addProperty("expertiseFieldId", workNo + "-e" + (++n));
            field.addProperty("dictionaryId", String.valueOf(n));
            field.add("paraValue", e);
            expertise.add(field);
        }
        for (JsonElement e : keeper.getAsJsonArray("personality")) {
            JsonObject tag = new JsonObject();
            tag.addProperty("personalityTagsId", workNo + "-t" + (++n));
            tag.addProperty("userCardId", keeper.get("id").getAsString());
            tag.addProperty("typeId", "1");
            tag.add("paraValue", e);
            tags.add(tag);
        }
        out.add("expertiseFieldList", expertise);
        out.add("personalityTagsList", tags);
        JsonArray buildings = new JsonArray();
        for (JsonObject b : seed.buildings) {
            if (b.get("housekeeper").getAsString().equals(workNo)) buildings.add(BackendServer.GSON.toJsonTree(BuildingApi.baseInfoOf(b, follows)));
        }
        out.add("mainBuildingListInfos", buildings);
        return out;
    }

    private Object housekeeperCard(Call c) {
        JsonObject keeper = seed.housekeeper(String.valueOf(c.as(HouseKeeperCardRequest.class).getWorkNo()));
        if (keeper == null) throw new BackendServer.ApiError("未找到该管家");
        return as(card(keeper, store.followsOf(c.owner())), HouseKeeperResult.class);
    }

    /**
     * Allocates a housekeeper for a consultation: the building's own, else a freer one of the city.
     * Free → allocated (isAllocation "1"); all serving others → queued, then busy (isBusy "1") on a
     * repeat; only off-duty ones → isWorking "1"; none in the city → kept for a call back (mark "1").
     */
    private Object callHousekeeper(Call c) {
        Store.User user = c.user();
        JsonObject building = c.str("buildingId") == null ? null : seed.building(c.str("buildingId"));
        String city = building != null ? building.get("city").getAsString() : c.str("cityCode");
        JsonObject chosen = building == null ? null : seed.housekeeper(building.get("housekeeper").getAsString());
        for (JsonObject keeper : seed.housekeepers) {
            boolean inCity = keeper.get("cityCode").getAsString().equals(city);
            if (inCity && (chosen == null || rank(keeper) > rank(chosen))) chosen = keeper;
        }
        // A city whose housekeepers all serve others queues the first ask and turns away a repeat.
        String cityKey = String.valueOf(city);
        boolean queued = false;
        for (JsonObject earlier : store.consults) queued |= earlier.get("userId").getAsString().equals(user.id) && cityKey.equals(earlier.get("city").getAsString());
        JsonObject consult = c.body.deepCopy();
        consult.addProperty("userId", user.id);
        consult.addProperty("city", cityKey);
        store.consults.add(consult);
        int state = chosen == null ? -1 : rank(chosen);
        JsonObject out = new JsonObject();
        out.addProperty("isBusy", state == SERVING && queued ? "1" : "0");
        out.addProperty("isAllocation", state == FREE ? "1" : "0");
        out.addProperty("isWorking", state == OFF_DUTY ? "1" : "0");
        out.addProperty("mark", chosen == null ? "1" : "0");
        if (state == FREE) {
            out.add("userName", chosen.get("userName"));
            out.addProperty("ryUserId", SeedData.keeperRyId(chosen));
            out.add("renbevoUserId", chosen.get("id"));
            out.addProperty("avatarUrl", seed.base + "img/keeper_" + chosen.get("workNo").getAsString() + ".png");
        }
        return as(out, HousekeeperCallResult.class);
    }

    /** A housekeeper's availability, ranked so that the freest one is chosen. */
    private static final int OFF_DUTY = 0, SERVING = 1, FREE = 2;

    /** "online" in the seed: "1" free, "2" serving others, "0" off duty. */
    private static int rank(JsonObject keeper) {
        String online = keeper.get("online").getAsString();
        return online.equals("1") ? FREE : online.equals("2") ? SERVING : OFF_DUTY;
    }

    /** A chat user's name and avatar by RongCloud user id: a housekeeper or a customer. */
    private Object ryUserInfo(Call c) {
        String ryUserId = String.valueOf(c.as(UserListRequest.class).getRyUserId());
        JsonObject out = new JsonObject();
        out.addProperty("ryUserId", ryUserId);
        for (JsonObject keeper : seed.housekeepers) {
            if (SeedData.keeperRyId(keeper).equals(ryUserId)) {
                out.add("userName", keeper.get("userName"));
                out.addProperty("avatarUrl", seed.base + "img/keeper_" + keeper.get("workNo").getAsString() + ".png");
                return out;
            }
        }
        for (Store.User user : store.usersById.values()) {
            if (user.ryUserId.equals(ryUserId)) {
                out.addProperty("userName", user.name);
                out.addProperty("avatarUrl", user.headPortrait);
                return out;
            }
        }
        throw new BackendServer.ApiError("用户不存在");
    }

    // ---- visits and orders (per phone) ----

    private List<JsonObject> seedOf(String phone, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject customer : seed.customers) {
            if (customer.get("phone").getAsString().equals(phone)) {
                for (JsonElement e : customer.getAsJsonArray(key)) out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Midnight of the seed's start day plus days, at HH:mm. */
    private long tripTime(JsonObject trip) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(seed.startedAt);
        String[] hm = trip.get("time").getAsString().split(":");
        day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        day.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DATE, trip.get("day").getAsInt());
        return day.getTimeInMillis();
    }

    /** A visit as LookHouseBean: times, building, housekeeper (and car when provided). */
    private JsonObject trip(Store.User user, JsonObject t) {
        JsonObject out = t.deepCopy();
        String time = SeedData.time(tripTime(t)).substring(0, 16);
        JsonObject keeper = seed.housekeeper(t.get("workNo").getAsString());
        JsonObject simple = new JsonObject();
        simple.add("id", keeper.get("id"));
        simple.add("workNo", keeper.get("workNo"));
        simple.add("userName", keeper.get("userName"));
        simple.add("satisfaction", keeper.get("satisfaction"));
        simple.add("dealCount", keeper.get("dealCount"));
        simple.addProperty("roleId", "1");
        simple.addProperty("avatarUrl", seed.base + "img/keeper_" + keeper.get("workNo").getAsString() + ".png");
        simple.addProperty("ryUserId", SeedData.keeperRyId(keeper));
        boolean car = t.get("provideCar").getAsString().equals("1");
        simple.addProperty("carNo", car ? keeper.get("carNo").getAsString() : "");
        out.add("baseUserSimple", simple);
        out.add("buildingBaseInfo", seed.building(t.get("buildingId").getAsString()));
        out.addProperty("carNo", car ? keeper.get("carNo").getAsString() : "");
        out.addProperty("tripTime", time);
        out.addProperty("expectedVisitTime", time);
        out.addProperty("olExpectedVisitTime", time);
        out.addProperty("orpExpectedVisitTime", time);
        out.addProperty("actualVisitTime", t.get("visitResult").getAsString().equals("1") ? time : "");
        out.addProperty("oLCreateTime", SeedData.time(tripTime(t) - 72 * HOUR));
        out.addProperty("orpId", t.get("olId").getAsString());
        out.addProperty("name", user.name);
        out.addProperty("phone", user.phone);
        out.addProperty("userCustomerId", user.id);
        out.addProperty("reportResult", t.get("lrId").getAsString().equals("0") ? "" : "1");
        out.addProperty("notVisitVause", "");
        return out;
    }

    /** The user's visits from day "from" (days from today, inclusive) to "to" (exclusive), soonest first. */
    private List<JsonObject> tripsOf(Store.User user, int from, int to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : seedOf(user.phone, "trips")) {
            int day = t.get("day").getAsInt();
            if (day >= from && day < to) out.add(t);
        }
        out.sort(Comparator.comparingLong(this::tripTime));
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject t : out) beans.add(trip(user, t));
        return beans;
    }

    private Object trips(Call c) {
        JsonObject out = new JsonObject();
        out.add("list", BackendServer.GSON.toJsonTree(tripsOf(c.user(), Integer.MIN_VALUE, Integer.MAX_VALUE)));
        return as(out, LookHouseScheduleResult.class);
    }

    private Object tripsOfThreeDays(Call c) {
        JsonObject out = new JsonObject();
        out.add("list", BackendServer.GSON.toJsonTree(tripsOf(c.user(), 0, 3)));
        return as(out, LookHouseScheduleResult.class);
    }

    /** Upcoming visits not yet made. */
    private Object tripCount(Call c) {
        int count = 0;
        for (JsonObject t : tripsOf(c.user(), 0, Integer.MAX_VALUE)) {
            boolean pending = t.get("visitResult").getAsInt() <= 0;
            if (pending && t.get("tripTime").getAsString().compareTo(SeedData.time(System.currentTimeMillis())) >= 0) count++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", String.valueOf(count));
        return as(out, LookAtScheduleResult.class);
    }

    private Object orders(Call c) {
        Store.User user = c.user();
        JsonArray list = new JsonArray();
        for (JsonObject o : seedOf(user.phone, "orders")) {
            JsonObject order = o.deepCopy();
            order.add("buildingBaseInfo", seed.building(o.get("buildingId").getAsString()));
            order.addProperty("userCustomerId", user.id);
            list.add(order);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return as(out, OrderBrowseListResult.class);
    }

    // ---- push messages ----

    /** The user's messages of a type, newest first; subscription messages (14) only of followed buildings. */
    private List<JsonObject> messagesOf(Store.User user, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : seed.messages) {
            if (!m.get("messageType").getAsString().equals(type)) continue;
            if (m.has("buildingId") && !store.followsOf(user.id).contains(m.get("buildingId").getAsString())) continue;
            out.add(m);
        }
        out.sort(Comparator.comparingDouble(m -> m.get("hoursAgo").getAsDouble()));
        return out;
    }

    private long sentAt(JsonObject m) {
        return seed.startedAt - (long) (m.get("hoursAgo").getAsDouble() * HOUR);
    }

    /** A message as MessageItem; extras is a JSON string (the building of a subscription message). */
    private JsonObject item(JsonObject m) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"messageId", "messageType", "title", "summary", "content"}) out.add(key, m.get(key));
        out.addProperty("contentType", "1");
        out.addProperty("subMessageType", "");
        out.addProperty("timestamp", String.valueOf(sentAt(m)));
        out.addProperty("messageCreateTime", SeedData.time(sentAt(m)));
        JsonObject extras = m.has("extras") ? m.getAsJsonObject("extras") : new JsonObject();
        if (m.has("buildingId")) {
            JsonObject b = seed.building(m.get("buildingId").getAsString());
            for (String key : new String[]{"albumCoverPicture", "areaName", "buildingBrightSpot", "plate", "streetName", "propertyType",
                    "referenceBuildAreaMin", "referenceBuildAreaMax", "salesStatus", "buildingTag", "referenceAveragePriceType"}) {
                extras.add(key, b.get(key));
            }
            extras.add("buildingName", b.get("buildingAlias"));
            extras.add("buildingId", b.get("id"));
            extras.add("price", b.get("referenceAveragePrice"));
            extras.add("dynamicContent", m.get("dynamicContent"));
        }
        out.addProperty("extras", extras.toString());
        return out;
    }

    private Object messages(Call c) {
        Store.User user = c.user();
        MessageRequest r = c.as(MessageRequest.class);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : messagesOf(user, r.getMessageType())) items.add(item(m));
        JsonObject page = BuildingApi.page(items, r.getPage(), r.getRows());
        JsonObject out = new JsonObject();
        out.add("items", page.get("list"));
        out.add("firstPage", page.get("isFirstPage"));
        out.add("hasNextPage", page.get("hasNextPage"));
        out.addProperty("page", page.get("pageNum").getAsString());
        out.addProperty("totalCount", String.valueOf(items.size()));
        return as(out, MessageResult.class);
    }

    /** Per kind: messages newer than the user's read mark, and the newest summary and time. */
    private Object unreadCounts(Call c) {
        Store.User user = c.user();
        Map<String, Long> marks = store.readMarks.getOrDefault(user.id, new HashMap<>());
        JsonObject out = new JsonObject();
        String[][] kinds = {{"10", "systemNotification"}, {"14", "subscriptionMessage"}, {"15", "activityCenter"}};
        for (String[] kind : kinds) {
            List<JsonObject> list = messagesOf(user, kind[0]);
            int unread = 0;
            for (JsonObject m : list) if (sentAt(m) > marks.getOrDefault(kind[0], 0L)) unread++;
            out.addProperty(kind[1] + "UnreadCount", String.valueOf(unread));
            out.addProperty(kind[1] + "Summary", list.isEmpty() ? "" : list.get(0).get("summary").getAsString());
            out.addProperty(kind[1] + "Time", list.isEmpty() ? "" : SeedData.time(sentAt(list.get(0))));
        }
        return as(out, MessageNotReadResult.class);
    }

    /** Marks the user's messages of the type (every type when none is given) as read. */
    private Object confirmMessages(Call c) {
        Store.User user = c.user();
        String type = c.as(ConfirmationMessageRequest.class).getMessageType();
        Map<String, Long> marks = store.readMarks.computeIfAbsent(user.id, k -> new HashMap<>());
        for (String t : new String[]{"10", "14", "15"}) {
            if (type == null || type.isEmpty() || type.equals(t)) marks.put(t, System.currentTimeMillis());
        }
        return new JsonObject();
    }

    private Object registerDevice(Call c) {
        Store.User user = c.user();
        JpushRegisterRequest r = c.as(JpushRegisterRequest.class);
        JsonObject device = new JsonObject();
        device.addProperty("userId", user.id);
        device.addProperty("registerId", r.getRegisterId());
        device.addProperty("deviceId", r.getDeviceId());
        device.addProperty("platform", r.getRegisterPlatformE());
        store.devices.add(device);
        return device;
    }

    private Object saveCall(Call c) {
        Store.User user = c.user();
        VideoRequest r = c.as(VideoRequest.class);
        JsonObject call = new JsonObject();
        call.addProperty("userId", user.id);
        call.addProperty("fromUserId", r.getFromUserId());
        call.addProperty("toUserid", r.getToUserid());
        call.addProperty("type", r.getType());
        call.addProperty("time", SeedData.time(System.currentTimeMillis()));
        store.calls.add(call);
        return call;
    }

    // ---- app version ----

    /** The latest version record when it is newer than the asking app's, else no update (empty fields). */
    private Object checkVersion(Call c) {
        VersionUpdateRequset r = c.as(VersionUpdateRequset.class);
        JsonObject latest = seed.params.getAsJsonObject("version");
        boolean sameApp = latest.get("appName").getAsString().equals(r.getAppName()) && latest.get("platform").getAsString().equals(r.getPlatform());
        boolean newer = sameApp && compareVersions(latest.get("latestVersion").getAsString(), r.getAppVersion()) > 0;
        return as(newer ? latest : new JsonObject(), VersionUpdateResult.class);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
