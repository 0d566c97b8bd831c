// Stand-in for the maker's web service (sign-in, support tickets, online backups, messages, points,
// bill payment, the start's settings and ads, and the SMS pattern list), which can't be had. A small
// server on 127.0.0.1 written from the app's callers: each call's operation is the last part of its
// path, and the app's "parmis.service" setting points every call here. Calls through ServiceClient
// come and go in the service's sealed message form ({"Content": AES text}); the older form posts
// (Internet) get plain JSON. It keeps in memory, for the run, what it is sent: accounts, tickets and
// their replies, backups. Sign-in is a plain stand-in: the activation code that a text message or an
// e-mail would carry is printed on standard output (the phone's report), and only that code
// activates. Points, features and bill payment are billing: unpaid (no points, nothing active, a
// payment refused) unless a test's own call to billing() says otherwise. Messages, the SMS pattern
// list and the video tutorials are the files messages.json, sms-patterns.json and tutorials.json
// beside this one.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class WebService implements AutoCloseable {

    /** The folder of this server's files (messages.json, sms-patterns.json, tutorials.json), from the project's root. */
    static final File FOLDER = new File(System.getProperty("user.dir"), "stubs/server");
    /** The version of sms-patterns.json: above the app's stored default (1), so the app downloads it. */
    static final int PATTERN_VERSION = 2;

    /** Each call as "path opened-body", in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final List<Map<String, Object>> accounts = new ArrayList<>();
    private final List<Map<String, Object>> tickets = new ArrayList<>();
    private final List<Map<String, Object>> backups = new ArrayList<>();
    private final List<Map<String, String>> forms = new ArrayList<>();
    private final Map<String, String> sentCodes = new LinkedHashMap<>();
    private final Map<String, Object> billing = new LinkedHashMap<>();
    private long lastId = 1000;

    /** Starts the server on a free port of 127.0.0.1 and points the "parmis.service" setting at it. */
    public static WebService start() throws IOException {
        WebService service = new WebService();
        System.setProperty("parmis.service", "http://127.0.0.1:" + service.http.getAddress().getPort());
        return service;
    }

    private WebService() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** For a test only: the whole answer to a billing operation (points, features, bill payment) in place of the unpaid one. */
    public synchronized void billing(String operation, String answer) {
        billing.put(operation, Json.parse(answer));
    }

    /** The code last sent to an e-mail address, a mobile number or a consumer id, as the report shows it. */
    public synchronized String sent(Object to) {
        return sentCodes.get(String.valueOf(to));
    }

    @Override
    public void close() {
        System.clearProperty("parmis.service");
        http.stop(0);
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String op = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] out;
        try {
            // test.json: the pattern list's other address (DigitConverter.fetchPatterns)
            File file = new File(FOLDER, op.equals("test.json") ? "sms-patterns.json" : op);
            if (op.endsWith(".php") || op.equals("GetByPlaceOfNotificationKeyV2")) {
                if (ex.getRequestURI().getRawQuery() != null) body = ex.getRequestURI().getRawQuery();
                received.add(path + " " + body);
                out = Json.write(plain(op, body, "http://" + ex.getRequestHeaders().getFirst("Host"))).getBytes(StandardCharsets.UTF_8);
            } else if ("GET".equals(ex.getRequestMethod())) { // a file download: the files beside this one
                received.add(path);
                if (!file.isFile() || op.endsWith(".java")) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                out = Files.readAllBytes(file.toPath());
            } else {
                Object sealed = body.isEmpty() ? null : ((Map<?, ?>) Json.parse(body)).get("Content");
                String opened = sealed == null ? "" : seal((String) sealed, Cipher.DECRYPT_MODE);
                received.add(path + " " + opened);
                Object request = opened.trim().isEmpty() ? new LinkedHashMap<>() : Json.parse(opened);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("Content", seal(Json.write(sealedCall(op, request)), Cipher.ENCRYPT_MODE));
                out = Json.write(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The service's sealed form: AES/CBC with the service's key and IV, Base64 text. The app seals
     * the text's bytes in the platform's default charset, so this opens them the same way.
     */
    static String seal(String text, int mode) {
        try {
            Base64.Decoder b64 = Base64.getDecoder();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(b64.decode("YlJB/NoFv81VfzmcR4sJ9XIl8LLBLG2rZgbP1pYOCCN="), "AES"),
                    new IvParameterSpec(b64.decode("A05KHq3cTO2JdMCfpcvzrq==")));
            return mode == Cipher.ENCRYPT_MODE ? Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes()))
                    : new String(cipher.doFinal(b64.decode(text)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- the older form posts and downloads: plain JSON ----

    private synchronized Object plain(String op, String form, String base) {
        switch (op) {
            case "getPattern.php": {
                List<Object> list = new ArrayList<>();
                list.add(map("id", PATTERN_VERSION, "link", base + "/mobile/sms-patterns.json"));
                return list;
            }
            case "GetByPlaceOfNotificationKeyV2": {
                Object place = ((Map<?, ?>) ((Map<?, ?>) Json.parse(form)).get("item2")).get("displayKey");
                List<Object> shown = new ArrayList<>();
                List<Object> ids = new ArrayList<>();
                for (Object n : (List<?>) messages().get("Notifications")) {
                    Object key = ((Map<?, ?>) ((Map<?, ?>) n).get("placeOfDisplayNotification")).get("key");
                    if (key.equals(place)) {
                        shown.add(n);
                        ids.add(((Map<?, ?>) n).get("id"));
                    }
                }
                return map("newNotificatoins", shown, "allNotificatoins", ids);
            }
            case "general_message.php": { // the older form of the same messages
                List<Object> list = new ArrayList<>();
                for (Object m : (List<?>) messages().get("GeneralMessages")) {
                    list.add(map("Gid", String.valueOf(list.size() + 1), "title", ((Map<?, ?>) m).get("Title"), "message", ((Map<?, ?>) m).get("Content")));
                }
                return map("general_Message", list);
            }
            case "getVideos.php": // the video tutorials
                try {
                    return Json.parse(Files.readString(new File(FOLDER, "tutorials.json").toPath()));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            default: { // ticket.php and the other forms: kept
                Map<String, String> fields = new LinkedHashMap<>();
                for (String pair : form.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
                forms.add(fields);
                return map("success", "1", "successUpdate", "1");
            }
        }
    }

    private static Map<String, Object> messages() {
        try {
            return (Map<String, Object>) Json.parse(new String(Files.readAllBytes(new File(FOLDER, "messages.json").toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the sealed calls (ServiceClient): an ActionResult each ----

    private synchronized Map<String, Object> sealedCall(String op, Object req) {
        Map<String, Object> r = req instanceof Map ? (Map<String, Object>) req : new LinkedHashMap<>();
        Map<String, Object> a = account(r);
        if (billing.containsKey(op)) return (Map<String, Object>) billing.get(op);
        Object features = billing.containsKey("GetFeatureList") ? ((Map<?, ?>) billing.get("GetFeatureList")).get("Result") : new ArrayList<>();
        switch (op) {
            case "RegisterConsumer": {
                Map<String, Object> data = (Map<String, Object>) r.get("ConsumerData");
                String email = text(data.get("EmailAddress")), mobile = text(data.get("MobileNumber"));
                if (!email.isEmpty() && byKey(email) != null) return fail("This e-mail address is already registered.", 1);
                if (!mobile.isEmpty() && byKey(mobile) != null) return fail("This mobile number is already registered.", 2);
                a = new LinkedHashMap<>(data);
                a.put("ID", ++lastId);
                a.put("ConsumerCode", "P" + lastId);
                a.put("IsEmailValidated", false);
                a.put("IsMobileValidated", false);
                accounts.add(a);
                sendCodes(a, false);
                return ok(registration(a));
            }
            case "CheckActivationCode": {
                if (a == null) return fail("TheUserWasNotFound", 0);
                String emailCode = text(r.get("EmailActivationCode")), mobileCode = text(r.get("MobileActivationCode"));
                boolean email = !emailCode.isEmpty() && emailCode.equals(a.get("emailCode"));
                boolean mobile = !mobileCode.isEmpty() && mobileCode.equals(a.get("mobileCode"));
                if (!email && !mobile) return fail("The activation code is wrong.", 0);
                if (email) a.put("IsEmailValidated", true);
                if (mobile) a.put("IsMobileValidated", true);
                return ok(registration(a));
            }
            case "ResendActivationCodes":
                if (a == null) return fail("TheUserWasNotFound", 0);
                sendCodes(a, true);
                return ok(registration(a));
            case "Login": {
                a = byKey(text(r.get("consumerKey")));
                if (a == null) return fail("TheUserWasNotFound", 0);
                if (!text(r.get("consumerPass")).equals(a.get("Password"))) return fail("The password is wrong.", 0);
                Object last = null;
                for (Map<String, Object> b : backups) if (b.get("ConsumerID").equals(a.get("ID"))) last = b.get("BackupContent");
                return ok(map("GetConsumerData", consumer(a), "GetFeatureList", features,
                        "RegisterDeviceResult", registration(a), "GetLastBackup", last));
            }
            case "GetConsumerData":
                return a == null ? fail("TheUserWasNotFound", 0) : ok(consumer(a));
            case "UpdateConsumer": {
                if (a == null) return fail("TheUserWasNotFound", 0);
                boolean newEmail = !text(r.get("EmailAddress")).equals(text(a.get("EmailAddress")));
                boolean newMobile = !text(r.get("MobileNumber")).equals(text(a.get("MobileNumber")));
                for (String k : new String[] {"FirstName", "LastName", "EmailAddress", "MobileNumber", "CountryID", "Lang"}) a.put(k, r.get(k));
                if (!text(r.get("Password")).isEmpty()) a.put("Password", r.get("Password"));
                if (newEmail) a.put("IsEmailValidated", false);
                if (newMobile) a.put("IsMobileValidated", false);
                if (newEmail || newMobile) sendCodes(a, false);
                return ok(registration(a));
            }
            case "ChangePassword":
                if (a == null || !text(r.get("oldPassword")).equals(a.get("Password"))) return fail("The password is wrong.", 0);
                a.put("Password", r.get("newPassword"));
                return ok(null);
            case "GetChangePasswordToken": { // the token that a text message or an e-mail would carry
                if (a == null) return fail("TheUserWasNotFound", 0);
                String token = code(5);
                a.put("token", token);
                send(r.get("Content"), "password token", token);
                return ok(token);
            }
            case "ChangePasswordWithtoken":
                a = byKey(text(r.get("consumerKey")));
                if (a == null || a.get("token") == null || !a.get("token").equals(text(r.get("token")))) return fail("The code is wrong.", 0);
                a.put("Password", r.get("newPassword"));
                a.remove("token");
                return ok(null);
            case "GetAppNewPassword": { // a new password for the app's lock, as an e-mail would carry it
                if (a == null) return fail("TheUserWasNotFound", 0);
                return ok(send(a.get("ID"), "new app password", code(4)));
            }
            case "DeleteAccount":
                if (a == null) return fail("TheUserWasNotFound", 0);
                accounts.remove(a);
                return ok(null);

            case "SendNewTicket": {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("ID", ++lastId);
                t.put("Title", r.get("Title"));
                t.put("ConsumerID", r.get("ConsumerID"));
                t.put("TicketType", r.get("Type"));
                t.put("Status", "New");
                t.put("ContentType", r.get("ContentType"));
                t.put("Priority", r.get("Priority"));
                t.put("CreatedDateTime", ticks());
                t.put("TicketDetails", new ArrayList<>());
                tickets.add(t);
                return ok(map("ID", t.get("ID"), "CreatedDateTime", detail(t, r).get("CreatedDateTime")));
            }
            case "SendReplyTicket": {
                Map<String, Object> t = ticket(r.get("ID"));
                if (t == null) return fail("No such ticket.", 0);
                t.put("Status", "ConsumerReply");
                return ok(detail(t, r));
            }
            case "GetNewTickets": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> t : tickets) {
                    if (same(t.get("ConsumerID"), r.get("ConsumerID")) && num(t.get("CreatedDateTime")) > num(r.get("LastTicketDateTime"))) list.add(t);
                }
                return ok(list);
            }
            case "GetTicketDetails": {
                Map<String, Object> t = ticket(r.get("TicketID"));
                if (t == null) return fail("No such ticket.", 0);
                List<Object> list = new ArrayList<>();
                for (Object d : (List<?>) t.get("TicketDetails")) {
                    if (num(((Map<?, ?>) d).get("CreatedDateTime")) > num(r.get("LastTicketDateTime"))) list.add(d);
                }
                return ok(list);
            }
            case "GetTicketBackUp":
                for (Map<String, Object> t : tickets) {
                    for (Object d : (List<?>) t.get("TicketDetails")) {
                        Map<?, ?> detail = (Map<?, ?>) d;
                        if (same(detail.get("ID"), r.containsKey("TicketDetailID") ? r.get("TicketDetailID") : r.get("Content"))) {
                            return ok(map("TicketID", t.get("ID"), "TicketDetailID", detail.get("ID"), "BackupContent", detail.get("backup")));
                        }
                    }
                }
                return fail("No such backup.", 0);

            case "TakeBackup":
                if (a == null) return fail("TheUserWasNotFound", 0);
                backups.add(map("BackupID", ++lastId, "Date", ticks(), "ConsumerID", a.get("ID"), "BackupContent", r.get("BackupContent")));
                return ok(null);
            case "GetConsumerBackups": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> b : backups) {
                    if (a != null && b.get("ConsumerID").equals(a.get("ID"))) list.add(map("BackupID", b.get("BackupID"), "Date", b.get("Date")));
                }
                return ok(list);
            }
            case "GetBackup":
                for (Map<String, Object> b : backups) if (same(b.get("BackupID"), r.get("Content"))) return ok(b.get("BackupContent"));
                return fail("No such backup.", 0);

            case "GetPoint": // billing, unpaid: no points, no feature, nothing earned or spent
                return ok(0);
            case "GetFeatureList":
            case "GetAchievingPointActions":
            case "GetPointDetailes":
                return ok(new ArrayList<>());
            case "SetActiveFeatures": // the app's own list: nothing becomes active here
                return ok(null);
            case "RegisterPointTransaction":
                return fail("Not enough points.", 0);
            case "GetActionPointByID":
                return fail("No points are given for this action.", 0);
            case "Inquiry":
                return ok(map("Successful", false, "ErrorMessage", "Bills can't be looked up here."));
            case "PayBill":
                return ok(map("Successful", false, "ErrorMessage", "The payment was refused."));

            case "GetInitializes":
                return ok(map("ShowVersion", false, "GeneralMessages", messages().get("GeneralMessages"),
                        "ShowGeneralMessage", !((List<?>) messages().get("GeneralMessages")).isEmpty(),
                        "Splashes", new ArrayList<>(), "ShowSplash", false, "EnableAdTrace", false, "AdTraceEvents", "",
                        "BillCustomerService", "", "SendLastBackup", false));
            case "GetCurrentAds":
                return ok(map("Title", "", "Circular", false, "CircularTimer", 0, "Details", new ArrayList<>()));
            default:
                return fail("Unknown operation " + op, 0);
        }
    }

    /** The account that the request names by its id (Content, content, ConsumerID, ID) or its key. */
    private Map<String, Object> account(Map<String, Object> r) {
        for (String k : new String[] {"Content", "content", "ConsumerID", "consumerID", "ID"}) {
            Object v = r.get(k);
            if (v instanceof Number) {
                for (Map<String, Object> a : accounts) if (same(a.get("ID"), v)) return a;
            } else if (v instanceof String) {
                return byKey((String) v);
            }
        }
        return null;
    }

    private Map<String, Object> byKey(String key) {
        for (Map<String, Object> a : accounts) {
            if (key.equalsIgnoreCase(text(a.get("EmailAddress"))) || key.equals(text(a.get("MobileNumber")))) return a;
        }
        return null;
    }

    /** New codes for the account's unchecked (or, asked again, each) e-mail address and mobile number, shown as their messages would carry them. */
    private void sendCodes(Map<String, Object> a, boolean checkedToo) {
        if (!text(a.get("EmailAddress")).isEmpty() && (checkedToo || !Boolean.TRUE.equals(a.get("IsEmailValidated")))) {
            a.put("emailCode", send(a.get("EmailAddress"), "activation code", code(4)));
        }
        if (!text(a.get("MobileNumber")).isEmpty() && (checkedToo || !Boolean.TRUE.equals(a.get("IsMobileValidated")))) {
            a.put("mobileCode", send(a.get("MobileNumber"), "activation code", code(4)));
        }
    }

    /** What a text message or an e-mail to the account would carry: printed on standard output (the phone's report). */
    private String send(Object to, String what, String code) {
        sentCodes.put(String.valueOf(to), code);
        System.out.println("(the maker's service) " + what + " for " + to + ": " + code);
        return code;
    }

    private Map<String, Object> consumer(Map<String, Object> a) {
        Map<String, Object> c = new LinkedHashMap<>(a);
        c.keySet().removeAll(List.of("Password", "emailCode", "mobileCode", "token"));
        return c;
    }

    private static Map<String, Object> registration(Map<String, Object> a) {
        return map("ConsumerCode", a.get("ConsumerCode"), "ConsumerID", a.get("ID"),
                "IsEmailActive", a.get("IsEmailValidated"), "IsMobileActive", a.get("IsMobileValidated"));
    }

    private Map<String, Object> ticket(Object id) {
        for (Map<String, Object> t : tickets) if (same(t.get("ID"), id)) return t;
        return null;
    }

    /**
     * Keeps the sent text (and its backup) as the ticket's next message; its id and time. A new
     * ticket's first message is sent with it and carries its time.
     */
    private Map<String, Object> detail(Map<String, Object> t, Map<String, Object> sent) {
        Object time = ((List<?>) t.get("TicketDetails")).isEmpty() ? t.get("CreatedDateTime") : ticks();
        Map<String, Object> d = map("ID", ++lastId, "TicketID", t.get("ID"), "Content", sent.get("Content"),
                "CreatedDateTime", time, "IsAnswer", false, "UserID", 0, "HasBackup", sent.get("BackupContent") != null);
        if (sent.get("BackupContent") != null) d.put("backup", sent.get("BackupContent"));
        ((List<Object>) t.get("TicketDetails")).add(d);
        return map("ID", d.get("ID"), "CreatedDateTime", d.get("CreatedDateTime"));
    }

    private String code(int digits) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < digits; i++) s.append(i == 0 ? 1 + random.nextInt(9) : random.nextInt(10));
        return s.toString();
    }

    /** Now, in the service's time form: .NET ticks (100 ns since 0001-01-01). */
    private static long ticks() {
        return System.currentTimeMillis() * 10000 + 621355968000000000L;
    }

    private static Map<String, Object> ok(Object result) {
        return map("IsSuccess", true, "Message", "", "ErrorCode", 0, "Result", result);
    }

    private static Map<String, Object> fail(String message, int errorCode) {
        return map("IsSuccess", false, "Message", message, "ErrorCode", errorCode);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String text(Object o) {
        return o == null ? "" : o.toString().trim();
    }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : 0;
    }

    private static boolean same(Object a, Object b) {
        return a instanceof Number && b instanceof Number && ((Number) a).longValue() == ((Number) b).longValue();
    }

    /** JSON text to maps, lists, strings, numbers (Long or Double), booleans and null, and back. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.space();
            if (j.i != text.length()) throw new IllegalArgumentException("JSON text ends at " + j.i);
            return v;
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') { i++; return m; }
                do {
                    space();
                    String k = (String) value();
                    space();
                    i++; // ':'
                    m.put(k, value());
                    space();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') { i++; return l; }
                do {
                    l.add(value());
                    space();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        switch (ch) {
                            case 'n': ch = '\n'; break;
                            case 't': ch = '\t'; break;
                            case 'r': ch = '\r'; break;
                            case 'b': ch = '\b'; break;
                            case 'f': ch = '\f'; break;
                            case 'u': ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16); i += 4; break;
                            default: break;
                        }
                    }
                    b.append(ch);
                }
                i++;
                return b.toString();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw new IllegalArgumentException("no JSON value at " + start);
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    write(e.getKey(), b);
                    b.append(':');
                    write(e.getValue(), b);
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                String sep = "";
                for (Object o : (List<?>) v) {
                    b.append(sep);
                    write(o, b);
                    sep = ",";
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else {
                b.append(v); // numbers, booleans, null
            }
        }
    }
}
