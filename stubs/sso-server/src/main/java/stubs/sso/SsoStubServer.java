// Stand-in for the SSO and registration server (sign-in, metadata forms, create/update user,
// forgot password (and the older form page), push login, passkeys, e-mail check, look-ups, the terms page;
// the older sign-up's reference lists and register service). It keeps real state in memory
// and answers in the JSON the sso client parses. Tests start it on this machine over HTTPS with a
// self-signed certificate; the program reaches it through its own environment setting
// (SSOSettings.apiEnvironment) with the environment's host names mapped to this machine.
package stubs.sso;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SsoStubServer {

    /** A registered user. */
    private static final java.util.concurrent.atomic.AtomicLong NEXT_GUID = new java.util.concurrent.atomic.AtomicLong(100000);

    public static final class User {
        public String email;
        public String password;
        /** The registration id: a number, as the app reads it (AuthConverter multiplies it). */
        public String guid = String.valueOf(NEXT_GUID.incrementAndGet());
        public final Map<String, String> values = new LinkedHashMap<>();
        public boolean registrationComplete = true;
    }

    /** The professions and specialties the register form offers (select fields: key, text), kept by key. */
    private static final Map<String, String> PROFESSIONS = new LinkedHashMap<>();
    private static final Map<String, String> SPECIALTIES = new LinkedHashMap<>();
    static {
        PROFESSIONS.put("10", "Physician");
        PROFESSIONS.put("16", "Medical student");
        PROFESSIONS.put("20", "Nurse");
        PROFESSIONS.put("30", "Pharmacist");
        SPECIALTIES.put("1", "Cardiology");
        SPECIALTIES.put("2", "Dermatology");
        SPECIALTIES.put("3", "Neurology");
        SPECIALTIES.put("4", "Oncology");
        SPECIALTIES.put("5", "Pediatrics");
    }

    private final Gson gson = new Gson();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** med_session / auth token → email */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** reset token → email */
    public final Map<String, String> resetTokens = new ConcurrentHashMap<>();
    /** e-mails that asked for a push login, in order */
    public final List<String> pushLoginRequests = new ArrayList<>();
    /** passkey challenge → email */
    public final Map<String, String> passkeyChallenges = new ConcurrentHashMap<>();
    /** credential id → email */
    public final Map<String, String> passkeys = new ConcurrentHashMap<>();
    /** requests seen, "METHOD path" */
    public final List<String> log = new ArrayList<>();

    private HttpsServer server;

    /** Starts HTTPS on host:port with the key in the PKCS12 keystore. */
    public void start(String host, int port, String keystorePath, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystorePath)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(host, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public void reset() {
        users.clear();
        sessions.clear();
        resetTokens.clear();
        synchronized (pushLoginRequests) { pushLoginRequests.clear(); }
        passkeyChallenges.clear();
        passkeys.clear();
        synchronized (log) { log.clear(); }
    }

    public User addUser(String email, String password) {
        User u = new User();
        u.email = email;
        u.password = password;
        users.put(email.toLowerCase(), u);
        return u;
    }

    // ------------------------------------------------------------------ routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            synchronized (log) { log.add(ex.getRequestMethod() + " " + path); }
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            String body = readBody(ex);
            if (path.endsWith("/authenticate/oauth/authenticate")) authenticate(ex, body);
            else if (path.endsWith("/authenticate/oauth/refreshUser")) refresh(ex, body);
            else if (path.endsWith("/authenticate/oauth/authenticateToken")) authenticateToken(ex, query);
            else if (path.endsWith("/registration/pub/v3/metadata") && "professionalupdate".equals(query.get("form"))) professionalUpdate(ex);
            else if (path.endsWith("/registration/pub/v3/metadata")) metadata(ex, query);
            else if (path.contains("/registration/pub/v3/create/")) create(ex, body);
            else if (path.contains("/registration/pub/v3/update/")) update(ex, body);
            else if (path.endsWith("/realtime/verifyUniqueEmail")) verifyUniqueEmail(ex, query);
            else if (path.endsWith("/registration/pub/v2/verifyPwdToken")) verifyPwdToken(ex, body);
            else if (path.endsWith("/registration/pub/v2/resetPassword")) resetPassword(ex, body);
            else if (path.endsWith("/login/sso/forgotpassword")) forgotPassword(ex, parseForm(body));
            else if (path.endsWith("/px/forgotpassword.do")) forgotPasswordPage(ex, parseForm(body));
            else if (path.endsWith("/login/sso/loginwopdsubmit")) pushLogin(ex, parseForm(body));
            else if (path.endsWith("/login/sso/passkey/register")) passkeyStart(ex, parseForm(body), true);
            else if (path.endsWith("/login/sso/passkey/authenticate")) passkeyStart(ex, parseForm(body), false);
            else if (path.endsWith("/login/sso/passkey/register/finish")) passkeyRegisterFinish(ex, body);
            else if (path.endsWith("/login/sso/passkey/authenticate/finish")) passkeyAuthenticateFinish(ex, body);
            else if (path.endsWith("/regservice/getProfRefData")) profRefData(ex);
            else if (path.endsWith("/regservice/register")) registerProfessional(ex, body);
            else if (path.endsWith("/lookup")) lookup(ex, query);
            else if (path.equals("/terms")) send(ex, 200, "<html><body><h1>Terms of Use</h1><p>Stand-in terms.</p></body></html>", null);
            else send(ex, 404, "{\"code\":404,\"message\":\"not found\"}", null);
        } catch (Exception e) {
            send(ex, 500, "{\"code\":500,\"message\":\"" + e + "\"}", null);
        }
    }

    // ------------------------------------------------------------------ older sign-up (regservice)

    /** Countries, with the medical schools of each state ("00": a school outside the US). */
    private static final String[][] COUNTRIES = {{"United States", "us"}, {"Canada", "ca"}, {"United Kingdom", "gb"}};
    private static final String[][] MED_SCHOOLS = {
            {"California", "CA", "United States", "us", "501", "Pacific Coast School of Medicine"},
            {"California", "CA", "United States", "us", "502", "Sierra Medical College"},
            {"New York", "NY", "United States", "us", "601", "Hudson Valley Medical School"},
            {"", "00", "Canada", "ca", "901", "Northern Lakes Faculty of Medicine"}};

    /**
     * The older sign-up's reference lists in the shape its provider parses: localeCountryMap (name,
     * abbreviation), localeProfessionalMapping (en_us and non_us professions with their specialties;
     * physicians and students choose one) and medSchoolLocationList.
     */
    private void profRefData(HttpExchange ex) throws IOException {
        JsonArray countries = new JsonArray();
        for (String[] c : COUNTRIES) {
            JsonObject o = new JsonObject();
            o.addProperty("name", c[0]);
            o.addProperty("abbreviation", c[1]);
            countries.add(o);
        }
        JsonObject countryMap = new JsonObject();
        countryMap.add("en_us", countries);
        JsonArray professions = new JsonArray();
        for (Map.Entry<String, String> p : PROFESSIONS.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p.getKey());
            o.addProperty("name", p.getValue());
            JsonArray specialties = new JsonArray();
            if (p.getKey().equals("10") || p.getKey().equals("16")) {
                for (Map.Entry<String, String> sp : SPECIALTIES.entrySet()) {
                    JsonObject spo = new JsonObject();
                    spo.addProperty("id", sp.getKey());
                    spo.addProperty("name", sp.getValue());
                    specialties.add(spo);
                }
            }
            o.add("specialties", specialties);
            professions.add(o);
        }
        JsonObject professionMap = new JsonObject();
        professionMap.add("en_us", professions);
        professionMap.add("non_us", professions);
        Map<String, JsonObject> locations = new LinkedHashMap<>();
        for (String[] m : MED_SCHOOLS) {
            JsonObject loc = locations.computeIfAbsent(m[1] + m[3], k -> {
                JsonObject o = new JsonObject();
                o.addProperty("stateName", m[0]);
                o.addProperty("stateAbbreviation", m[1]);
                o.addProperty("countryName", m[2]);
                o.addProperty("countryAbbreviation", m[3]);
                o.add("medschoolList", new JsonArray());
                return o;
            });
            JsonObject school = new JsonObject();
            school.addProperty("id", m[4]);
            school.addProperty("name", m[5]);
            loc.getAsJsonArray("medschoolList").add(school);
        }
        JsonArray locationList = new JsonArray();
        locations.values().forEach(locationList::add);
        JsonObject r = new JsonObject();
        r.add("localeCountryMap", countryMap);
        r.add("localeProfessionalMapping", professionMap);
        r.add("medSchoolLocationList", locationList);
        send(ex, 200, gson.toJson(r), null);
    }

    /**
     * Creates the user of the older sign-up's JSON (userName, password, person, address, professions.en_us):
     * status 1; a malformed e-mail is errorCode 101, a missing or unknown field or a taken e-mail 107 with
     * "Validation failed, field : reason".
     */
    private void registerProfessional(HttpExchange ex, String body) throws IOException {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        String email = req.has("userName") ? req.get("userName").getAsString().trim() : "";
        JsonObject person = req.has("person") ? req.getAsJsonObject("person") : new JsonObject();
        JsonObject profession = req.has("professions") && req.getAsJsonObject("professions").has("en_us")
                ? req.getAsJsonObject("professions").getAsJsonObject("en_us") : new JsonObject();
        JsonArray address = req.has("address") ? req.getAsJsonArray("address") : new JsonArray();
        JsonObject place = address.size() > 0 ? address.get(0).getAsJsonObject() : new JsonObject();
        String invalid = null;
        if (!email.contains("@")) {
            send(ex, 200, "{\"status\":0,\"errorCode\":101}", null);
            return;
        } else if (users.containsKey(email.toLowerCase())) invalid = "userName : already registered";
        else if (!req.has("password") || req.get("password").getAsString().isEmpty()) invalid = "password : required";
        else if (!person.has("firstName")) invalid = "person.firstName : required";
        else if (!person.has("lastName")) invalid = "person.lastName : required";
        else if (!place.has("zipCode")) invalid = "address.zipCode : required";
        else if (!profession.has("professionId") || !PROFESSIONS.containsKey(profession.get("professionId").getAsString()))
            invalid = "professions.professionId : unknown";
        else if (profession.has("specialtyId") && !SPECIALTIES.containsKey(profession.get("specialtyId").getAsString()))
            invalid = "professions.specialtyId : unknown";
        if (invalid != null) {
            JsonObject r = new JsonObject();
            r.addProperty("status", 0);
            r.addProperty("errorCode", 107);
            r.addProperty("errorDescription", "Validation failed, " + invalid);
            send(ex, 200, gson.toJson(r), null);
            return;
        }
        User u = addUser(email, req.get("password").getAsString());
        u.values.put("firstName", person.get("firstName").getAsString());
        u.values.put("lastName", person.get("lastName").getAsString());
        u.values.put("profession", profession.get("professionId").getAsString());
        if (profession.has("specialtyId")) u.values.put("specialty", profession.get("specialtyId").getAsString());
        for (String key : new String[]{"medSchoolId", "gradYear", "dob"}) {
            if (profession.has(key)) u.values.put(key, profession.get(key).getAsString());
        }
        u.values.put("zipCode", place.get("zipCode").getAsString());
        u.values.put("country", place.has("countryAbbreviation") ? place.get("countryAbbreviation").getAsString() : "");
        JsonObject r = new JsonObject();
        r.addProperty("status", 1);
        r.addProperty("guid", u.guid);
        send(ex, 200, gson.toJson(r), null);
    }

    // ------------------------------------------------------------------ sign-in

    private void authenticate(HttpExchange ex, String body) throws IOException {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        User user = null;
        if (req.has("username")) {
            User u = users.get(req.get("username").getAsString().trim().toLowerCase());
            if (u != null && u.password.equals(req.get("password").getAsString())) user = u;
        } else if (req.has("token")) {
            String email = sessions.get(req.get("token").getAsString());
            if (email != null) user = users.get(email);
        }
        if (user == null) {
            send(ex, 401, "{\"errorCode\":101,\"errorMessage\":\"Invalid email or password.\"}", null);
            return;
        }
        sendSession(ex, user);
    }

    private void refresh(HttpExchange ex, String body) throws IOException {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        String email = sessions.get(req.get("token").getAsString());
        if (email == null) {
            send(ex, 401, "{\"errorCode\":102,\"errorMessage\":\"Session expired.\"}", null);
            return;
        }
        sendSession(ex, users.get(email));
    }

    private void authenticateToken(HttpExchange ex, Map<String, String> query) throws IOException {
        String email = query.getOrDefault("token", "");
        User u = users.get(email.toLowerCase());
        if (u == null) {
            send(ex, 401, "{\"errorCode\":103,\"errorMessage\":\"Unknown token.\"}", null);
            return;
        }
        sendSession(ex, u);
    }

    private void sendSession(HttpExchange ex, User user) throws IOException {
        sendSession(ex, user, false);
    }

    /** A passkey sign-in also answers the Scribe token and the flag that a passkey is registered. */
    private void sendPasskeySession(HttpExchange ex, User user) throws IOException {
        sendSession(ex, user, true);
    }

    private void sendSession(HttpExchange ex, User user, boolean passkey) throws IOException {
        String session = UUID.randomUUID().toString();
        sessions.put(session, user.email.toLowerCase());
        JsonObject profile = new JsonObject();
        profile.addProperty("email", user.email);
        profile.addProperty("guid", user.guid);
        profile.addProperty("fn", user.values.getOrDefault("firstName", ""));
        profile.addProperty("ln", user.values.getOrDefault("lastName", ""));
        profile.addProperty("pstate", user.registrationComplete ? "1" : "0");
        String profession = user.values.get("profession");
        if (PROFESSIONS.containsKey(profession)) {
            profile.addProperty("profid", profession);
            profile.addProperty("profdesc", PROFESSIONS.get(profession));
        }
        String specialty = user.values.get("specialty");
        if (SPECIALTIES.containsKey(specialty)) {
            profile.addProperty("spid", specialty);
            profile.addProperty("spdesc", SPECIALTIES.get(specialty));
        }
        // The user's home page (a specialty), which the older sign-in keeps as the specialty it browses by.
        String homePage = user.values.get("homePage");
        if (SPECIALTIES.containsKey(homePage)) {
            profile.addProperty("hpid", homePage);
            profile.addProperty("hpdesc", SPECIALTIES.get(homePage));
        }
        JsonObject r = new JsonObject();
        r.addProperty("accessToken", "access-" + session);
        r.addProperty("refreshToken", "refresh-" + session);
        r.addProperty("authToken", session);
        r.addProperty("maskedGuid", "m-" + user.guid);
        r.addProperty("cookiename", "med_session");
        r.add("profile", profile);
        if (passkey) {
            JsonObject extra = new JsonObject();
            extra.addProperty("pk", 1);
            r.add("extraObject", extra);
            r.addProperty("scribeJWT", "scribe-" + session);
        }
        send(ex, 200, gson.toJson(r), "med_session=" + session + "; Path=/");
    }

    // ------------------------------------------------------------------ metadata forms

    /**
     * The forms, in the shape the registration part reads: "pagedata" fields carry the page's texts
     * by id (pageTitle, submitForm for the button, forgotPassword, mobileCreateAcc/mobileLoginAcc as
     * "text|link", and the texts of the confirmation pages); header.nextFormUrl names the next form
     * in its "form" query parameter. Registration's last page leads to the web's newsletter form,
     * which the app does not show, so its flow ends there.
     */
    private void metadata(HttpExchange ex, Map<String, String> query) throws IOException {
        String form = query.getOrDefault("form", "");
        JsonArray fields = new JsonArray();
        String next = null;
        switch (form) {
            case "login":
                fields.add(page("pageTitle", "Log in"));
                fields.add(field("userId", "text", "Email"));
                fields.add(field("password", "password", "Password"));
                fields.add(page("forgotPassword", "Forgot password?"));
                fields.add(page("submitForm", "Log in"));
                fields.add(page("pushLogin", "Email me a link to log in"));
                fields.add(page("mobileCreateAcc", "New here? |Create an account"));
                fields.add(page("invalidLoginErrorMsg", "Invalid email or password."));
                break;
            case "basic":
                fields.add(page("pageTitle", "Create account"));
                fields.add(required(field("regEmail", "text", "Email")));
                fields.add(required(field("regPassword", "password", "Password")));
                fields.add(required(field("agreeTerms", "checkbox",
                        "I agree to the <a href=\"https://" + ex.getRequestHeaders().getFirst("Host") + "/terms\">Terms of Use</a>")));
                fields.add(page("submitForm", "Continue"));
                fields.add(page("mobileLoginAcc", "Have an account? |Log in"));
                next = "about";
                break;
            case "about":
                fields.add(page("pageTitle", "About you"));
                fields.add(required(field("firstName", "text", "First name")));
                fields.add(required(field("lastName", "text", "Last name")));
                fields.add(required(select("profession", "Profession", PROFESSIONS)));
                fields.add(required(select("specialty", "Specialty", SPECIALTIES)));
                fields.add(page("submitForm", "Create account"));
                next = "newsletter";
                break;
            case "forgotPassword":
                fields.add(page("pageTitle", "Forgot password"));
                fields.add(page("pageHeadText", "We will email you a link to reset your password."));
                fields.add(required(field("email", "text", "Email")));
                fields.add(page("submitForm", "Send link"));
                break;
            case "resetPassword":
                fields.add(page("pageTitle", "Reset password"));
                fields.add(required(field("regPassword", "password", "New password")));
                fields.add(page("submitForm", "Save password"));
                break;
            case "pushLogin":
                fields.add(page("pageTitle", "Log in without a password"));
                fields.add(required(field("email", "text", "Email")));
                fields.add(page("submitForm", "Send link"));
                break;
            case "forgotConfirm":
            case "pushConfirm":
                fields.add(page("pageTitle", "Check your email"));
                fields.add(page("message", "We sent a link to"));
                fields.add(page("checkSpam", "If it does not arrive, look in your spam folder."));
                fields.add(page("needHelp", "Need help? Write to"));
                fields.add(page("accountLink", "help@clinicportal.example"));
                fields.add(page("backToLogin", "Back to log in"));
                break;
            case "resetConfirm":
                fields.add(page("pageTitle", "Password saved"));
                fields.add(page("message", "Your new password is saved."));
                fields.add(page("backToLogin", "Log in"));
                break;
            case "resetExp":
            case "pushExp":
                fields.add(page("pageTitle", "Link expired"));
                fields.add(page("message", "This link has expired. Please ask for a new one."));
                fields.add(page("backToLogin", "Back to log in"));
                break;
            default:
                send(ex, 404, "{\"code\":404,\"message\":\"no such form\"}", null);
                return;
        }
        JsonObject header = new JsonObject();
        if (next != null) {
            JsonObject nfu = new JsonObject();
            nfu.addProperty("default", "/register?form=" + next);
            header.add("nextFormUrl", nfu);
        }
        JsonObject r = new JsonObject();
        r.add("header", header);
        r.add("fields", fields);
        send(ex, 200, gson.toJson(r), null);
    }

    private JsonObject page(String id, String label) {
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("type", "pagedata");
        JsonObject l = new JsonObject();
        l.addProperty("default", label);
        f.add("label", l);
        return f;
    }

    private JsonObject field(String id, String type, String label) {
        JsonObject f = page(id, label);
        f.addProperty("type", type);
        return f;
    }

    /** A select field offering [options] (key → text) as its values' default list. */
    private JsonObject select(String id, String label, Map<String, String> options) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> o : options.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("key", o.getKey());
            item.addProperty("value", o.getValue());
            list.add(item);
        }
        JsonObject values = new JsonObject();
        values.add("default", list);
        JsonObject f = field(id, "select", label);
        f.add("values", values);
        return f;
    }

    private JsonObject required(JsonObject f) {
        JsonArray validations = new JsonArray();
        JsonObject v = new JsonObject();
        v.addProperty("type", "required");
        v.addProperty("errorMessage", "This field is required.");
        JsonObject value = new JsonObject();
        value.addProperty("default", "true");
        v.add("value", value);
        validations.add(v);
        f.add("validations", validations);
        return f;
    }

    // ------------------------------------------------------------------ registration

    private void create(HttpExchange ex, String body) throws IOException {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        String email = text(req.get("regEmail"));
        if (email.isEmpty()) {
            send(ex, 400, "[{\"code\":104,\"message\":\"Email is required.\"}]", null);
            return;
        }
        if (users.containsKey(email.toLowerCase())) {
            send(ex, 400, "[{\"code\":106,\"message\":\"An account with this email already exists.\"}]", null);
            return;
        }
        User u = addUser(email, text(req.get("regPassword")));
        for (Map.Entry<String, JsonElement> e : req.entrySet()) u.values.put(e.getKey(), text(e.getValue()));
        u.registrationComplete = false;
        String uval = UUID.randomUUID().toString();
        sessions.put(uval, email.toLowerCase());
        send(ex, 200, "{\"validationStatus\":true,\"id\":\"" + uval + "\",\"timeout\":false}", null);
    }

    private void update(HttpExchange ex, String body) throws IOException {
        String token = ex.getRequestHeaders().getFirst("x-user-token");
        String email = token == null ? null : sessions.get(token);
        if (email == null) {
            send(ex, 401, "[{\"code\":102,\"message\":\"Session expired.\"}]", null);
            return;
        }
        User u = users.get(email);
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : req.entrySet()) u.values.put(e.getKey(), text(e.getValue()));
        u.registrationComplete = true;
        send(ex, 200, "\"updated\"", null);
    }

    /**
     * The professional-update metadata the app's meta survey reads: whether the signed-in user (by the
     * med_session cookie) has a PMR id ("pmrUuid", saved by registration) on record.
     */
    private void professionalUpdate(HttpExchange ex) throws IOException {
        String session = null;
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("med_session")) session = pair[1];
            }
        }
        String email = session == null ? null : sessions.get(session);
        if (email == null) {
            send(ex, 401, "[{\"code\":102,\"message\":\"Session expired.\"}]", null);
            return;
        }
        String pmrUuid = users.get(email).values.get("pmrUuid");
        JsonObject profile = new JsonObject();
        profile.addProperty("pmrUuidAvailable", String.valueOf(pmrUuid != null && !pmrUuid.isEmpty()));
        JsonObject r = new JsonObject();
        r.add("profile", profile);
        send(ex, 200, gson.toJson(r), null);
    }

    private void verifyUniqueEmail(HttpExchange ex, Map<String, String> query) throws IOException {
        String email = query.getOrDefault("email", "");
        if (users.containsKey(email.toLowerCase())) {
            send(ex, 400, "[{\"code\":106,\"message\":\"An account with this email already exists.\"}]", null);
        } else {
            send(ex, 200, "{\"validationStatus\":true}", null);
        }
    }

    private void lookup(HttpExchange ex, Map<String, String> query) throws IOException {
        String q = query.getOrDefault("query", "").toLowerCase();
        JsonArray data = new JsonArray();
        for (String s : SPECIALTIES.values()) {
            if (s.toLowerCase().startsWith(q)) {
                JsonObject o = new JsonObject();
                o.addProperty("text", s);
                data.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("code", 1);
        r.addProperty("status", "ok");
        r.add("data", data);
        send(ex, 200, gson.toJson(r), null);
    }

    // ------------------------------------------------------------------ forgot password

    private void forgotPassword(HttpExchange ex, Map<String, String> form) throws IOException {
        String email = form.getOrDefault("email", "").toLowerCase();
        if (users.containsKey(email)) {
            resetTokens.put(UUID.randomUUID().toString(), email);
        }
        // The answer does not tell whether the address is known.
        send(ex, 200, "OK", null);
    }

    /**
     * The older forgot-password form (field emailAddress): a known address gets a reset link; an
     * unknown one is answered with the page's error text, as the old screen reads it.
     */
    private void forgotPasswordPage(HttpExchange ex, Map<String, String> form) throws IOException {
        String email = form.getOrDefault("emailAddress", "").trim().toLowerCase();
        if (!users.containsKey(email)) {
            send(ex, 200, "<html><body><div id=\"errortext\">No account was found for this e-mail address.</div></body></html>", null);
            return;
        }
        resetTokens.put(UUID.randomUUID().toString(), email);
        send(ex, 200, "<html><body><p>We sent you an e-mail with a link to reset your password.</p></body></html>", null);
    }

    /** The reset token last sent to this e-mail, as the link in the mail would carry it. */
    public String resetTokenFor(String email) {
        for (Map.Entry<String, String> e : resetTokens.entrySet()) {
            if (e.getValue().equalsIgnoreCase(email)) return e.getKey();
        }
        return null;
    }

    private void verifyPwdToken(HttpExchange ex, String body) throws IOException {
        String token = text(JsonParser.parseString(body).getAsJsonObject().get("encryptedResetToken"));
        if (resetTokens.containsKey(token)) send(ex, 200, "\"valid\"", null);
        else send(ex, 400, "[{\"code\":120,\"message\":\"This link has expired.\"}]", null);
    }

    private void resetPassword(HttpExchange ex, String body) throws IOException {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        String token = text(req.get("encryptedResetToken"));
        String email = resetTokens.remove(token);
        if (email == null) {
            send(ex, 400, "[{\"code\":120,\"message\":\"This link has expired.\"}]", null);
            return;
        }
        users.get(email).password = text(req.get("regPassword"));
        send(ex, 200, "\"reset\"", null);
    }

    // ------------------------------------------------------------------ push login

    private void pushLogin(HttpExchange ex, Map<String, String> form) throws IOException {
        String email = form.getOrDefault("email", "");
        if (!users.containsKey(email.toLowerCase())) {
            send(ex, 400, "{\"code\":110,\"message\":\"No account found.\"}", null);
            return;
        }
        synchronized (pushLoginRequests) { pushLoginRequests.add(email); }
        send(ex, 200, "{\"status\":\"sent\"}", null);
    }

    // ------------------------------------------------------------------ passkeys

    private void passkeyStart(HttpExchange ex, Map<String, String> form, boolean register) throws IOException {
        String email = form.getOrDefault("emailId", "").toLowerCase();
        if (!users.containsKey(email) || (!register && !passkeys.containsValue(email))) {
            send(ex, 400, "{\"status\":\"error\",\"code\":2,\"message\":\"No passkey for this account.\"}", null);
            return;
        }
        String challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        passkeyChallenges.put(challenge, email);
        JsonObject options = new JsonObject();
        options.addProperty("challenge", challenge);
        JsonObject request = new JsonObject();
        if (register) {
            JsonObject rp = new JsonObject();
            rp.addProperty("id", "clinicportal.example");
            rp.addProperty("name", "Clinic portal");
            JsonObject user = new JsonObject();
            user.addProperty("id", Base64.getUrlEncoder().withoutPadding().encodeToString(users.get(email).guid.getBytes(StandardCharsets.UTF_8)));
            user.addProperty("name", email);
            user.addProperty("displayName", email);
            JsonArray params = new JsonArray();
            JsonObject p = new JsonObject();
            p.addProperty("type", "public-key");
            p.addProperty("alg", -7);
            params.add(p);
            options.add("rp", rp);
            options.add("user", user);
            options.add("pubKeyCredParams", params);
            options.addProperty("attestation", "none");
            request.add("publicKeyCredentialCreationOptionsData", options);
        } else {
            options.addProperty("rpId", "clinicportal.example");
            JsonArray allow = new JsonArray();
            for (Map.Entry<String, String> e : passkeys.entrySet()) {
                if (e.getValue().equals(email)) {
                    JsonObject c = new JsonObject();
                    c.addProperty("id", e.getKey());
                    c.addProperty("type", "public-key");
                    allow.add(c);
                }
            }
            options.add("allowCredentials", allow);
            options.addProperty("userVerification", "required");
            request.add("publicKeyCredentialRequestOptionsData", options);
        }
        JsonObject r = new JsonObject();
        r.addProperty("status", "ok");
        r.addProperty("code", 1);
        r.add("request", request);
        send(ex, 200, gson.toJson(r), null);
    }

    private String challengeOf(JsonObject credential) {
        String clientData = new String(Base64.getUrlDecoder().decode(text(credential.getAsJsonObject("response").get("clientDataJSON"))), StandardCharsets.UTF_8);
        return text(JsonParser.parseString(clientData).getAsJsonObject().get("challenge"));
    }

    private void passkeyRegisterFinish(HttpExchange ex, String body) throws IOException {
        JsonObject credential = JsonParser.parseString(body).getAsJsonObject();
        String email = passkeyChallenges.remove(challengeOf(credential));
        if (email == null) {
            send(ex, 400, "{\"errorCode\":130,\"errorMessage\":\"Unknown challenge.\"}", null);
            return;
        }
        // Only the credential id is kept, mapped to the e-mail whose challenge came back; no
        // public key, origin or client data type is read, whereas a WebAuthn relying party checks
        // those and stores the credential's public key to verify later sign-ins.
        passkeys.put(text(credential.get("id")), email);
        sendPasskeySession(ex, users.get(email));
    }

    private void passkeyAuthenticateFinish(HttpExchange ex, String body) throws IOException {
        JsonObject credential = JsonParser.parseString(body).getAsJsonObject();
        String email = passkeyChallenges.remove(challengeOf(credential));
        // A sign-in passes when the returned challenge was issued and the credential id was
        // registered to the same e-mail; no assertion signature, origin or client data type is
        // checked here, whereas a WebAuthn relying party verifies the signature against the public
        // key stored at registration.
        if (email == null || !email.equals(passkeys.get(text(credential.get("id"))))) {
            send(ex, 400, "{\"errorCode\":131,\"errorMessage\":\"Passkey not recognised.\"}", null);
            return;
        }
        sendPasskeySession(ex, users.get(email));
    }

    // ------------------------------------------------------------------ helpers

    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonArray()) {
            StringBuilder sb = new StringBuilder();
            for (JsonElement x : e.getAsJsonArray()) {
                if (sb.length() > 0) sb.append(',');
                sb.append(x.getAsString());
            }
            return sb.toString();
        }
        return e.getAsString();
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String part : raw.split("&")) {
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i);
            String v = i < 0 ? "" : part.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String body, String cookie) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body.startsWith("{") || body.startsWith("[") || body.startsWith("\"") ? "application/json"
                : body.startsWith("<") ? "text/html" : "text/plain");
        if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", cookie);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
