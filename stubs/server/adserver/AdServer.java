/*
 * Stand-in for the SDK's ad server (the real server can't be had); used by the tests and the
 * README's start command only. An HTTPS server on loopback port 443 (the JDK's HttpsServer) that
 * answers every call of com.fendabex.drariria.core.network.DraririaService (same paths and verbs),
 * in JSON named as the SDK's models read it. State is kept in memory; media, secrets, units,
 * networks, campaigns and sponsorships come from ad-server.json beside this file.
 * Certificate: the key store named by -Djavax.net.ssl.trustStore (made by the build with keytool;
 * the SDK trusts the same file). Hosts: the SDK keeps its own host names; start() writes the JVM
 * hosts file named by -Djdk.net.hosts.file, mapping them to the loopback address it bound
 * (127.0.0.1, or the next free 127.0.0.x when another run holds port 443).
 */
package adserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Each request goes through handle: it records the Host header, drops routes listed in down
 * unanswered, merges query, form or multipart fields via params, and for every route but session
 * init maps the Bearer key to a media object before route dispatches on method and path. A Fail
 * sets its own status; any other exception becomes a 400. Handlers read the JSON loaded by reset
 * and share in-memory maps: session init issues the key, unit info issues the tokens that reward
 * calls check, and offerwall unit info issues the guid that a landing call maps back to its user.
 * History keys are user|groupId|campaignKey, or user|sponsorship|itemId.
 */
public final class AdServer {
    public static final String[] HOSTS = {"edge.adnetwork.example", "edge-dev.adnetwork.example", "edge-cf.adnetwork.example"};
    private static final Gson GSON = new Gson();
    private static AdServer running;

    private final String dataFile;
    private JsonObject data;
    public final String address;
    private final Map<String, String> sessions = new ConcurrentHashMap<>(); // session key -> media id
    private final Map<String, String> tokens = new ConcurrentHashMap<>();   // video token -> unit id
    private final Map<String, JsonObject> history = new ConcurrentHashMap<>(); // user|groupId|key -> CampaignDone
    private final Map<String, String> guids = new ConcurrentHashMap<>();       // offerwall guid -> user
    /** What the server accepted, for tests and the start command to read. */
    public final List<Map<String, String>> rewards = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> views = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> inquiries = new CopyOnWriteArrayList<>();
    public final List<byte[]> files = new CopyOnWriteArrayList<>();
    public final List<JsonElement> analytics = new CopyOnWriteArrayList<>();
    /** The Host header of each call, in order. */
    public final List<String> hosts = new CopyOnWriteArrayList<>();
    /** Routes ("POST /v2/offerwall/tab-items") whose connections are dropped unanswered: the SDK's network errors. */
    public final java.util.Set<String> down = ConcurrentHashMap.newKeySet();

    /**
     * Starts the server (once per class loader) with its data file, by default the one beside this
     * class, and points the SDK's hosts at it in the JVM hosts file (on each call: Robolectric
     * sandboxes with other settings load their own server).
     */
    public static synchronized AdServer start() throws Exception {
        if (running == null) {
            running = new AdServer(System.getProperty("adserver.data", "stubs/server/adserver/ad-server.json"));
        }
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) {
            Files.writeString(Paths.get(hosts), running.address + " " + String.join(" ", HOSTS) + "\n127.0.0.1 localhost\n");
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("[ad-server] listening on " + start().address + ":443");
    }

