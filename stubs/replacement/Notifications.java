// Replacement server: stands in for the app's REST API and its notification service, in memory on
// 127.0.0.1. This file is the notification service that Projectile calls: users found by
// userIdAppReference, segments, per-user subscriptions and devices. Every 2xx reply is a JSON object.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static replacement.Http.Fail;
import static replacement.Http.Reply;
import static replacement.Http.Req;
import static replacement.Http.match;
import static replacement.Http.str;

final class Notifications {

    /** Users by id; each is {id, userIdAppReference, _segments: [segment ids]}. */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> segments = new LinkedHashMap<>();
    final List<JsonObject> devices = new ArrayList<>();
    private int nextUser = 1;
    private int nextDevice = 1;

    Notifications() {
        segment("seg-general", "Noticias generales", false);
        segment("seg-movilidad", "Movilidad", false);
        segment("seg-seguridad", "Seguridad", false);
        segment("seg-campus", "Campus", false);
        // Every device belongs to it; the app hides implicit segments.
        segment("seg-all", "Todos", true);
    }

    private void segment(String id, String name, boolean implicit) {
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("name", name);
        s.addProperty("implicit", implicit);
        segments.put(id, s);
    }

    static boolean handles(Req req) {
        return req.path.equals("/users") || req.path.startsWith("/users/")
                || req.path.equals("/segments") || req.path.equals("/devices");
    }

    Reply handle(Req req) {
        String[] p;
        if (match(req, "GET", "/users") != null) return findUsers(req);
        if (match(req, "POST", "/users") != null) return createUser(req);
        if ((p = match(req, "GET", "/users/{}")) != null) return wrap(user(p[0]));
        if ((p = match(req, "PUT", "/users/{}/segment/{}/subscribe")) != null) return subscribe(p[0], p[1], true);
        if ((p = match(req, "PUT", "/users/{}/segment/{}/unsubscribe")) != null) return subscribe(p[0], p[1], false);
        if (match(req, "GET", "/segments") != null) return Reply.json(list(new ArrayList<>(segments.values())));
        if (match(req, "POST", "/devices") != null) return createDevice(req);
        if (match(req, "GET", "/devices") != null) return Reply.json(list(devices));
        throw new Fail(404, "not found");
    }

    private Reply findUsers(Req req) {
        String ref = req.query.get("userIdAppReference");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject u : users.values()) {
            if (ref == null || ref.equalsIgnoreCase(str(u, "userIdAppReference"))) found.add(u);
        }
        return Reply.json(list(found));
    }

    private Reply createUser(Req req) {
        String ref = str(req.json(), "userIdAppReference");
        if (ref == null || ref.isEmpty()) throw new Fail(400, "userIdAppReference is required");
        for (JsonObject u : users.values()) {
            if (ref.equalsIgnoreCase(str(u, "userIdAppReference"))) throw new Fail(409, "user exists");
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", "u" + nextUser++);
        u.addProperty("userIdAppReference", ref);
        JsonArray segs = new JsonArray();
        for (JsonObject s : segments.values()) {
            if (s.get("implicit").getAsBoolean()) segs.add(s.get("id").getAsString());
        }
        u.add("_segments", segs);
        users.put(u.get("id").getAsString(), u);
        return Reply.json(201, wrapObject(u));
    }

    private JsonObject user(String id) {
        JsonObject u = users.get(id);
        if (u == null) throw new Fail(404, "unknown user " + id);
        return u;
    }

    private Reply subscribe(String userId, String segmentId, boolean on) {
        JsonObject u = user(userId);
        if (!segments.containsKey(segmentId)) throw new Fail(404, "unknown segment " + segmentId);
        JsonArray segs = u.getAsJsonArray("_segments");
        JsonArray next = new JsonArray();
        for (int i = 0; i < segs.size(); i++) {
            if (!segs.get(i).getAsString().equals(segmentId)) next.add(segs.get(i));
        }
        if (on) next.add(segmentId);
        u.add("_segments", next);
        return wrap(u);
    }

    private Reply createDevice(Req req) {
        JsonObject body = req.json();
        String token = str(body, "firebaseToken");
        String userId = str(body, "user");
        if (token == null || token.isEmpty()) throw new Fail(400, "firebaseToken is required");
        if (userId != null && !userId.isEmpty()) user(userId);
        // One device per token: sending the same token again updates its owner.
        devices.removeIf(d -> token.equals(str(d, "firebaseToken")));
        JsonObject d = new JsonObject();
        d.addProperty("id", "d" + nextDevice++);
        d.addProperty("os", str(body, "os", "android"));
        d.addProperty("firebaseToken", token);
        d.addProperty("user", userId);
        devices.add(d);
        return Reply.json(201, wrapObject(d));
    }

    private static Reply wrap(JsonObject o) {
        return Reply.json(wrapObject(o));
    }

    private static JsonObject wrapObject(JsonObject o) {
        JsonObject r = new JsonObject();
        r.add("data", o.deepCopy());
        return r;
    }

    private static JsonObject list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o.deepCopy());
        JsonObject r = new JsonObject();
        r.add("data", a);
        return r;
    }
}
