/*
 * Stand-in back end (test support): the SMS gateway. It makes a six-digit code per phone, keeps
 * it and checks it. Tests read the code that was "sent" from here.
 */
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class SmsGateway {
    /** A second code for the same phone within this time is refused ("morehits"). */
    public long minIntervalMillis = 60_000;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> sentAt = new HashMap<>();
    private final Random random = new Random();

    /** Sends a new code to the phone; false when the last one went out too short a time ago. */
    public synchronized boolean send(String phone) {
        Long last = sentAt.get(phone);
        long now = System.currentTimeMillis();
        if (last != null && now - last < minIntervalMillis) return false;
        codes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
        sentAt.put(phone, now);
        return true;
    }

    /** The code last sent to the phone, or null. */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    public synchronized boolean check(String phone, String code) {
        String c = codes.get(phone);
        return c != null && c.equals(code.trim());
    }

    /** Forgets the phone's code once it has been used. */
    public synchronized void used(String phone) {
        codes.remove(phone);
    }
}
