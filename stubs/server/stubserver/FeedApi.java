/*
 * Answers blog actions from the shared Store. Reading actions such as lists, detail, comments,
 * search and photo walls run without a login; the rest answer "请先登录" when the sn matches no user.
 * Lists start from newest(), which walks feeds by descending id. below() or Store.page() then cut
 * a page, and feedList(), timeline() or photoList() shape the answer. Publishing, forwarding and
 * commenting take ids from the Store's counters and send notices, including @nickname mentions,
 * through Store.notice. comment_add also accepts a meet id as feed_id.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Store.Comment;
import stubserver.Store.Feed;
import stubserver.Store.Photo;
import stubserver.Store.User;

/**
 * Stand-in backend (tests and the start): m=feed — blogs (ftype 0 forward, 1 article, 2 photo set,
 * 3 link), their lists, comments, favourites, likes, albums (tags) and photo walls.
 */
class FeedApi extends Api {

    private static final Pattern IMG = Pattern.compile("<img[^>]*?src=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern OTHER_TAGS = Pattern.compile("<(?!/?(a|img)\\b)[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern AT = Pattern.compile("@([^\\s@:：,，]+)");

    FeedApi(Store s) {
        super(s);
    }

    @Override
    Map<String, Object> call(String a, Req r) {
        final User me = me(r);
        final String keyword = r.get("keyword").trim();
        switch (a) {
        case "list_all":
            return feedList(below(newest(f -> true), r.num("min_feedid"), 10), me, r);
        case "list_home": {
            final int uid = r.num("uid") == 0 && me != null ? me.uid : r.num("uid");
            List<Feed> all = newest(f -> f.uid == uid);
            Map<String, Object> res = feedList(below(all, r.num("min_feedid"), 10), me, r);
            res.put("total", all.size());
            return res;
        }
        case "tag_feeds": {
            final String tag = s.tagName(r.num("tag_id"));
            return feedList(below(newest(f -> Store.split(f.tags).contains(tag)), r.num("min_feedid"), 10), me, r);
        }
        case "tag_list": {
            List<Object> list = new ArrayList<Object>();
            for (Map.Entry<String, Integer> t : s.tags.entrySet()) {
                final String tag = t.getKey();
                List<Feed> feeds = newest(f -> Store.split(f.tags).contains(tag));
                if (!feeds.isEmpty() && list.size() < 18) {
                    String img = "";
                    for (Feed f : feeds) {
                        if (img.length() == 0 && !f.images.isEmpty()) {
                            img = f.images.get(0) + ".s.jpg";
                        }
                    }
                    list.add(Json.obj("id", t.getValue(), "tag", tag, "img_url", img, "total", feeds.size()));
                }
            }
            Map<String, Object> res = ok();
            res.put("tag_list", list);
            return res;
        }
        case "detail": {
            Feed f = s.feeds.get(r.num("feed_id"));
            if (f == null) {
                Map<String, Object> res = fail("该内容不存在或已被删除");
                res.put("feed", "");
                return res;
            }
            Map<String, Object> res = ok();
            res.put("feed", feed(f, me, r));
            return res;
        }
        case "comment_list": {
            int feedId = r.num("feed_id"), before = r.num("comment_id");
            List<Object> list = new ArrayList<Object>();
            int min = before;
            for (int i = s.comments.size() - 1; i >= 0 && list.size() < 10; i--) {
                Comment c = s.comments.get(i);
                if (c.feedId == feedId && (before <= 0 || c.id < before)) {
                    list.add(comment(c));
                    min = c.id;
                }
            }
            Map<String, Object> res = ok();
            res.put("comments", list);
            res.put("min_comment_id", min);
            return res;
        }
        case "search":
            if (keyword.length() == 0) {
                return fail("请输入关键字");
            }
            return feedList(Store.page(newest(f -> related(f, keyword)), r.num("page"), 10), me, r);
        case "recommend": {
            final String tag = r.get("tag_id").length() > 0 ? s.tagName(r.num("tag_id")) : null;
            List<Feed> feeds = newest(f -> !f.images.isEmpty() && (tag == null || Store.split(f.tags).contains(tag)));
            int size = r.num("page_size") > 0 ? r.num("page_size") : 30;
            List<Feed> page = new ArrayList<Feed>();
            int n = 0;
            for (Feed f : below(feeds, r.num("min_feedid"), Integer.MAX_VALUE)) {
                if (n >= size) {
                    break;
                }
                page.add(f);
                n += f.images.size();
            }
            Map<String, Object> res = photoList(photos(page), 1, Integer.MAX_VALUE);
            if (!page.isEmpty()) {
                res.put("min_feedid", page.get(page.size() - 1).id);
            }
            return res;
        }
        case "activity_related":
        case "tourism_related": {
            List<Feed> feeds = newest(f -> related(f, keyword));
            if (r.get("list_type").equals("photo")) {
                return photoList(photos(feeds), r.num("page"), r.num("page_size"));
            }
            Map<String, Object> res = feedList(Store.page(feeds, r.num("page"), r.num("page_size")), me, r);
            res.put("total", feeds.size());
            return res;
        }
        }
        if (me == null) {
            return notLoggedIn();
        }
        switch (a) {
        case "list_index":
        case "list_new":
            // list_new answers the newest page: the client replaces its list with it
            return timeline(below(newest(f -> f.uid == me.uid || me.follows.contains(f.uid)), 0, 10), me, r);
        case "list_next":
            return timeline(below(newest(f -> f.uid == me.uid || me.follows.contains(f.uid)), r.num("min_feedid"), 10), me, r);
        case "group_feeds": {
            List<String> groups = new ArrayList<String>();
            List<String> ids = new ArrayList<String>();
            if (r.get("group_ids").length() > 0) {
                for (String id : Store.split(r.get("group_ids"))) {
                    if (s.tagName(Integer.parseInt(id)) != null) {
                        groups.add(s.tagName(Integer.parseInt(id)));
                        ids.add(id);
                    }
                }
            } else {
                for (String tag : Store.split(me.tags)) {
                    groups.add(tag);
                    ids.add(String.valueOf(s.tagId(tag)));
                }
            }
            List<Feed> feeds = newest(f -> {
                for (String t : Store.split(f.tags)) {
                    if (groups.contains(t)) {
                        return true;
                    }
                }
                return false;
            });
            Map<String, Object> res = feedList(below(feeds, r.num("min_feedid"), 10), me, r);
            res.put("gids", String.join(",", ids));
            return res;
        }
        case "list_favorite":
            return feedList(below(newest(f -> f.favs.contains(me.uid)), r.num("min_feedid"), 10), me, r);
        case "publish_photo": {
            if (r.get("pic_urls").length() == 0) {
                return fail("请先上传照片");
            }
            Feed f = newFeed(me, 2, r.get("photoTitle"), r.get("photoDesc"), r.get("photoTags"));
            f.outersync = r.get("outersync");
            String[] titles = r.get("pic_titles").split(",", -1);
            int i = 0;
            for (String url : Store.split(r.get("pic_urls"))) {
                f.images.add(baseOf(url));
                f.imageTitles.add(i < titles.length ? titles[i] : "");
                i++;
            }
            return published(f, me);
        }
        case "publish_article": {
            if (r.get("articleContent").trim().length() == 0) {
                return fail("内容不能为空");
            }
            Feed f = newFeed(me, 1, r.get("articleTitle"), r.get("articleContent"), r.get("articleTags"));
            f.outersync = r.get("outersync");
            Matcher m = IMG.matcher(f.content);
            while (m.find()) {
                if (!m.group(1).endsWith(".gif")) {
                    f.images.add(baseOf(m.group(1)));
                    f.imageTitles.add("");
                }
            }
            return published(f, me);
        }
        case "favorite": {
            Feed f = s.feeds.get(r.num("feed_id"));
            if (f == null) {
                return fail("该内容不存在或已被删除");
            }
            if (r.get("op").equals("delete")) {
                f.favs.remove(me.uid);
            } else if (f.favs.add(me.uid) && f.uid != me.uid) {
                s.notice(f.uid, 1, 21, me.uid, me.nickname + " 收藏了你的游记", String.valueOf(f.id), 0);
            }
            Map<String, Object> res = ok();
            res.put("feed_id", r.get("feed_id"));
            return res;
        }
        case "love": {
            Feed f = s.feeds.get(r.num("feed_id"));
            if (f == null) {
                return fail("该内容不存在或已被删除");
            }
            if (!f.loves.add(me.uid)) {
                return fail("你已经喜欢过了");
            }
            Map<String, Object> res = ok();
            res.put("feed_id", r.get("feed_id"));
            res.put("hot", String.valueOf(f.loves.size()));
            return res;
        }
        case "delete": {
            Feed f = s.feeds.get(r.num("feed_id"));
            if (f == null || f.uid != me.uid) {
                return fail(f == null ? "该内容不存在或已被删除" : "只能删除自己的游记");
            }
            s.feeds.remove(f.id);
            for (Iterator<Comment> it = s.comments.iterator(); it.hasNext();) {
                if (it.next().feedId == f.id) {
                    it.remove();
                }
            }
            Map<String, Object> res = ok();
            res.put("feed_id", r.get("feed_id"));
            return res;
        }
        case "forward": {
            Feed f = s.feeds.get(r.num("feed_id"));
            if (f == null) {
                return fail("该内容不存在或已被删除");
            }
            forward(f, me, r.get("reason"));
            if (r.get("to_comment").equals("1")) {
                addComment(f.id, me, r.get("reason"));
            }
            if (r.get("comment_origin").equals("1") && f.ftype == 0 && s.feeds.containsKey(f.forwardId)) {
                addComment(f.forwardId, me, r.get("reason"));
            }
            return ok();
        }
        case "comment_add": {
            int feedId = r.num("feed_id");
            Feed f = s.feeds.get(feedId);
            if (f == null && !s.meets.containsKey(feedId)) {
                return fail("该内容不存在或已被删除");
            }
            if (r.get("comment").trim().length() == 0) {
                return fail("评论不能为空");
            }
            Comment c = addComment(feedId, me, r.get("comment"));
            if (f != null && r.get("to_forward").equals("1")) {
                forward(f, me, r.get("comment"));
            }
            if (f != null && r.get("to_origin").equals("1") && f.ftype == 0 && s.feeds.containsKey(f.forwardId)) {
                addComment(f.forwardId, me, r.get("comment"));
            }
            Map<String, Object> res = ok();
            res.put("comment_id", c.id);
            res.put("comment", c.text);
            res.put("timetext", Store.timeText(c.dateline));
            return res;
        }
        case "comment_delete": {
            for (Iterator<Comment> it = s.comments.iterator(); it.hasNext();) {
                Comment c = it.next();
                if (c.id == r.num("comment_id")) {
                    int owner = s.feeds.containsKey(c.feedId) ? s.feeds.get(c.feedId).uid
                            : s.meets.containsKey(c.feedId) ? s.meets.get(c.feedId).uid : 0;
                    if (c.uid != me.uid && owner != me.uid) {
                        return fail("不能删除别人的评论");
                    }
                    it.remove();
                    Map<String, Object> res = ok();
                    res.put("comment_id", r.get("comment_id"));
                    return res;
                }
            }
            return fail("评论不存在");
        }
        }
        return null;
    }

    /** all feeds matching, newest (highest id) first */
    private List<Feed> newest(Predicate<Feed> p) {
        List<Feed> out = new ArrayList<Feed>();
        for (Feed f : s.feeds.descendingMap().values()) {
            if (p.test(f)) {
                out.add(f);
            }
        }
        return out;
    }

    /** up to size feeds with an id below minId (0 = from the newest) */
    private static List<Feed> below(List<Feed> list, int minId, int size) {
        List<Feed> out = new ArrayList<Feed>();
        for (Feed f : list) {
            if ((minId <= 0 || f.id < minId) && out.size() < size) {
                out.add(f);
            }
        }
        return out;
    }

    /** a feed relates to a keyword (activity keyword, guide name) by its tags or its text */
    private static boolean related(Feed f, String keyword) {
        return Store.split(f.tags).contains(keyword) || Store.has(f.title, keyword) || Store.has(f.content, keyword);
    }

    private static String baseOf(String url) {
        int i = url.indexOf(".p.jpg");
        return i < 0 ? url : url.substring(0, i);
    }

    private Feed newFeed(User me, int ftype, String title, String content, String tags) {
        Feed f = new Feed();
        f.id = s.nextId++;
        f.uid = me.uid;
        f.ftype = ftype;
        f.title = title;
        f.content = content;
        f.tags = tags;
        f.city = me.city;
        f.dateline = Store.now();
        for (String t : Store.split(tags)) {
            s.tagId(t);
        }
        return f;
    }

    private Map<String, Object> published(Feed f, User me) {
        s.feeds.put(f.id, f);
        mention(f.title + " " + f.content, me, f.id, 51);
        Map<String, Object> res = ok();
        res.put("feed_id", f.id);
        return res;
    }

    private void forward(Feed f, User me, String reason) {
        Feed origin = f.ftype == 0 && s.feeds.containsKey(f.forwardId) ? s.feeds.get(f.forwardId) : f;
        Feed fw = newFeed(me, 0, "", "", "");
        fw.forwardId = origin.id;
        fw.reason = reason;
        s.feeds.put(fw.id, fw);
        origin.forwardNum++;
        if (f != origin) {
            f.forwardNum++;
        }
        if (origin.uid != me.uid) {
            s.notice(origin.uid, 1, 23, me.uid, me.nickname + " 转发了你的游记", String.valueOf(origin.id), 0);
        }
        mention(reason, me, fw.id, 51);
    }

    private Comment addComment(int feedId, User me, String text) {
        Comment c = new Comment();
        c.id = s.nextComment++;
        c.feedId = feedId;
        c.uid = me.uid;
        c.text = text;
        c.dateline = Store.now();
        s.comments.add(c);
        int owner = s.feeds.containsKey(feedId) ? s.feeds.get(feedId).uid : s.meets.get(feedId).uid;
        if (owner != me.uid) {
            s.notice(owner, 1, 22, me.uid, text, String.valueOf(feedId), 0);
        }
        mention(text, me, feedId, 53);
        return c;
    }

    /** a reminder (flag 51 in a feed, 53 in a comment) to every user named as @nickname */
    private void mention(String text, User me, int feedId, int flag) {
        Matcher m = AT.matcher(text);
        while (m.find()) {
            User u = s.byNickname(m.group(1));
            if (u != null && u != me) {
                s.notice(u.uid, 1, flag, me.uid, text, String.valueOf(feedId), 0);
            }
        }
    }

    private Map<String, Object> comment(Comment c) {
        User u = s.users.get(c.uid);
        return Json.obj("id", c.id, "feed_id", c.feedId, "uid", c.uid, "nickname", u.nickname, "avatar", u.avatar,
                "comment", c.text, "timetext", Store.timeText(c.dateline), "dateline", c.dateline);
    }

    private int commentNum(int feedId) {
        int n = 0;
        for (Comment c : s.comments) {
            n += c.feedId == feedId ? 1 : 0;
        }
        return n;
    }

    /** FEEDLIST: feed_list keyed by id, newest first, with the id bounds of the page */
    private Map<String, Object> feedList(List<Feed> page, User me, Req r) {
        Map<String, Object> res = ok();
        Map<String, Object> list = new LinkedHashMap<String, Object>();
        for (Feed f : page) {
            list.put(String.valueOf(f.id), feed(f, me, r));
        }
        res.put("feed_list", page.isEmpty() ? null : list);
        res.put("num", page.size());
        res.put("max_feedid", page.isEmpty() ? 0 : page.get(0).id);
        res.put("min_feedid", page.isEmpty() ? 0 : page.get(page.size() - 1).id);
        return res;
    }

    /** FEEDLIST plus the dateline bounds the home list pages by */
    private Map<String, Object> timeline(List<Feed> page, User me, Req r) {
        Map<String, Object> res = feedList(page, me, r);
        res.put("max_dateline", page.isEmpty() ? 0 : page.get(0).dateline);
        res.put("min_dateline", page.isEmpty() ? 0 : page.get(page.size() - 1).dateline);
        return res;
    }

    private Map<String, Object> feed(Feed f, User me, Req r) {
        User u = s.users.get(f.uid);
        List<String> tags = Store.split(f.tags);
        Map<String, Object> m = Json.obj("id", f.id, "uid", f.uid, "group_id", tags.isEmpty() ? 0 : s.tagId(tags.get(0)),
                "ftype", f.ftype, "comment_num", commentNum(f.id), "forward_num", f.forwardNum, "nickname", u.nickname,
                "avatar", u.avatar, "sex", u.sex, "city", f.city, "hot", String.valueOf(f.loves.size()), "tags", f.tags,
                "dateline", f.dateline, "timetext", Store.timeText(f.dateline),
                "is_love", me != null && f.loves.contains(me.uid) ? 1 : 0,
                "is_favorite", me != null && f.favs.contains(me.uid) ? 1 : 0);
        if (f.ftype == 0) {
            Feed o = s.feeds.get(f.forwardId);
            m.put("forward_id", f.forwardId);
            m.put("title", Json.obj("forward_nickname", o == null ? "" : s.users.get(o.uid).nickname, "reason", f.reason));
            if (o == null) {
                m.put("forward_feed", Json.obj("ftype", 1, "title", Json.obj("imgurl", "", "title", "", "content",
                        "原文已被删除", "imglist", new ArrayList<Object>())));
                m.put("forward_text", "原文已被删除");
            } else {
                m.put("forward_feed", Json.obj("ftype", o.ftype, "title", title(o, r)));
                m.put("forward_text", html(o.ftype == 2 ? o.title + " " + o.content : o.content, r));
            }
        } else {
            m.put("title", title(f, r));
        }
        return m;
    }

    private Map<String, Object> title(Feed f, Req r) {
        List<Object> imgs = new ArrayList<Object>();
        for (int i = 0; i < f.images.size(); i++) {
            String b = f.images.get(i);
            imgs.add(Json.obj("url", b + ".p.jpg", "title", f.imageTitles.get(i), "thumb", b + ".s.jpg", "middle", b + ".m.jpg"));
        }
        if (f.ftype == 1) {
            return Json.obj("imgurl", f.images.isEmpty() ? "" : f.images.get(0) + ".s.jpg", "title", f.title,
                    "content", html(f.content, r), "imglist", imgs);
        } else if (f.ftype == 2) {
            return Json.obj("title", f.title, "desc", html(f.content, r), "imgs", imgs);
        }
        return Json.obj("imageurl", f.imageurl, "pageurl", f.pageurl, "swfurl", "", "title", f.title, "desc", f.content);
    }

    /** the text with only the tags allow_tags names (always "<a><img>") kept */
    private static String html(String text, Req r) {
        return r.get("allow_tags").length() > 0 ? OTHER_TAGS.matcher(text).replaceAll("") : text;
    }

    private static List<Object[]> photos(List<Feed> feeds) {
        List<Object[]> out = new ArrayList<Object[]>();
        for (Feed f : feeds) {
            for (String b : f.images) {
                out.add(new Object[] {f, b});
            }
        }
        return out;
    }

    /** PHOTOLIST: img.url is the base the client appends ".e.jpg" to, e the stored size */
    private Map<String, Object> photoList(List<Object[]> all, int page, int size) {
        List<Object> list = new ArrayList<Object>();
        for (Object[] p : Store.page(all, page, size)) {
            Feed f = (Feed) p[0];
            Photo ph = s.photoOf((String) p[1]);
            List<String> tags = Store.split(f.tags);
            list.add(Json.obj("uid", f.uid, "feed_id", f.id, "gid", tags.isEmpty() ? 0 : s.tagId(tags.get(0)),
                    "img", Json.obj("url", p[1], "e", Json.obj("w", ph == null ? 0 : ph.w, "h", ph == null ? 0 : ph.h))));
        }
        Map<String, Object> res = ok();
        res.put("num", list.size());
        res.put("feed_list", list);
        return res;
    }
}