    private AdServer(String dataFile) throws Exception {
        this.dataFile = dataFile;
        reset();
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), pass), pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = null;
        String addr = null;
        for (int i = 1; server == null; i++) {
            addr = "127.0.0." + i;
            try {
                server = HttpsServer.create(new InetSocketAddress(addr, 443), 0);
            } catch (BindException e) {
                if (i == 20) throw e;
            }
        }
        address = addr;
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Back to the data file's state: no joins, participations, records (sessions stay). */
    public synchronized void reset() throws Exception {
        data = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
        JsonObject filler = data.getAsJsonObject("fillerCampaigns"); // many plain campaigns, for paging
        for (int n = 1; filler != null && n <= filler.get("count").getAsInt(); n++) {
            JsonObject c = filler.getAsJsonObject("template").deepCopy();
            c.addProperty("campaignKey", "filler-" + n);
            c.addProperty("groupId", 1000 + n);
            c.addProperty("title", c.get("title").getAsString() + " " + n);
            c.addProperty("rewardAmount", 10 + n * 37 % 500);
            c.addProperty("priority", n % 30);
            data.getAsJsonArray("campaigns").add(c);
        }
        for (Map<?, ?> m : List.of(tokens, history, guids)) m.clear();
        for (List<?> l : List.of(rewards, views, inquiries, files, analytics)) l.clear();
        down.clear();
    }

    /** Forgets every session key, so the SDK's next call gets a 401. */
    public void dropSessions() {
        sessions.clear();
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) {
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        hosts.add(ex.getRequestHeaders().getFirst("Host"));
        if (down.contains(route)) {
            ex.close();
            return;
        }
        int code = 200;
        Object body;
        try {
            Map<String, String> p = params(ex);
            JsonObject media = null;
            if (!route.equals("POST /v1/session/init")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String id = auth == null ? null : sessions.get(auth.replaceFirst("^Bearer ", ""));
                if (id == null) throw new Fail(401, "unknown session");
                media = media(id);
            }
            body = route(route, p, media, ex.getRequestHeaders());
        } catch (Fail f) {
            code = f.code;
            body = obj("message", f.getMessage());
        } catch (Exception e) {
            code = 400;
            body = obj("message", String.valueOf(e));
        }
        System.out.println("[ad-server] " + route + " -> " + code);
        try {
            byte[] out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.getResponseHeaders().set("Connection", "close"); // no kept-alive socket outlives a host switch
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private Object route(String route, Map<String, String> p, JsonObject media, Headers headers) throws Exception {
        switch (route) {
            case "POST /v1/session/init": return sessionInit(p);
            case "GET /v1/units/video/status": return status(media, p, "video");
            case "GET /v1/units/offerwall/status": return status(media, p, "offerwall");
            case "GET /v1/units/ri/status": return status(media, p, "ri");
            case "POST /v1/analytics":
                analytics.add(JsonParser.parseString(need(p, "report")));
                return new JsonObject();
            // ---- ads ----
            case "GET /v1/media/info": return mediaInfo(media, "video", "rvLoadTimeoutSecond");
            case "GET /v1/media/ri-info": return mediaInfo(media, "ri", "riLoadTimeoutSecond");
            case "GET /v1/media/preload": return preload(media);
            case "GET /v1/units/video/info":
            case "GET /v1/units/offerwall-rv/info": return unitInfo(media, p, "video");
            case "GET /v1/units/interstitial/info": return unitInfo(media, p, "interstitial");
            case "GET /v1/units/ri/info": return unitInfo(media, p, "ri");
            case "POST /v1/stats/video/view":
            case "POST /v1/stats/interstitial/view":
            case "POST /v1/stats/ri/view":
                unit(media, p, null);
                need(p, "userId");
                return record(views, route, p);
            case "POST /v1/rewards/ri":
                if (!need(p, "unitId").equals(tokens.get(need(p, "videoToken")))) throw new Fail(400, "unknown video token");
                return record(rewards, route, p);
            case "POST /v1/rewards/callback": { // campaignId: the video token issued with the unit's info
                need(p, "userId");
                if (!need(p, "adspaceId").equals(tokens.get(need(p, "campaignId")))) throw new Fail(400, "unknown video token");
                JsonObject u = unit(media, Map.of("unitId", p.get("adspaceId")), null);
                p.put("rewardAmount", u.get("rewardAmount").getAsString()); // the unit's reward, not the flag the SDK sends
                p.put("rewardUnit", u.get("rewardUnit").getAsString());
                return record(rewards, route, p);
            }
            // ---- offerwall ----
            case "GET /v1/units/offerwall/info": return offerwallUnit(media, p, user(p, headers));
            case "POST /v1/offerwall/validate": return validate(p);
            case "GET /v1/offerwall/list": return obj("campaignList", campaigns(p.get("excludeAdTypes"), null));
            case "GET /v1/sponsorship/list": return obj("items", sponsorships(p.get("excludeAdTypes")));
            case "GET /v1/offerwall/history":
            case "GET /v2/offerwall/history": return history(user(p, headers));
            case "POST /v1/offerwall/landing": // the user of the offerwall session (guid) joins
                return join(guids.getOrDefault(need(p, "sessionKey"), ""), campaign(p.get("groupId"), p.get("campaignKey")));
            case "POST /v2/offerwall/join":
                return join(user(p, headers), campaign(p.get("advId"), p.get("campaignKey")));
            case "POST /v1/offerwall/complete":
                return complete(user(p, headers), campaign(p.get("groupId"), p.get("campaignKey")));
            case "POST /v2/offerwall/done":
                return doneResult(user(p, headers), campaign(p.get("advId"), p.get("campaignKey")));
            case "POST /v2/offerwall/item-detail": {
                if ("0".equals(p.get("advId"))) return sponsorshipDetail(user(p, headers), need(p, "campaignKey"));
                JsonObject c = campaign(p.get("advId"), p.get("campaignKey"));
                JsonObject d = c.deepCopy();
                d.add("doneInfo", doneResult(user(p, headers), c));
                return d;
            }
            case "POST /v2/offerwall/tab-items": return tabItems(p);
            case "POST /v1/sponsorship/validate": return validateSponsorship(user(p, headers), p);
            case "POST /v1/inquiry":
                need(p, "userId");
                return record(inquiries, route, p);
            case "POST /v1/inquiry/file":
                need(p, "userId");
                if (!p.containsKey("attachFile")) throw new Fail(400, "no attachFile part");
                record(inquiries, route, p);
                return obj("code", 1, "title", "Inquiry received", "message", "We will answer by e-mail.");
            default: throw new Fail(404, "no such call");
        }
    }

    // ---------------------------------------------------------------- session, units, ads

    private Object sessionInit(Map<String, String> p) throws Exception {
        JsonObject m = media(need(p, "mediaId"));
        if (m.has("packageName") && !m.get("packageName").getAsString().equals(p.get("packageName"))) {
            throw new Fail(403, "package not registered for this media");
        }
        String signed = p.get("mediaId") + ":" + need(p, "udid") + ":" + need(p, "adid") + ":" + need(p, "timestamp");
        if (!hmac(m.get("secret").getAsString(), signed).equalsIgnoreCase(need(p, "signature"))) {
            throw new Fail(403, "signature refused");
        }
        String key = UUID.randomUUID().toString();
        sessions.put(key, p.get("mediaId"));
        JsonObject r = pick(m, "useVideo", "useRi", "offerwallVersion", "reqMinMemory", "childMedia");
        r.addProperty("sessionKey", key);
        return r;
    }

    private static String hmac(String secret, String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    private Object status(JsonObject media, Map<String, String> p, String type) {
        if (!media.get("id").getAsString().equals(p.get("mediaId"))) throw new Fail(403, "unit of another media");
        return pick(unit(media, p, type), "live", "active");
    }

    /** MediaInfo / RewardedInterstitialMediaInfo: the networks the media's units of a type use. */
    private Object mediaInfo(JsonObject media, String type, String timeout) {
        JsonObject networks = new JsonObject();
        JsonObject unitInfo = new JsonObject();
        for (JsonElement u : media.getAsJsonArray("units")) {
            if (!type.equals(u.getAsJsonObject().get("type").getAsString())) continue;
            JsonObject perNetwork = new JsonObject();
            for (JsonObject i : instances(media, u.getAsJsonObject(), null)) {
                String n = i.get("networkName").getAsString();
                if (!perNetwork.has(n)) perNetwork.add(n, pick(i, "instanceName", "placementId"));
                if (!networks.has(n)) {
                    JsonObject meta = network(media, n);
                    meta.addProperty("networkName", n);
                    meta.add("instanceList", new JsonArray());
                    networks.add(n, meta);
                }
                JsonObject entry = pick(i, "instanceName", "placement");
                entry.addProperty("activated", true);
                networks.getAsJsonObject(n).getAsJsonArray("instanceList").add(entry);
            }
            unitInfo.add(u.getAsJsonObject().get("id").getAsString(), perNetwork);
        }
        JsonObject r = pick(media, "autoInitialize", "preload", "multiPreload", "live", timeout);
        r.add("networks", networks);
        r.add("unitInfo", unitInfo);
        return r;
    }

    /** PreloadInfo: every instance of the media's video units, grouped by network. */
    private Object preload(JsonObject media) {
        JsonObject networks = new JsonObject();
        for (JsonElement u : media.getAsJsonArray("units")) {
            if (!"video".equals(u.getAsJsonObject().get("type").getAsString())) continue;
            for (JsonObject i : instances(media, u.getAsJsonObject(), null)) {
                String n = i.get("networkName").getAsString();
                if (!networks.has(n)) networks.add(n, obj("networkTimeout", network(media, n).get("networkTimeout"), "instanceList", new JsonArray()));
                networks.getAsJsonObject(n).getAsJsonArray("instanceList").add(i);
            }
        }
        return obj("networks", networks);
    }

    /** UnitInfo / OfferwallRewardedVideoUnitInfo / InterstitialInfo / RewardedInterstitialUnitInfo. */
    private Object unitInfo(JsonObject media, Map<String, String> p, String type) {
        JsonObject u = unit(media, p, type);
        need(p, "userId");
        JsonObject r = u.deepCopy();
        for (String k : new String[]{"id", "type", "waterfall", "bidding", "direct"}) r.remove(k);
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.get("id").getAsString());
        r.addProperty("adUnitId", u.get("id").getAsString());
        r.addProperty("token", token);
        r.addProperty("xb3TraceId", UUID.randomUUID().toString().replace("-", ""));
        r.add("waterfallInstance", GSON.toJsonTree(instances(media, u, "waterfall")));
        r.add("biddingInstance", GSON.toJsonTree(instances(media, u, "bidding")));
        r.add("directInstance", GSON.toJsonTree(instances(media, u, "direct")));
        if (!type.equals("interstitial")) return r;
        JsonArray networks = new JsonArray();
        for (JsonObject i : instances(media, u, null)) {
            JsonObject n = network(media, i.get("networkName").getAsString());
            n.addProperty("name", i.get("networkName").getAsString());
            if (i.has("networkTimeout")) n.add("networkTimeout", i.get("networkTimeout")); // the unit's own timeout of that network
            if (!networks.contains(n)) networks.add(n);
        }
        r.add("networks", networks);
        return r;
    }

    /**
     * A unit's instances (list "waterfall", "bidding", "direct" or all when null), each under the names the
     * instance models read (networkName/network, instanceName/name, placementId/placement, ...).
     */
    private List<JsonObject> instances(JsonObject media, JsonObject unit, String list) {
        List<JsonObject> out = new ArrayList<>();
        for (String l : new String[]{"waterfall", "bidding", "direct"}) {
            if (list != null && !list.equals(l) || !unit.has(l)) continue;
            int group = 0;
            for (JsonElement e : unit.getAsJsonArray(l)) {
                JsonObject i = e.getAsJsonObject().deepCopy();
                String n = i.get("network").getAsString();
                JsonObject params = network(media, n).getAsJsonObject("serverParameters");
                if (i.has("serverParameters")) i.getAsJsonObject("serverParameters").entrySet().forEach(x -> params.add(x.getKey(), x.getValue()));
                params.add("placementId", i.get("placementId"));
                i.add("serverParameters", params);
                i.addProperty("networkName", n);
                i.add("name", i.get("instanceName"));
                i.add("placement", i.get("placementId"));
                i.addProperty("draririaTraceId", UUID.randomUUID().toString());
                i.addProperty("priorityGroup", group++);
                if (!i.has("ecpm")) i.addProperty("ecpm", "0");
                out.add(i);
            }
        }
        return out;
    }

    private static JsonObject network(JsonObject media, String name) {
        JsonObject n = media.getAsJsonObject("networks").getAsJsonObject(name);
        if (n == null) throw new IllegalStateException("network " + name + " missing in ad-server.json");
        n = n.deepCopy();
        if (!n.has("serverParameters")) n.add("serverParameters", new JsonObject());
        return n;
    }

    // ---------------------------------------------------------------- offerwall

    /** OfferwallUnitInfo (and the V2 screen's tabCustom and theme), with a new offerwall session (guid) of the user. */
    private Object offerwallUnit(JsonObject media, Map<String, String> p, String user) {
        JsonObject u = unit(media, p, "offerwall").deepCopy();
        u.addProperty("unitActive", u.get("active").getAsBoolean() && u.get("live").getAsBoolean());
        String guid = UUID.randomUUID().toString();
        guids.put(guid, user);
        u.addProperty("guid", guid);
        return u;
    }

    private Object validate(Map<String, String> p) {
        need(p, "userId");
        if (Boolean.parseBoolean(p.get("restricted"))) {
            return obj("result", false, "code", 2, "message", "restricted device",
                    "clientTitle", "Not available", "clientMessage", "The offerwall is not available on this device.");
        }
        return obj("result", true, "code", 1, "message", "OK");
    }

    /** The campaigns not excluded by ad type (and of one tab, unless tab is null or "ALL"). */
    private List<JsonObject> campaigns(String excludeAdTypes, String tab) {
        List<String> exclude = excludeAdTypes == null ? List.of() : List.of(excludeAdTypes.replace(" ", "").split(","));
        List<JsonObject> out = new ArrayList<>();
        JsonArray all = data.getAsJsonArray("campaigns");
        for (int n = 0; n < all.size(); n++) {
            JsonObject c = all.get(n).getAsJsonObject().deepCopy();
            if (exclude.contains(c.get("adType").getAsString())) continue;
            if (tab != null && !tab.equals("ALL") && !tab.equals(c.get("tab").getAsString())) continue;
            c.addProperty("order", n);
            c.add("description", c.get("desc"));
            c.add("actionDescription", c.get("actionDesc"));
            out.add(c);
        }
        return out;
    }

    private JsonObject campaign(String groupId, String key) {
        for (JsonObject c : campaigns(null, null)) {
            if (c.get("groupId").getAsString().equals(groupId) && c.get("campaignKey").getAsString().equals(key)) return c;
        }
        throw new Fail(404, "unknown campaign");
    }

    private List<JsonObject> sponsorships(String excludeAdTypes) {
        List<String> exclude = excludeAdTypes == null ? List.of() : List.of(excludeAdTypes.replace(" ", "").split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement s : data.getAsJsonArray("sponsorships")) {
            if (!exclude.contains(s.getAsJsonObject().get("adType").getAsString())) out.add(s.getAsJsonObject());
        }
        return out;
    }

    /**
     * TabItems: the tab's campaigns sorted by orderType. A first page (isFirst) also carries the
     * top carousel and the curation. A scroll request names a window of keys the SDK holds
     * (campaignKeys, "groupId-key,..."); the answer is the next `count` items after the last of them
     * found, or 1100 when none is found (the SDK then sends its next window).
     */
    private Object tabItems(Map<String, String> p) {
        need(p, "userId");
        List<JsonObject> list = campaigns(null, need(p, "tabName"));
        Comparator<JsonObject> order;
        switch (need(p, "orderType")) {
            case "HIGH_REWARD": order = Comparator.comparingLong(c -> -c.get("rewardAmount").getAsLong()); break;
            case "LOW_REWARD": order = Comparator.comparingLong(c -> c.get("rewardAmount").getAsLong()); break;
            case "LATEST": order = Comparator.comparingInt(c -> -c.get("order").getAsInt()); break;
            case "RECOMMENDED": order = Comparator.comparingInt(c -> -c.get("priority").getAsInt()); break;
            default: throw new Fail(400, "unknown orderType");
        }
        list.sort(order);
        int from = 0;
        String window = p.getOrDefault("campaignKeys", "");
        JsonObject r = new JsonObject();
        if (!window.isEmpty()) {
            List<String> keys = List.of(window.split(","));
            from = -1;
            for (int n = 0; n < list.size(); n++) {
                if (keys.contains(trackingKey(list.get(n)))) from = n + 1;
            }
            if (from < 0) return obj("resultCode", 1100, "tabList", new JsonArray(), "lastPage", false);
        }
        int count = Integer.parseInt(need(p, "count"));
        r.addProperty("resultCode", 1);
        r.add("tabList", GSON.toJsonTree(list.subList(from, Math.min(list.size(), from + count))));
        r.addProperty("lastPage", from + count >= list.size());
        if (Boolean.parseBoolean(p.get("isFirst"))) {
            List<JsonObject> carousel = new ArrayList<>();
            List<JsonObject> curation = new ArrayList<>();
            for (JsonObject c : campaigns(null, null)) {
                if (c.has("carousel")) carousel.add(c);
                if (c.has("curation")) curation.add(c);
            }
            JsonObject top = data.getAsJsonObject("topCarousel").deepCopy();
            top.add("items", GSON.toJsonTree(carousel));
            r.add("topCarouselResult", top);
            r.add("tabCurationResult", obj("title", data.get("curationTitle"), "items", curation));
        }
        return r;
    }

    private static String trackingKey(JsonObject c) {
        return c.get("groupId").getAsString() + "-" + java.net.URLEncoder.encode(c.get("campaignKey").getAsString(), StandardCharsets.UTF_8);
    }

    /** Joining: the campaign goes into the user's attended list; the answer carries its landing URL. */
    private Object join(String user, JsonObject c) {
        if (user.isEmpty()) throw new Fail(400, "no user");
        String k = user + "|" + c.get("groupId").getAsString() + "|" + c.get("campaignKey").getAsString();
        JsonObject done = history.get(k);
        if (done != null && done.get("doneTime").getAsLong() > 0 && !c.get("rejoinable").getAsBoolean()) {
            return obj("result", false, "code", 1006, "clientTitle", "Already done",
                    "clientMessage", "You already completed this campaign.");
        }
        done = pick(c, "campaignKey", "groupId", "network", "adType", "title", "rewardAmount", "clickRewardAmount", "rewardUnit", "rejoinable");
        done.addProperty("attendTime", System.currentTimeMillis() / 1000);
        done.addProperty("doneTime", 0);
        done.addProperty("draririaTraceId", UUID.randomUUID().toString());
        done.addProperty("validStatus", 1);
        history.put(k, done);
        return obj("result", true, "code", 1, "actionUrl", c.get("landingUrl"));
    }

    private JsonObject joined(String user, JsonObject c) {
        return history.get(user + "|" + c.get("groupId").getAsString() + "|" + c.get("campaignKey").getAsString());
    }

    private Object complete(String user, JsonObject c) {
        JsonObject done = joined(user, c);
        if (done == null) {
            return obj("result", false, "code", 2, "clientTitle", "Not joined", "clientMessage", "Join the campaign first.");
        }
        done.addProperty("doneTime", System.currentTimeMillis() / 1000);
        return obj("result", true, "code", 1);
    }

    /** CampaignDoneResult of one user and campaign. */
    private JsonObject doneResult(String user, JsonObject c) {
        JsonObject done = joined(user, c);
        long doneTime = done == null ? 0 : done.get("doneTime").getAsLong();
        JsonObject r = pick(c, "title", "rewardAmount", "rewardUnit");
        r.addProperty("canParticipate", doneTime == 0 || c.get("rejoinable").getAsBoolean());
        r.addProperty("doneTime", doneTime);
        r.addProperty("isClicked", done != null);
        r.add("cpcaInfo", obj("clickRewardAmount", c.get("clickRewardAmount"), "clickDoneTime", done == null ? 0 : done.get("attendTime").getAsLong()));
        return r;
    }

    /** UserHistory: the user's joined campaigns, and those completed. */
    private Object history(String user) {
        List<JsonObject> attend = new ArrayList<>();
        List<JsonObject> done = new ArrayList<>();
        history.forEach((k, v) -> {
            if (k.startsWith(user + "|")) (v.get("doneTime").getAsLong() > 0 ? done : attend).add(v);
        });
        return obj("attendOfferwallList", attend, "doneOfferwallList", done);
    }

    /**
     * SponsorshipValidateItem. A valid item counts as the user's participation (history, one fewer
     * left); errorCode 1002 inactive, 1004 depleted, 1006 already participated, 1001 unknown.
     */
    private Object validateSponsorship(String user, Map<String, String> p) {
        for (JsonObject s : sponsorships(null)) {
            if (!s.get("itemId").getAsString().equals(p.get("itemId")) || !s.get("creativesId").getAsString().equals(p.get("creativesId"))) continue;
            String k = user + "|sponsorship|" + p.get("itemId");
            int error = !s.get("active").getAsBoolean() ? 1002 : s.get("remaining").getAsInt() <= 0 ? 1004
                    : history.containsKey(k) && !s.get("reAttendAvailable").getAsBoolean() ? 1006 : 0;
            if (error == 0) {
                s.addProperty("remaining", s.get("remaining").getAsInt() - 1);
                JsonObject done = obj("adType", s.get("adType"), "title", s.get("advertiserName"), "rewardAmount", s.get("rewardAmount"),
                        "rewardUnit", s.get("rewardUnit"), "attendTime", System.currentTimeMillis() / 1000, "doneTime", 0,
                        "sponsorshipItem", pick(s, "itemId", "clickRewardAmount"));
                history.put(k, done);
            }
            return obj("valid", error == 0, "errorCode", error);
        }
        return obj("valid", false, "errorCode", 1001);
    }

    /** The detail of a sponsorship opened by id (advId 0, campaignKey its itemId), keyed "itemId|creativesId". */
    private Object sponsorshipDetail(String user, String itemId) {
        for (JsonObject s : sponsorships(null)) {
            if (!s.get("itemId").getAsString().equals(itemId)) continue;
            boolean joined = history.containsKey(user + "|sponsorship|" + itemId);
            return obj("title", s.get("advertiserName"), "adType", s.get("adType"), "campaignKey", itemId + "|" + s.get("creativesId").getAsString(),
                    "instruction", s.get("attendInstruction"), "iconUrl", s.get("mainImgUrl"), "actionDesc", s.get("paymentCondition"),
                    "desc", s.get("eventDetail"), "rewardAmount", s.get("rewardAmount"), "rewardUnit", s.get("rewardUnit"),
                    "clickRewardAmount", s.get("clickRewardAmount"), "landingUrl", s.get("landingUrl"),
                    "doneInfo", obj("canParticipate", !joined || s.get("reAttendAvailable").getAsBoolean(), "doneTime", 0, "isClicked", joined));
        }
        throw new Fail(404, "unknown sponsorship");
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject media(String id) {
        for (JsonElement m : data.getAsJsonArray("media")) {
            if (m.getAsJsonObject().get("id").getAsString().equals(id)) return m.getAsJsonObject();
        }
        for (JsonElement v : data.has("mediaVariants") ? data.getAsJsonArray("mediaVariants") : new JsonArray()) {
            if (!v.getAsJsonObject().get("id").getAsString().equals(id)) continue;
            JsonObject m = media(v.getAsJsonObject().get("variantOf").getAsString()).deepCopy(); // a media with other settings
            v.getAsJsonObject().entrySet().forEach(e -> m.add(e.getKey(), e.getValue()));
            data.getAsJsonArray("media").add(m);
            return m;
        }
        throw new Fail(403, "unknown media");
    }

    /** The unit named by the unitId parameter, of a type (any when null). */
    private static JsonObject unit(JsonObject media, Map<String, String> p, String type) {
        for (JsonElement u : media.getAsJsonArray("units")) {
            JsonObject o = u.getAsJsonObject();
            if (o.get("id").getAsString().equals(p.get("unitId")) && (type == null || type.equals(o.get("type").getAsString()))) return o;
        }
        throw new Fail(404, "unknown unit");
    }

    /** The user of a call: the base64 user id that starts the SDK's "user|adid|unit" id (parameter, else header). */
    private static String user(Map<String, String> p, Headers headers) {
        String id = p.containsKey("userId") ? p.get("userId") : headers.getFirst("userId");
        if (id == null) return "";
        if (id.contains("%")) id = URLDecoder.decode(id, StandardCharsets.UTF_8);
        return id.split("\\|")[0];
    }

    private static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) throw new Fail(400, "missing " + name);
        return v;
    }

    private static JsonObject record(List<Map<String, String>> list, String route, Map<String, String> p) {
        Map<String, String> r = new HashMap<>(p);
        r.put("call", route);
        list.add(r);
        return new JsonObject();
    }

    private static JsonObject pick(JsonObject from, String... names) {
        JsonObject r = new JsonObject();
        for (String n : names) if (from.has(n)) r.add(n, from.get(n));
        return r;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) r.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return r;
    }

    /** Query string, form body or multipart body, as one map; a file part's bytes go to files. */
    private Map<String, String> params(HttpExchange ex) throws Exception {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.contains("multipart/form-data")) {
            form(new String(body, StandardCharsets.UTF_8), p);
            return p;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            String name = head.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                files.add(value.getBytes(StandardCharsets.ISO_8859_1));
                p.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
