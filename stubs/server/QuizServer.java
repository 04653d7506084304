// Stand-in for the game's quiz backend (api.quizhost.example, hourly.quizhost.example,
// migration.quizhost.example, api.rewards-host.example and the rewarded web quiz at
// fun.rewards-host.example). The real backend is not rebuilt: this is a plain local server that
// answers the ApiClient.ApiInterface contract so the app's own code can run against it.
// State is kept in memory, from what the app sends; quiz content comes from quiz-data.json, and
// banner.png is served for the master data's banner images (/banners/...).
//
// Run: java stubs/server/QuizServer.java --keystore=FILE --password=PW [--port=443] [--data=FILE]
// (each option may also be given as a system property, e.g. -Dkeystore=FILE). Listens on 127.0.0.1.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;

public class QuizServer {
    static final SecureRandom RANDOM = new SecureRandom();
    static final String[] KEY_NAMES = {"social_register_key", "guest_register_key", "register_key"};

    final Map<String, String> keys = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    final Map<String, Set<String>> joins = new HashMap<>();          // quizId -> userIds
    final Map<String, Map<String, Long>> scores = new HashMap<>();   // cricket quizId -> userId -> best
    final Set<String> completedHandshakes = new HashSet<>();
    final List<Map<String, Object>> events = new ArrayList<>();
    final Map<String, Object> data;
    final byte[] banner;
    long nextUserId = 1001;

    QuizServer(Map<String, Object> data, byte[] banner) {
        this.data = asMap(resolve(data)); // one schedule for the life of the server
        this.banner = banner;
        for (String name : KEY_NAMES) {
            byte[] b = new byte[24];
            RANDOM.nextBytes(b);
            keys.put(name, Base64.getUrlEncoder().withoutPadding().encodeToString(b));
        }
    }

    public static void main(String[] args) throws Exception {
        String keystore = opt(args, "keystore", null), password = opt(args, "password", null);
        int port = Integer.parseInt(opt(args, "port", "443"));
        Path dataFile = Path.of(opt(args, "data", Path.of("stubs", "server", "quiz-data.json").toString()));
        if (keystore == null || password == null) {
            System.err.println("usage: java QuizServer.java --keystore=FILE --password=PW [--port=443] [--data=FILE]");
            System.exit(2);
        }
        QuizServer server = new QuizServer(asMap(new JsonReader(Files.readString(dataFile)).value()),
                Files.readAllBytes(dataFile.resolveSibling("banner.png")));

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", server::handle);
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.start();
        System.out.println("QuizServer listening on https://127.0.0.1:" + port + " data=" + dataFile);
    }

    static String opt(String[] args, String name, String def) {
        for (String a : args) {
            if (a.startsWith("--" + name + "=")) return a.substring(name.length() + 3);
        }
        return System.getProperty(name, def);
    }

    // ---- HTTP ----

