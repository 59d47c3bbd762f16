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

    /** Invitations to the session's user (by its dating id, userId) that are still open (status 0). */
    private Object getbubble(Call c) {
        Map<String, Object> u = c.user();
        int meetMe = 0;
        for (Map<String, Object> i : c.state.findAll("dating_invites", "to_user_id", u.get("userId"))) {
            if ("0".equals(i.get("status"))) meetMe++;
        }
        return Reply.dating(200, Json.obj("meet_me", String.valueOf(meetMe)), "");
    }
}
