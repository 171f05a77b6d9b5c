package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.Store.User;

/** Stand-in backend (tests and the start): m=user — accounts, sessions, profiles, follows, bindings. */
class UserApi extends Api {

    UserApi(Store s) {
        super(s);
    }

    @Override
    Map<String, Object> call(String a, Req r) {
        User me = me(r);
        switch (a) {
        case "login": {
            User u = s.byAccount(r.get("account"));
            if (u == null || !u.password.equals(password(r, "password"))) {
                return fail("帐号或密码错误");
            }
            return session(u);
        }
        case "check_register": {
            String account = r.get("email").length() > 0 ? r.get("email") : r.get("mobile");
            if (account.length() == 0) {
                return fail("请输入帐号");
            }
            return check(account, r.get("nickname"));
        }
        case "get_verify_code": {
            String source = r.get("source");
            if (!source.matches("\\d{6,}")) {
                return fail("手机号码不正确");
            }
            s.newCode(source, r.num("kind"));
            return ok();
        }
        case "reg":
            return register(r);
        case "session":
            if (me == null) {
                return fail("sn无效");
            }
            me.seenTime = Store.now();
            return ok();
        case "connect_check": {
            Map<String, Object> res = ok();
            res.put("success", bound(r.num("site_id"), r.get("from_uid")) == null ? 0 : 1);
            return res;
        }
        case "connect_create": {
            int site = r.num("site_id");
            User u = bound(site, r.get("from_uid"));
            if (u == null) {
                String nick = r.get("nickname");
                u = s.newUser("site" + site + ":" + r.get("from_uid"), "", nick);
                if (nick.length() == 0 || s.byNickname(nick) != u) {
                    u.nickname = nick + u.uid;
                }
                u.sex = r.num("sex");
                u.city = r.get("city");
                u.connects.put(site, new String[] {r.get("from_uid"), "", "", nick});
            }
            return session(u);
        }
        case "get_profile": {
            if (me == null) {
                return notLoggedIn();
            }
            User u = r.num("uid") == 0 ? me : s.users.get(r.num("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            Map<String, Object> res = ok();
            res.put("data", s.profile(u, me));
            return res;
        }
        case "expert": {
            List<User> list = new ArrayList<User>();
            for (User u : s.users.values()) {
                if (s.pubNum(u.uid) > 0) {
                    list.add(u);
                }
            }
            list.sort((x, y) -> s.fans(y.uid).size() != s.fans(x.uid).size() ? s.fans(y.uid).size() - s.fans(x.uid).size()
                    : s.pubNum(y.uid) - s.pubNum(x.uid));
            return users(Store.page(list, r.num("page"), r.num("page_size")), me);
        }
        case "recommend_list": {
            List<User> list = new ArrayList<User>();
            for (User u : s.users.values()) {
                if (u != me && !s.follows(me, u.uid)) {
                    list.add(u);
                }
            }
            list.sort((x, y) -> s.fans(y.uid).size() - s.fans(x.uid).size());
            return users(Store.page(list, r.num("page"), 10), me);
        }
        case "search_user": {
            String k = r.get("keyword").trim();
            List<User> list = new ArrayList<User>();
            for (User u : s.users.values()) {
                if (Store.has(u.nickname, k) || Store.has(u.tags, k) || Store.has(u.sign, k)) {
                    list.add(u);
                }
            }
            return users(Store.page(list, r.num("page"), 10), me);
        }
        }
        if (me == null) {
            return notLoggedIn();
        }
        switch (a) {
        case "save_tags":
            me.tags = r.get("tags");
            return ok();
        case "add_follow":
        case "delete_follow": {
            User u = s.users.get(r.num("follow_uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            if (u == me) {
                return fail("不能关注自己");
            }
            if (a.equals("delete_follow")) {
                me.follows.remove(u.uid);
            } else if (me.follows.add(u.uid)) {
                s.notice(u.uid, 1, 1, me.uid, me.nickname + " 关注了你", String.valueOf(me.uid), 0);
            }
            Map<String, Object> res = ok();
            res.put("follow_uid", r.get("follow_uid"));
            res.put("item_id", r.get("item_id"));
            return res;
        }
        case "save_profile": {
            String nick = r.get("nickname");
            User other = s.byNickname(nick);
            if (nick.length() == 0 || other != null && other != me) {
                return fail(nick.length() == 0 ? "请输入昵称" : "昵称已被使用");
            }
            me.nickname = nick;
            me.sex = r.num("sex");
            me.sign = r.get("sign");
            me.city = r.get("city");
            me.province = r.get("province");
            Map<String, Object> res = ok();
            res.put("sn", r.get("sn"));
            return res;
        }
        case "update_password":
            if (!me.password.equals(password(r, "passwordold"))) {
                return fail("原密码错误");
            }
            me.password = password(r, "password");
            return ok();
        case "follow_list":
        case "fans_list": {
            User u = r.num("uid") == 0 ? me : s.users.get(r.num("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            // the app asks follow_list for the users who follow uid (its "fans" screen) and
            // fans_list for the users uid follows (its "follows" screen)
            List<User> list = new ArrayList<User>();
            if (a.equals("fans_list")) {
                for (int uid : u.follows) {
                    list.add(s.users.get(uid));
                }
                Collections.reverse(list);
            } else {
                list = s.fans(u.uid);
            }
            int total = list.size();
            int from = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).uid == r.num("last_uid")) {
                    from = i + 1;
                }
            }
            Map<String, Object> res = users(list.subList(from, Math.min(list.size(), from + 20)), me);
            res.put("total", total);
            return res;
        }
        case "inter_fans_list": {
            User u = r.num("uid") == 0 ? me : s.users.get(r.num("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            List<User> list = new ArrayList<User>();
            for (User f : s.fans(u.uid)) {
                if (u.follows.contains(f.uid)) {
                    list.add(f);
                }
            }
            return users(Store.page(list, 1, r.num("page_size")), me);
        }
        case "bind_mobile": {
            String op = r.get("op");
            Map<String, Object> res = ok();
            if (op.equals("get")) {
                res.put("success", me.mobile.length() > 0 ? 1 : 0);
            } else if (op.equals("bind")) {
                User other = s.byAccount(r.get("mobile"));
                if (other != null && other != me) {
                    return fail("该号码已被绑定");
                }
                if (!s.useCode(r.get("mobile"), 2, r.get("verifycode"))) {
                    return fail("验证码错误");
                }
                me.mobile = r.get("mobile");
            } else if (op.equals("cancel")) {
                if (!s.useCode(me.mobile, 3, r.get("verifycode"))) {
                    return fail("验证码错误");
                }
                me.mobile = "";
            } else {
                return fail("op?");
            }
            res.put("mobile", me.mobile);
            return res;
        }
        case "connect_list": {
            List<Object> list = new ArrayList<Object>();
            for (int site : new int[] {1, 3}) {
                list.add(Json.obj("site_id", site, "is_bind", me.connects.containsKey(site) ? 1 : 0));
            }
            Map<String, Object> res = ok();
            res.put("list", list);
            return res;
        }
        case "connect_bind": {
            int site = r.num("site_id");
            User other = bound(site, r.get("from_uid"));
            if (other != null && other != me) {
                return fail("该帐号已绑定其他用户");
            }
            me.connects.put(site, new String[] {r.get("from_uid"), r.get("token"), r.get("secret"), r.get("nickname")});
            Map<String, Object> res = ok();
            res.put("site_id", site);
            return res;
        }
        case "connect_cancel": {
            me.connects.remove(r.num("site_id"));
            Map<String, Object> res = ok();
            res.put("site_id", r.num("site_id"));
            return res;
        }
        case "feedback":
            if (r.get("content").trim().length() == 0) {
                return fail("内容不能为空");
            }
            s.feedback.add(me.uid + ": " + r.get("content"));
            return ok();
        }
        return null;
    }

    /** the stored form of a password: md5 as sent with encrypt=md5, else the md5 of the plain text */
    static String password(Req r, String key) {
        return "md5".equals(r.get("encrypt")) ? r.get(key).toLowerCase() : Store.md5(r.get(key));
    }

    private Map<String, Object> session(User u) {
        Map<String, Object> res = ok();
        res.put("sn", s.login(u));
        res.putAll(s.profile(u, null));
        res.put("uid", String.valueOf(u.uid));
        return res;
    }

    private Map<String, Object> check(String account, String nickname) {
        if (s.byAccount(account) != null) {
            Map<String, Object> res = fail("该帐号已被注册");
            res.put("err_name", "account");
            return res;
        }
        if (nickname.length() > 0 && s.byNickname(nickname) != null) {
            Map<String, Object> res = fail("昵称已被使用");
            res.put("err_name", "nickname");
            return res;
        }
        return ok();
    }

    private Map<String, Object> register(Req r) {
        String account = r.get("account");
        String nickname = r.get("nickname");
        if (account.length() == 0 || nickname.length() == 0 || r.get("password").length() == 0) {
            return fail("请填写帐号、昵称和密码");
        }
        Map<String, Object> res = check(account, nickname);
        if (!res.get("success").equals(1)) {
            return res;
        }
        boolean mobile = r.get("accounttype").equals("2");
        if (mobile && !s.useCode(account, 1, r.get("verifycode"))) {
            return fail("验证码错误");
        }
        User u = s.newUser(account, password(r, "password"), nickname);
        u.sex = r.num("sex");
        if (mobile) {
            u.mobile = account;
        }
        res.put("uid", u.uid);
        res.put("sn", s.login(u));
        return res;
    }

    private User bound(int site, String fromUid) {
        for (User u : s.users.values()) {
            String[] c = u.connects.get(site);
            if (c != null && c[0].equals(fromUid)) {
                return u;
            }
        }
        return null;
    }

    private Map<String, Object> users(List<User> list, User viewer) {
        List<Object> out = new ArrayList<Object>();
        for (User u : list) {
            out.add(s.userItem(u, viewer));
        }
        Map<String, Object> res = ok();
        res.put("users", out);
        return res;
    }
}
