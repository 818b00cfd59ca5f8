// Stand-in for the app's REST backend, which can't be had here. A small in-process HTTP server
// (JDK com.sun.net.httpserver + Gson) that stores what it is sent and answers from stored data,
// seeded from stubs/backend/seed.json; it serves the binary store's images (GET /BUCKET/HASH)
// from the files in stubs/backend/binaries. To add an endpoint: write a handler method below and
// register it in the route table in the constructor.
package backendstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class BackendStub {
    public static final Path DEFAULT_SEED = Path.of("stubs/backend/seed.json");

    /** One received request; body is the parsed JSON object or form map (empty if none, null if unparseable). */
    private record Call(String method, String path, JsonObject query, JsonObject body, String authorization) {
        String str(String key) {
            JsonElement e = body.get(key);
            return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
        }

        /** A query parameter; missing or empty gives null. */
        String q(String key) {
            JsonElement e = query.get(key);
            return e == null || e.getAsString().isEmpty() ? null : e.getAsString();
        }
    }

    /** A reply; a null body is sent as an empty response (e.g. 204). */
    private record Reply(int status, JsonElement body) {}

    private interface Handler {
        Reply handle(Call call);
    }

    /** Handles a call for one of the caller's persons; person is its entry in "persons" (created empty if missing). */
    private interface PersonHandler {
        Reply handle(Call call, JsonObject person);
    }

    private static final Pattern DATE_TIME = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}");

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Handler> routes = new HashMap<>();           // "METHOD /path" -> handler
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>(); // lower-cased email -> account
    private final Map<String, String> tokens = new HashMap<>();            // access token -> lower-cased email
    private final Map<String, JsonObject> persons = new HashMap<>();        // personId or "<ClubId>:<PersonInternalId>" -> data
    private final Map<String, JsonObject> clubs = new HashMap<>();          // ClubId -> data
    private final Map<String, JsonObject> teams = new HashMap<>();          // PublicTeamId -> data
    private final Map<String, JsonObject> matchForms = new HashMap<>();     // PublicMatchId -> {"Info", "MatchEventsForm"}
    private final Map<String, JsonObject> presenceLists = new HashMap<>();  // "<PublicMatchId>/<PublicTeamId>" -> presence list
    private final Map<String, JsonObject> matches = new HashMap<>();        // PublicMatchId -> details
    private final List<JsonObject> facilities = new ArrayList<>();          // searchable for favorites
    private final List<JsonObject> clubTournaments = new ArrayList<>();     // searchable for favorites
    private final Path binaries;                                            // BUCKET/HASH -> image file
    private final Map<String, JsonObject> matchResults = new HashMap<>();   // PublicMatchId -> {"Details", "Photos", "GoalScorers", "Pwf", ...}
    private final Map<String, byte[]> uploads = new HashMap<>();            // BUCKET/HASH -> image sent to the stub
    private final JsonObject blackOutConfig;
    private final JsonObject videoChannels;                                 // "match"/"person"/"pool" -> id -> channels
    private final Map<String, String> annotationTokens = new HashMap<>();  // video annotation token -> PublicMatchId
    private final List<JsonObject> requests = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor;

    private BackendStub(Path seed) throws IOException {
        routes.put("POST /oauth/token", this::token);
        routes.put("POST /api/public/account", this::createAccount);
        routes.put("POST /api/public/account/requestnewpassword", this::requestNewPassword);
        routes.put("POST /api/public/account/failedlogin", this::failedLogin);
        routes.put("POST /api/public/account/addapplication", this::addApplication);
        routes.put("GET /api/entity/user", this::getUser);
        routes.put("PUT /api/entity/user", this::putUser);
        routes.put("GET /api/entity/user/transfers", forPerson((call, person) -> ok(named("TransferList", array(person, "transfers")))));
        routes.put("GET /api/entity/user/competitiondata", forPerson((call, person) -> ok(competitionData(person))));
        routes.put("GET /api/entity/user/consents", forPerson((call, person) -> ok(consents(call, person))));
        routes.put("PUT /api/entity/user/consents", forPerson(this::putConsents));
        routes.put("GET /api/entity/user/personaldata", forPerson((call, person) -> person.has("personalData")
                ? ok(person.get("personalData")) : error(404, "NOT_FOUND", "No personal data for this person")));
        routes.put("GET /api/entity/official/blackoutconfig", this::getBlackOutConfig);
        routes.put("POST /api/entity/official/blackoutday", forPerson(this::addBlackOutDay));
        routes.put("DELETE /api/entity/official/blackoutday", forPerson(this::removeBlackOutDay));
        routes.put("GET /api/entity/user/program", forPerson(this::program));
        routes.put("GET /api/entity/user/results", forPerson((call, person) -> season(call) == null ? invalidSeason()
                : ok(named("MatchResultsList", seasonal(person, "results", season(call), new JsonArray())))));
        routes.put("GET /api/entity/user/calendarlink", this::calendarLink);
        routes.put("GET /api/entity/user/homecontent", this::homeContent);
        routes.put("GET /api/entity/club/sponsors", call -> sponsors(call, clubs.get(Objects.toString(call.q("clubId"))), "Categories"));
        routes.put("GET /api/entity/match/presencelist", forPerson((call, person) -> presenceList(call) == null
                ? error(404, "NOT_FOUND", "No presence list for this match and team") : ok(presenceList(call))));
        routes.put("PUT /api/entity/match/presencelist", forPerson(this::putPresenceList));
        routes.put("GET /api/entity/team/sponsors", call -> sponsors(call, teams.get(Objects.toString(call.q("publicTeamId"))), "SponsorList"));
        routes.put("GET /api/entity/match/resultdetails", call -> matchResult(call, "Details", r -> ok(r.get("Details"))));
        routes.put("GET /api/entity/match/photos", call -> matchResult(call, "Photos", r -> ok(r.get("Photos"))));
        routes.put("POST /api/entity/match/photos", call -> matchResult(call, "IsAllowedToUpload", r -> addMatchPhoto(call, r)));
        routes.put("GET /api/entity/match/goalscorers", call -> matchResult(call, "GoalScorers", r -> ok(r.get("GoalScorers"))));
        routes.put("PUT /api/entity/match/goalscorers", call -> matchResult(call, "GoalsAssignment", r -> putGoalScorers(call, r)));
        routes.put("GET /api/entity/match/pwf", call -> matchResult(call, "IsPWFAuthorized", r -> ok(named("Pwf", r.get("Pwf")))));
        routes.put("POST /api/entity/match/complaint", call -> matchResult(call, "IsComplaintAuthorized", r -> {
            array(r, "Complaints").add(call.body());
            return ok(call.body());
        }));
        routes.put("GET /api/entity/match/videochannels", call -> videoChannels(call, "match", "publicMatchId"));
        routes.put("GET /api/entity/person/videochannels", call -> videoChannels(call, "person", "personId"));
        routes.put("GET /api/entity/pool/videochannels", call -> videoChannels(call, "pool", "poolId"));
        routes.put("GET /api/entity/match/videoannotationtoken", this::videoAnnotationToken);
        routes.put("GET /api/entity/matchform", call -> matchForm(call, "Info"));
        routes.put("GET /api/entity/matchform/matchevents", call -> matchForm(call, "MatchEventsForm"));
        routes.put("GET /api/entity/match/facility", call -> matchPart(call, "Facility"));
        routes.put("GET /api/entity/match/officials", call -> matchPart(call, "Officials"));
        routes.put("GET /api/entity/match/info", call -> matchPart(call, "Info"));
        routes.put("GET /api/entity/official/cancelreasons", call -> matchPart(call, "CancelReasons"));
        routes.put("POST /api/entity/match/officialstatus", this::officialStatus);
        routes.put("GET /api/entity/user/favorites", this::getFavorites);
        routes.put("PUT /api/entity/user/favorites", this::putFavorites);
        routes.put("GET /api/entity/favorites/search", this::searchFavorites);
        routes.put("GET /api/entity/club/contactdata", call -> clubPart(call, club -> club.has("ContactData") ? club.get("ContactData") : null));
        routes.put("GET /api/entity/club/sports", call -> clubPart(call, club -> named("ClubSportList", array(club, "sports"))));
        routes.put("GET /api/entity/team/poolassignments", this::teamPools);
        routes.put("GET /api/entity/person/program", this::personProgram);

        JsonObject root = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        for (JsonElement a : root.getAsJsonArray("accounts")) {
            JsonObject account = a.getAsJsonObject();
            accounts.put(key(account.get("email").getAsString()), account);
        }
        root.getAsJsonObject("persons").entrySet().forEach(e -> persons.put(e.getKey(), e.getValue().getAsJsonObject()));
        blackOutConfig = root.getAsJsonObject("blackOutConfig");
        videoChannels = root.getAsJsonObject("videoChannels");
        root.getAsJsonObject("clubs").entrySet().forEach(e -> clubs.put(e.getKey(), e.getValue().getAsJsonObject()));
        root.getAsJsonObject("teams").entrySet().forEach(e -> teams.put(e.getKey(), e.getValue().getAsJsonObject()));
        root.getAsJsonObject("matchResults").entrySet().forEach(e -> matchResults.put(e.getKey(), e.getValue().getAsJsonObject()));
        root.getAsJsonObject("matchForms").entrySet().forEach(e -> matchForms.put(e.getKey(), e.getValue().getAsJsonObject()));
        root.getAsJsonObject("presenceLists").entrySet().forEach(e -> presenceLists.put(e.getKey(), e.getValue().getAsJsonObject()));
        root.getAsJsonObject("matches").entrySet().forEach(e -> matches.put(e.getKey(), e.getValue().getAsJsonObject()));
        root.getAsJsonArray("facilities").forEach(e -> facilities.add(e.getAsJsonObject()));
        root.getAsJsonArray("clubTournaments").forEach(e -> clubTournaments.add(e.getAsJsonObject()));
        binaries = seed.toAbsolutePath().getParent().resolve("binaries").normalize();

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /** Starts on a free loopback port with stubs/backend/seed.json (relative to the working directory). */
    public static BackendStub start() throws IOException {
        return start(DEFAULT_SEED);
    }

    public static BackendStub start(Path seed) throws IOException {
        BackendStub stub = new BackendStub(seed);
        stub.server.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Snapshot (deep copies) of the stored accounts, by lower-cased email. */
    public synchronized Map<String, JsonObject> accounts() {
        Map<String, JsonObject> copy = new LinkedHashMap<>();
        accounts.forEach((k, v) -> copy.put(k, v.deepCopy()));
        return Collections.unmodifiableMap(copy);
    }

    /** Snapshot of every request received, in order: {"method","path","query","body"}. */
    public synchronized List<JsonObject> requests() {
        List<JsonObject> copy = new ArrayList<>();
        requests.forEach(r -> copy.add(r.deepCopy()));
        return Collections.unmodifiableList(copy);
    }

    /** Snapshot (a deep copy) of a person's stored data, personKey as in seed.json "persons"; empty when none. */
    public synchronized JsonObject person(String personKey) {
        JsonObject person = persons.get(personKey);
        return person == null ? new JsonObject() : person.deepCopy();
    }

    /** Snapshot (a deep copy) of an account's stored favorites, by e-mail; empty when none. */
    public synchronized JsonObject favorites(String email) {
        JsonObject account = accounts.get(key(email));
        return account == null || !account.has("favorites") ? new JsonObject() : account.getAsJsonObject("favorites").deepCopy();
    }

    /** Snapshot (a deep copy) of a stored match result, as in seed.json "matchResults"; empty when none. */
    public synchronized JsonObject matchResult(String publicMatchId) {
        JsonObject result = matchResults.get(publicMatchId);
        return result == null ? new JsonObject() : result.deepCopy();
    }

    /** The match for which a video annotation token was issued; null for a token never issued. */
    public synchronized String annotatedMatch(String token) {
        return annotationTokens.get(token);
    }

    /** Snapshot of a stored presence list, key "<PublicMatchId>/<PublicTeamId>" as in seed.json "presenceLists". */
    public synchronized JsonObject presenceList(String key) {
        return presenceLists.get(key).deepCopy();
    }

    // ---- plumbing ----

    private void serve(HttpExchange exchange) throws IOException {
        Path binary = binaries.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        byte[] upload;
        synchronized (this) {
            upload = uploads.get(exchange.getRequestURI().getPath().substring(1));
        }
        if (exchange.getRequestMethod().equals("GET") && (upload != null || binary.startsWith(binaries) && Files.isRegularFile(binary))) {
            byte[] image = upload != null ? upload : Files.readAllBytes(binary);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(image);
            }
            return;
        }
        String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = Objects.toString(exchange.getRequestHeaders().getFirst("Content-Type"), "");
        JsonObject query = new JsonObject(), body = null; // body stays null (recorded as JSON null, answered 400) if unparseable
        try {
            query = parseForm(Objects.toString(exchange.getRequestURI().getRawQuery(), ""));
            body = type.contains("x-www-form-urlencoded") ? parseForm(raw) : parseJson(raw);
        } catch (RuntimeException ignored) {
        }
        Reply reply = dispatch(new Call(exchange.getRequestMethod().toUpperCase(Locale.ROOT),
                exchange.getRequestURI().getPath(), query, body, exchange.getRequestHeaders().getFirst("Authorization")));
        byte[] out = reply.body() == null ? new byte[0] : GSON.toJson(reply.body()).getBytes(StandardCharsets.UTF_8);
        if (reply.body() != null) exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // stored by the app's HTTP cache but stale at once: only a caller that asks for the cached
        // copy (a GET waiting for the same GET in flight) gets it
        if (exchange.getRequestMethod().equalsIgnoreCase("GET") && reply.status() == 200) exchange.getResponseHeaders().set("Cache-Control", "max-age=0");
        exchange.sendResponseHeaders(reply.status(), reply.body() == null ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Records the request and runs its handler; all state access is serialised on this object. */
    private synchronized Reply dispatch(Call call) {
        JsonObject record = new JsonObject();
        record.addProperty("method", call.method());
        record.addProperty("path", call.path());
        record.add("query", call.query().deepCopy());
        record.add("body", call.body() == null ? JsonNull.INSTANCE : call.body().deepCopy());
        requests.add(record);
        Handler handler = routes.get(call.method() + " " + call.path());
        if (handler == null) return error(404, "NOT_FOUND", "No such endpoint: " + call.method() + " " + call.path());
        if (call.body() == null) return error(400, "INVALID_REQUEST", "Request body is not a JSON object or form");
        try {
            return handler.handle(call);
        } catch (RuntimeException e) {
            return error(500, "INTERNAL_ERROR", "Stub failed: " + e);
        }
    }

    private static JsonObject parseJson(String raw) {
        if (raw.isBlank()) return new JsonObject();
        JsonElement e = JsonParser.parseString(raw);
        if (!e.isJsonObject()) throw new IllegalArgumentException("body is not a JSON object");
        return e.getAsJsonObject();
    }

    private static JsonObject parseForm(String raw) {
        JsonObject form = new JsonObject();
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            form.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    /** 200 with a copy of body (replies are serialised outside the lock, so they must not share stored state). */
    private static Reply ok(JsonElement body) {
        return new Reply(200, body.deepCopy());
    }

    private static Reply error(int status, String code, String message) {
        JsonObject condition = new JsonObject();
        condition.addProperty("code", code);
        condition.addProperty("message", message);
        JsonArray conditions = new JsonArray();
        conditions.add(condition);
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        body.add("conditions", conditions);
        return new Reply(status, body);
    }

    private static Reply invalidCredentials() {
        return error(400, "INVALID_CREDENTIALS", "Unknown e-mail address or wrong password");
    }

    private static JsonObject emailOnly(String email) {
        JsonObject o = new JsonObject();
        o.addProperty("Email", email);
        return o;
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    /** The account for email if it exists and password matches, else null. */
    private JsonObject authenticate(String email, String password) {
        JsonObject account = accounts.get(key(email));
        return account != null && account.get("password").getAsString().equals(password) ? account : null;
    }

    /** The account for the call's "Authorization: Bearer <token>" header, else null. */
    private JsonObject bearerAccount(Call call) {
        String auth = call.authorization();
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        String email = tokens.get(auth.substring(7).trim());
        return email == null ? null : accounts.get(email);
    }

    private static Reply invalidToken() {
        return error(401, "INVALID_TOKEN", "Missing, unknown or expired access token");
    }

    // ---- endpoints ----

    private Reply token(Call call) {
        JsonObject account = authenticate(call.str("username"), call.str("password"));
        String problem = !"password".equals(call.str("grant_type")) ? "Unsupported grant type"
                : call.str("client_id") == null || call.str("client_id").isEmpty() ? "Missing client_id"
                : account == null ? "Bad credentials"
                : !account.get("termsAccepted").getAsBoolean() ? "Terms of use not accepted"
                : null;
        if (problem != null) {
            JsonObject body = new JsonObject();
            body.addProperty("error", "invalid_grant");
            body.addProperty("error_description", problem);
            return new Reply(400, body);
        }
        String accessToken = UUID.randomUUID().toString();
        tokens.put(accessToken, key(call.str("username")));
        JsonObject body = new JsonObject();
        body.addProperty("access_token", accessToken);
        body.addProperty("token_type", "bearer");
        body.addProperty("expires_in", 3600);
        body.addProperty("refresh_token", UUID.randomUUID().toString());
        return ok(body);
    }

    private Reply createAccount(Call call) {
        String email = call.str("Email"), password = call.str("Password");
        if (email == null || email.isBlank() || password == null || password.isEmpty()) {
            return error(400, "INVALID_REQUEST", "E-mail address and password are required");
        }
        if (accounts.containsKey(key(email))) {
            return error(409, "ACCOUNT_EXISTS", "An account with this e-mail address already exists");
        }
        JsonObject linkOptions = new JsonObject();
        linkOptions.add("PersonList", new JsonArray());
        linkOptions.add("ClubPersonList", new JsonArray());
        JsonObject user = new JsonObject();
        user.addProperty("PublicUserId", UUID.randomUUID().toString());
        user.addProperty("Email", email);
        user.addProperty("AccountType", "Person");
        user.add("PersonId", JsonNull.INSTANCE);
        user.add("Domain", JsonNull.INSTANCE);
        user.addProperty("Registered", false);
        user.add("LinkOptions", linkOptions);
        user.add("Person", JsonNull.INSTANCE);
        user.add("UserChildren", linkOptions.deepCopy());
        JsonObject account = new JsonObject();
        account.addProperty("email", email);
        account.addProperty("password", password);
        account.addProperty("termsAccepted", true);
        account.add("user", user);
        accounts.put(key(email), account);
        return ok(emailOnly(email));
    }

    private Reply requestNewPassword(Call call) {
        JsonObject account = accounts.get(key(call.str("Email")));
        if (account != null) account.addProperty("passwordResetRequested", true);
        return ok(emailOnly(call.str("Email")));
    }

    private Reply failedLogin(Call call) {
        JsonObject account = authenticate(call.str("Email"), call.str("Password"));
        if (account == null) return invalidCredentials();
        if (!account.get("termsAccepted").getAsBoolean()) {
            return error(400, "SINGLE_ACCOUNT_ACCEPT_TERMS", "Please accept the terms of use for this app");
        }
        return ok(emailOnly(call.str("Email")));
    }

    private Reply addApplication(Call call) {
        JsonObject account = authenticate(call.str("Email"), call.str("Password"));
        if (account == null) return invalidCredentials();
        account.addProperty("termsAccepted", true);
        return ok(emailOnly(call.str("Email")));
    }

    private Reply getUser(Call call) {
        JsonObject account = bearerAccount(call);
        return account == null ? invalidToken() : ok(account.getAsJsonObject("user"));
    }

    private Reply putUser(Call call) {
        JsonObject account = bearerAccount(call);
        if (account == null) return invalidToken();
        JsonObject user = account.getAsJsonObject("user");
        String personId = call.str("PersonId"), domain = call.str("Domain");
        if (!allowedLink(user, personId, domain)) {
            return error(400, "INVALID_LINK", "This person can't be linked to this account");
        }
        user.add("PersonId", personId == null ? JsonNull.INSTANCE : new JsonPrimitive(personId));
        user.add("Domain", domain == null ? JsonNull.INSTANCE : new JsonPrimitive(domain));
        JsonElement registered = call.body().get("Registered");
        if (registered != null && !registered.isJsonNull()) user.add("Registered", registered);
        return ok(user);
    }

    /** null, unchanged, or one of the user's linkOptions (a person, or a club person by internal id + club). */
    private static boolean allowedLink(JsonObject user, String personId, String domain) {
        if (personId == null) return true;
        if (personId.equals(stringOrNull(user.get("PersonId"))) && Objects.equals(domain, stringOrNull(user.get("Domain")))) {
            return true;
        }
        JsonObject options = user.getAsJsonObject("LinkOptions");
        for (JsonElement p : options.getAsJsonArray("PersonList")) {
            if (personId.equals(stringOrNull(p.getAsJsonObject().get("PersonId")))) return true;
        }
        for (JsonElement c : options.getAsJsonArray("ClubPersonList")) {
            JsonObject cp = c.getAsJsonObject();
            if (personId.equals(cp.get("PersonInternalId").getAsString()) && Objects.equals(domain, stringOrNull(cp.get("ClubId")))) {
                return true;
            }
        }
        return false;
    }

    private static String stringOrNull(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---- clubs and teams ----

    /** A club's or team's sponsors, stored under "sponsors", answered as {name: sponsors}; 404 for an unknown one. */
    private Reply sponsors(Call call, JsonObject clubOrTeam, String name) {
        if (bearerAccount(call) == null) return invalidToken();
        if (clubOrTeam == null) return error(404, "NOT_FOUND", "No such club or team");
        return ok(named(name, array(clubOrTeam, "sponsors")));
    }

    /** A part of the match form of the match publicMatchId; 404 for a match without a form. */
    private Reply matchForm(Call call, String part) {
        if (bearerAccount(call) == null) return invalidToken();
        JsonObject form = matchForms.get(Objects.toString(call.q("publicMatchId")));
        if (form == null) return error(404, "NOT_FOUND", "No match form for this match");
        return ok(form.get(part));
    }

    /** Clubs named in a reply carry the club's stored kits ("ClubColors" in "clubs"). */
    private JsonElement withClubColors(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(this::withClubColors);
        if (!e.isJsonObject()) return e;
        JsonObject o = e.getAsJsonObject();
        JsonObject club = o.has("ClubName") ? clubs.get(stringOrNull(o.get("ClubId"))) : null;
        if (club != null && club.has("ClubColors")) o.add("ClubColors", club.get("ClubColors"));
        o.entrySet().forEach(entry -> withClubColors(entry.getValue()));
        return o;
    }

    /** A part of a stored club (null when it has none: 404), by the clubId queried. */
    private Reply clubPart(Call call, java.util.function.Function<JsonObject, JsonElement> part) {
        if (bearerAccount(call) == null) return invalidToken();
        JsonObject club = clubs.get(Objects.toString(call.q("clubId")));
        JsonElement answer = club == null ? null : part.apply(club);
        return answer == null ? error(404, "NOT_FOUND", "No such club or club data") : ok(answer);
    }

    /** The pools of the publicTeamId queried; a team without stored pools has none. */
    private Reply teamPools(Call call) {
        if (bearerAccount(call) == null) return invalidToken();
        JsonObject team = teams.get(Objects.toString(call.q("publicTeamId")));
        return ok(named("PoolList", team == null ? new JsonArray() : array(team, "pools")));
    }

    /** A person's stored results and program ("personProgram"); a person without one has none. */
    private Reply personProgram(Call call) {
        if (bearerAccount(call) == null) return invalidToken();
        JsonObject person = persons.get(Objects.toString(call.q("personId")));
        return ok(person != null && person.has("personProgram") ? person.get("personProgram") : new JsonObject());
    }

    // ---- favorites ----

    private static final String[] FAVORITE_LISTS = {"TeamList", "PersonList", "ClubList", "FacilityList", "ClubTournamentList"};

    /** The account's stored favorites; none stored answers empty lists. */
    private Reply getFavorites(Call call) {
        JsonObject account = bearerAccount(call);
        if (account == null) return invalidToken();
        JsonObject favorites = account.has("favorites") ? account.getAsJsonObject("favorites") : new JsonObject();
        for (String list : FAVORITE_LISTS) array(favorites, list);
        return ok(favorites);
    }

    /** Replaces the account's favorites with the sent lists, order (SortOrder) included. */
    private Reply putFavorites(Call call) {
        JsonObject account = bearerAccount(call);
        if (account == null) return invalidToken();
        JsonObject favorites = new JsonObject();
        for (String list : FAVORITE_LISTS) {
            JsonElement sent = call.body().get(list);
            favorites.add(list, sent != null && sent.isJsonArray() ? sent.deepCopy() : new JsonArray());
        }
        account.add("favorites", favorites);
        return ok(favorites);
    }

    /** The seeded teams, persons, clubs, facilities and tournaments whose name has the query (any case), of the type queried or all. */
    private Reply searchFavorites(Call call) {
        if (bearerAccount(call) == null) return invalidToken();
        String query = Objects.toString(call.q("query"), "").toLowerCase(Locale.ROOT), type = call.q("type");
        Map<String, JsonObject> people = new HashMap<>();
        persons.forEach((id, p) -> { if (p.has("Person")) people.put(id, p.getAsJsonObject("Person")); });
        JsonObject found = new JsonObject();
        found.add("TeamList", found(type, "TEAM", query, withIds(teams, "PublicTeamId"), "PublicTeamId", "TeamName", "Club"));
        found.add("PersonList", found(type, "PERSON", query, withIds(people, "PersonId"), "PersonId", "FirstName", "Infix", "LastName"));
        found.add("ClubList", found(type, "CLUB", query, withIds(clubs, "ClubId"), "ClubId", "ClubName"));
        found.add("FacilityList", found(type, "FACILITY", query, facilities, "FacilityName", "Address", "ZipCode", "City", "NavigationQuery"));
        found.add("ClubTournamentList", found(type, "CLUB_TOURNAMENT", query, clubTournaments, "ClubTournamentId", "Name", "Club", "Location", "Timestamp"));
        return ok(found);
    }

    /** Copies (of the fields) of the entries whose *Name fields have the query; none when another type than kind is asked for. */
    private static JsonArray found(String type, String kind, String query, List<JsonObject> entries, String... fields) {
        JsonArray list = new JsonArray();
        if (type != null && !type.equals(kind)) return list;
        for (JsonObject e : entries) {
            JsonObject o = new JsonObject();
            StringBuilder name = new StringBuilder();
            for (String field : fields) {
                if (!e.has(field)) continue;
                o.add(field, e.get(field).deepCopy());
                if (field.endsWith("Name") && e.get(field).isJsonPrimitive()) name.append(e.get(field).getAsString()).append(' ');
            }
            if (name.toString().toLowerCase(Locale.ROOT).contains(query)) list.add(o);
        }
        return list;
    }

    /** The entries of a map by id, each with its id under idName, by id. */
    private static List<JsonObject> withIds(Map<String, JsonObject> map, String idName) {
        List<JsonObject> list = new ArrayList<>();
        new java.util.TreeMap<>(map).forEach((id, e) -> {
            JsonObject o = e.deepCopy();
            o.addProperty(idName, id);
            list.add(o);
        });
        return list;
    }

    // ---- matches ----

    /** A part of a match's stored details (Facility, Officials, Info, CancelReasons); 404 when the match has none. */
    private Reply matchPart(Call call, String part) {
        if (bearerAccount(call) == null) return invalidToken();
        JsonObject match = matches.get(Objects.toString(call.q("publicMatchId")));
        if (match == null || !match.has(part)) return error(404, "NOT_FOUND", "No " + part + " for this match");
        return ok(match.get(part));
    }

    /**
     * An official cancels his own function with one of the match's reasons: the status is stored
     * under "OfficialStatuses" and the function becomes unfilled (PersonId "EMPTY").
     */
    private Reply officialStatus(Call call) {
        JsonObject account = bearerAccount(call);
        if (account == null) return invalidToken();
        JsonObject match = matches.get(Objects.toString(call.str("PublicMatchId")));
        JsonObject official = match == null || !match.has("Officials") ? null
                : find(match.getAsJsonObject("Officials").getAsJsonArray("OfficialList"), "OfficialId", call.body().get("OfficialId"));
        if (official == null) return error(404, "NOT_FOUND", "No such official at this match");
        if (!Objects.equals(stringOrNull(official.get("PersonId")), stringOrNull(account.getAsJsonObject("user").get("PersonId")))) {
            return error(403, "NOT_YOUR_FUNCTION", "Only the official himself can cancel");
        }
        JsonObject reasons = match.getAsJsonObject("CancelReasons");
        if (reasons == null || find(reasons.getAsJsonArray("CancelReasonList"), "Code", call.body().get("CancelReason")) == null) {
            return error(400, "INVALID_CANCEL_REASON", "Unknown cancel reason");
        }
        array(match, "OfficialStatuses").add(call.body().deepCopy());
        official.addProperty("PersonId", "EMPTY");
        for (String name : new String[]{"FirstName", "Infix", "LastName"}) official.add(name, JsonNull.INSTANCE);
        return ok(call.body());
    }

    /** Snapshot (a deep copy) of a match's stored details; empty when none. */
    public synchronized JsonObject match(String publicMatchId) {
        JsonObject match = matches.get(publicMatchId);
        return match == null ? new JsonObject() : match.deepCopy();
    }

    // ---- per-person endpoints ----

    /** Bearer account required (401), and the personId (+ optional domain) query must be one of its perspectives (403). */
    private Handler forPerson(PersonHandler handler) {
        return call -> {
            JsonObject account = bearerAccount(call);
            if (account == null) return invalidToken();
            String key = perspectiveKey(account.getAsJsonObject("user"), call.q("personId"), call.q("domain"));
            if (key == null) {
                return error(403, "NOT_YOUR_PERSON", "This person doesn't belong to this account");
            }
            return handler.handle(call, persons.computeIfAbsent(key, k -> new JsonObject()));
        };
    }

    /**
     * The key in "persons" of one of the user's perspectives, else null: its own PersonId (with its
     * Domain, if any), a Person child's PersonId, or a ClubPerson child's PersonInternalId (with
     * its ClubId as domain, or without domain) or own PersonId.
     */
    private static String perspectiveKey(JsonObject user, String personId, String domain) {
        if (personId == null) return null;
        String userDomain = stringOrNull(user.get("Domain"));
        if (personId.equals(stringOrNull(user.get("PersonId"))) && (domain == null || domain.equals(userDomain))) {
            return userDomain == null ? personId : userDomain + ":" + personId;
        }
        JsonObject children = user.getAsJsonObject("UserChildren");
        if (children == null) return null;
        for (JsonElement p : children.getAsJsonArray("PersonList")) {
            if (domain == null && personId.equals(stringOrNull(p.getAsJsonObject().get("PersonId")))) return personId;
        }
        for (JsonElement c : children.getAsJsonArray("ClubPersonList")) {
            JsonObject cp = c.getAsJsonObject();
            String clubId = stringOrNull(cp.get("ClubId"));
            boolean internal = personId.equals(cp.get("PersonInternalId").getAsString()) && (domain == null || domain.equals(clubId));
            if (internal || personId.equals(stringOrNull(cp.get("PersonId")))) return clubId + ":" + cp.get("PersonInternalId").getAsString();
        }
        return null;
    }

    /** The array stored under name in o, created empty if missing. */
    private static JsonArray array(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    private static JsonObject named(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    /** The first object in list whose field equals value, else null. */
    private static JsonObject find(JsonArray list, String field, JsonElement value) {
        if (list != null && value != null) {
            for (JsonElement e : list) if (e.isJsonObject() && value.equals(e.getAsJsonObject().get(field))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject competitionData(JsonObject person) {
        if (person.has("competitionData")) return person.getAsJsonObject("competitionData");
        JsonObject none = named("IsUnionOfficial", new JsonPrimitive(false));
        none.add("OfficialNumber", JsonNull.INSTANCE);
        none.add("UserTeamList", new JsonArray());
        return none;
    }

    private static JsonObject consents(Call call, JsonObject person) {
        JsonObject o = named("PersonId", new JsonPrimitive(call.q("personId")));
        o.add("ConsentList", array(person, "consents"));
        return o;
    }

    /** Validates every listed consent first (400 INVALID_CONSENT stores nothing), then stores the new values. */
    private Reply putConsents(Call call, JsonObject person) {
        JsonElement list = call.body().get("ConsentList");
        if (list == null || !list.isJsonArray()) return error(400, "INVALID_CONSENT", "ConsentList is missing");
        List<Runnable> changes = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject wanted = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            JsonObject consent = find(array(person, "consents"), "ConsentId", wanted.get("ConsentId"));
            JsonElement value = wanted.get("Value");
            if (consent == null || find(consent.getAsJsonArray("PossibleValues"), "Value", value) == null) {
                return error(400, "INVALID_CONSENT", "Unknown consent or value: " + wanted.get("ConsentId") + " = " + value);
            }
            changes.add(() -> consent.add("Value", value));
        }
        changes.forEach(Runnable::run);
        return ok(consents(call, person));
    }

    /** The season query parameter, "current" when missing; null for any other value. */
    private static String season(Call call) {
        String season = Objects.toString(call.q("season"), "current");
        return season.equals("current") || season.equals("previous") ? season : null;
    }

    private static Reply invalidSeason() {
        return error(400, "INVALID_REQUEST", "season must be current or previous");
    }

    /** A copy of what person stores for season under name ({"current": .., "previous": ..}), else empty. */
    private static JsonElement seasonal(JsonObject person, String name, String season, JsonElement empty) {
        JsonElement seasons = person.get(name), stored = seasons != null && seasons.isJsonObject() ? seasons.getAsJsonObject().get(season) : null;
        return stored == null || stored.isJsonNull() ? empty : stored.deepCopy();
    }

    /** The stored program of the season; the current one also lists the stored blackout days. */
    private Reply program(Call call, JsonObject person) {
        String season = season(call);
        if (season == null) return invalidSeason();
        JsonObject program = seasonal(person, "program", season, new JsonObject()).getAsJsonObject();
        if (!program.has("PastMatchItemsSize")) program.addProperty("PastMatchItemsSize", 0);
        JsonElement days = person.get("blackOutDays");
        if (season.equals("current") && days != null && days.isJsonArray()) {
            for (JsonElement d : days.getAsJsonArray()) {
                JsonObject day = d.getAsJsonObject(), item = named("Timestamp", day.get("StartDateTime"));
                item.add("EndTimestamp", day.get("EndDateTime"));
                item.addProperty("DetailsKey", "blackout-" + day.get("StartDateTime").getAsString());
                item.addProperty("Title", "Niet beschikbaar");
                item.add("Description", day.get("Info"));
                item.add("OfficialBlackOutDay", day);
                array(program, "OfficialBlackOutDayList").add(item);
            }
        }
        return ok(withClubColors(program));
    }

    private Reply calendarLink(Call call) {
        JsonObject account = bearerAccount(call);
        if (account == null) return invalidToken();
        return ok(named("CalendarLink", new JsonPrimitive(url() + "/calendar/" + account.getAsJsonObject("user").get("PublicUserId").getAsString() + ".ics")));
    }

    /** The account's stored "homeContent"; none stored answers no notifications. */
    private Reply homeContent(Call call) {
        JsonObject account = bearerAccount(call);
        if (account == null) return invalidToken();
        return ok(account.has("homeContent") ? account.get("homeContent") : named("Notifications", new JsonObject()));
    }

    // ---- match results ----

    private interface MatchResultHandler {
        Reply handle(JsonObject matchResult);
    }

    /**
     * Bearer account required (401), the match publicMatchId must be stored (404), and what the
     * details authorise: an authorisation ("Is...", or "GoalsAssignment" for either side) that
     * they don't give is 403.
     */
    private Reply matchResult(Call call, String what, MatchResultHandler handler) {
        if (bearerAccount(call) == null) return invalidToken();
        JsonObject result = matchResults.get(Objects.toString(call.q("publicMatchId")));
        if (result == null) return error(404, "NOT_FOUND", "No such match result");
        JsonObject details = result.getAsJsonObject("Details"), photos = result.getAsJsonObject("Photos");
        boolean allowed = what.equals("IsAllowedToUpload") ? photos.get(what).getAsBoolean()
                : what.equals("GoalsAssignment") ? details.get("IsHomeGoalsAssignmentAuthorized").getAsBoolean() || details.get("IsAwayGoalsAssignmentAuthorized").getAsBoolean()
                : !what.startsWith("Is") || details.get(what).getAsBoolean();
        return allowed ? handler.handle(result) : error(403, "NOT_AUTHORIZED", "Not allowed for this match: " + what);
    }

    /** The video channels of one match, person or pool (kind), by the id in the query parameter idParam; none when it has none. */
    private Reply videoChannels(Call call, String kind, String idParam) {
        if (bearerAccount(call) == null) return invalidToken();
        JsonElement channels = videoChannels.getAsJsonObject(kind).get(Objects.toString(call.q(idParam)));
        return ok(named("VideoChannelList", channels == null ? new JsonArray() : channels));
    }

    /** A new token with which the video partner's recorder annotates one match. */
    private Reply videoAnnotationToken(Call call) {
        if (bearerAccount(call) == null) return invalidToken();
        if (call.q("publicMatchId") == null) return error(400, "INVALID_REQUEST", "publicMatchId is required");
        String token = UUID.randomUUID().toString();
        annotationTokens.put(token, call.q("publicMatchId"));
        return ok(named("Token", new JsonPrimitive(token)));
    }

    /** Stores the sent photo (Base64 "Data") in the binary store's "matchphoto" bucket and lists it with the match's photos. */
    private Reply addMatchPhoto(Call call, JsonObject result) {
        byte[] data;
        try {
            data = Base64.getDecoder().decode(Objects.toString(call.str("Data"), ""));
        } catch (IllegalArgumentException e) {
            data = new byte[0];
        }
        if (data.length == 0) return error(400, "INVALID_REQUEST", "Data is not a Base64 image");
        String hash = UUID.randomUUID().toString();
        uploads.put("matchphoto/" + hash, data);
        JsonObject image = named("Bucket", new JsonPrimitive("matchphoto"));
        image.addProperty("Hash", hash);
        array(result.getAsJsonObject("Photos"), "PhotoList").add(named("Image", image));
        return ok(result.get("Photos"));
    }

    /** The sent goal scorers replace the stored ones. */
    private Reply putGoalScorers(Call call, JsonObject result) {
        JsonElement sent = call.body().get("GoalScorerList");
        if (sent == null || !sent.isJsonArray()) return error(400, "INVALID_REQUEST", "GoalScorerList is missing");
        result.getAsJsonObject("GoalScorers").add("GoalScorerList", sent.deepCopy());
        return ok(result.get("GoalScorers"));
    }

    /** The stored presence list of the publicMatchId and publicTeamId queried, else null. */
    private JsonObject presenceList(Call call) {
        return presenceLists.get(call.q("publicMatchId") + "/" + call.q("publicTeamId"));
    }

    /** Takes the presence and car presence (status, lock, seats) of each sent attendee that is on the stored list. */
    private Reply putPresenceList(Call call, JsonObject person) {
        JsonObject list = presenceList(call);
        if (list == null) return error(404, "NOT_FOUND", "No presence list for this match and team");
        JsonElement sent = call.body().get("TeamPersonAttendeeList");
        if (sent == null || !sent.isJsonArray()) return error(400, "INVALID_REQUEST", "TeamPersonAttendeeList is missing");
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonObject attendee = e.getAsJsonObject(), stored = find(array(list, "TeamPersonAttendeeList"), "PersonId", attendee.get("PersonId"));
            if (stored == null) continue;
            for (String presence : new String[]{"Presence", "CarPresence"}) {
                if (attendee.get(presence) != null && attendee.get(presence).isJsonObject()) stored.add(presence, attendee.get(presence).deepCopy());
            }
        }
        return ok(list);
    }

    private Reply getBlackOutConfig(Call call) {
        return bearerAccount(call) == null ? invalidToken() : ok(blackOutConfig);
    }

    /** Stored from the query parameters (the body is only recorded); UnionInfo starts null. */
    private Reply addBlackOutDay(Call call, JsonObject person) {
        if (!competitionData(person).get("IsUnionOfficial").getAsBoolean()) {
            return error(403, "NOT_A_UNION_OFFICIAL", "This person is not a union official");
        }
        String start = call.q("startDateTime"), end = call.q("endDateTime");
        if (start == null || end == null || !DATE_TIME.matcher(start).matches() || !DATE_TIME.matcher(end).matches() || end.compareTo(start) <= 0) {
            return error(400, "INVALID_PERIOD", "The end must be after the start (yyyy-MM-dd'T'HH:mm:ss)");
        }
        JsonObject day = named("StartDateTime", new JsonPrimitive(start));
        day.addProperty("EndDateTime", end);
        day.addProperty("Info", call.q("info"));
        day.add("UnionInfo", JsonNull.INSTANCE);
        array(person, "blackOutDays").add(day);
        return ok(day);
    }

    /** Removes the first stored day with the same start, end and info (missing/empty info counts as null). */
    private Reply removeBlackOutDay(Call call, JsonObject person) {
        JsonArray days = array(person, "blackOutDays");
        for (int i = 0; i < days.size(); i++) {
            JsonObject d = days.get(i).getAsJsonObject();
            if (Objects.equals(call.q("startDateTime"), stringOrNull(d.get("StartDateTime")))
                    && Objects.equals(call.q("endDateTime"), stringOrNull(d.get("EndDateTime")))
                    && Objects.toString(call.q("info"), "").equals(Objects.toString(stringOrNull(d.get("Info")), ""))) {
                days.remove(i);
                return new Reply(204, null);
            }
        }
        return error(404, "NOT_FOUND", "No such blackout day");
    }
}
