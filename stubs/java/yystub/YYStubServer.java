/*
 * Stand-in for the app's backend server, which is not available. It listens on the loopback
 * address (127.0.0.1) only and serves data loaded from stubs/server-data.json (another path can be
 * given with -Dyy.stub.data=...). Orders created while it runs live in memory until reset().
 * Uses only the JDK HTTP server and Gson.
 */
package yystub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class YYStubServer {
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final String HTML_TYPE = "text/html; charset=utf-8";
    private static final String TEXT_TYPE = "text/plain; charset=utf-8";
    private static final double EARTH_RADIUS_KM = 6371.0;
    private static final long FREE_MINUTES = 15;
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Path dataFile;
    private final HttpServer http;
    private final ExecutorService pool;
    private JsonObject data;

    private YYStubServer(Path dataFile, HttpServer http, ExecutorService pool) {
        this.dataFile = dataFile;
        this.http = http;
        this.pool = pool;
    }

    /** Binds 127.0.0.1:port (0 = any free port), loads the data file and starts serving. */
    public static YYStubServer start(int port) throws IOException {
        Path file = Paths.get(System.getProperty("yy.stub.data", "stubs/server-data.json"));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        YYStubServer server = new YYStubServer(file, http, pool);
        try {
            server.load();
        } catch (IOException e) {
            http.stop(0);
            pool.shutdownNow();
            throw e;
        }
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** Reloads the data file, dropping every change made since. */
    public synchronized void reset() {
        try {
            load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private synchronized void load() throws IOException {
        JsonObject root;
        try {
            root = JsonParser.parseString(Files.readString(dataFile, UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("bad data file " + dataFile, e);
        }
        for (String key : new String[] {"cars", "users", "orders", "ads"}) {
            if (!root.has(key)) root.add(key, new JsonArray());
        }
        data = root;
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> p = params(ex);
            if (path.startsWith("img/")) {
                Path img = dataFile.resolveSibling("placeholder.png");
                if (!Files.isRegularFile(img)) img = Paths.get("stubs", "placeholder.png");
                if (Files.isRegularFile(img)) send(ex, 200, "image/png", Files.readAllBytes(img));
                else send(ex, 404, TEXT_TYPE, "Not Found".getBytes(UTF_8));
            } else if (path.equals("order/detail") || path.equals("ad/page")) {
                String page;
                synchronized (this) {
                    page = path.equals("ad/page") ? adPage(p.get("id")) : orderPage(p.get("orderId"));
                }
                if (page == null) send(ex, 404, HTML_TYPE, "<p>未找到</p>".getBytes(UTF_8));
                else send(ex, 200, HTML_TYPE, page.getBytes(UTF_8));
            } else {
                JsonObject reply;
                synchronized (this) {
                    reply = api(path, p);
                }
                if (reply == null) send(ex, 404, TEXT_TYPE, "Not Found".getBytes(UTF_8));
                else send(ex, 200, JSON_TYPE, GSON.toJson(reply).getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, TEXT_TYPE, "Server Error".getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Query-string and form-body parameters (the body wins on a clash). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> m = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        for (String s : new String[] {ex.getRequestURI().getRawQuery(), body}) {
            if (s == null) continue;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (pair.isEmpty()) continue;
                try {
                    m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                            i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
                } catch (IllegalArgumentException ignored) {
                    // malformed %-escape: drop that pair
                }
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    // ---- JSON endpoints ----

    private JsonObject api(String path, Map<String, String> p) {
        switch (path) {
            case "car/list": return carList(p);
            case "car/detail": return carDetail(p);
            case "ad/photos": return adPhotos(p);
            case "sys/config": return ok("returnContent", copy(data, new JsonObject(), "servicePhone"));
            case "user/renterState": case "user/info": case "user/phone":
            case "order/add": case "order/undo": case "order/list": case "order/count":
                break;
            default: return null;
        }
        String skey = p.getOrDefault("skey", "");
        JsonObject user = skey.isEmpty() ? null : find("users", "skey", skey);
        if (user == null) return fail(2, "请先登录");
        switch (path) {
            case "user/renterState": return copy(user, ok(), "userState", "depositState");
            case "user/info": {
                JsonObject r = ok();
                r.addProperty("skey", skey);
                r.add("user", copy(user, new JsonObject(), "mobile", "userName", "userState", "depositState"));
                return r;
            }
            case "user/phone": {
                JsonObject phone = new JsonObject();
                for (String k : new String[] {"phoneId", "mobile", "phoneType", "scene"}) {
                    phone.addProperty(k, p.getOrDefault(k, ""));
                }
                user.add("phone", phone);
                return ok();
            }
            case "order/add": return orderAdd(skey, p.get("carId"));
            case "order/undo": return orderUndo(skey);
            case "order/list": return orderList(skey);
            default: return orderCount(skey);
        }
    }

    private JsonObject carList(Map<String, String> p) {
        Double lat = coordinate(p.get("lat"), 90), lng = coordinate(p.get("lng"), 180);
        if (lat == null || lng == null) return fail(1, "定位信息有误");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject car : objects("cars")) {
            if (carTaken(str(car, "carId"))) continue;
            JsonObject c = copy(car, new JsonObject(), "carId", "make", "model");
            c.addProperty("thumbnail", abs(str(car, "thumbnail")));
            c.addProperty("price", money(num(car, "hourPrice")) + "元/小时");
            copy(car, c, "mileage", "leftMileage", "lat", "lng");
            c.addProperty("distance", distanceKm(lat, lng, car));
            list.add(copy(car, c, "modifyTime", "defi"));
        }
        list.sort(Comparator.comparingDouble(c -> c.get("distance").getAsDouble()));
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return ok("carList", a);
    }

    private JsonObject carDetail(Map<String, String> p) {
        Double lat = coordinate(p.get("lat"), 90), lng = coordinate(p.get("lng"), 180);
        if (lat == null || lng == null) return fail(1, "定位信息有误");
        JsonObject car = find("cars", "carId", p.get("carId"));
        if (car == null) return fail(1, "车辆不存在");
        JsonObject r = copy(car, ok(), "carId", "make", "model", "plate");
        r.addProperty("carPhoto", abs(str(car, "carPhoto")));
        r.addProperty("distance", distanceKm(lat, lng, car));
        r.add("stayLat", value(car, "lat"));
        r.add("stayLng", value(car, "lng"));
        copy(car, r, "parkLocAddress");
        r.addProperty("mileagePrice", money(num(car, "kmPrice")) + "元/公里");
        r.addProperty("showPrice", money(num(car, "hourPrice")) + "元/小时");
        return copy(car, r, "workdayamPrice", "workdaypmPrice", "workdaypmPrice2", "holidayamPrice",
                "holidaypmPrice", "holidaypmPrice2", "modifyTime", "carColor", "leftMileage", "mileage",
                "leftPower", "carSeat", "carType", "transmission");
    }

    private JsonObject orderAdd(String skey, String carId) {
        JsonObject car = find("cars", "carId", carId);
        if (car == null) return fail(1, "车辆不存在");
        if (carTaken(carId)) return fail(1, "该车辆已被预订");
        if (openOrder(skey) != null) return fail(1, "您有未完成的订单");
        JsonArray orders = data.getAsJsonArray("orders");
        int n = orders.size() + 1;
        while (find("orders", "orderId", "o" + n) != null) n++;
        JsonObject o = new JsonObject();
        o.addProperty("orderId", "o" + n);
        o.addProperty("skey", skey);
        o.addProperty("carId", carId);
        o.addProperty("orderState", "1");
        o.addProperty("createTime", System.currentTimeMillis());
        o.addProperty("mileage", 0);
        orders.add(o);
        return copy(o, ok(), "orderId");
    }

    private JsonObject orderUndo(String skey) {
        JsonObject o = openOrder(skey);
        if (o == null) return ok();
        JsonObject car = carOf(o);
        JsonObject c = copy(o, new JsonObject(), "orderId", "orderState", "carId");
        copy(car, c, "make", "model", "plate");
        c.addProperty("carThumb", abs(str(car, "thumbnail")));
        copy(car, c, "parkLocAddress");
        c.addProperty("pickcarTime", timeText(createTime(o)));
        c.addProperty("createTime", createTime(o));
        c.add("stayLat", value(car, "lat"));
        c.add("stayLng", value(car, "lng"));
        c.add("feeDetail", feeDetail(o, car));
        return ok("returnContent", c);
    }

    private JsonObject orderList(String skey) {
        JsonArray list = new JsonArray();
        Comparator<JsonObject> newestFirst = Comparator.comparingLong(YYStubServer::createTime).reversed();
        for (JsonObject o : ordersOf(skey).stream().sorted(newestFirst).toList()) {
            JsonObject car = carOf(o);
            JsonObject item = copy(o, new JsonObject(), "orderId");
            copy(car, item, "make", "model", "plate");
            item.addProperty("carThumb", abs(str(car, "thumbnail")));
            item.addProperty("pickcarTime", timeText(createTime(o)));
            copy(car, item, "parkLocAddress");
            item.addProperty("totalPrice", money(totalPrice(o)));
            list.add(copy(o, item, "orderState"));
        }
        return ok("orderList", list);
    }

    private JsonObject orderCount(String skey) {
        double km = 0, rentals = 0;
        long minutes = 0;
        for (JsonObject o : ordersOf(skey)) {
            km += num(o, "mileage");
            minutes += minutesOf(o);
            rentals += totalPrice(o);
        }
        JsonObject r = ok();
        r.addProperty("mileages", (int) Math.round(km));
        r.addProperty("times", (int) minutes);
        r.addProperty("rentals", round2(rentals));
        return r;
    }

    private JsonObject adPhotos(Map<String, String> p) {
        int size;
        try {
            size = Integer.parseInt(p.getOrDefault("size", "").trim());
        } catch (NumberFormatException e) {
            return fail(1, "参数有误");
        }
        if (size < 0) return fail(1, "参数有误");
        long now = System.currentTimeMillis();
        String type = p.getOrDefault("type", "");
        JsonArray photos = new JsonArray();
        for (JsonObject ad : objects("ads").stream()
                .filter(a -> str(a, "type").equals(type) && (long) num(a, "endTime") > now)
                .sorted(Comparator.comparingDouble(a -> num(a, "startTime"))).limit(size).toList()) {
            JsonObject item = copy(ad, new JsonObject(), "name");
            item.addProperty("photoUrl", abs(str(ad, "photoUrl")));
            item.addProperty("url", abs(str(ad, "url")));
            photos.add(copy(ad, item, "startTime", "endTime"));
        }
        return ok("photos", photos);
    }

    // ---- HTML pages (null = not found) ----

    private String orderPage(String orderId) {
        JsonObject o = find("orders", "orderId", orderId);
        if (o == null) return null;
        JsonObject car = carOf(o);
        return page("订单详情", "<h1>订单详情</h1>\n<p>订单号：" + esc(str(o, "orderId")) + "</p>\n"
                + "<p>车辆：" + esc(str(car, "make") + " " + str(car, "model")) + "</p>\n"
                + "<p>车牌：" + esc(str(car, "plate")) + "</p>\n"
                + "<p>取车时间：" + esc(timeText(createTime(o))) + "</p>\n"
                + "<p>总价：" + esc(money(totalPrice(o))) + "元</p>");
    }

    private String adPage(String id) {
        JsonObject ad = find("ads", "id", id);
        return ad == null ? null : page(str(ad, "name"), "<h1>" + esc(str(ad, "name")) + "</h1>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head>\n<body>\n" + body + "\n</body></html>\n";
    }

    // ---- data helpers ----

    private List<JsonObject> objects(String name) {
        return data.getAsJsonArray(name).asList().stream().filter(JsonElement::isJsonObject)
                .map(JsonElement::getAsJsonObject).toList();
    }

    private JsonObject find(String list, String key, String value) {
        return objects(list).stream().filter(o -> str(o, key).equals(value)).findFirst().orElse(null);
    }

    private JsonObject carOf(JsonObject order) {
        JsonObject car = find("cars", "carId", str(order, "carId"));
        return car != null ? car : new JsonObject();
    }

    private List<JsonObject> ordersOf(String skey) {
        return objects("orders").stream().filter(o -> str(o, "skey").equals(skey)).toList();
    }

    /** States "1".."3" are not complete; "4" (complete) and "5" (cancelled) free the car. */
    private static boolean isOpen(JsonObject order) {
        String s = str(order, "orderState");
        return s.equals("1") || s.equals("2") || s.equals("3");
    }

    private boolean carTaken(String carId) {
        return objects("orders").stream().anyMatch(o -> isOpen(o) && str(o, "carId").equals(carId));
    }

    private JsonObject openOrder(String skey) {
        return ordersOf(skey).stream().filter(YYStubServer::isOpen).findFirst().orElse(null);
    }

    private static long createTime(JsonObject order) { return (long) num(order, "createTime"); }

    /** Minutes of use: running time for an order that is not complete, the stored minutes otherwise. */
    private static long minutesOf(JsonObject order) {
        if (!isOpen(order)) return (long) num(order, "minutes");
        return Math.max(0, (System.currentTimeMillis() - createTime(order)) / 60000);
    }

    private static JsonObject feeDetail(JsonObject order, JsonObject car) {
        long minutes = minutesOf(order);
        double hourPrice = num(car, "hourPrice"), kmPrice = num(car, "kmPrice"), km = num(order, "mileage");
        double timeFee = round2(Math.max(0, minutes - FREE_MINUTES) / 60.0 * hourPrice);
        double mileageFee = round2(km * kmPrice);
        JsonObject f = new JsonObject();
        f.addProperty("useMinutes", minutes);
        f.addProperty("hourPrice", hourPrice);
        f.addProperty("timeFee", timeFee);
        f.addProperty("mileage", km);
        f.addProperty("kmPrice", kmPrice);
        f.addProperty("mileageFee", mileageFee);
        f.addProperty("totalFee", round2(timeFee + mileageFee));
        return f;
    }

    /** The running fee of an order that is not complete, the stored total otherwise. */
    private double totalPrice(JsonObject order) {
        if (isOpen(order)) return feeDetail(order, carOf(order)).get("totalFee").getAsDouble();
        return num(order, "totalPrice");
    }

    /** Haversine distance in km, rounded to 2 decimals. */
    private static double distanceKm(double lat, double lng, JsonObject car) {
        double lat1 = Math.toRadians(lat), lat2 = Math.toRadians(num(car, "lat"));
        double dLat = lat2 - lat1, dLng = Math.toRadians(num(car, "lng") - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return round2(2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    /** A relative path from the data file as an absolute URL under this server. */
    private String abs(String url) {
        if (url.isEmpty() || url.startsWith("http://") || url.startsWith("https://")) return url;
        return baseUrl() + url.replaceFirst("^/+", "");
    }

    // ---- small utilities ----

    private static Double parse(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A latitude (limit 90) or longitude (limit 180), or null when missing or not a number. */
    private static Double coordinate(String s, double limit) {
        Double v = parse(s);
        return v != null && Math.abs(v) <= limit ? v : null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        Double v = parse(str(o, key));
        return v == null ? 0 : v;
    }

    /** A copy of o[key], or "" when it is missing, so every reply key is always present. */
    private static JsonElement value(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? new JsonPrimitive("") : e.deepCopy();
    }

    private static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) to.add(k, value(from, k));
        return to;
    }

    private static double round2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** 36.5 -> "36.5", 15.0 -> "15". */
    private static String money(double v) {
        return BigDecimal.valueOf(round2(v)).stripTrailingZeros().toPlainString();
    }

    private static String timeText(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).format(TIME_FORMAT);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("errno", 0);
        return r;
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject r = ok();
        r.add(key, value);
        return r;
    }

    private static JsonObject fail(int errno, String error) {
        JsonObject r = new JsonObject();
        r.addProperty("errno", errno);
        r.addProperty("error", error);
        return r;
    }
}
