/*
 * Stand-in back end (test support): the server's state in memory, seeded from stubs/server/data.json
 * (users, goods, dealers, categories, ads, topics, news, coupons, clubs, regions, orders ...).
 * Acts read and change it; every act runs while holding this object's lock.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class State {
    /** The whole data file, changed in place: each top-level key is a list of records or an object. */
    public final Map<String, Object> db;
    public final SmsGateway sms = new SmsGateway();
    private final Map<String, String> sessions = new HashMap<>();
    private final Random random = new Random();
    private String imageCode = "";

    @SuppressWarnings("unchecked")
    State(Path dataFile) throws IOException {
        db = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
    }

    /** The list of records under name, made empty when the data file has none. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The object under name, made empty when the data file has none. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> map(String name) {
        return (Map<String, Object>) db.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    public Map<String, Object> find(String list, String key, Object value) {
        for (Map<String, Object> m : list(list)) {
            if (str(m.get(key)).equals(str(value))) return m;
        }
        return null;
    }

    public List<Map<String, Object>> findAll(String list, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list(list)) {
            if (str(m.get(key)).equals(str(value))) out.add(m);
        }
        return out;
    }

    public Map<String, Object> user(String aigoId) {
        return aigoId == null || aigoId.isEmpty() ? null : find("users", "aigo_id", aigoId);
    }

    /** The user whose account or mobile is name. */
    public Map<String, Object> userByLogin(String name) {
        if (name == null || name.isEmpty()) return null;
        Map<String, Object> u = find("users", "account", name);
        return u != null ? u : find("users", "mobile", name);
    }

    /** Opens a session for the user and returns its session_id. */
    public String login(Map<String, Object> user) {
        String sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
        sessions.put(sid, str(user.get("aigo_id")));
        return sid;
    }

    /** The user of a session, or null when the session is unknown (never opened, or ended). */
    public Map<String, Object> sessionUser(String sid) {
        return sid == null ? null : user(sessions.get(sid));
    }

    /** The next number of a counter kept under "counters" in the data file, as text. */
    public String nextId(String counter) {
        Map<String, Object> counters = map("counters");
        long n = (long) num(counters.get(counter)) + 1;
        counters.put(counter, n);
        return String.valueOf(n);
    }

    /** A new four-digit code for the image captcha; the last one made is the one that counts. */
    String newImageCode() {
        imageCode = String.format("%04d", random.nextInt(10_000));
        return imageCode;
    }

    /** A new eight-digit verification code for an exchange order that is ready to use. */
    public String newOrderCode() {
        return String.format("%08d", random.nextInt(100_000_000));
    }

    public String imageCode() {
        return imageCode;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    public static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    public static double num(Object o) {
        try {
            return Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Money as the back end writes it, with two decimals. */
    public static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }
}
