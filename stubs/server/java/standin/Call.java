/*
 * Stand-in back end (test support): one request as an act sees it. Parameters come from the query
 * string and the body (form or multipart), merged; the body wins on a clash.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {
    public final StandInServer server;
    public final State state;
    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Uploaded files of a multipart body, by field name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    Call(StandInServer server, String method, String host, String path, String rawQuery, byte[] body,
         String contentType) {
        this.server = server;
        this.state = server.state;
        this.method = method;
        this.host = host;
        this.path = path;
        if (rawQuery != null) form(rawQuery);
        if (body.length > 0) {
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
                multipart(body, contentType);
            } else {
                form(new String(body, StandardCharsets.ISO_8859_1));
            }
        }
    }

    /** The parameter, or "" when it is missing. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** The user that session_id names; an expired or unknown session ends the act (Reply.expired). */
    public Map<String, Object> user() {
        Map<String, Object> u = state.sessionUser(p("session_id"));
        if (u == null) throw new Reply.Expired();
        return u;
    }

    /** The user named by session_id, else by aigo_id; null when neither names one. */
    public Map<String, Object> userBySessionOrId() {
        if (has("session_id") && !p("session_id").isEmpty()) return state.sessionUser(p("session_id"));
        return state.user(p("aigo_id"));
    }

    private void form(String raw) {
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            params.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /** URL decoding that also takes the raw UTF-8 bytes some callers send unencoded. */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c == '+') {
                out.write(' ');
            } else if (c == '%' && k + 2 < s.length() && hex(s, k + 1)) {
                out.write(Integer.parseInt(s.substring(k + 1, k + 3), 16));
                k += 2;
            } else {
                out.write(c & 0xff);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean hex(String s, int at) {
        return Character.digit(s.charAt(at), 16) >= 0 && Character.digit(s.charAt(at + 1), 16) >= 0;
    }

    private void multipart(byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(headers, "name");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (attr(headers, "filename") != null) files.put(name, bytes);
            else params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
