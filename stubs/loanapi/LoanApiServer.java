/* Stand-in for the app's loan API server and web host (not to be had here): a small HTTP server on
 * the JDK that serves every URL the app calls, working from its own state. Login codes are made per
 * phone and "delivered" by printing them (smsCode reads them back); login takes that code, or a
 * stored user's "PDL" code made from its last login time; invite codes are checked against the
 * coupons it holds; reports are recorded. Refusals answer a non-zero "ret" with a "msg".
 * Point the app at it with the system property server.url set to url(). */
package loanapi;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanApiServer {
    /** Codes one phone number may be sent while the server runs. */
    private static final int MAX_CODES = 3;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> codesSent = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Integer> inviteCoupons = new HashMap<>();
    private final JSONObject settings = new JSONObject();
    private final List<String[]> reports = new ArrayList<>();
    private long clockShift;
    private int nextUserId = 1001;

    private static class User {
        int id;
        long createTime;
        long lastLoginTime;
        int auditStatus = 1;
        String token;
        String accessToken;
    }

    public LoanApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code sent to phone and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void addInviteCode(String code, int coupons) {
        inviteCoupons.put(code, coupons);
    }

    public synchronized void putSetting(String key, String value) throws JSONException {
        settings.put(key, value);
    }

    /** Moves this server's clock by millis from now on. */
    public synchronized void shiftClock(long millis) {
        clockShift += millis;
    }

    /** The bodies recorded for path, oldest first. */
    public synchronized List<JSONObject> reports(String path) throws JSONException {
        List<JSONObject> bodies = new ArrayList<>();
        for (String[] report : reports) if (report[0].equals(path)) bodies.add(new JSONObject(report[1]));
        return bodies;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "application/json";
        String answer;
        try {
            JSONObject body = body(exchange);
            if (path.equals("/") || path.equals("/agreement")) {
                type = "text/html";
                answer = page(path, body.optInt("type"));
            } else {
                JSONObject json = route(path, body, exchange.getRequestHeaders());
                if (json == null) {
                    status = 404;
                    json = fail(404, "No such address: " + path);
                }
                answer = json.toString();
            }
        } catch (JSONException e) {
            answer = "{\"ret\":400,\"msg\":\"Bad request\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject body(HttpExchange exchange) throws IOException, JSONException {
        JSONObject body = new JSONObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                body.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            JSONObject posted = new JSONObject(text);
            for (Iterator<String> keys = posted.keys(); keys.hasNext(); ) {
                String key = keys.next();
                body.put(key, posted.get(key));
            }
        }
        return body;
    }

    private JSONObject route(String path, JSONObject body, Headers headers) throws JSONException {
        switch (path) {
            case "/api/user/login/distribution/sms":
                return sendCode(body, false);
            case "/api/user/login/resend/sms":
                // A resend while the last code is still unused goes by voice call.
                return sendCode(body, smsCodes.containsKey(body.getString("phone")));
            case "/api/user/login/voice/sms":
                return sendCode(body, true);
            case "/api/user/login/phone":
                return login(body);
            case "/api/distribution/code/check":
                return ok(inviteStatus(body.getString("code")));
            case "/api/user/sms/fail/report":
            case "/api/limit/test/page":
            case "/webReport":
            case "/appReport":
                return record(path, body);
            case "/api/user/status":
            case "/api/user/source/update":
            case "/api/loan/audit/mark":
            case "/api/user/open":
            case "/api/identity/firebase/update":
                User user = authorised(headers);
                if (user == null) return fail(401, "Please log in first");
                if (!path.equals("/api/user/status")) return record(path, body);
                JSONObject data = new JSONObject(settings.toString());
                data.put("auditStatus", String.valueOf(user.auditStatus));
                return ok(data);
            default:
                return null;
        }
    }

    private JSONObject sendCode(JSONObject body, boolean voice) throws JSONException {
        String phone = body.getString("phone");
        if (!phone.matches("\\+63[89]\\d{9}")) return fail(1, "Invalid phone number");
        int sent = codesSent.getOrDefault(phone, 0);
        if (sent >= MAX_CODES) return fail(2, "Too many codes for this number, please try again tomorrow");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        codesSent.put(phone, sent + 1);
        System.out.println((voice ? "Voice call" : "SMS") + " to " + phone + ": your login code is " + code);
        return voice ? ok(new JSONObject().put("isVoice", 1)) : ok(inviteCoupons.isEmpty() ? 0 : 1);
    }

    private JSONObject login(JSONObject body) throws JSONException {
        String phone = body.getString("phone");
        String code = body.getString("code");
        User user = users.get(phone);
        boolean smsCode = code.equals(smsCodes.get(phone));
        if (!smsCode && !(user != null && code.equals("PDL" + String.valueOf(user.lastLoginTime).substring(4)))) {
            return fail(3, "Wrong verification code");
        }
        if (smsCode) smsCodes.remove(phone);
        long now = System.currentTimeMillis() + clockShift;
        boolean newUser = user == null;
        if (newUser) {
            user = new User();
            user.id = nextUserId++;
            user.createTime = now;
            users.put(phone, user);
            String invite = body.optString("distributionCode");
            if (inviteStatus(invite) > 0) inviteCoupons.put(invite, inviteCoupons.get(invite) - 1);
        }
        user.lastLoginTime = now;
        user.token = UUID.randomUUID().toString();
        user.accessToken = UUID.randomUUID().toString();
        return ok(new JSONObject()
                .put("now", now)
                .put("settings", settings)
                .put("user", new JSONObject().put("id", user.id).put("createTime", user.createTime).put("newUser", newUser ? 1 : 0))
                .put("auditStatus", user.auditStatus)
                .put("auth", new JSONObject().put("token", user.token).put("accessToken", user.accessToken)));
    }

    /** -1 unknown code, 0 its coupons used up, 2 its last coupon left, 1 more left. */
    private int inviteStatus(String code) {
        Integer coupons = inviteCoupons.get(code);
        if (coupons == null) return -1;
        return coupons == 0 ? 0 : coupons == 1 ? 2 : 1;
    }

    private User authorised(Headers headers) {
        String token = headers.getFirst("token");
        for (User user : users.values()) {
            if (token != null && token.equals(user.token) && user.accessToken.equals(headers.getFirst("accessToken"))) return user;
        }
        return null;
    }

    private JSONObject record(String path, JSONObject body) throws JSONException {
        reports.add(new String[]{path, body.toString()});
        return ok(0);
    }

    /** The web app's home page, and the agreement page of a type (0 privacy, 1 service, 2 phone help). */
    private static String page(String path, int type) {
        String[] agreements = {"Privacy Agreement", "Service Agreement", "Phone number no longer in use"};
        String title = path.equals("/") ? "OKPeso" : agreements[Math.floorMod(type, agreements.length)];
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("ret", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject fail(int ret, String msg) throws JSONException {
        return new JSONObject().put("ret", ret).put("msg", msg);
    }
}