    record Reply(int code, String type, byte[] body) {
        Reply(int code, String type, String body) {
            this(code, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    static Reply text(int code, String body) {
        return new Reply(code, "text/plain; charset=utf-8", body);
    }

    static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", Json.write(value));
    }

    void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        try {
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            synchronized (this) {
                reply = route(path.replaceFirst("^/(api/)?v\\d+/", ""), params);
            }
        } catch (NumberFormatException e) {
            reply = text(400, "bad number: " + e.getMessage());
        } catch (Exception e) {
            reply = text(500, String.valueOf(e));
        }
        System.out.println(new Date() + " " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                + path + " " + params.keySet() + " -> " + reply.code());
        byte[] out = reply.body();
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    Reply route(String route, Map<String, String> p) throws Exception {
        switch (route) {
            case "encryption/keys": return json(keys);
            case "user/guest_login_cricQ":
            case "user/guest_login_us": return login(p.get("data"), "guest_register_key");
            case "user/social_login": return login(p.get("data"), "social_register_key");
            case "user/register": return login(p.get("data"), "register_key");
            case "user/update_profile": return updateProfile(p);
            case "user/update_coin": return addCoins(p.get("userId"), parseLong(p.get("coins")));
            case "user/coins": {
                Map<String, Object> user = users.get(p.get("userId"));
                return user == null ? text(404, "unknown user") : text(200, String.valueOf(user.get("coins")));
            }
            case "time": return json(obj("currentDateTime", new Date()));
            case "master/data": return json(data.get("master"));
            case "master/redemptions": return json(data.get("redemptions"));
            case "quiz/list": return quizList(p.get("userId"));
            case "quiz/questions": return questions("quizzes", p.get("quizId"));
            case "quiz/join": return joinQuiz(p.get("userId"), p.get("quizId"));
            case "quiz/total_user": return json(joins.getOrDefault(p.get("quizId"), Set.of()).size());
            case "cricket/list": return cricketList();
            case "cricket/user_count": return cricketUserCount();
            case "cricket/questions": return questions("cricket", p.get("quizId"));
            case "cricket/score": return cricketScore(p.get("userId"), p.get("quizId"), parseLong(p.get("score")));
            case "cricket/rank": return cricketRank(p.get("userId"), p.get("quizId"));
            case "cricket/rank_breakup": {
                Map<String, Object> quiz = find("cricket", p.get("quizId"));
                return quiz == null ? text(404, "unknown quiz") : json(quiz.get("rankBreakup"));
            }
            case "track/event": {
                events.add(new LinkedHashMap<>(p));
                return text(200, "ok");
            }
            case "app/force_check": return text(200, "false");
            case "rewarded_quiz/status":
                return json(completedHandshakes.contains(p.get("handshakeKey"))
                        ? obj("statusCode", 200, "status", "completed")
                        : obj("statusCode", 400, "status", "pending"));
            case "/open": return webQuizPage(p.get("handshakekey"));
            case "/open/complete": {
                if (p.get("handshakekey") == null) return text(400, "missing handshakekey");
                completedHandshakes.add(p.get("handshakekey"));
                return new Reply(200, "text/html; charset=utf-8",
                        "<html><body><h2>Quiz complete</h2><p>Return to the app to collect your coins.</p></body></html>");
            }
            default: return route.startsWith("/banners/") ? new Reply(200, "image/png", banner)
                    : text(404, "no such endpoint: " + route);
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static long parseLong(String s) {
        return Long.parseLong(s == null ? "" : s.trim());
    }

    // ---- users ----

    // The app encrypts with the key the server issued under that name, or (when it has not fetched
    // keys) with its built-in key, which the code shows as NAME_PLACEHOLDER; the backend knows both.
    Map<String, Object> decryptData(String cipherText, String keyName) {
        for (String key : new String[]{keys.get(keyName), keyName.toUpperCase() + "_PLACEHOLDER"}) {
            try {
                byte[] all = Base64.getDecoder().decode(cipherText);
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(all, 0, 16));
                String plain = new String(c.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
                return asMap(new JsonReader(plain).value());
            } catch (Exception ignored) {
                // wrong key: try the next one
            }
        }
        return null;
    }

    Reply login(String cipherText, String keyName) {
        Map<String, Object> body = cipherText == null ? null : decryptData(cipherText, keyName);
        if (body == null) return text(400, "cannot decrypt data");
        Map<String, Object> user = null;
        for (Map<String, Object> u : users.values()) {
            for (String field : new String[]{"email", "mobile", "deviceid"}) {
                Object v = body.get(field);
                if (v != null && !v.toString().isEmpty() && v.equals(u.get(field))) user = u;
            }
        }
        String tag = user == null ? "FRESH_USER" : "OLD_USER";
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("id", String.valueOf(nextUserId++));
            user.put("coins", 0L);
            users.put((String) user.get("id"), user);
        }
        for (String field : new String[]{"firstName", "lastName", "email", "mobile", "info1", "info3", "lang", "gaid", "deviceid"}) {
            Object v = body.get(field);
            if (v != null && !v.toString().isEmpty()) user.put(field, v);
        }
        user.put("userTag", tag);
        user.put("status", tag);
        return json(user);
    }

    Reply updateProfile(Map<String, String> p) {
        Map<String, Object> user = users.get(p.get("userId"));
        if (user == null) return text(404, "unknown user");
        for (String field : new String[]{"lang", "gaid", "fcmId"}) {
            if (p.get(field) != null) user.put(field, p.get(field));
        }
        return json(user);
    }

    Reply addCoins(String userId, long coins) {
        Map<String, Object> user = users.get(userId);
        if (user == null) return text(404, "unknown user");
        long balance = (Long) user.get("coins") + coins;
        if (balance < 0) return text(400, "not enough coins");
        user.put("coins", balance);
        return text(200, String.valueOf(balance));
    }

    // ---- quizzes ----

    Map<String, Object> find(String list, String id) {
        for (Object o : (List<?>) data.get(list)) {
            if (String.valueOf(asMap(o).get("id")).equals(id)) return asMap(o);
        }
        return null;
    }

    // A quiz as the list shows it: without its questions and rank breakup.
    static Map<String, Object> summary(Object quiz) {
        Map<String, Object> m = new LinkedHashMap<>(asMap(quiz));
        m.remove("questions");
        m.remove("rankBreakup");
        return m;
    }

    Reply quizList(String userId) {
        List<Object> out = new ArrayList<>();
        for (Object o : (List<?>) data.get("quizzes")) {
            Map<String, Object> m = summary(o);
            m.put("userJoinedThisGame", joins.getOrDefault(String.valueOf(m.get("id")), Set.of()).contains(userId));
            out.add(m);
        }
        return json(out);
    }

    Reply questions(String list, String quizId) {
        Map<String, Object> quiz = find(list, quizId);
        return quiz == null ? text(404, "unknown quiz") : json(quiz.get("questions"));
    }

    Reply joinQuiz(String userId, String quizId) {
        Map<String, Object> quiz = find("quizzes", quizId);
        if (quiz == null) return text(404, "unknown quiz");
        Set<String> joined = joins.computeIfAbsent(quizId, k -> new HashSet<>());
        if (joined.contains(userId) && users.containsKey(userId)) {
            return text(200, String.valueOf(users.get(userId).get("coins")));
        }
        Reply reply = addCoins(userId, -((Number) quiz.get("entryCoins")).longValue());
        if (reply.code() == 200) joined.add(userId);
        return reply;
    }

    Reply cricketList() {
        List<Object> out = new ArrayList<>();
        for (Object o : (List<?>) data.get("cricket")) {
            Map<String, Object> m = summary(o);
            m.put("userCount", scores.getOrDefault(String.valueOf(m.get("id")), Map.of()).size());
            out.add(m);
        }
        return json(out);
    }

    Reply cricketUserCount() {
        List<Object> out = new ArrayList<>();
        for (Object o : (List<?>) data.get("cricket")) {
            Object id = asMap(o).get("id");
            out.add(obj("cricketId", id, "userJoinedCount", scores.getOrDefault(String.valueOf(id), Map.of()).size()));
        }
        return json(out);
    }

    Reply cricketScore(String userId, String quizId, long score) {
        if (find("cricket", quizId) == null) return text(404, "unknown quiz");
        if (!users.containsKey(userId)) return text(404, "unknown user");
        scores.computeIfAbsent(quizId, k -> new HashMap<>()).merge(userId, score, Math::max);
        return text(200, "ok");
    }

    Reply cricketRank(String userId, String quizId) {
        Map<String, Long> board = scores.getOrDefault(quizId, Map.of());
        Long mine = board.get(userId);
        if (mine == null) return json(List.of());
        int rank = 1;
        for (long s : board.values()) {
            if (s > mine) rank++;
        }
        return json(List.of(obj("userRank", rank, "score", mine)));
    }

    // ---- rewarded web quiz ----

    static Reply webQuizPage(String key) {
        if (key == null) return text(400, "missing handshakekey");
        String k = key.replaceAll("[^0-9A-Za-z]", "");
        return new Reply(200, "text/html; charset=utf-8", "<html><body><h2>Rewarded quiz</h2>"
                + "<p>Which sport uses a wicket?</p><p>Cricket</p>"
                + "<a href=\"/open/complete?handshakekey=" + k + "\">Finish quiz</a></body></html>");
    }

    // ---- data file ----

    // A string "now+N" / "now-N" in the data file is a time N minutes after/before the server
    // starts: the data is resolved once, so the schedule stays put while clients come and go.
    static Object resolve(Object v) {
        if (v instanceof String s && s.matches("now[+-]\\d+")) {
            return new Date(System.currentTimeMillis() + Long.parseLong(s.substring(3).replace("+", "")) * 60_000L);
        }
        if (v instanceof Map<?, ?> m) {
            Map<String, Object> out = new LinkedHashMap<>();
            m.forEach((k, x) -> out.put((String) k, resolve(x)));
            return out;
        }
        if (v instanceof List<?> l) {
            List<Object> out = new ArrayList<>();
            l.forEach(x -> out.add(resolve(x)));
            return out;
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    // ---- JSON ----

    static class Json {
        static String write(Object v) {
            StringBuilder sb = new StringBuilder();
            write(v, sb);
            return sb.toString();
        }

        static void write(Object v, StringBuilder sb) {
            if (v == null) {
                sb.append("null");
            } else if (v instanceof Map<?, ?> m) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (v instanceof Collection<?> c) {
                sb.append('[');
                boolean first = true;
                for (Object x : c) {
                    if (!first) sb.append(',');
                    first = false;
                    write(x, sb);
                }
                sb.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                sb.append(v);
            } else if (v instanceof Date d) {
                // Gson's date format on the app side: "yyyy-MM-dd HH:mm:ss", UTC
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                write(f.format(d), sb);
            } else {
                sb.append('"');
                for (char ch : v.toString().toCharArray()) {
                    switch (ch) {
                        case '"': sb.append("\\\""); break;
                        case '\\': sb.append("\\\\"); break;
                        case '\n': sb.append("\\n"); break;
                        case '\r': sb.append("\\r"); break;
                        case '\t': sb.append("\\t"); break;
                        default:
                            if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                            else sb.append(ch);
                    }
                }
                sb.append('"');
            }
        }
    }

    // Reads objects (as LinkedHashMap), arrays, strings, numbers (Long or Double), booleans, null.
    static class JsonReader {
        final String s;
        int i;

        JsonReader(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return m; }
                do {
                    skip();
                    String k = (String) value();
                    skip();
                    expect(':');
                    m.put(k, value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw new IllegalArgumentException("expected } at " + i);
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return l; }
                do {
                    l.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw new IllegalArgumentException("expected ] at " + i);
                return l;
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return true; }
            if (s.startsWith("false", i)) { i += 5; return false; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(start, i);
            if (num.isEmpty()) throw new IllegalArgumentException("unexpected '" + c + "' at " + i);
            return num.matches("-?\\d+") ? (Object) Long.parseLong(num) : (Object) Double.parseDouble(num);
        }

        String string() {
            StringBuilder sb = new StringBuilder();
            i++;
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c != '\\') { sb.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: sb.append(e);
                }
            }
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + i);
        }
    }
}
