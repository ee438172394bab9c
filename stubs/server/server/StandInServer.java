/*
 * handle sends image paths to image, which draws and caches one flat colour per file name, and API
 * paths to api under a lock on the server, so requests, user(), change() and expire() reach the
 * user maps one at a time. api answers the token-free calls first; every other call needs the user
 * found by the AuthenticationToken header and first brings that user's drone health up to date
 * with refresh. Replies carry a StatusCode: a number that fails to parse gives 1001, any other
 * runtime error 1002, a null reply HTTP 401 and NOT_FOUND HTTP 404. Drone IDs, inventory entries
 * and session ids all draw on the one nextId counter.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the game's server: a small in-memory HTTP server that answers every request the client
 * sends, the API under /api/ (JSON keys = the client's gson field names) and solid placeholder images
 * under /areas/images/{resolution}/{id}.png|.jpg. Requests reach it as a proxy (absolute-form request
 * lines, see {@link #pointJvmAt(int)}); it routes by path alone and refuses CONNECT, so nothing leaves
 * this machine.
 *
 * Seed data (new user, tables) is read from the file named by the system property
 * "standin.seed", default stubs/server/seed.json relative to the working directory.
 *
 * State per user is a gson JsonObject: DeviceId, Token, Gold, Gem, NextDronePriceGold, BonusAt
 * (epoch ms the gem bonus is ready), Drones (DroneModel shape), Inventory (InventoryModel shape),
 * Boosters (UsedItem shape, used by the next game), Planets, Levels (8 lists of PlanetLevelModel),
 * Sessions (by session id: PlanetID, Level, Drones, Closed), Coupons, Feedback, Logs,
 * NotificationsSent. {@link #user(String)} gives a copy of it.
 */
public class StandInServer implements HttpHandler {

    private static final JsonObject NOT_FOUND = code(1001);

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JsonObject seed;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, JsonObject> expired = new HashMap<>();
    private final Set<String> resources = new LinkedHashSet<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final long started = System.currentTimeMillis();
    private JsonObject lastUser;
    private int nextId = 1;

