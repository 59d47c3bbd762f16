/*
 * Stand-in back end (test support): news and the hot square. new_lib_common.php news_* (categories,
 * lists, an article with its comments, sharing, commenting), new_faq.php (categories, questions,
 * feedback), new_dealer.php's merchant votes, recommendations and rankings, and new_goods.php's
 * auctions (goods of kind "auction"; auc_id is the goods_id). A bid is paid at once from the
 * user's points (auc_type 1: the balance) when they cover it; the bid it beats is paid back.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class NewsActs implements StandInServer.Area {
    /** The merchant votes each user has in a month. */
    private static final int TICKETS = 6;

    @Override
    public void register(StandInServer s) {
        s.on("new_lib_common.php", "news_cat", c -> Reply.ok(c.state.list("news_cats")));
        s.on("new_lib_common.php", "news_list", this::newsList);
        s.on("new_lib_common.php", "news_show", this::newsShow);
        s.on("new_lib_common.php", "news_share", this::newsShare);
        s.on("new_lib_common.php", "news_comment_submit", this::comment);
        s.on("new_faq.php", "cat", c -> Reply.ok(c.state.list("faq_cats")));
        s.on("new_faq.php", "faq_list", this::faqList);
        s.on("new_faq.php", "faq_submit", this::feedback);
        s.on("new_dealer.php", "dealer_vote_list", this::voteList);
        s.on("new_dealer.php", "dealer_vote_submit", this::vote);
        s.on("new_dealer.php", "dealer_info_submit", this::recommend);
        s.on("new_dealer.php", "rank_list", this::rankList);
        s.on("new_goods.php", "auction_art_list", this::auctionList);
        s.on("new_goods.php", "auction_show", this::auctionShow);
        s.on("new_goods.php", "auction_submit", this::bid);
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Call c, int size) {
        int page = Math.max(1, (int) State.num(c.p("page")));
        return new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)));
    }

    // ---- news ----

    private static String comments(Call c, Object newsId) {
        return String.valueOf(c.state.findAll("news_comments", "news_id", newsId).size());
    }

    /** A category's news, 15 a page, with its first three as the banner. */
    private Object newsList(Call c) {
        List<Map<String, Object>> all = c.state.findAll("news", "cat_id", c.p("cat_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : page(all, c, 15)) {
            list.add(Json.obj("news_id", n.get("news_id"), "title", n.get("title"), "img", n.get("img"),
                "description", n.get("description"), "comments", comments(c, n.get("news_id"))));
        }
        List<Map<String, Object>> banner = new ArrayList<>();
        for (Map<String, Object> n : all.subList(0, Math.min(3, all.size()))) {
            banner.add(Json.obj("news_id", n.get("news_id"), "img", n.get("img")));
        }
        return Reply.ok(Json.obj("banner", banner, "list", list));
    }

    /** The article and its comments, newest first, 30 a page. */
    private Object newsShow(Call c) {
        Map<String, Object> n = c.state.find("news", "news_id", c.p("news_id"));
        if (n == null) return Reply.fail("nonews", "资讯不存在");
        Map<String, Object> article = Json.obj("title", n.get("title"), "add_time", n.get("add_time"), "author",
            n.get("author"), "content", n.get("content"), "comments", comments(c, n.get("news_id")));
        List<Map<String, Object>> comments = c.state.findAll("news_comments", "news_id", n.get("news_id"));
        Collections.reverse(comments);
        return Reply.ok(Json.obj("news_data", Collections.singletonList(article), "comment_data", page(comments, c, 30)));
    }

    private Object newsShare(Call c) {
        Map<String, Object> n = c.state.find("news", "news_id", c.p("news_id"));
        if (n == null) return Reply.fail("nonews", "资讯不存在");
        return Reply.ok(Json.obj("url", "http://mp.portal.example/csj/news.php?news_id=" + n.get("news_id"),
            "img", n.get("img"), "description", n.get("description"), "title", n.get("title")));
    }

    private Object comment(Call c) {
        Map<String, Object> u = c.user();
        if (c.state.find("news", "news_id", c.p("news_id")) == null) return Reply.fail("nonews", "资讯不存在");
        if (c.p("content").trim().isEmpty()) return Reply.fail("nocontent", "请输入评论内容");
        c.state.list("news_comments").add(Json.obj("comment_id", c.state.nextId("comment_id"), "news_id", c.p("news_id"),
            "aigo_id", u.get("aigo_id"), "user_name", u.get("user_name"), "icon", u.get("icon"),
            "content", c.p("content"), "add_time", State.now()));
        return Reply.ok("");
    }

    // ---- FAQ and feedback ----

    /** The questions of a category, or those whose title or answer holds the search words. */
    private Object faqList(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        String keys = c.p("keys").trim();
        for (Map<String, Object> f : c.state.list("faqs")) {
            boolean hit = keys.isEmpty() ? State.str(f.get("cat_id")).equals(c.p("cat_id"))
                : (State.str(f.get("title")) + f.get("content")).contains(keys);
            if (hit) out.add(f);
        }
        return Reply.ok(out);
    }

    private Object feedback(Call c) {
        Map<String, Object> u = c.user();
        if (c.p("title").trim().isEmpty() || c.p("content").trim().isEmpty()) return Reply.fail("nocontent", "请填写完整");
        c.state.list("feedbacks").add(Json.obj("aigo_id", u.get("aigo_id"), "title", c.p("title"), "content", c.p("content"),
            "add_time", State.now()));
        return Reply.ok("");
    }

    // ---- merchant votes, recommendations, rankings ----

    private static String month() {
        return State.now().substring(0, 7);
    }

    private static List<Map<String, Object>> votesOf(Call c, Object aigoId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : c.state.findAll("dealer_votes", "aigo_id", aigoId)) {
            if (month().equals(v.get("month"))) out.add(v);
        }
        return out;
    }

    private static boolean voted(List<Map<String, Object>> votes, Object dealerId) {
        for (Map<String, Object> v : votes) {
            if (State.str(v.get("dealer_id")).equals(State.str(dealerId))) return true;
        }
        return false;
    }

    private static List<Map<String, Object>> byVotes(Call c) {
        List<Map<String, Object>> dealers = new ArrayList<>(c.state.list("dealers"));
        dealers.sort((a, b) -> Double.compare(State.num(b.get("votes")), State.num(a.get("votes"))));
        return dealers;
    }

    /** The merchants by votes, with the distance from lat/lng (0 without them) and the user's votes left. */
    private Object voteList(Call c) {
        Map<String, Object> u = c.userBySessionOrId();
        List<Map<String, Object>> mine = u == null ? new ArrayList<>() : votesOf(c, u.get("aigo_id"));
        boolean located = !c.p("lat").isEmpty() && !c.p("lng").isEmpty();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : byVotes(c)) {
            double km = located ? km(State.num(c.p("lat")), State.num(c.p("lng")), State.num(d.get("lat")), State.num(d.get("lng"))) : 0;
            list.add(Json.obj("dealer_id", d.get("dealer_id"), "dealer_name", d.get("dealer_name"), "dealer_type", "1",
                "address", d.get("address"), "lat", d.get("lat"), "lng", d.get("lng"), "distance", String.valueOf(km),
                "votes", d.get("votes"), "voted", voted(mine, d.get("dealer_id")) ? "1" : "0"));
        }
        return Reply.ok(Json.obj("tickets", String.valueOf(TICKETS - mine.size()), "data_list", list));
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** One vote a merchant a month, TICKETS a month; each vote counts and earns the voter a point. */
    private Object vote(Call c) {
        Map<String, Object> u = c.userBySessionOrId();
        if (u == null) return Reply.expired();
        Map<String, Object> d = c.state.find("dealers", "dealer_id", c.p("dealer_id"));
        if (d == null) return Reply.fail("nodealer", "商家不存在");
        List<Map<String, Object>> mine = votesOf(c, u.get("aigo_id"));
        if (voted(mine, d.get("dealer_id"))) return Reply.ok(Json.obj("result", "repeat"));
        if (mine.size() >= TICKETS) return Reply.ok(Json.obj("result", "notickets"));
        c.state.list("dealer_votes").add(Json.obj("dealer_id", d.get("dealer_id"), "aigo_id", u.get("aigo_id"), "month", month()));
        d.put("votes", String.valueOf((long) State.num(d.get("votes")) + 1));
        u.put("points", String.valueOf((long) State.num(u.get("points")) + 1));
        PayActs.log(c, u, "points", 1, "商家投票奖励");
        return Reply.ok(Json.obj("result", "success"));
    }

    /** A recommended merchant waits for review. */
    private Object recommend(Call c) {
        Map<String, Object> u = c.user();
        if (c.p("dealer_name").trim().isEmpty() || c.p("address").trim().isEmpty()) return Reply.fail("noname", "请填写商家信息");
        c.state.list("dealer_applies").add(Json.obj("aigo_id", u.get("aigo_id"), "dealer_name", c.p("dealer_name"),
            "address", c.p("address"), "content", c.p("content"), "lat", c.p("lat"), "lng", c.p("lng"), "status", "0",
            "add_time", State.now()));
        return Reply.ok("");
    }

    /** sel_type 7: the points-exchange goods by points; otherwise the merchants by votes. */
    private Object rankList(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        if ("7".equals(c.p("sel_type"))) {
            List<Map<String, Object>> goods = c.state.findAll("goods", "kind", "exchange");
            goods.sort((a, b) -> Double.compare(State.num(b.get("exchange_integral")), State.num(a.get("exchange_integral"))));
            for (Map<String, Object> g : goods) {
                Map<String, Object> d = c.state.find("dealers", "dealer_id", g.get("dealer_id"));
                out.add(Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "img", g.get("goods_img"),
                    "points", g.get("exchange_integral"), "dealer_name", d == null ? "" : d.get("dealer_name")));
            }
        } else {
            for (Map<String, Object> d : byVotes(c)) out.add(Json.obj("dealer_id", d.get("dealer_id"), "dealer_name", d.get("dealer_name")));
        }
        return Reply.ok(out);
    }

    // ---- auctions ----

    private static boolean open(Map<String, Object> g) {
        String now = State.now();
        return now.compareTo(State.str(g.get("start_time"))) >= 0 && now.compareTo(State.str(g.get("end_time"))) <= 0;
    }

    private static List<Map<String, Object>> bids(Call c, Object aucId) {
        return c.state.findAll("auction_bids", "auc_id", aucId);
    }

    private Object auctionList(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : page(c.state.findAll("goods", "kind", "auction"), c, 30)) {
            out.add(Json.obj("auc_id", g.get("goods_id"), "goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"),
                "img", g.get("goods_img"), "last_price", g.get("current_price"), "counts", String.valueOf(bids(c, g.get("goods_id")).size()),
                "state", open(g) ? "0" : "1", "end_time", g.get("end_time")));
        }
        return Reply.ok(out);
    }

    /** An auction with its bids, newest first. */
    private Object auctionShow(Call c) {
        Map<String, Object> g = c.state.find("goods", "goods_id", c.p("auc_id"));
        if (g == null || !"auction".equals(g.get("kind"))) return Reply.fail("noauction", "拍品不存在");
        List<Map<String, Object>> bids = new ArrayList<>();
        for (Map<String, Object> b : bids(c, g.get("goods_id"))) {
            bids.add(0, Json.obj("user_name", b.get("user_name"), "bid_points", b.get("bid_points"), "add_time", b.get("add_time")));
        }
        return Reply.ok(Json.obj("auc_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "img", g.get("goods_img"),
            "goods_desc", g.get("goods_desc"), "goods_number", g.get("goods_number"), "add_nums", g.get("bid_step"),
            "start_points", g.get("start_points"), "start_time", g.get("start_time"), "end_time", g.get("end_time"),
            "state", open(g) ? "0" : "1", "auction_data", bids));
    }

    /**
     * A bid above the current price, paid at once from the points (auc_type 1: the balance, with an
     * address); the bid it beats is paid back to its bidder.
     */
    private Object bid(Call c) {
        Map<String, Object> u = c.userBySessionOrId();
        if (u == null) return Reply.expired();
        Map<String, Object> g = c.state.find("goods", "goods_id", c.p("auc_id"));
        if (g == null || !"auction".equals(g.get("kind"))) return Reply.fail("noauction");
        if (!open(g)) return Reply.fail("notime");
        long price = (long) State.num(c.p("bid_points"));
        if (price <= State.num(g.get("current_price"))) return Reply.fail("nomax");
        boolean money = "1".equals(c.p("auc_type"));
        if (money && (c.p("consignee").trim().isEmpty() || c.p("tel").trim().isEmpty() || c.p("address").trim().isEmpty())) {
            return Reply.fail("norecvinfo");
        }
        String purse = money ? "aigo_money" : "points";
        if (State.num(u.get(purse)) < price) return Reply.fail(money ? "noaigomoney" : "nopoints");
        List<Map<String, Object>> bids = bids(c, g.get("goods_id"));
        if (!bids.isEmpty()) {
            Map<String, Object> last = bids.get(bids.size() - 1);
            pay(c, c.state.user(State.str(last.get("aigo_id"))), State.str(last.get("purse")), State.num(last.get("bid_points")), "竞拍退还");
        }
        pay(c, u, purse, -price, "竞拍出价");
        c.state.list("auction_bids").add(Json.obj("auc_id", g.get("goods_id"), "aigo_id", u.get("aigo_id"), "user_name",
            u.get("user_name"), "bid_points", String.valueOf(price), "purse", purse, "consignee", c.p("consignee"),
            "tel", c.p("tel"), "address", c.p("address"), "add_time", State.now()));
        g.put("current_price", String.valueOf(price));
        return Reply.ok("");
    }

    private static void pay(Call c, Map<String, Object> u, String purse, double amount, String desc) {
        double now = State.num(u.get(purse)) + amount;
        u.put(purse, "points".equals(purse) ? String.valueOf((long) now) : State.money(now));
        PayActs.log(c, u, purse, amount, desc);
    }
}
