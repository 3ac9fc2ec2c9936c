// Replacement server: stands in for the app's REST API and its notification service, in memory on
// 127.0.0.1. This file is the REST API (APIService.RestAPI): accounts and sessions, the profile,
// reports and their publications, comments and uploaded files, the map, the leaderboard, and the
// user's houses, cars and services. Seed data (incident types, entities, providers) is below.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import static replacement.Http.Fail;
import static replacement.Http.Part;
import static replacement.Http.Reply;
import static replacement.Http.Req;
import static replacement.Http.bool;
import static replacement.Http.dbl;
import static replacement.Http.intParam;
import static replacement.Http.integer;
import static replacement.Http.match;
import static replacement.Http.status;
import static replacement.Http.str;

final class RestApi {

    static final class User {
        int seq;
        String email, password, name = "", twitter = "", city = "", address = "", userId = "";
        String cellphone = "", telephone = "", birthdate, photoUrl, verificationToken, fcmToken;
        int typeId;
        Integer gender;
        boolean verified;
    }

    static final class Incident {
        int id, owner, type;
        String description, typeName, state = "red", city, createTime;
        String fileType = "", fileUrl = "";
        boolean isPrivate, isAnonymous;
        double lat, lon, importance;
        long timestamp;
        int shares;
        final List<Integer> comments = new ArrayList<>();
        final Set<Integer> followers = new LinkedHashSet<>();
    }

    static final class Note {
        int id, incident, owner;
        String text;
        long timestamp;
        String fileType, fileUrl;
    }

    /** A car (idType 1) or house (idType 2), or a service; json holds what the client sent. */
    static final class Owned {
        int id, owner;
        JsonObject json;
    }

    static final class Stored {
        String contentType;
        byte[] data;
    }

    static final int POINTS_REPORT = 10, POINTS_SUPER = 5, POINTS_COMMENT = 2;

    String baseUrl = "";
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, Integer> resetRequests = new HashMap<>();
    final Map<Integer, Incident> incidents = new LinkedHashMap<>();
    final Map<Integer, Note> notes = new LinkedHashMap<>();
    final Map<Integer, Owned> ownerships = new LinkedHashMap<>();
    final Map<Integer, Owned> services = new LinkedHashMap<>();
    final Map<Integer, Stored> files = new HashMap<>();
    private int nextUser = 1, nextIncident = 1, nextNote = 1, nextOwnership = 1, nextService = 1, nextFile = 1;

    // Seed data.
    final Map<Integer, JsonObject> incidentTypes = new LinkedHashMap<>();
    final Map<Integer, JsonObject> serviceTypes = new LinkedHashMap<>();
    final List<double[]> entityPlaces = new ArrayList<>();
    final List<JsonObject> entities = new ArrayList<>();
    final Map<Integer, JsonObject> providers = new LinkedHashMap<>();
    final Map<Integer, double[]> providerPlaces = new HashMap<>();
    final Map<Integer, Integer> providerTypes = new HashMap<>();
    final List<Object[]> cities = new ArrayList<>();
    final List<Object[]> quadrants = new ArrayList<>();

    RestApi() {
        // isPrivate/isAnonymous vary so that the creation screen's three privacy modes all occur:
        // both (public/private/anonymous), private only (public/private), neither (public/anonymous).
        type(incidentTypes, 1, "Vía en mal estado", 1, false, false);
        type(incidentTypes, 2, "Alumbrado público", 1, false, true);
        type(incidentTypes, 3, "Basuras", 1, true, false);
        type(incidentTypes, 4, "Seguridad", 1, true, true);
        type(incidentTypes, 5, "Ruido", 1, false, true);
        type(incidentTypes, 6, "Árboles", 1, true, false);
        type(serviceTypes, 31, "Agua", 4, true, false);
        type(serviceTypes, 32, "Energía", 4, true, true);
        // Service reports always go out private (ReportServiceCreationActivity), so each service type allows it.
        type(serviceTypes, 33, "Taller", 3, true, false);

        // Entities cover a circle (lat, lon, radius km); the national university covers the country.
        entity(21, "Universidad Nacional de Colombia", 4.6381, -74.0840, 1500);
        entity(7, "Alcaldía de Bogotá", 4.5981, -74.0760, 60);
        entity(8, "Alcaldía de Medellín", 6.2442, -75.5812, 50);
        entity(9, "Alcaldía de Cali", 3.4516, -76.5320, 50);

        cities.add(new Object[]{"Bogotá", 4.6097, -74.0817});
        cities.add(new Object[]{"Medellín", 6.2442, -75.5812});
        cities.add(new Object[]{"Cali", 3.4516, -76.5320});

        // Service providers serve 60 km around their place.
        provider(101, "Acueducto de Bogotá", 31, 4.6280, -74.0650);
        provider(102, "Energía Bogotá", 32, 4.6500, -74.1000);
        provider(103, "Taller Bogotá Norte", 33, 4.7000, -74.0500);
        provider(104, "EPM Agua", 31, 6.2442, -75.5812);
        provider(105, "EPM Energía", 32, 6.2500, -75.5700);
        provider(106, "Taller Medellín Centro", 33, 6.2518, -75.5636);
        provider(107, "Emcali Agua", 31, 3.4516, -76.5320);

        // Police quadrants serve 5 km around their place.
        quadrants.add(new Object[]{"Cuadrante 12 - Chapinero", "tel:+5716000012", 4.6486, -74.0628});
        quadrants.add(new Object[]{"Cuadrante 3 - Candelaria", "tel:+5716000003", 4.5970, -74.0730});
    }