    private StandInServer(int port) throws IOException {
        try (Reader r = new FileReader(System.getProperty("standin.seed", "stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("Resources")) {
            String[] range = e.getAsString().split("-");
            for (int id = Integer.parseInt(range[0]); id <= Integer.parseInt(range[range.length - 1]); id++) {
                resources.add("" + id);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on the port (0 = a free one). */
    public static StandInServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Points every http:// and https:// request of this JVM at the stand-in on the port. */
    public static void pointJvmAt(int port) {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "" + port);
            System.setProperty(scheme + ".nonProxyHosts", "");
        }
    }

    /**
     * A copy of a user's state (see the class comment), found by device ID or token; null gives the
     * user created last. Null when there is no such user.
     */
    public synchronized JsonObject user(String deviceIdOrToken) {
        JsonObject u = deviceIdOrToken == null ? lastUser : users.get(deviceIdOrToken);
        if (u == null && deviceIdOrToken != null) {
            u = tokens.get(deviceIdOrToken);
        }
        return u == null ? null : u.deepCopy();
    }

    /** Lets a test set up a state: changes the live state of the user created last (see the class comment). */
    public synchronized void change(java.util.function.Consumer<JsonObject> edit) {
        edit.accept(lastUser);
    }

    /** The token gets HTTP 401 from now on; General/GetRefreshToken renews it once, unless it is revoked. */
    public synchronized void expire(String token, boolean revoked) {
        JsonObject u = tokens.remove(token);
        if (!revoked) {
            expired.put(token, u);
        }
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.port());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("CONNECT".equals(ex.getRequestMethod()) || path == null) {
                send(ex, 405, new byte[0], "text/plain");
            } else if (path.startsWith("/areas/images/")) {
                image(ex, path.substring(path.lastIndexOf('/') + 1));
            } else if (path.startsWith("/api")) {
                String text;
                int status = 200;
                synchronized (this) {
                    JsonObject reply;
                    try {
                        JsonObject body = null;
                        if ("POST".equals(ex.getRequestMethod())) {
                            body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                        }
                        reply = api(path.length() > 5 ? path.substring(5) : "", query(ex.getRequestURI().getRawQuery()), body,
                                tokens.get(ex.getRequestHeaders().getFirst("AuthenticationToken")));
                    } catch (NumberFormatException e) {
                        reply = code(1001);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        reply = code(1002);
                    }
                    if (reply == null) {
                        status = 401;
                        reply = code(4000);
                    } else if (reply == NOT_FOUND) {
                        status = 404;
                    }
                    text = reply.toString();
                }
                ex.getResponseHeaders().set("Date", date("EEE, dd MMM yyyy HH:mm:ss 'GMT'", System.currentTimeMillis()));
                send(ex, status, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            } else {
                send(ex, 404, new byte[0], "text/plain");
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** A solid image of one colour per id, for the ids of the resource list. */
    private void image(HttpExchange ex, String file) throws IOException {
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot);
        String ext = dot < 0 ? "" : file.substring(dot + 1);
        if (!resources.contains(id) || !(ext.equals("png") || ext.equals("jpg"))) {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        byte[] bytes = images.get(file);
        if (bytes == null) {
            boolean jpg = ext.equals("jpg");
            BufferedImage img = new BufferedImage(jpg ? 800 : 64, jpg ? 480 : 64, BufferedImage.TYPE_INT_RGB);
            Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), (id.hashCode() * 0x9E3779B1) & 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, jpg ? "jpg" : "png", out);
            bytes = out.toByteArray();
            images.put(file, bytes);
        }
        send(ex, 200, bytes, ext.equals("jpg") ? "image/jpeg" : "image/png");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    value = URLDecoder.decode(value, StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    // sent raw by the client (e.g. a coupon code): keep it as it came
                }
                q.put(eq < 0 ? pair : pair.substring(0, eq), value);
            }
        }
        return q;
    }

    /** The reply to an API call; null = HTTP 401 (unknown token), NOT_FOUND = HTTP 404. */
    private JsonObject api(String name, Map<String, String> q, JsonObject body, JsonObject u) {
        switch (name) {
            case "":
                return code(1000);
            case "General/UpDateResource":
                return resources(q.get("lastUpDate"));
            case "General/GetTokenByDeviceId": {
                String device = q.get("deviceId");
                if (device == null || device.isEmpty()) {
                    return code(1001);
                }
                JsonObject known = users.get(device);
                return ok(s(known != null ? known : newUser(device), "Token"));
            }
            case "General/GetRefreshToken": {
                JsonObject known = tokens.containsKey(q.get("token")) ? tokens.get(q.get("token")) : expired.remove(q.get("token"));
                if (known == null) {
                    known = u;
                }
                return known == null ? code(4000) : ok(newToken(known));
            }
            case "General/GetTokenByFacebookToken": {
                String key = "fb:" + q.get("facebookToken");
                JsonObject known = users.containsKey(key) ? users.get(key) : u != null ? u : newUser(key);
                users.put(key, known);
                return ok(s(known, "Token"));
            }
            case "GamePlay/EndGameSession":
                return endSession(body);
            default:
                break;
        }
        if (u == null) {
            return name.startsWith("General/") || name.startsWith("GamePlay/") || name.startsWith("DroneManagement/")
                    || name.startsWith("Shop/") || name.startsWith("test/") ? null : NOT_FOUND;
        }
        refresh(u);
        long now = System.currentTimeMillis();
        JsonObject d = q.containsKey("droneId") ? drone(u, q.get("droneId")) : null;
        switch (name) {
            case "General/ResetUser":
                tokens.values().removeAll(Collections.singleton(u));
                return ok(s(newUser(s(u, "DeviceId")), "Token"));
            case "General/GetNotifications": {
                JsonArray list = new JsonArray();
                if (!u.get("NotificationsSent").getAsBoolean()) {
                    list = seed.getAsJsonArray("Notifications").deepCopy();
                    u.addProperty("NotificationsSent", true);
                }
                return ok(list);
            }
            case "General/GetBonus":
                return bonus(u, 1000);
            case "General/CollectBonus":
                if (now < l(u, "BonusAt")) {
                    return bonus(u, 2001);
                }
                add(u, "Gem", l(seed, "BonusGem"));
                u.addProperty("BonusAt", now + 1000 * l(seed, "BonusSeconds"));
                return bonus(u, 1000);
            case "General/GetUserFriends":
                return ok(seed.getAsJsonArray("Friends"));
            case "General/SendFeedback":
                u.getAsJsonArray("Feedback").add(q.get("message"));
                return code(1000);
            case "General/ApplyCoupone": {
                String coupon = q.get("couponeNumber");
                JsonArray used = u.getAsJsonArray("Coupons");
                if (coupon == null || !has(seed.getAsJsonArray("Coupons"), coupon) || has(used, coupon)) {
                    return code(2000);
                }
                used.add(coupon);
                add(u, "Gem", l(seed, "CouponGem"));
                return code(1000);
            }
            case "General/GetUser":
            case "General/GetLbWeekly":
            case "General/GetLbTotal":
                return board(u, false);
            case "General/GetLbFriend":
                return board(u, true);
            case "GamePlay/GetPlanets": {
                JsonObject reply = ok(u.get("Planets"));
                reply.addProperty("Stage", 0);
                return reply;
            }
            case "GamePlay/GetPlanetLevels": {
                JsonObject reply = ok(u.getAsJsonArray("Levels").get(n(q.get("planetId"))));
                reply.addProperty("Stage", 0);
                return reply;
            }
            case "GamePlay/GetEnemies": {
                JsonElement list = seed.getAsJsonObject("Enemies").get(q.get("planet") + "." + q.get("level"));
                JsonArray enemies = (list != null ? list : seed.getAsJsonObject("Enemies").get("*")).getAsJsonArray().deepCopy();
                for (int i = 0; i < enemies.size(); i++) {
                    enemies.get(i).getAsJsonObject().addProperty("ID", i + 1);
                    enemies.get(i).getAsJsonObject().addProperty("Level", n(q.get("level")));
                }
                return ok(enemies);
            }
            case "GamePlay/StartGameSession":
                return startSession(u, n(q.get("planet")), n(q.get("level")), q);
            case "GamePlay/GetPassedLevelsByDate":
            case "GamePlay/GetPassedLevelsByScore": {
                JsonArray passed = new JsonArray();
                for (JsonElement planet : u.getAsJsonArray("Levels")) {
                    for (JsonElement e : planet.getAsJsonArray()) {
                        JsonObject lv = e.getAsJsonObject();
                        if (i(lv, "AvailabilityState") == 0) {
                            JsonObject p = new JsonObject();
                            for (String k : new String[]{"ID", "Stage", "PlanetID", "Level"}) {
                                p.add(k, lv.get(k));
                            }
                            p.add("Description", lv.get("MaxScore"));
                            passed.add(p);
                        }
                    }
                }
                return ok(passed);
            }
            case "DroneManagement/GetDrones": {
                JsonObject reply = ok(u.get("Drones"));
                reply.addProperty("NextDronePriceGold", "" + l(u, "NextDronePriceGold"));
                return reply;
            }
            case "DroneManagement/GetDroneLevelList":
                return ok(seed.getAsJsonArray("DroneLevels"));
            case "DroneManagement/GetSkillList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("Skills")) {
                    JsonObject skill = e.getAsJsonObject().deepCopy();
                    skill.remove("Levels");
                    list.add(skill);
                }
                return ok(list);
            }
            case "DroneManagement/GetSkillLevels": {
                JsonObject skill = skill(n(q.get("skillId")));
                if (skill == null) {
                    return code(2000);
                }
                JsonArray rows = new JsonArray();
                for (int level = 1; level <= skill.getAsJsonArray("Levels").size(); level++) {
                    JsonObject row = skillRow(skill, level).deepCopy();
                    row.addProperty("SkillID", i(skill, "ID"));
                    row.addProperty("Level", level);
                    rows.add(row);
                }
                return ok(rows);
            }
            case "DroneManagement/GetDroneById":
                d = drone(u, q.get("id"));
                return d == null ? code(2000) : ok(d);
            case "DroneManagement/GetDroneSkills":
                return d == null ? code(2000) : ok(d.get("Skills"));
            case "DroneManagement/AddAttribute":
                return addAttribute(d, n(q.get("attribute")));
            case "DroneManagement/AddSkill":
            case "DroneManagement/AddSkilllevel":
                return addSkill(d, n(q.get("skillId")), name.endsWith("level"));
            case "DroneManagement/BuyDroneAndGetIt": {
                long price = l(u, "NextDronePriceGold");
                JsonObject drone = newDrone(q.get("droneName"), n(q.get("professionId")));
                if (drone == null) {
                    return code(2000);
                }
                if (l(u, "Gold") < price) {
                    return code(3001);
                }
                add(u, "Gold", -price);
                add(u, "NextDronePriceGold", l(seed, "DronePriceStepGold"));
                u.getAsJsonArray("Drones").add(drone);
                JsonObject reply = ok(drone);
                reply.addProperty("NextDronePriceGold", "" + l(u, "NextDronePriceGold"));
                return reply;
            }
            case "DroneManagement/ReviveDrone": {
                if (d == null || !d.get("IsDead").getAsBoolean()) {
                    return code(2000);
                }
                long left = l(ch(d), "RenesansTime") - (now - time(s(d, "DeathTime"))) / 1000;
                if (!pay(u, left)) {
                    return code(3002);
                }
                d.addProperty("IsDead", false);
                ch(d).addProperty("CurrentHealth", f(ch(d), "MaxHealth"));
                ch(d).addProperty("HealthLastUpdate", date(null, now));
                return code(1000);
            }
            case "DroneManagement/ResetSkill": {
                JsonObject ds = d == null ? null : droneSkill(d, n(q.get("skillId")));
                if (ds == null) {
                    return code(2000);
                }
                if (!pay(u, i(ds, "CoolDown") - (now - time(s(ds, "UseDate"))) / 1000)) {
                    return code(3002);
                }
                ds.remove("UseDate");
                return code(1000);
            }
            case "DroneManagement/SetDroneProfession": {
                int profession = n(q.get("professionId"));
                if (d == null || !seed.getAsJsonObject("DroneTemplates").has("" + profession)) {
                    return code(2000);
                }
                d.addProperty("ProfessionID", profession);
                return code(1000);
            }
            case "DroneManagement/UseDroneItem":
            case "DroneManagement/SellDroneItem":
            case "DroneManagement/MoveDroneItemToOtherDrone":
                return droneItem(u, name, n(q.get("droneInventoryId")), d);
            case "DroneManagement/BuyNextSlot":
                if (d == null) {
                    return code(2000);
                }
                if (l(u, "Gem") < l(d, "NextSlotPriceGem")) {
                    return code(3002);
                }
                add(u, "Gem", -l(d, "NextSlotPriceGem"));
                add(d, "ItemLimit", 1);
                add(d, "NextSlotPriceGem", l(seed, "SlotPriceStepGem"));
                return code(1000);
            case "Shop/GetWallet":
                return ok(wallet(u));
            case "Shop/GetAllItems":
                return ok(seed.getAsJsonArray("Shop"));
            case "Shop/GetItem": {
                JsonObject item = shopItem(n(q.get("itemId")));
                return item == null ? code(2000) : ok(item);
            }
            case "Shop/BuyItem":
                return buy(u, shopItem(n(q.get("itemId"))));
            case "Shop/GetUserInventory":
                return ok(u.getAsJsonArray("Inventory"));
            case "Shop/UseItem":
            case "Shop/SellItem":
            case "Shop/MoveItemToDrone":
                return userItem(u, name, n(q.get("userInventoryId")), d);
            case "Shop/ConvertGem": {
                long gems = n(q.get("gem"));
                if (gems < 0 || l(u, "Gem") < gems) {
                    return code(3002);
                }
                add(u, "Gem", -gems);
                add(u, "Gold", gems * l(seed, "GemToGold"));
                return ok(wallet(u));
            }
            case "Shop/AddGemAndroid": {
                JsonObject purchase = JsonParser.parseString(s(body, "transactionData")).getAsJsonObject();
                JsonElement gems = seed.getAsJsonObject("GemPacks").get(s(purchase, "productId"));
                if (gems == null) {
                    JsonObject reply = ok(wallet(u));
                    reply.addProperty("StatusCode", 2000);
                    return reply;
                }
                add(u, "Gem", gems.getAsLong());
                return ok(wallet(u));
            }
            case "test/AddLevel":
                if (d != null) {
                    d.addProperty("Level", n(q.get("level")));
                }
                return code(d == null ? 2000 : 1000);
            case "test/AddSkill":
            case "test/AddAttribute":
                if (d != null) {
                    add(d, name.equals("test/AddSkill") ? "AddSkillCount" : "AddAttributeCount",
                            n(q.get(name.equals("test/AddSkill") ? "skill" : "atribute")));
                }
                return code(d == null ? 2000 : 1000);
            case "test/AddExperience":
                if (d != null) {
                    experience(d, Float.parseFloat(q.get("experience")));
                }
                return code(d == null ? 2000 : 1000);
            case "test/AddGold":
                add(u, "Gold", n(q.get("gold")));
                return wallet(u);
            case "test/AddGem":
                add(u, "Gem", n(q.get("gem")));
                return wallet(u);
            case "test//GetWallet":
                return wallet(u);
            case "test/AddItem": {
                JsonObject item = shopItem(n(q.get("itemid")));
                if (d == null || item == null) {
                    return code(2000);
                }
                d.getAsJsonArray("Inventories").add(droneEntry(nextId++, d, item));
                return code(1000);
            }
            case "test/SendLog":
                u.getAsJsonArray("Logs").add(q.get("Message"));
                return code(1000);
            default:
                break;
        }
        if (name.startsWith("DroneManagement/GetDroneInventory")) {
            d = drone(u, name.substring("DroneManagement/GetDroneInventory".length()));
            return d == null ? code(2000) : ok(d.get("Inventories"));
        }
        if (name.startsWith("Shop/BuyDrone")) {
            return code(2000);
        }
        return NOT_FOUND;
    }

    // ---------------------------------------------------------------- users

    private JsonObject newUser(String device) {
        JsonObject u = new JsonObject();
        u.addProperty("DeviceId", device);
        for (String k : new String[]{"Gold", "Gem", "NextDronePriceGold"}) {
            u.addProperty(k, l(seed, k));
        }
        u.addProperty("BonusAt", System.currentTimeMillis());
        u.add("Drones", new JsonArray());
        for (JsonElement e : seed.getAsJsonArray("StartDrones")) {
            JsonObject start = e.getAsJsonObject();
            JsonObject d = newDrone(s(start, "Name"), i(start, "ProfessionID"));
            for (JsonElement skill : start.getAsJsonArray("Skills")) {
                JsonObject ds = new JsonObject();
                setSkill(ds, skill(skill.getAsInt()), 1);
                d.getAsJsonArray("Skills").add(ds);
            }
            u.getAsJsonArray("Drones").add(d);
        }
        JsonArray planets = new JsonArray();
        JsonArray levels = new JsonArray();
        for (int p = 0; p < seed.getAsJsonArray("Planets").size(); p++) {
            JsonObject planet = new JsonObject();
            planet.addProperty("ID", p);
            planet.add("Name", seed.getAsJsonArray("Planets").get(p));
            planet.addProperty("IsAvailable", p == 0);
            planet.addProperty("Available", p == 0);
            planets.add(planet);
            JsonArray list = new JsonArray();
            for (int level = 0; level < i(seed, "LevelsPerPlanet"); level++) {
                JsonObject lv = new JsonObject();
                lv.addProperty("ID", p * 20 + level);
                lv.addProperty("Stage", 0);
                lv.addProperty("PlanetID", p);
                lv.addProperty("Level", level);
                lv.addProperty("Description", "Level " + (level + 1));
                lv.addProperty("AvailabilityState", p == 0 && level == 0 ? 1 : 2);
                lv.addProperty("PlanetBackgroundResID", 210 + p);
                lv.addProperty("PlanetHealth", i(seed, "PlanetHealth") + level * i(seed, "PlanetHealthStep"));
                list.add(lv);
            }
            levels.add(list);
        }
        u.add("Planets", planets);
        u.add("Levels", levels);
        for (String k : new String[]{"Inventory", "Boosters", "Coupons", "Feedback", "Logs"}) {
            u.add(k, new JsonArray());
        }
        u.add("Sessions", new JsonObject());
        u.addProperty("NotificationsSent", false);
        newToken(u);
        users.put(device, u);
        lastUser = u;
        return u;
    }

    private String newToken(JsonObject u) {
        String token = UUID.randomUUID().toString();
        u.addProperty("Token", token);
        tokens.put(token, u);
        return token;
    }

    private JsonObject newDrone(String name, int profession) {
        JsonElement template = seed.getAsJsonObject("DroneTemplates").get("" + profession);
        if (template == null) {
            return null;
        }
        JsonObject d = template.getAsJsonObject().deepCopy();
        d.addProperty("ID", nextId);
        d.addProperty("DroneCharacteristicID", nextId++);
        d.addProperty("Name", name);
        ch(d).addProperty("HealthLastUpdate", date(null, System.currentTimeMillis()));
        return d;
    }

    /** Health regenerates over time, and a dead drone comes back once its RenesansTime is over. */
    private void refresh(JsonObject u) {
        long now = System.currentTimeMillis();
        for (JsonElement e : u.getAsJsonArray("Drones")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject c = ch(d);
            if (d.get("IsDead").getAsBoolean()) {
                if (now < time(s(d, "DeathTime")) + 1000 * l(c, "RenesansTime")) {
                    continue;
                }
                d.addProperty("IsDead", false);
                c.addProperty("CurrentHealth", f(c, "MaxHealth"));
            } else {
                float regen = f(c, "Regen") * (now - time(s(c, "HealthLastUpdate"))) / 1000f;
                c.addProperty("CurrentHealth", Math.min(f(c, "MaxHealth"), f(c, "CurrentHealth") + regen));
            }
            c.addProperty("HealthLastUpdate", date(null, now));
        }
    }

    private JsonObject drone(JsonObject u, String id) {
        for (JsonElement e : u.getAsJsonArray("Drones")) {
            if (("" + e.getAsJsonObject().get("ID")).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject ch(JsonObject d) {
        return d.getAsJsonObject("Characteristic");
    }

    /** Adds experience and raises the level while the level table has the next-but-one level. */
    private boolean experience(JsonObject d, float xp) {
        d.addProperty("Experience", f(d, "Experience") + xp);
        Map<Integer, Float> table = new HashMap<>();
        for (JsonElement e : seed.getAsJsonArray("DroneLevels")) {
            table.put(i(e.getAsJsonObject(), "Level"), f(e.getAsJsonObject(), "Experience"));
        }
        boolean up = false;
        while (table.containsKey(i(d, "Level") + 2) && f(d, "Experience") >= table.get(i(d, "Level") + 1)) {
            add(d, "Level", 1);
            add(d, "AddAttributeCount", l(seed, "LevelUpAttributePoints"));
            add(d, "AddSkillCount", l(seed, "LevelUpSkillPoints"));
            up = true;
        }
        return up;
    }

    private JsonObject addAttribute(JsonObject d, int attribute) {
        if (d == null || attribute < 1 || attribute > 3 || i(d, "AddAttributeCount") <= 0) {
            return code(2000);
        }
        JsonObject gain = seed.getAsJsonObject("AttributeGain");
        JsonObject c = ch(d);
        add(d, "AddAttributeCount", -1);
        add(d, new String[]{"Strength", "Voltage", "Inteligence"}[attribute - 1], 1);
        if (attribute == 1) {
            c.addProperty("MaxHealth", f(c, "MaxHealth") + f(gain, "MaxHealth"));
            c.addProperty("CurrentHealth", f(c, "CurrentHealth") + f(gain, "MaxHealth"));
            c.addProperty("Regen", f(c, "Regen") + f(gain, "Regen"));
        } else {
            String k = attribute == 2 ? "Power" : "ConsumtionSpeed";
            c.addProperty(k, f(c, k) + f(gain, k));
        }
        return ok(d);
    }

    // ---------------------------------------------------------------- skills

    private JsonObject skill(int id) {
        for (JsonElement e : seed.getAsJsonArray("Skills")) {
            if (i(e.getAsJsonObject(), "ID") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject skillRow(JsonObject skill, int level) {
        return skill.getAsJsonArray("Levels").get(level - 1).getAsJsonObject();
    }

    private static JsonObject droneSkill(JsonObject d, int skillId) {
        for (JsonElement e : d.getAsJsonArray("Skills")) {
            if (i(e.getAsJsonObject(), "SkillID") == skillId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Fills a DroneSkillModel from the skill list at the given level. */
    private static void setSkill(JsonObject ds, JsonObject skill, int level) {
        JsonObject row = skillRow(skill, level);
        ds.add("SkillLevelID", row.get("SkillLevelID"));
        ds.add("SkillID", skill.get("ID"));
        ds.addProperty("Level", level);
        ds.addProperty("maxLevel", skill.getAsJsonArray("Levels").size());
        ds.add("Name", skill.get("Name"));
        ds.add("SkillDescription", row.get("Description"));
        ds.add("CoolDown", skill.get("CoolDown"));
        ds.add("ResourceId", skill.get("ResourceId"));
        for (String k : row.keySet()) {
            if (k.startsWith("SkillLevelProp")) {
                ds.add(k, row.get(k));
            }
        }
    }

    /** AddSkill (new skill at level 1) or AddSkilllevel (one level up); each costs a skill point. */
    private JsonObject addSkill(JsonObject d, int skillId, boolean levelUp) {
        JsonObject skill = skill(skillId);
        if (d == null || skill == null || i(d, "AddSkillCount") <= 0 || i(skill, "ProfessionID") != i(d, "ProfessionID")) {
            return code(2000);
        }
        JsonObject ds = droneSkill(d, skillId);
        if (levelUp ? ds == null : ds != null) {
            return code(2000);
        }
        if (levelUp ? i(ds, "Level") >= skill.getAsJsonArray("Levels").size() : d.getAsJsonArray("Skills").size() >= 4) {
            return code(2001);
        }
        if (!levelUp) {
            ds = new JsonObject();
            d.getAsJsonArray("Skills").add(ds);
        }
        setSkill(ds, skill, levelUp ? i(ds, "Level") + 1 : 1);
        add(d, "AddSkillCount", -1);
        if (skillId == 1 && i(d, "HolderCount") < 10) {
            add(d, "HolderCount", 1);
        }
        return code(1000);
    }

    /** Pays floor(seconds left / 60) + 1 gems when time is left; false when gems are short. */
    private static boolean pay(JsonObject u, long secondsLeft) {
        long price = secondsLeft > 0 ? secondsLeft / 60 + 1 : 0;
        if (l(u, "Gem") < price) {
            return false;
        }
        add(u, "Gem", -price);
        return true;
    }

    // ---------------------------------------------------------------- items

    private JsonObject shopItem(int id) {
        for (JsonElement category : seed.getAsJsonArray("Shop")) {
            for (JsonElement e : category.getAsJsonObject().getAsJsonArray("Items")) {
                if (i(e.getAsJsonObject(), "ID") == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject droneEntry(int id, JsonObject d, JsonObject item) {
        JsonObject entry = new JsonObject();
        entry.addProperty("ID", id);
        entry.add("DroneID", d.get("ID"));
        entry.addProperty("PurchaseDate", date(null, System.currentTimeMillis()));
        entry.add("ItemID", item.get("ID"));
        entry.add("Item", item.deepCopy());
        return entry;
    }

    private JsonObject buy(JsonObject u, JsonObject item) {
        if (item == null) {
            return code(2000);
        }
        boolean lessGold = l(u, "Gold") < l(item, "PriceGold");
        boolean lessGem = l(u, "Gem") < l(item, "PriceGem");
        if (lessGold || lessGem) {
            return code(lessGold && lessGem ? 3000 : lessGold ? 3001 : 3002);
        }
        add(u, "Gold", -l(item, "PriceGold"));
        add(u, "Gem", -l(item, "PriceGem"));
        if (i(item, "CategoryID") == 2) {
            add(u, "Gold", l(item, "Value"));
        } else {
            JsonObject entry = new JsonObject();
            entry.addProperty("ID", nextId++);
            entry.add("Item", item.deepCopy());
            u.getAsJsonArray("Inventory").add(entry);
        }
        return code(1000);
    }

    /** Shop/UseItem, SellItem and MoveItemToDrone on an entry of the user's inventory. */
    private JsonObject userItem(JsonObject u, String name, int entryId, JsonObject d) {
        JsonArray inventory = u.getAsJsonArray("Inventory");
        JsonObject entry = null;
        for (JsonElement e : inventory) {
            if (i(e.getAsJsonObject(), "ID") == entryId) {
                entry = e.getAsJsonObject();
            }
        }
        if (entry == null) {
            return code(2000);
        }
        JsonObject item = entry.getAsJsonObject("Item");
        boolean droneOnly = item.get("IsDroneOnly").getAsBoolean();
        if (name.equals("Shop/UseItem")) {
            if (droneOnly || !item.has("ItemTypeID")) {
                return code(2000);
            }
            JsonObject booster = new JsonObject();
            booster.add("ItemTypeID", item.get("ItemTypeID"));
            booster.addProperty("Modifier", 0);
            booster.add("Value", item.get("Value"));
            booster.add("ResourceID", item.get("ResourceID"));
            u.getAsJsonArray("Boosters").add(booster);
        } else if (name.equals("Shop/SellItem")) {
            add(u, "Gold", l(item, "SellPriceGold"));
        } else {
            if (d == null || !droneOnly) {
                return code(2000);
            }
            if (d.getAsJsonArray("Inventories").size() >= i(d, "ItemLimit")) {
                return code(2001);
            }
            d.getAsJsonArray("Inventories").add(droneEntry(entryId, d, item));
        }
        inventory.remove(entry);
        return code(1000);
    }

    /** UseDroneItem, SellDroneItem and MoveDroneItemToOtherDrone on an entry of a drone's inventory. */
    private JsonObject droneItem(JsonObject u, String name, int entryId, JsonObject target) {
        JsonObject d = null;
        JsonObject entry = null;
        for (JsonElement e : u.getAsJsonArray("Drones")) {
            for (JsonElement x : e.getAsJsonObject().getAsJsonArray("Inventories")) {
                if (i(x.getAsJsonObject(), "ID") == entryId) {
                    d = e.getAsJsonObject();
                    entry = x.getAsJsonObject();
                }
            }
        }
        if (entry == null) {
            return code(2000);
        }
        JsonObject item = entry.getAsJsonObject("Item");
        if (name.endsWith("UseDroneItem")) {
            if (i(item, "UsageCount") <= 0) {
                return code(2000);
            }
            if ("Health".equals(s(item, "Effect"))) {
                ch(d).addProperty("CurrentHealth", Math.min(f(ch(d), "MaxHealth"), f(ch(d), "CurrentHealth") + f(item, "Value")));
            } else if ("Experience".equals(s(item, "Effect"))) {
                experience(d, f(item, "Value"));
            }
            add(item, "UsageCount", -1);
            if (i(item, "UsageCount") <= 0) {
                d.getAsJsonArray("Inventories").remove(entry);
            }
            return ok(d);
        }
        if (name.endsWith("SellDroneItem")) {
            add(u, "Gold", l(item, "SellPriceGold"));
            d.getAsJsonArray("Inventories").remove(entry);
            return ok(d);
        }
        if (target == null || target == d) {
            return code(2000);
        }
        if (target.getAsJsonArray("Inventories").size() >= i(target, "ItemLimit")) {
            return code(2001);
        }
        d.getAsJsonArray("Inventories").remove(entry);
        entry.add("DroneID", target.get("ID"));
        target.getAsJsonArray("Inventories").add(entry);
        return ok(u.getAsJsonArray("Drones"));
    }

    private static JsonObject wallet(JsonObject u) {
        JsonObject w = new JsonObject();
        w.add("Gold", u.get("Gold"));
        w.add("Gem", u.get("Gem"));
        return w;
    }

    // ---------------------------------------------------------------- game sessions

    private JsonObject startSession(JsonObject u, int planet, int level, Map<String, String> q) {
        JsonArray levels = u.getAsJsonArray("Levels").get(planet).getAsJsonArray();
        if (level < 0 || level >= levels.size() || i(levels.get(level).getAsJsonObject(), "AvailabilityState") == 2) {
            return code(2000);
        }
        JsonArray drones = new JsonArray();
        JsonArray ids = new JsonArray();
        for (int k = 0; q.containsKey("drones[" + k + "]"); k++) {
            JsonObject d = drone(u, q.get("drones[" + k + "]"));
            if (d == null || d.get("IsDead").getAsBoolean()) {
                return code(2000);
            }
            drones.add(d);
            ids.add(d.get("ID"));
        }
        if (drones.size() == 0) {
            return code(1001);
        }
        JsonObject sessions = u.getAsJsonObject("Sessions");
        for (String id : sessions.keySet()) {
            sessions.getAsJsonObject(id).addProperty("Closed", true);
        }
        String id = "s-" + nextId++;
        JsonObject session = new JsonObject();
        session.addProperty("PlanetID", planet);
        session.addProperty("Level", level);
        session.add("Drones", ids);
        session.addProperty("Closed", false);
        sessions.add(id, session);
        JsonObject data = new JsonObject();
        data.addProperty("Session", id);
        data.add("Drones", drones);
        data.add("UsedItem", u.getAsJsonArray("Boosters"));
        data.addProperty("PlanetID", planet);
        data.addProperty("Level", level);
        data.addProperty("Score", 0);
        u.add("Boosters", new JsonArray());
        return ok(data);
    }

    /**
     * Credits the reported gold, gems and drone experience once per session, stores the drones'
     * health, deaths and skill use, and on a won game rates the level and unlocks the next one.
     * An unknown or closed session answers 1000 with nothing credited.
     */
    private JsonObject endSession(JsonObject body) {
        JsonObject result = new JsonObject();
        result.addProperty("Rate", 0);
        result.addProperty("Score", 0);
        result.addProperty("Completed", false);
        result.addProperty("Gold", 0);
        result.addProperty("Gem", 0);
        result.add("Drones", new JsonArray());
        String id = body == null ? null : s(body, "Session");
        JsonObject u = null;
        for (JsonObject x : users.values()) {
            if (id != null && x.getAsJsonObject("Sessions").has(id)) {
                u = x;
            }
        }
        JsonObject session = u == null ? null : u.getAsJsonObject("Sessions").getAsJsonObject(id);
        if (session == null || session.get("Closed").getAsBoolean()) {
            return ok(result);
        }
        session.addProperty("Closed", true);
        refresh(u);
        long now = System.currentTimeMillis();
        long gold = l(body, "Gold");
        long gem = l(body, "Gem");
        add(u, "Gold", gold);
        add(u, "Gem", gem);
        result.addProperty("Gold", gold);
        result.addProperty("Gem", gem);
        for (JsonElement e : body.has("DronesUsed") ? body.getAsJsonArray("DronesUsed") : new JsonArray()) {
            JsonObject used = e.getAsJsonObject();
            JsonObject d = drone(u, "" + used.get("ID"));
            if (d == null || !session.getAsJsonArray("Drones").contains(d.get("ID"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("DroneID", d.get("ID"));
            row.addProperty("Experience", f(used, "Experience"));
            row.addProperty("HasLevelup", experience(d, f(used, "Experience")));
            result.getAsJsonArray("Drones").add(row);
            JsonObject c = ch(d);
            if (used.has("Characteristic")) {
                float health = f(used.getAsJsonObject("Characteristic"), "CurrentHealth");
                c.addProperty("CurrentHealth", Math.max(0f, Math.min(f(c, "MaxHealth"), health)));
            }
            if (used.has("IsDroneDead") && used.get("IsDroneDead").getAsBoolean()) {
                d.addProperty("IsDead", true);
                d.addProperty("DeathTime", date(null, now));
                c.addProperty("CurrentHealth", 0f);
            }
            for (JsonElement skill : used.has("Skills") ? used.getAsJsonArray("Skills") : new JsonArray()) {
                JsonObject ds = droneSkill(d, i(skill.getAsJsonObject(), "SkillID"));
                String useDate = s(skill.getAsJsonObject(), "UseDate");
                if (ds != null && useDate != null && !useDate.isEmpty()) {
                    ds.addProperty("UseDate", useDate);
                }
            }
        }
        int planet = i(session, "PlanetID");
        int level = i(session, "Level");
        JsonArray levels = u.getAsJsonArray("Levels").get(planet).getAsJsonArray();
        JsonObject lv = levels.get(level).getAsJsonObject();
        int health = i(body, "PlanetHealth");
        if (i(body, "GameEndStates") == 0 && health > 0) {
            int rate = health * 3 >= 2 * i(lv, "PlanetHealth") ? 3 : health * 3 >= i(lv, "PlanetHealth") ? 2 : 1;
            int score = (int) (health * 10 + gold);
            result.addProperty("Rate", rate);
            result.addProperty("Score", score);
            result.addProperty("Completed", true);
            JsonElement drop = seed.getAsJsonObject("LevelDrops").get(planet + "." + level);
            if (drop != null && i(lv, "AvailabilityState") != 0) {
                JsonObject item = shopItem(drop.getAsInt());
                JsonObject entry = new JsonObject();
                entry.addProperty("ID", nextId++);
                entry.add("Item", item.deepCopy());
                u.getAsJsonArray("Inventory").add(entry);
                JsonObject dropped = new JsonObject();
                dropped.add("ResourceID", item.get("ResourceID"));
                dropped.add("ItemID", item.get("ID"));
                dropped.add("IsDroneOnly", item.get("IsDroneOnly"));
                result.add("DroppedItem", dropped);
            }
            lv.addProperty("AvailabilityState", 0);
            lv.addProperty("Rating", Math.max(rate, lv.has("Rating") ? i(lv, "Rating") : 0));
            lv.addProperty("MaxScore", Math.max(score, lv.has("MaxScore") ? i(lv, "MaxScore") : 0));
            JsonObject next = null;
            if (level + 1 < levels.size()) {
                next = levels.get(level + 1).getAsJsonObject();
            } else if (planet + 1 < u.getAsJsonArray("Planets").size()) {
                JsonObject nextPlanet = u.getAsJsonArray("Planets").get(planet + 1).getAsJsonObject();
                nextPlanet.addProperty("IsAvailable", true);
                nextPlanet.addProperty("Available", true);
                next = u.getAsJsonArray("Levels").get(planet + 1).getAsJsonArray().get(0).getAsJsonObject();
            }
            if (next != null && i(next, "AvailabilityState") == 2) {
                next.addProperty("AvailabilityState", 1);
            }
        }
        return ok(result);
    }

    // ---------------------------------------------------------------- general

    private JsonObject resources(String lastUpDate) {
        JsonObject reply = code(1000);
        JsonArray list = new JsonArray();
        if (time(lastUpDate, "MM.dd.yyyy HH:mm:ss", TimeZone.getDefault()) < started) {
            for (String id : resources) {
                list.add(id);
            }
        }
        reply.add("Resources", list);
        return reply;
    }

    private JsonObject bonus(JsonObject u, int status) {
        JsonObject reply = code(status);
        reply.addProperty("TimeRemaining", Math.max(0, l(u, "BonusAt") - System.currentTimeMillis()) / 1000.0);
        reply.addProperty("Next", i(seed, "BonusGem"));
        return reply;
    }

    /** Leaderboard of the seed rows (only friends for GetLbFriend) and the user, by score. */
    private JsonObject board(JsonObject u, boolean friends) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("Leaderboard")) {
            if (!friends || e.getAsJsonObject().get("Friend").getAsBoolean()) {
                rows.add(e.getAsJsonObject().deepCopy());
            }
        }
        JsonObject me = new JsonObject();
        me.add("UserID", u.get("DeviceId"));
        me.add("Name", seed.get("UserName"));
        int score = 0;
        for (JsonElement planet : u.getAsJsonArray("Levels")) {
            for (JsonElement lv : planet.getAsJsonArray()) {
                score += lv.getAsJsonObject().has("MaxScore") ? i(lv.getAsJsonObject(), "MaxScore") : 0;
            }
        }
        me.addProperty("UserScore", score);
        me.add("UserImage", seed.get("UserImage"));
        rows.add(me);
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(i(b, "UserScore"), i(a, "UserScore"));
            }
        });
        JsonArray list = new JsonArray();
        for (int k = 0; k < rows.size(); k++) {
            rows.get(k).addProperty("Position", k + 1);
            list.add(rows.get(k));
        }
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        ZonedDateTime monday = now.toLocalDate().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).atStartOfDay(ZoneOffset.UTC);
        JsonObject reply = code(1000);
        reply.add("currentUser", me);
        reply.add("userList", list);
        reply.add("Prize", seed.getAsJsonArray("Prize"));
        reply.addProperty("TournamentTimeLeft", monday.toEpochSecond() - now.toEpochSecond());
        return reply;
    }

    // ---------------------------------------------------------------- small helpers

    private static JsonObject code(int statusCode) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", statusCode);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = code(1000);
        o.add("Data", data);
        return o;
    }

    private static JsonObject ok(String data) {
        JsonObject o = code(1000);
        o.addProperty("Data", data);
        return o;
    }

    private static boolean has(JsonArray list, String value) {
        for (JsonElement e : list) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static int n(String value) {
        return Integer.parseInt(value);
    }

    private static int i(JsonObject o, String k) {
        return o.get(k).getAsInt();
    }

    private static long l(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
    }

    private static float f(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsFloat() : 0;
    }

    private static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static void add(JsonObject o, String k, long value) {
        o.addProperty(k, l(o, k) + value);
    }

    /** Formats in UTC; pattern null = the server's yyyy-MM-dd'T'HH:mm:ss. */
    private static String date(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern == null ? "yyyy-MM-dd'T'HH:mm:ss" : pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static long time(String text) {
        return time(text, "yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"));
    }

    /** Epoch ms of a date text; 0 when null or unparseable. */
    private static long time(String text, String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(zone);
        try {
            return format.parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
