// Replacement server: stands in for the app's REST API and its notification service, in memory on
// 127.0.0.1. Both are served on one port: the notification service under /users, /segments and
// /devices, the REST API everywhere else, and uploaded files under /files/{id}. It also takes the
// analytics events that the Mixpanel SDK posts to /track when pointed here. Tests start it
// in-process with start(port); main(args) runs it on its own until killed.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static replacement.Http.Fail;
import static replacement.Http.Reply;
import static replacement.Http.Req;

public final class ReplacementServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final RestApi rest = new RestApi();
    private final Notifications notifications = new Notifications();
    private final List<String> trackedEvents = new ArrayList<>();

    private ReplacementServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        rest.baseUrl = url();
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static ReplacementServer start(int port) {
        try {
            ReplacementServer s = new ReplacementServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ReplacementServer s = start(port);
        System.out.println("Replacement server listening on " + s.url());
        Thread.currentThread().join();
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, List<String>> headers = new HashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.computeIfAbsent(k.toLowerCase(), x -> new ArrayList<>()).addAll(v));
            byte[] body = ex.getRequestBody().readAllBytes();
            Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery(), headers, body);
            synchronized (this) {
                reply = req.path.equals("/track") ? track(req)
                        : Notifications.handles(req) ? notifications.handle(req) : rest.handle(req);
            }
        } catch (Fail f) {
            reply = f.reply();
        } catch (RuntimeException e) {
            reply = new Fail(500, String.valueOf(e)).reply();
        }
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Mixpanel's batch: form field data, the Base64 of a JSON array of {event, properties}. */
    private Reply track(Req req) {
        String form = new String(req.body, StandardCharsets.UTF_8);
        String data = Http.decode(form.replaceAll("^(?:.*&)?data=([^&]*).*$", "$1"));
        String json = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            trackedEvents.add(e.getAsJsonObject().get("event").getAsString());
        }
        return new Reply(200, "text/plain", "1".getBytes(StandardCharsets.UTF_8));
    }

    // ---- for tests: read and prepare the server's state ----

    /** The names of the analytics events received, in order. */
    public synchronized List<String> trackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    /** The e-mail verification token issued at sign-up, or null for an unknown address. */
    public synchronized String verificationToken(String email) {
        RestApi.User u = rest.userByEmail(email);
        return u == null ? null : u.verificationToken;
    }

    public synchronized boolean isVerified(String email) {
        RestApi.User u = rest.userByEmail(email);
        return u != null && u.verified;
    }

    /** How many password resets were asked for this address (known or not). */
    public synchronized int resetRequests(String email) {
        return rest.resetRequests.getOrDefault(email.trim().toLowerCase(), 0);
    }

    /** Creates an account, as sign-up does, and returns its sequence (user id). */
    public synchronized int createUser(String email, String password, String name) {
        if (rest.userByEmail(email) != null) throw new IllegalStateException("e-mail already registered: " + email);
        return rest.addUser(email, password, name).seq;
    }

    /** Opens a session for an existing account and returns "session=<token>", as the app stores it. */
    public synchronized String sessionFor(String email) {
        RestApi.User u = rest.userByEmail(email);
        if (u == null) throw new IllegalStateException("unknown e-mail: " + email);
        return "session=" + rest.newSession(u);
    }

    /** The account as GET /api/user returns it (Citizen JSON), or null. */
    public synchronized JsonObject user(String email) {
        RestApi.User u = rest.userByEmail(email);
        return u == null ? null : rest.citizen(u);
    }

    /** Changes an account's profile (Citizen fields, e.g. city) as POST /api/user does. */
    public synchronized void updateUser(String email, JsonObject citizen) {
        asUser(email, "POST", "/api/user", citizen);
    }

    /** Gives an account a profile picture, as POST /api/user/updatepicture does; returns its URL. */
    public synchronized String setPicture(String email, byte[] jpeg) {
        Http.Part part = new Http.Part();
        part.contentType = "image/jpeg";
        part.data = jpeg;
        RestApi.User u = rest.userByEmail(email);
        u.photoUrl = rest.store(part);
        return u.photoUrl;
    }

    /** The FCM token stored by POST /api/user/fcm, or null. */
    public synchronized String fcmToken(String email) {
        RestApi.User u = rest.userByEmail(email);
        return u == null ? null : u.fcmToken;
    }

    /** The report as its author sees it (Publication JSON), or null when there is none. */
    public synchronized JsonObject publication(int idIncident) {
        RestApi.Incident i = rest.incidents.get(idIncident);
        return i == null ? null : rest.publication(i, rest.users.get(i.owner));
    }

    /** Ids of all reports, oldest first. */
    public synchronized List<Integer> reportIds() {
        return new ArrayList<>(rest.incidents.keySet());
    }

    /** Files a report in Bogotá for an account through PUT /api/report, dated at the given time; returns its id. */
    public synchronized int addReport(String email, int type, boolean isPrivate, long timestamp) {
        JsonObject body = new JsonObject();
        body.addProperty("incident_type", type);
        body.addProperty("isPrivate", isPrivate);
        body.addProperty("location_x", -74.0817);
        body.addProperty("location_y", 4.6097);
        int id = asUser(email, "PUT", "/api/report", body).getAsJsonObject().get("id_incident").getAsInt();
        RestApi.Incident i = rest.incidents.get(id);
        i.timestamp = timestamp;
        i.createTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date(timestamp));
        return i.id;
    }

    public synchronized int shareCount(int idIncident) {
        RestApi.Incident i = rest.incidents.get(idIncident);
        return i == null ? 0 : i.shares;
    }

    /** Sets a report's state ("red", "yellow" or "green"). */
    public synchronized void setReportState(int idIncident, String state) {
        RestApi.Incident i = rest.incidents.get(idIncident);
        if (i == null) throw new IllegalStateException("no report " + idIncident);
        i.state = state;
    }

    /** The bytes of an uploaded file, given the URL the server handed out, or null. */
    public synchronized byte[] fileBytes(String url) {
        int slash = url.lastIndexOf('/');
        try {
            RestApi.Stored s = rest.files.get(Integer.parseInt(url.substring(slash + 1)));
            return s == null ? null : s.data;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The notification-service user registered for this userIdAppReference ({id, _segments, ...}), or null. */
    public synchronized JsonObject notificationUser(String userIdAppReference) {
        for (JsonObject u : notifications.users.values()) {
            if (u.get("userIdAppReference").getAsString().equalsIgnoreCase(userIdAppReference)) return u.deepCopy();
        }
        return null;
    }

    /** The devices registered with POST /devices ({id, os, firebaseToken, user}). */
    public synchronized JsonArray devices() {
        JsonArray a = new JsonArray();
        for (JsonObject d : notifications.devices) a.add(d.deepCopy());
        return a;
    }

    /** The account's cars (kind 1) or houses (kind 2), as GET /api/user/ownerships/{kind} returns them. */
    public synchronized JsonArray ownerships(String email, int kind) {
        return asUser(email, "GET", "/api/user/ownerships/" + kind, null).getAsJsonArray();
    }

    /** Adds a car or house ({idType, lat, lon, attributes}) as PUT /api/user/ownership does; returns it with its id. */
    public synchronized JsonObject addOwnership(String email, JsonObject ownership) {
        return asUser(email, "PUT", "/api/user/ownership", ownership).getAsJsonObject();
    }

    /** The services of one of the account's houses or cars, as GET /api/user/services/{id} returns them. */
    public synchronized JsonArray services(String email, int ownershipId) {
        return asUser(email, "GET", "/api/user/services/" + ownershipId, null).getAsJsonArray();
    }

    /** Adds a service ({description, contract, departmentTypeZoneId, ownershipId}) as PUT /api/user/service does. */
    public synchronized JsonObject addService(String email, JsonObject service) {
        return asUser(email, "PUT", "/api/user/service", service).getAsJsonObject();
    }

    private JsonElement asUser(String email, String method, String path, JsonObject body) {
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("x-jchg", List.of(sessionFor(email)));
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        Reply reply = rest.handle(new Req(method, path, null, headers, bytes));
        return JsonParser.parseString(new String(reply.body, StandardCharsets.UTF_8));
    }
}
