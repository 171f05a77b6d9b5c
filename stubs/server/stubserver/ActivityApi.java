/*
 * Answers meet actions from the shared Store. The list actions filter meets newest-first by city,
 * keyword, tags, owner or member, or by the advanced-search classes, and then page them;
 * list_recommend instead ranks by members plus favourites and always takes page 1. Every other
 * action first looks the meet up by aid. All of these except detail_new need a user matched by sn.
 * join, quit and remove_joiner change the members map, send notices through Store.notice and
 * answer with the new join_num.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.Store.Meet;
import stubserver.Store.User;

/**
 * Stand-in backend (tests and the start): m=activity — meets (1 product, 2 gathering, 3 event), their
 * lists and filters, joining, favourites and members. A meet's discussion uses the feed comment
 * actions with the meet id as feed_id.
 */
class ActivityApi extends Api {

    ActivityApi(Store s) {
        super(s);
    }

    @Override
    Map<String, Object> call(String a, Req r) {
        final User me = me(r);
        final String city = r.get("city").trim();
        final String keyword = r.get("keyword").trim();
        int page = r.num("page"), size = r.num("page_size");
        switch (a) {
        case "list_recommend": {
            List<Meet> list = find(m -> inCity(m, city));
            list.sort((x, y) -> y.members.size() + y.favs.size() - x.members.size() - x.favs.size());
            return list(Store.page(list, 1, size), me);
        }
        case "list_all":
            return list(Store.page(find(m -> inCity(m, city)), page, size), me);
        case "list_search":
            return list(Store.page(find(m -> inCity(m, city) && matches(m, keyword)), page, size), me);
        case "list_advance_search": {
            final int type = r.num("type"), period = r.num("period_type"), fee = r.num("fee_type"), time = r.num("time_type");
            return list(Store.page(find(m -> inCity(m, city) && (type == 0 || m.type == type)
                    && (period == 0 || periodClass(m) == period) && (fee == 0 || feeClass(m) == fee)
                    && (time == 0 || startsWithin(m, time))), page, size), me);
        }
        case "list_other": {
            final int uid = r.num("uid");
            return list(Store.page(find(m -> m.uid == uid || m.members.containsKey(uid)), page, size), me);
        }
        case "feed_related": {
            final List<String> tags = Store.split(r.get("tags"));
            List<Meet> all = find(m -> {
                for (String t : tags) {
                    if (matches(m, t)) {
                        return true;
                    }
                }
                return false;
            });
            Map<String, Object> res = list(Store.page(all, page, size), me);
            res.put("num", all.size());
            return res;
        }
        }
        final Meet m = s.meets.get(r.num("aid"));
        if (m == null) {
            return fail("此活动已被删除");
        }
        if (a.equals("detail_new")) {
            return detail(m, me);
        }
        if (me == null) {
            return notLoggedIn();
        }
        Map<String, Object> res = ok();
        switch (a) {
        case "join":
            if (m.members.containsKey(me.uid)) {
                return fail("你已经参加了该活动");
            }
            if (m.end > 0 && m.end < Store.now()) {
                return fail("该活动已结束");
            }
            if (m.quota > 0 && m.members.size() >= m.quota) {
                return fail("名额已满");
            }
            m.members.put(me.uid, new String[] {r.get("mobile"), r.get("qq"), r.get("with_num"),
                    String.valueOf(Store.now())});
            if (m.uid != me.uid) {
                s.notice(m.uid, 2, 3, me.uid, me.nickname + " 参加了你的活动：" + m.title, String.valueOf(m.id), 3);
            }
            break;
        case "quit":
            if (m.members.remove(me.uid) == null) {
                return fail("你没有参加该活动");
            }
            break;
        case "remove_joiner":
            if (m.uid != me.uid) {
                return fail("只有发起人可以移除成员");
            }
            if (m.members.remove(r.num("uid")) == null) {
                return fail("该用户不是活动成员");
            }
            s.notice(r.num("uid"), 2, 3, me.uid, "你已被移出活动：" + m.title, String.valueOf(m.id), 3);
            break;
        case "favorite":
            if (r.get("op").equals("cancel")) {
                m.favs.remove(me.uid);
            } else {
                m.favs.add(me.uid);
            }
            res.put("fav_num", m.favs.size());
            return res;
        case "share":
            m.shares++;
            return res;
        case "joiner_list": {
            List<Object> list = new ArrayList<Object>();
            for (int uid : Store.page(new ArrayList<Integer>(m.members.keySet()), page, size)) {
                User u = s.users.get(uid);
                boolean owner = me.uid == m.uid || me.uid == uid;
                list.add(Json.obj("uid", uid, "nickname", u.nickname, "avatar", u.avatar, "sex", u.sex,
                        "mobile", owner ? m.members.get(uid)[0] : "", "is_follow", s.follows(me, uid) ? 1 : 0));
            }
            res.put("list", list);
            return res;
        }
        default:
            return null;
        }
        res.put("join_num", m.members.size());
        return res;
    }