    private static void type(Map<Integer, JsonObject> into, int id, String description, int category,
                             boolean isPrivate, boolean isAnonymous) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("description", description);
        t.addProperty("category", category);
        t.addProperty("isPrivate", isPrivate);
        t.addProperty("isAnonymous", isAnonymous);
        into.put(id, t);
    }

    private void entity(int id, String name, double lat, double lon, double radiusKm) {
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("name", name);
        entities.add(e);
        entityPlaces.add(new double[]{lat, lon, radiusKm});
    }

    private void provider(int dtz, String name, int type, double lat, double lon) {
        JsonObject p = new JsonObject();
        p.addProperty("entityName", name);
        p.addProperty("incidentTypeName", serviceTypes.get(type).get("description").getAsString());
        p.addProperty("departmentTypeZoneId", dtz);
        providers.put(dtz, p);
        providerPlaces.put(dtz, new double[]{lat, lon});
        providerTypes.put(dtz, type);
    }

    Reply handle(Req req) {
        String[] p;
        // Accounts.
        if (match(req, "POST", "/auth") != null) return auth(req);
        if ((p = match(req, "POST", "/authenticateMobile/{}")) != null) return providerAuth(req, p[0]);
        if (match(req, "PUT", "/api/user") != null) return signUp(req);
        if (match(req, "POST", "/verify") != null) return verify(req);
        if ((p = match(req, "GET", "/api/reset/{}")) != null) return reset(p[0]);
        if (match(req, "GET", "/api/user") != null) return Reply.json(citizen(me(req)));
        if (match(req, "POST", "/api/user") != null) return updateUser(req);
        if (match(req, "POST", "/api/user/updatepicture") != null) return updatePicture(req);
        if (match(req, "POST", "/api/user/fcm") != null || match(req, "POST", "/api/user/gcm") != null) {
            return updateFcm(req);
        }
        // Reports and comments.
        if (match(req, "PUT", "/api/report") != null) return createReport(req);
        if ((p = match(req, "POST", "/api/incident/img/{}")) != null) return reportImage(req, p[0]);
        if (match(req, "GET", "/api/publications/u") != null) return userReports(req);
        if ((p = match(req, "GET", "/api/publications/p/{}")) != null) return publication(null, p[0]);
        if ((p = match(req, "GET", "/api/publications/{}")) != null) return publication(me(req), p[0]);
        if ((p = match(req, "GET", "/api/incident/follow/{}")) != null) return join(req, p[0]);
        if ((p = match(req, "DELETE", "/api/report/{}")) != null) return deleteReport(req, p[0]);
        if ((p = match(req, "DELETE", "/api/incident/{}")) != null) return closeReport(req, p[0]);
        if ((p = match(req, "GET", "/api/incident/share/{}/{}")) != null) return share(req, p[0]);
        if (match(req, "PUT", "/api/v2/comment") != null) return createComment(req);
        if ((p = match(req, "POST", "/api/comment/att/{}")) != null) return commentFile(req, p[0]);
        if ((p = match(req, "GET", "/api/comment/{}")) != null) return Reply.json(comment(visibleNote(me(req), p[0])));
        // Map, leaderboard.
        if (match(req, "GET", "/api/v2/map/reports/p") != null) return mapReports(req);
        if (match(req, "GET", "/api/map/entities") != null) return entitiesNear(req);
        if (match(req, "GET", "/api/map/types") != null) return types();
        if (match(req, "GET", "/api/v2/map/services") != null) return Reply.json(copies(serviceTypes.values()));
        if (match(req, "GET", "/api/plugins/cuadrantes/v1") != null) return quadrant(req);
        if (match(req, "GET", "/api/leaderboard") != null) return leaderboard(req);
        // Houses, cars and services.
        if ((p = match(req, "GET", "/api/user/ownerships/incidentType/{}")) != null) return ownershipsByType(req, p[0]);
        if ((p = match(req, "GET", "/api/user/ownerships/{}")) != null) return ownershipsOfKind(req, intParam(p[0]));
        if (match(req, "PUT", "/api/user/ownership") != null) return saveOwnership(req, null);
        if ((p = match(req, "POST", "/api/user/ownership/{}")) != null) return saveOwnership(req, p[0]);
        if ((p = match(req, "DELETE", "/api/user/ownership/{}")) != null) return deleteOwnership(req, p[0]);
        if ((p = match(req, "GET", "/api/user/services/{}")) != null) return servicesOf(req, p[0]);
        if (match(req, "PUT", "/api/user/service") != null) return saveService(req, null);
        if ((p = match(req, "POST", "/api/user/service/{}")) != null) return saveService(req, p[0]);
        if ((p = match(req, "DELETE", "/api/user/service/{}")) != null) return deleteService(req, p[0]);
        if (match(req, "GET", "/api/map/service/providers") != null) return providersNear(req);
        if ((p = match(req, "GET", "/api/map/service/provider/{}")) != null) {
            me(req);
            return Reply.json(providerOf(intParam(p[0])).deepCopy());
        }
        if ((p = match(req, "GET", "/files/{}")) != null) return file(p[0]);
        throw new Fail(404, "not found: " + req.method + " " + req.path);
    }

    // ---- accounts ----

    User me(Req req) {
        String token = req.session();
        Integer seq = token == null ? null : sessions.get(token);
        if (seq == null || !users.containsKey(seq)) throw new Fail(401, "not signed in");
        return users.get(seq);
    }

    User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    String newSession(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.seq);
        return token;
    }

    private Reply withSession(User u, String message) {
        return Reply.json(status(message)).header("Set-Cookie", "session=" + newSession(u) + "; Path=/");
    }

    User addUser(String email, String password, String name) {
        User u = new User();
        u.seq = nextUser++;
        u.email = email.trim();
        u.password = password;
        u.name = name == null || name.isEmpty() ? email.substring(0, email.indexOf('@')) : name;
        u.verificationToken = UUID.randomUUID().toString().replace("-", "");
        users.put(u.seq, u);
        return u;
    }

    private Reply auth(Req req) {
        JsonObject body = req.json();
        User u = userByEmail(str(body, "email"));
        if (u == null || u.password == null || !u.password.equals(str(body, "password"))) {
            throw new Fail(401, "wrong e-mail or password");
        }
        return withSession(u, "signed in");
    }

    private Reply providerAuth(Req req, String provider) {
        String token = str(req.json(), "access_token", "");
        if (!(provider.equals("facebook") || provider.equals("google")) || !token.startsWith(provider + ":")) {
            throw new Fail(401, "invalid " + provider + " token");
        }
        String email = token.substring(provider.length() + 1).trim();
        if (!email.contains("@")) throw new Fail(401, "invalid " + provider + " token");
        User u = userByEmail(email);
        if (u == null) {
            u = addUser(email, null, null);
            u.verified = true; // the provider vouches for the address
        }
        return withSession(u, "signed in with " + provider);
    }

    private Reply signUp(Req req) {
        JsonObject body = req.json();
        String email = str(body, "email", "").trim();
        String password = str(body, "password", "");
        if (!email.contains("@") || password.isEmpty()) throw new Fail(400, "e-mail and password are required");
        if (userByEmail(email) != null) throw new Fail(409, "e-mail already registered");
        User u = addUser(email, password, str(body, "name", ""));
        copyProfile(body, u);
        return withSession(u, "created");
    }

    private Reply verify(Req req) {
        String token = str(req.json(), "secret_token", "");
        for (User u : users.values()) {
            if (!token.isEmpty() && token.equals(u.verificationToken)) {
                u.verified = true;
                return withSession(u, "verified");
            }
        }
        throw new Fail(404, "unknown verification token");
    }

    private Reply reset(String email) {
        resetRequests.merge(email.trim().toLowerCase(), 1, Integer::sum);
        if (userByEmail(email) == null) throw new Fail(404, "unknown e-mail");
        return Reply.json(new JsonPrimitive("reset e-mail sent to " + email.trim()));
    }

    private void copyProfile(JsonObject body, User u) {
        u.twitter = str(body, "twitter", u.twitter);
        u.city = str(body, "city", u.city);
        u.address = str(body, "address", u.address);
        u.userId = str(body, "user_id", u.userId);
        u.cellphone = str(body, "cellphone", u.cellphone);
        u.telephone = str(body, "telephone", u.telephone);
        if (integer(body, "type_id") != null) u.typeId = integer(body, "type_id");
        if (body.has("gender")) u.gender = integer(body, "gender");
    }

    private Reply updateUser(Req req) {
        User u = me(req);
        JsonObject body = req.json();
        String birthdate = str(body, "birthdate");
        if (birthdate != null && !birthdate.isEmpty()) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
                f.setLenient(false);
                f.parse(birthdate);
            } catch (java.text.ParseException e) {
                throw new Fail(400, "birthdate must be yyyy-MM-dd");
            }
        }
        String name = str(body, "name");
        if (name != null && !name.trim().isEmpty()) u.name = name.trim();
        copyProfile(body, u);
        if (body.has("birthdate")) u.birthdate = birthdate == null || birthdate.isEmpty() ? null : birthdate;
        String password = str(body, "password");
        if (password != null && !password.isEmpty()) u.password = password;
        return Reply.json(status("updated"));
    }

    private Reply updatePicture(Req req) {
        User u = me(req);
        Part part = req.parts().get("userPicture");
        if (part == null || part.data.length == 0) throw new Fail(400, "part userPicture is required");
        u.photoUrl = store(part);
        JsonObject s = status("picture updated");
        s.addProperty("url", u.photoUrl);
        return Reply.json(s);
    }

    private Reply updateFcm(Req req) {
        User u = me(req);
        String token = str(req.json(), "registration_id", "");
        if (token.isEmpty()) throw new Fail(400, "registration_id is required");
        u.fcmToken = token;
        return Reply.json(status("token stored"));
    }

    JsonObject citizen(User u) {
        JsonObject c = new JsonObject();
        c.addProperty("email", u.email);
        c.addProperty("name", u.name);
        c.addProperty("twitter", u.twitter);
        c.addProperty("city", u.city);
        c.addProperty("address", u.address);
        c.addProperty("user_id", u.userId);
        c.addProperty("cellphone", u.cellphone);
        c.addProperty("telephone", u.telephone);
        c.addProperty("type_id", u.typeId);
        if (u.gender != null) c.addProperty("gender", u.gender);
        if (u.birthdate != null) c.addProperty("birthdate", u.birthdate);
        if (u.photoUrl != null) c.addProperty("photo_url", u.photoUrl);
        c.addProperty("ctzen_points", score(u, null)[0]);
        c.addProperty("sequence", u.seq);
        return c;
    }

    // ---- files ----

    String store(Part part) {
        Stored s = new Stored();
        s.contentType = part.contentType;
        s.data = part.data;
        int id = nextFile++;
        files.put(id, s);
        return baseUrl + "/files/" + id;
    }

    private Reply file(String id) {
        Stored s = files.get(intParam(id));
        if (s == null) throw new Fail(404, "no such file");
        return new Reply(200, s.contentType, s.data);
    }

    // ---- reports ----

    private JsonObject anyType(int id) {
        JsonObject t = incidentTypes.get(id);
        return t != null ? t : serviceTypes.get(id);
    }

    private Reply createReport(Req req) {
        User u = me(req);
        JsonObject body = req.json();
        Integer type = integer(body, "incident_type");
        JsonObject t = type == null ? null : anyType(type);
        if (t == null) throw new Fail(400, "unknown incident_type");
        if (!body.has("location_x") || !body.has("location_y") || body.get("location_x").isJsonNull()) {
            throw new Fail(400, "location_x and location_y are required");
        }
        boolean isPrivate = bool(body, "isPrivate");
        if (isPrivate && !t.get("isPrivate").getAsBoolean()) throw new Fail(400, "this type cannot be private");
        Incident i = new Incident();
        i.id = nextIncident++;
        i.owner = u.seq;
        i.type = type;
        i.typeName = str(body, "incident_type_name");
        if (i.typeName == null || i.typeName.isEmpty()) i.typeName = t.get("description").getAsString();
        i.description = str(body, "description", "");
        i.isPrivate = isPrivate;
        i.isAnonymous = bool(body, "isAnonymous");
        i.lon = dbl(body, "location_x");
        i.lat = dbl(body, "location_y");
        i.importance = dbl(body, "importance");
        i.timestamp = System.currentTimeMillis();
        i.createTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date(i.timestamp));
        i.city = cityAt(i.lat, i.lon, u.city);
        incidents.put(i.id, i);
        JsonObject r = new JsonObject();
        r.addProperty("id_incident", i.id);
        return Reply.json(r);
    }

    /** The nearest seed city within 60 km; otherwise the author's city up to its first comma. */
    private String cityAt(double lat, double lon, String fallback) {
        String best = null;
        double bestKm = 60;
        for (Object[] c : cities) {
            double km = km(lat, lon, (double) c[1], (double) c[2]);
            if (km <= bestKm) {
                bestKm = km;
                best = (String) c[0];
            }
        }
        if (best != null) return best;
        return fallback == null ? "" : fallback.split(",")[0].trim();
    }

    Incident incident(String id) {
        Incident i = incidents.get(intParam(id));
        if (i == null) throw new Fail(404, "no such report");
        return i;
    }

    /** A report the viewer may see: public ones for anyone, private ones only for the author. */
    private Incident visible(User viewer, String id) {
        Incident i = incident(id);
        if (i.isPrivate && (viewer == null || viewer.seq != i.owner)) throw new Fail(404, "no such report");
        return i;
    }

    private Incident own(User u, String id) {
        Incident i = incident(id);
        if (i.owner != u.seq) throw new Fail(403, "not your report");
        return i;
    }

    private Reply reportImage(Req req, String id) {
        Incident i = own(me(req), id);
        Part part = req.parts().get("CommentAttachment");
        if (part == null || part.data.length == 0) throw new Fail(400, "part CommentAttachment is required");
        i.fileUrl = store(part);
        i.fileType = part.contentType;
        JsonObject s = status("image stored");
        s.addProperty("url", i.fileUrl);
        return Reply.json(s);
    }

    JsonObject publication(Incident i, User viewer) {
        User author = users.get(i.owner);
        boolean mine = viewer != null && viewer.seq == i.owner;
        boolean hidden = i.isAnonymous && !mine;
        JsonObject p = new JsonObject();
        p.addProperty("id_incident", i.id);
        p.addProperty("name", i.isAnonymous ? "Anónimo" : author.name);
        p.addProperty("id_ticket", 10000 + i.id);
        p.addProperty("user_seq", hidden ? 0 : i.owner);
        p.addProperty("photo_user", i.isAnonymous || author.photoUrl == null ? "" : author.photoUrl);
        p.addProperty("state", i.state);
        p.addProperty("sticker", "pin_" + i.type);
        p.addProperty("incident_type", i.type);
        p.addProperty("text", i.description);
        p.addProperty("timestamp", i.timestamp);
        p.addProperty("title", i.typeName);
        p.addProperty("city", i.city);
        p.addProperty("affected", viewer != null && i.followers.contains(viewer.seq));
        p.addProperty("affected_num", i.followers.size());
        JsonArray comments = new JsonArray();
        for (int id : i.comments) comments.add(comment(notes.get(id)));
        p.add("comments", comments);
        p.addProperty("icon", "icon_" + i.type);
        p.add("coord", coord(i.lat, i.lon));
        p.addProperty("isPrivate", i.isPrivate);
        JsonObject file = new JsonObject();
        file.addProperty("contentType", i.fileType);
        file.addProperty("url", i.fileUrl);
        p.add("file", file);
        p.addProperty("create_time", i.createTime);
        return p;
    }

    private static JsonObject coord(double lat, double lon) {
        JsonObject c = new JsonObject();
        c.addProperty("lat", lat);
        c.addProperty("lon", lon);
        return c;
    }

    private Reply publication(User viewer, String id) {
        JsonObject root = new JsonObject();
        root.add("publication", publication(visible(viewer, id), viewer));
        return Reply.json(root);
    }

    private Reply userReports(Req req) {
        User u = me(req);
        List<Incident> mine = new ArrayList<>();
        for (Incident i : incidents.values()) if (i.owner == u.seq) mine.add(i);
        mine.sort(Comparator.comparingLong((Incident i) -> i.timestamp).thenComparingInt(i -> i.id).reversed());
        JsonArray data = new JsonArray();
        for (Incident i : mine) data.add(publication(i, u));
        JsonObject root = new JsonObject();
        root.add("data", data);
        return Reply.json(root);
    }

    /** Someone other than the author joined or commented: a new (red) report becomes yellow. */
    private static void attended(Incident i, User by) {
        if (by.seq != i.owner && i.state.equals("red")) i.state = "yellow";
    }

    private Reply join(Req req, String id) {
        User u = me(req);
        Incident i = visible(u, id);
        if (i.owner == u.seq) throw new Fail(409, "you cannot join your own report");
        i.followers.add(u.seq);
        attended(i, u);
        return Reply.json(status("joined"));
    }

    private Reply deleteReport(Req req, String id) {
        Incident i = own(me(req), id);
        if (!i.state.equals("red")) throw new Fail(409, "only a red report can be deleted");
        incidents.remove(i.id);
        for (int c : i.comments) notes.remove(c);
        return Reply.json(status("deleted"));
    }

    private Reply closeReport(Req req, String id) {
        Incident i = own(me(req), id);
        if (i.state.equals("green")) throw new Fail(409, "already closed");
        i.state = "green";
        return Reply.json(status("closed"));
    }

    private Reply share(Req req, String id) {
        Incident i = visible(me(req), id);
        i.shares++;
        return Reply.json(status("shared"));
    }

    // ---- comments ----

    JsonObject comment(Note n) {
        User author = users.get(n.owner);
        JsonObject c = new JsonObject();
        c.addProperty("name", author.name);
        c.addProperty("photo_user", author.photoUrl == null ? "" : author.photoUrl);
        c.addProperty("timestamp", n.timestamp);
        c.addProperty("text", n.text);
        c.addProperty("id_comment", n.id);
        c.addProperty("id_incident", n.incident);
        c.addProperty("user_seq", n.owner);
        if (n.fileUrl != null) {
            JsonObject file = new JsonObject();
            file.addProperty("contentType", n.fileType);
            file.addProperty("url", n.fileUrl);
            c.add("file", file);
        }
        c.addProperty("manager", false);
        return c;
    }

    private Note visibleNote(User viewer, String id) {
        Note n = notes.get(intParam(id));
        if (n == null) throw new Fail(404, "no such comment");
        visible(viewer, String.valueOf(n.incident));
        return n;
    }

    private Reply createComment(Req req) {
        User u = me(req);
        JsonObject body = req.json();
        Integer incident = integer(body, "id_incident");
        if (incident == null) throw new Fail(400, "id_incident is required");
        Incident i = visible(u, String.valueOf(incident));
        Note n = new Note();
        n.id = nextNote++;
        n.incident = i.id;
        n.owner = u.seq;
        n.text = str(body, "text", "");
        n.timestamp = System.currentTimeMillis();
        notes.put(n.id, n);
        i.comments.add(n.id);
        attended(i, u);
        return Reply.json(comment(n));
    }

    private Reply commentFile(Req req, String id) {
        User u = me(req);
        Note n = visibleNote(u, id);
        if (n.owner != u.seq) throw new Fail(403, "not your comment");
        Part part = req.parts().get("CommentAttachment");
        if (part == null || part.data.length == 0) throw new Fail(400, "part CommentAttachment is required");
        n.fileUrl = store(part);
        n.fileType = part.contentType;
        JsonObject s = status("attachment stored");
        s.addProperty("url", n.fileUrl);
        return Reply.json(s);
    }

    // ---- map ----

    private Reply mapReports(Req req) {
        double swLon = req.queryDouble("sw_lon"), swLat = req.queryDouble("sw_lat");
        double neLon = req.queryDouble("ne_lon"), neLat = req.queryDouble("ne_lat");
        JsonArray data = new JsonArray();
        for (Incident i : incidents.values()) {
            if (i.isPrivate || i.lat < swLat || i.lat > neLat || i.lon < swLon || i.lon > neLon) continue;
            JsonObject m = new JsonObject();
            m.addProperty("color_sticker", i.state);
            m.add("coord", coord(i.lat, i.lon));
            m.addProperty("id_incident", i.id);
            m.addProperty("incident_type", i.type);
            m.addProperty("sticker", "pin_" + i.type);
            m.addProperty("type_name", i.typeName);
            data.add(m);
        }
        JsonObject r = new JsonObject();
        r.add("data", data);
        return Reply.json(r);
    }

    private Reply entitiesNear(Req req) {
        double lat = req.queryDouble("lat"), lon = req.queryDouble("lon");
        JsonArray list = new JsonArray();
        for (int k = 0; k < entities.size(); k++) {
            double[] place = entityPlaces.get(k);
            if (km(lat, lon, place[0], place[1]) <= place[2]) list.add(entities.get(k).deepCopy());
        }
        JsonObject r = new JsonObject();
        r.add("entities", list);
        return Reply.json(r);
    }

    private Reply types() {
        JsonObject r = new JsonObject();
        r.add("incident_types", copies(incidentTypes.values()));
        return Reply.json(r);
    }

    private Reply quadrant(Req req) {
        me(req);
        double lat = req.queryDouble("lat"), lon = req.queryDouble("lon");
        for (Object[] q : quadrants) {
            if (km(lat, lon, (double) q[2], (double) q[3]) <= 5) {
                JsonObject s = status((String) q[0]);
                s.addProperty("url", (String) q[1]);
                return Reply.json(s);
            }
        }
        throw new Fail(404, "no police quadrant here");
    }

    // ---- leaderboard ----

    /** {points, reports, supers} of a user, counting only the given year when it is not null. */
    int[] score(User u, Integer year) {
        int reports = 0, supers = 0, comments = 0;
        for (Incident i : incidents.values()) {
            if (i.owner != u.seq || !inYear(i.timestamp, year)) continue;
            reports++;
            if (!i.followers.isEmpty()) supers++;
        }
        for (Note n : notes.values()) {
            if (n.owner == u.seq && inYear(n.timestamp, year)) comments++;
        }
        return new int[]{reports * POINTS_REPORT + supers * POINTS_SUPER + comments * POINTS_COMMENT, reports, supers};
    }

    private static boolean inYear(long time, Integer year) {
        if (year == null) return true;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.YEAR) == year;
    }

    /** The country of a user: the text after the last comma of the city, else "Colombia". */
    static String country(User u) {
        String city = u.city == null ? "" : u.city;
        int comma = city.lastIndexOf(',');
        String country = comma < 0 ? "" : city.substring(comma + 1).trim();
        return country.isEmpty() ? "Colombia" : country;
    }

    private Reply leaderboard(Req req) {
        Integer year = null;
        if (req.query.containsKey("year")) year = (int) req.queryDouble("year");
        Map<String, List<Object[]>> byCountry = new TreeMap<>();
        for (User u : users.values()) {
            int[] s = score(u, year);
            // Every country with an account is listed, even when no one there has points yet.
            List<Object[]> rows = byCountry.computeIfAbsent(country(u), k -> new ArrayList<>());
            if (s[0] > 0) rows.add(new Object[]{u, s});
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, List<Object[]>> e : byCountry.entrySet()) {
            List<Object[]> rows = e.getValue();
            rows.sort((a, b) -> {
                int[] sa = (int[]) a[1], sb = (int[]) b[1];
                if (sa[0] != sb[0]) return sb[0] - sa[0];
                if (sa[1] != sb[1]) return sb[1] - sa[1];
                return ((User) a[0]).name.compareToIgnoreCase(((User) b[0]).name);
            });
            JsonArray ranked = new JsonArray();
            for (Object[] row : rows) {
                User u = (User) row[0];
                int[] s = (int[]) row[1];
                JsonObject c = new JsonObject();
                c.addProperty("name", u.name);
                c.addProperty("photo_url", u.photoUrl == null ? "" : u.photoUrl);
                c.addProperty("points", s[0]);
                c.addProperty("reports", s[1]);
                c.addProperty("supers", s[2]);
                ranked.add(c);
            }
            JsonObject country = new JsonObject();
            country.add(e.getKey(), ranked);
            data.add(country);
        }
        JsonObject r = new JsonObject();
        r.add("data", data);
        r.addProperty("updated", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date()));
        return Reply.json(r);
    }

    // ---- houses, cars and services ----

    private JsonArray ownershipsOf(User u, int kind) {
        JsonArray list = new JsonArray();
        for (Owned o : ownerships.values()) {
            if (o.owner == u.seq && o.json.get("idType").getAsInt() == kind) list.add(o.json.deepCopy());
        }
        return list;
    }

    private Reply ownershipsOfKind(Req req, int kind) {
        return Reply.json(ownershipsOf(me(req), kind));
    }

    /** Category 3 (car services) gives the user's cars, category 4 (house services) the houses. */
    private Reply ownershipsByType(Req req, String typeId) {
        User u = me(req);
        JsonObject t = anyType(intParam(typeId));
        if (t == null) throw new Fail(404, "unknown incident type");
        int category = t.get("category").getAsInt();
        return Reply.json(category == 3 ? ownershipsOf(u, 1) : category == 4 ? ownershipsOf(u, 2) : new JsonArray());
    }

    private Owned owned(Map<Integer, Owned> from, User u, String id) {
        Owned o = from.get(intParam(id));
        if (o == null || o.owner != u.seq) throw new Fail(404, "not found");
        return o;
    }

    private Reply saveOwnership(Req req, String id) {
        User u = me(req);
        JsonObject body = req.json();
        Owned o = id == null ? new Owned() : owned(ownerships, u, id);
        Integer kind = integer(body, "idType");
        if (kind == null && id != null) kind = o.json.get("idType").getAsInt();
        if (kind == null || (kind != 1 && kind != 2)) throw new Fail(400, "idType must be 1 (car) or 2 (house)");
        JsonElement attributes = body.get("attributes");
        if (attributes == null || !attributes.isJsonObject()) throw new Fail(400, "attributes are required");
        if (id == null) {
            o.id = nextOwnership++;
            o.owner = u.seq;
            ownerships.put(o.id, o);
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", o.id);
        json.addProperty("idType", kind);
        json.addProperty("lat", dbl(body, "lat"));
        json.addProperty("lon", dbl(body, "lon"));
        json.add("attributes", attributes.deepCopy());
        o.json = json;
        return Reply.json(json.deepCopy());
    }

    private Reply deleteOwnership(Req req, String id) {
        Owned o = owned(ownerships, me(req), id);
        ownerships.remove(o.id);
        services.values().removeIf(s -> s.json.get("ownershipId").getAsInt() == o.id);
        return Reply.json(status("deleted"));
    }

    private Reply servicesOf(Req req, String ownershipId) {
        Owned o = owned(ownerships, me(req), ownershipId);
        JsonArray list = new JsonArray();
        for (Owned s : services.values()) {
            if (s.json.get("ownershipId").getAsInt() == o.id) list.add(s.json.deepCopy());
        }
        return Reply.json(list);
    }

    private JsonObject providerOf(Integer dtz) {
        JsonObject p = dtz == null ? null : providers.get(dtz);
        if (p == null) throw new Fail(404, "unknown departmentTypeZoneId");
        return p;
    }

    private Reply saveService(Req req, String id) {
        User u = me(req);
        JsonObject body = req.json();
        Owned s = id == null ? new Owned() : owned(services, u, id);
        Integer dtz = integer(body, "departmentTypeZoneId");
        if (dtz == null && body.has("serviceProvider") && body.get("serviceProvider").isJsonObject()) {
            dtz = integer(body.getAsJsonObject("serviceProvider"), "departmentTypeZoneId");
        }
        if (dtz == null && id != null) dtz = s.json.get("departmentTypeZoneId").getAsInt();
        JsonObject provider = providerOf(dtz);
        Integer ownershipId = id != null ? Integer.valueOf(s.json.get("ownershipId").getAsInt()) : integer(body, "ownershipId");
        if (ownershipId == null) throw new Fail(400, "ownershipId is required");
        owned(ownerships, u, String.valueOf(ownershipId));
        if (id == null) {
            s.id = nextService++;
            s.owner = u.seq;
            services.put(s.id, s);
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", s.id);
        json.addProperty("description", str(body, "description", s.json == null ? "" : str(s.json, "description")));
        json.addProperty("contract", str(body, "contract", s.json == null ? "" : str(s.json, "contract")));
        json.addProperty("providerName", provider.get("entityName").getAsString());
        json.addProperty("departmentTypeZoneId", dtz);
        json.addProperty("ownershipId", ownershipId);
        json.add("serviceProvider", provider.deepCopy());
        s.json = json;
        return id == null ? Reply.json(json.deepCopy()) : Reply.json(status("updated"));
    }

    private Reply deleteService(Req req, String id) {
        Owned s = owned(services, me(req), id);
        services.remove(s.id);
        return Reply.json(status("deleted"));
    }

    /** Providers whose service type has the asked category and that serve the point (60 km), nearest first. */
    private Reply providersNear(Req req) {
        me(req);
        double lat = req.queryDouble("lat"), lon = req.queryDouble("lon");
        int category = (int) req.queryDouble("categoryId");
        List<Integer> found = new ArrayList<>();
        for (int dtz : providers.keySet()) {
            double[] place = providerPlaces.get(dtz);
            if (serviceTypes.get(providerTypes.get(dtz)).get("category").getAsInt() == category
                    && km(lat, lon, place[0], place[1]) <= 60) {
                found.add(dtz);
            }
        }
        found.sort(Comparator.comparingDouble(d -> km(lat, lon, providerPlaces.get(d)[0], providerPlaces.get(d)[1])));
        JsonArray list = new JsonArray();
        for (int dtz : found) list.add(providers.get(dtz).deepCopy());
        return Reply.json(list);
    }

    // ---- helpers ----

    private static JsonArray copies(Iterable<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o.deepCopy());
        return a;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
