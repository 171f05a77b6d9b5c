package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stubserver.Store.Letter;
import stubserver.Store.Notice;
import stubserver.Store.Talk;
import stubserver.Store.User;

/**
 * Stand-in backend (tests and the start): m=message — reminders (mtype 1), notices (mtype 2) and
 * private conversations (mtype 3) with their letters; and m=jetty, the push endpoint for the chat.
 */
class MessageApi extends Api {

    MessageApi(Store s) {
        super(s);
    }

    @Override
    Map<String, Object> call(String a, Req r) {
        User me = me(r);
        if (me == null) {
            return notLoggedIn();
        }
        Map<String, Object> res = ok();
        switch (a) {
        case "meta":
            res.put("server", s.pushUrl);
            res.put("channel", channel(me.uid));
            res.put("token", r.get("sn"));
            return res;
        case "new_num": {
            int letters = 0, notices = 0;
            int[] counts = new int[6]; // fans, comment, favorite, atme, forward, addrbook
            for (Talk t : s.talks.values()) {
                letters += t.unread.containsKey(me.uid) ? t.unread.get(me.uid) : 0;
            }
            for (Notice n : s.notices) {
                if (n.toUid == me.uid && !n.read) {
                    if (n.mtype == 2) {
                        notices++;
                    } else {
                        int f = n.flag;
                        counts[f == 1 ? 0 : f == 22 ? 1 : f == 21 ? 2 : f == 23 ? 4 : f == 2 ? 5 : 3]++;
                    }
                }
            }
            res.put("letter_num", letters);
            res.put("notice_num", notices);
            res.put("msg_num", Json.obj("fans_num", counts[0], "comment_num", counts[1], "favorite_num", counts[2],
                    "atme_num", counts[3], "forward_num", counts[4], "addrbook_num", counts[5]));
            return res;
        }
        case "list": {
            // each reminder/notice is delivered once: the client adds what it gets to its own store
            List<Object> list = new ArrayList<Object>();
            for (int i = s.notices.size() - 1; i >= 0 && list.size() < 20; i--) {
                Notice n = s.notices.get(i);
                if (n.toUid == me.uid && n.mtype == r.num("mtype") && !n.read) {
                    n.read = true;
                    User from = s.users.get(n.fromUid);
                    list.add(Json.obj("id", n.id, "uid", n.fromUid, "nickname", from == null ? "" : from.nickname,
                            "avatar", from == null ? "" : from.avatar, "subject", n.subject, "dateline", n.dateline,
                            "mtype", n.mtype, "flag", n.flag, "ref_id", n.refId, "ref_type", n.refType, "new_num", 0,
                            "is_follow", s.follows(me, n.fromUid)));
                }
            }
            res.put("msgs", list);
            return res;
        }
        case "list_talk": {
            List<Object> list = new ArrayList<Object>();
            for (Talk t : s.talks.values()) {
                int unread = t.unread.containsKey(me.uid) ? t.unread.get(me.uid) : 0;
                if ((t.a == me.uid || t.b == me.uid) && !t.hidden.contains(me.uid) && (t.id > r.num("last_id") || unread > 0)) {
                    User peer = s.users.get(t.a == me.uid ? t.b : t.a);
                    Letter last = null;
                    for (Letter l : s.letters) {
                        if (l.tid == t.id && !l.deletedBy.contains(me.uid)) {
                            last = l;
                        }
                    }
                    list.add(Json.obj("id", t.id, "uid", peer.uid, "nickname", peer.nickname, "avatar", peer.avatar,
                            "subject", last == null ? "" : last.text, "dateline", t.dateline, "mtype", 3, "flag", 0,
                            "new_num", unread, "is_follow", s.follows(me, peer.uid)));
                }
            }
            res.put("msgs", list);
            return res;
        }
        case "list_letter":
        case "new_letter": {
            Talk t = s.talks.get(r.num("tid"));
            if (t == null && r.num("touid") > 0) {
                t = talk(me.uid, r.num("touid"), false);
            }
            List<Object> list = new ArrayList<Object>();
            if (t != null && (t.a == me.uid || t.b == me.uid)) {
                int last = r.num("last_id");
                for (int i = s.letters.size() - 1; i >= 0 && list.size() < 20; i--) {
                    Letter l = s.letters.get(i);
                    boolean wanted = a.equals("new_letter") ? l.id > last : last <= 0 || l.id < last;
                    if (l.tid == t.id && !l.deletedBy.contains(me.uid) && wanted) {
                        list.add(letter(l));
                    }
                }
                Collections.reverse(list);
                t.unread.remove(me.uid);
                res.put("tid", t.id);
            }
            res.put("msgs", list);
            return res;
        }
        case "send": {
            User to = s.users.get(r.num("touid"));
            if (to == null || to == me) {
                return fail("收信人不存在");
            }
            if (r.get("msgtext").trim().length() == 0) {
                return fail("内容不能为空");
            }
            Talk t = talk(me.uid, to.uid, true);
            Letter l = new Letter();
            l.id = s.nextLetter++;
            l.tid = t.id;
            l.uid = me.uid;
            l.text = r.get("msgtext");
            l.dateline = Store.now();
            s.letters.add(l);
            t.dateline = l.dateline;
            t.hidden.clear();
            t.unread.put(to.uid, (t.unread.containsKey(to.uid) ? t.unread.get(to.uid) : 0) + 1);
            if (s.push != null) {
                s.push.publish(channel(to.uid), Json.obj("type", "letter", "op", "new", "tid", t.id, "_time_", l.dateline,
                        "from_uid", me.uid));
            }
            res.put("msg", letter(l));
            return res;
        }
        case "delete": {
            String id = r.get("id");
            if (r.num("mtype") == 3) {
                for (Letter l : s.letters) {
                    Talk t = s.talks.get(l.tid);
                    if (String.valueOf(l.id).equals(id) && (t.a == me.uid || t.b == me.uid)) {
                        l.deletedBy.add(me.uid);
                        res.put("msg_id", id);
                        return res;
                    }
                }
            } else {
                for (Iterator<Notice> it = s.notices.iterator(); it.hasNext();) {
                    Notice n = it.next();
                    if (String.valueOf(n.id).equals(id) && n.toUid == me.uid) {
                        it.remove();
                        res.put("msg_id", id);
                        return res;
                    }
                }
            }
            res = fail("消息不存在");
            res.put("msg_id", id);
            return res;
        }
        case "delete_talk": {
            Talk t = s.talks.get(r.num("id"));
            if (t == null || t.a != me.uid && t.b != me.uid) {
                return fail("对话不存在");
            }
            t.hidden.add(me.uid);
            t.unread.remove(me.uid);
            res.put("id", r.get("id"));
            return res;
        }
        case "set_read":
            for (String id : Store.split(r.get("ids"))) {
                for (Notice n : s.notices) {
                    if (String.valueOf(n.id).equals(id) && n.toUid == me.uid) {
                        n.read = true;
                    }
                }
            }
            return res;
        }
        return null;
    }

    static String channel(int uid) {
        return "/wansha/user/" + uid;
    }

    /** the conversation of two users, created when asked to */
    private Talk talk(int a, int b, boolean create) {
        for (Talk t : s.talks.values()) {
            if (t.a == a && t.b == b || t.a == b && t.b == a) {
                return t;
            }
        }
        if (!create) {
            return null;
        }
        Talk t = new Talk();
        t.id = s.nextTalk++;
        t.a = a;
        t.b = b;
        s.talks.put(t.id, t);
        return t;
    }

    private Map<String, Object> letter(Letter l) {
        User u = s.users.get(l.uid);
        return Json.obj("id", l.id, "uid", l.uid, "nickname", u.nickname, "avatar", u.avatar, "subject", l.text,
                "dateline", l.dateline, "mtype", 3, "flag", 0, "ref_id", String.valueOf(l.tid), "ref_type", 0, "new_num", 0);
    }
}