    private List<Meet> find(Predicate<Meet> p) {
        List<Meet> out = new ArrayList<Meet>();
        for (Meet m : s.meets.descendingMap().values()) {
            if (p.test(m)) {
                out.add(m);
            }
        }
        return out;
    }

    private static boolean inCity(Meet m, String city) {
        return city.length() == 0 || m.city.equals(city) || m.departCity.equals(city);
    }

    private static boolean matches(Meet m, String k) {
        return Store.has(m.title, k) || Store.has(m.keyword, k) || Store.has(m.remark, k) || Store.has(m.area, k)
                || Store.has(m.city, k);
    }

    /** period_type: 1 up to a day, 2 up to 3 days, 3 up to a week, 4 longer */
    private static int periodClass(Meet m) {
        long days = (period(m) + 86399) / 86400;
        return days <= 1 ? 1 : days <= 3 ? 2 : days <= 7 ? 3 : 4;
    }

    /** fee_type: 1 free, 2 under 500, 3 from 500 */
    private static int feeClass(Meet m) {
        double price;
        try {
            price = Double.parseDouble(m.price);
        } catch (NumberFormatException e) {
            price = 0;
        }
        return price <= 0 ? 1 : price < 500 ? 2 : 3;
    }

    /** time_type: 1 starts today, 2 by tomorrow, 3 within a week */
    private static boolean startsWithin(Meet m, int time) {
        long days = time == 1 ? 1 : time == 2 ? 2 : 7;
        long now = Store.now();
        return m.begin >= now - 86400 && m.begin < now + days * 86400;
    }

    private static long period(Meet m) {
        return m.period > 0 ? m.period : Math.max(0, m.end - m.begin);
    }

    /** ACTLIST item; the type goes in both atype and typed */
    private Map<String, Object> item(Meet m) {
        User u = s.users.get(m.uid);
        return Json.obj("id", m.id, "uid", m.uid, "nickname", u.nickname, "title", m.title, "begin_time", m.begin,
                "end_time", m.end, "city", m.city, "act_area", m.area, "join_num", m.members.size(), "fav_num",
                m.favs.size(), "img", m.images.isEmpty() ? "" : m.images.get(0), "remark", m.remark, "atype", m.type,
                "typed", m.type, "period", period(m), "status", m.status, "duration", m.duration, "transport",
                m.transport, "price", m.price, "join_time", m.signUpDeadline);
    }

    private Map<String, Object> list(List<Meet> meets, User me) {
        List<Object> list = new ArrayList<Object>();
        for (Meet m : meets) {
            list.add(item(m));
        }
        Map<String, Object> res = ok();
        res.put("list", list);
        return res;
    }

    /**
     * the detail: the list item's keys plus the detail keys the client's ActivityDetail parser reads
     * (feed_id, is_join, is_favorite, grid [{k, v}], sections [{k, v}], ...); type 2's grid labels are
     * the ones MeetIntroFragment compares against (发起人 opens the organiser, 联系电话 at index 6 dials; 费用,
     * 人数 and 已报名 share a row, 不限 hides the first two; its join and quit rewrite index 10 joined, 11 places left)
     */
    private Map<String, Object> detail(Meet m, User me) {
        User u = s.users.get(m.uid);
        int comments = 0;
        for (Store.Comment c : s.comments) {
            comments += c.feedId == m.id ? 1 : 0;
        }
        List<Object> sections = new ArrayList<Object>(), grid = new ArrayList<Object>();
        for (String[] sec : m.sections) {
            sections.add(Json.obj("k", sec[0], "v", sec[1]));
        }
        String left = m.quota > 0 ? String.valueOf(m.quota - m.members.size()) : "";
        String[] labels = {"开始时间", "结束时间", "城市", "地点", "发起人", "交通", "联系电话", "行程天数", "费用", "人数", "已报名",
                "剩余名额"};
        String[] values = {date(m.begin), date(m.end), m.city, m.area, u.nickname, m.transport, m.phone, m.duration,
                m.price.length() > 0 ? m.price : "不限", m.quota > 0 ? String.valueOf(m.quota) : "不限",
                String.valueOf(m.members.size()), left};
        for (int i = 0; i < labels.length; i++) {
            grid.add(Json.obj("k", labels[i], "v", values[i]));
        }
        Map<String, Object> res = ok();
        res.putAll(item(m));
        res.putAll(Json.obj("feed_id", m.id, "keyword", m.keyword.length() > 0 ? m.keyword : m.title,
                "is_join", me != null && m.members.containsKey(me.uid) ? 1 : 0, "is_favorite",
                me != null && m.favs.contains(me.uid) ? 1 : 0, "quota", m.quota, "comment_num", comments, "phone",
                m.phone, "secondary_phone", m.secondaryPhone, "category", m.category, "original_price",
                m.originalPrice, "depart_city", m.departCity, "route", m.route, "activity_time", m.activityTime,
                "signup_deadline", m.signUpDeadline, "images", m.images, "grid", grid, "sections", sections));
        return res;
    }

    private static String date(long t) {
        return t == 0 ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(t * 1000));
    }
}
