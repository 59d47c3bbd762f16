/*
 * Stand-in back end (test support): the Me tab's acts. dating/invite/getbubble (the number of
 * meeting invitations that wait for the user's answer, the badge of the Me tab and the home page).
 */
package standin;

import java.util.Map;

final class MeActs implements StandInServer.Area {
    @Override
    public void register(StandInServer s) {
        s.on("dating/invite", "getbubble", this::getbubble);
    }

    /** Bookings of the session's user (DatingActs' dating_logs) that are not accepted yet. */
    private Object getbubble(Call c) {
        Map<String, Object> u = c.user();
        int meetMe = 0;
        for (Map<String, Object> i : c.state.findAll("dating_logs", "recver_id", u.get("aigo_id"))) {
            if ("0".equals(i.get("rev_time"))) meetMe++;
        }
        return Reply.dating(200, Json.obj("meet_me", String.valueOf(meetMe)), "");
    }
}
