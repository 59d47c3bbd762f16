/*
 * Stand-in back end (test support): the reply shapes that the app reads.
 * The csj php scripts answer {"code":"ok"|"fail","msg":...,"errmsg":...,"data":...};
 * the dating/* controllers answer {"status":200|0|-9,"data":...,"error":...}.
 */
package standin;

import java.util.Map;

public final class Reply {
    /**
     * The text of an expired or unknown session. The app's callers pass errmsg (then msg) of a
     * "fail" reply to CkxTrans.is_nouser and, when it matches, call CkxTrans.disConnet or
     * clearUserInfo; "nouser" is the code that is_nouser names.
     */
    public static final String NOUSER = "nouser";

    private Reply() {
    }

    public static Map<String, Object> ok(Object data) {
        return Json.obj("code", "ok", "msg", "ok", "errmsg", "", "data", data == null ? "" : data);
    }

    /** A refusal with a machine code in msg, which the screens map to their own texts. */
    public static Map<String, Object> fail(String msg) {
        return fail(msg, "");
    }

    /** A refusal with a text for the user in errmsg, which the screens show as it is. */
    public static Map<String, Object> fail(String msg, String errmsg) {
        return Json.obj("code", "fail", "msg", msg, "errmsg", errmsg, "data", "");
    }

    public static Map<String, Object> expired() {
        return fail(NOUSER, NOUSER);
    }

    public static Map<String, Object> dating(int status, Object data, String error) {
        return Json.obj("status", status, "data", data == null ? "" : data, "error", error == null ? "" : error);
    }

    /** dating/*: status -9 is the expired session (the callers then disconnect). */
    public static Map<String, Object> datingExpired() {
        return dating(-9, "", NOUSER);
    }

    /** A body that is not JSON: an image, a file, a page. */
    public static final class Raw {
        final byte[] body;
        final String type;

        public Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    /** Thrown by Call.user() when the request's session_id names no logged-in user. */
    public static final class Expired extends RuntimeException {
        Expired() {
            super(NOUSER, null, false, false);
        }
    }
}
