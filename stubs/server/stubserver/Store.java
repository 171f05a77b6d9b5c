package stubserver;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in backend (tests and the start): everything the server knows, kept in memory. Feeds and
 * meets share one id sequence, so a meet's id also names its discussion thread in the comment
 * actions. Fields are public so that a test can adjust what it seeded.
 */
public class Store {

    public static class User {
        public int uid, sex;
        public String account, password, nickname, sign = "", city = "", province = "", avatar = "",
                tags = "", mobile = "";
        public double lat, lon;
        public long locTime;
        /** when the heart beat (user/session) last came in, Unix seconds */
        public long seenTime;
        public final Set<Integer> follows = new LinkedHashSet<Integer>();
        /** site id -> {from_uid, token, secret, nickname} */
        public final Map<Integer, String[]> connects = new TreeMap<Integer, String[]>();
        /** address book rows {name, phone} */
        public final List<String[]> contacts = new ArrayList<String[]>();
    }

    public static class Feed {
        public int id, uid, ftype, forwardId, forwardNum;
        public String title = "", content = "", reason = "", tags = "", city = "", pageurl = "", imageurl = "";
        /** the site ids (1, 3, 4, 5) a published post is also shared to */
        public String outersync = "";
        /** image base urls (without the ".p.jpg" variant) and their titles */
        public final List<String> images = new ArrayList<String>();
        public final List<String> imageTitles = new ArrayList<String>();
        public long dateline;
        public final Set<Integer> favs = new LinkedHashSet<Integer>();
        public final Set<Integer> loves = new LinkedHashSet<Integer>();
    }

    public static class Comment {
        public int id, feedId, uid;
        public String text;
        public long dateline;
    }

    public static class Meet {
        /** type 1 product, 2 gathering, 3 event (online) */
        public int id, uid, type, status = 1, quota, shares;
        public String title = "", city = "", area = "", remark = "", keyword = "", duration = "", transport = "",
                price = "", originalPrice = "", route = "", category = "", departCity = "", activityTime = "",
                signUpDeadline = "", phone = "", secondaryPhone = "";
        public long begin, end, period;
        public final List<String> images = new ArrayList<String>();
        /** detail sections {title, text} */
        public final List<String[]> sections = new ArrayList<String[]>();
        /** member uid -> {mobile, qq, with_num, join time (s)} */
        public final Map<Integer, String[]> members = new LinkedHashMap<Integer, String[]>();
        public final Set<Integer> favs = new LinkedHashSet<Integer>();
    }

    public static class Notice {
        /** mtype 1 reminder, 2 notice */
        public int id, toUid, mtype, flag, fromUid, refType;
        public String subject = "", refId = "";
        public long dateline;
        public boolean read;
    }

    public static class Talk {
        public int id, a, b;
        public long dateline;
        public final Map<Integer, Integer> unread = new HashMap<Integer, Integer>();
        public final Set<Integer> hidden = new HashSet<Integer>();
    }

    public static class Letter {
        public int id, tid, uid;
        public String text;
        public long dateline;
        public final Set<Integer> deletedBy = new HashSet<Integer>();
    }

    public static class Photo {
        public int id, uid, w, h;
        public byte[] data;
    }

    public static class Dest {
        public int id, uid;
        public String title = "", img = "", address = "";
        public double lat, lon;
        public long dateline;
        /** section (summary, food, lodging, trip, route, shopping, tips) -> rows {tag, content} */
        public final Map<String, List<String[]>> texts = new LinkedHashMap<String, List<String[]>>();
        /** section (food ... tips) -> rows {title, url, flag, dateline} */
        public final Map<String, List<String[]>> photos = new LinkedHashMap<String, List<String[]>>();
    }

    /** an ad wall of the wall service (the SDK's "wajp" protocol) */
    public static class Wall {
        public long id;
        /** the configuration code, raised whenever the wall's apps change */
        public int ck;
        /** advertised apps {title, path of the served file} */
        public final List<String[]> apps = new ArrayList<String[]>();
        /** tokens issued by the handshake, which the wall page asks for */
        public final Set<String> tokens = new LinkedHashSet<String>();
        /** device guid -> the package names its last report listed */
        public final Map<String, List<String>> installed = new LinkedHashMap<String, List<String>>();
        /** decrypted event reports "wawall,1.0,wallid,event,scene,value" */
        public final List<String> events = new ArrayList<String>();
    }

    public static class City {
        public String name, province;
        public double lat, lon;
    }

    static final String[] GUIDE_SECTIONS = {"summary", "food", "lodging", "trip", "route", "shopping", "tips"};

    /** "http://www.host.example" plus ":port" when the port is not 80 */
    final String base;
    int nextUid = 1, nextId = 1, nextComment = 1, nextNotice = 1, nextTalk = 1, nextLetter = 1, nextPhoto = 1,
            nextDest = 1, nextTag = 1;
    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    public final Map<String, Integer> sessions = new HashMap<String, Integer>();
    public final TreeMap<Integer, Feed> feeds = new TreeMap<Integer, Feed>();
    public final TreeMap<Integer, Meet> meets = new TreeMap<Integer, Meet>();
    public final List<Comment> comments = new ArrayList<Comment>();
    public final Map<String, Integer> tags = new LinkedHashMap<String, Integer>();
    public final List<Notice> notices = new ArrayList<Notice>();
    public final Map<Integer, Talk> talks = new LinkedHashMap<Integer, Talk>();
    public final List<Letter> letters = new ArrayList<Letter>();
    public final Map<Integer, Photo> photos = new HashMap<Integer, Photo>();
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    public final Map<Integer, Dest> dests = new LinkedHashMap<Integer, Dest>();
    public final List<City> cities = new ArrayList<City>();
    public final Map<Long, Wall> walls = new LinkedHashMap<Long, Wall>();
    /** "mobile/kind" -> the code sent by get_verify_code */
    public final Map<String, String> codes = new HashMap<String, String>();
    public final List<String> feedback = new ArrayList<String>();
    public final List<String> stats = new ArrayList<String>();
    public final List<byte[]> crashLogs = new ArrayList<byte[]>();
    /** the published release; versionCode 0 means none */
    public int versionCode;
    public String versionInfo = "";
    public byte[] apk;
    /** the push (CometD) endpoint that m=jetty a=meta names, and who publishes to it */
    public String pushUrl;
    public StubServer.Push push;
    private final Random random = new Random();

    Store(String base) {
        this.base = base;
        this.pushUrl = base + "/cometd";
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** "N秒前" ... "N天前", then the date. */
    static String timeText(long dateline) {
        long d = Math.max(0, now() - dateline);
        if (d < 60) {
            return d + "秒前";
        } else if (d < 3600) {
            return d / 60 + "分钟前";
        } else if (d < 86400) {
            return d / 3600 + "小时前";
        } else if (d < 86400 * 30) {
            return d / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(dateline * 1000));
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<String>();
        for (String t : s.split("[,，\\s]+")) {
            if (t.length() > 0) {
                out.add(t);
            }
        }
        return out;
    }

    static boolean has(String text, String keyword) {
        return text != null && keyword.length() > 0 && text.toLowerCase().contains(keyword.toLowerCase());
    }

    /** rows [from, from+size) of a list, for 1-based pages (page <= 1 is the first). */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) {
            size = 10;
        }
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    User bySn(String sn) {
        Integer uid = sessions.get(sn);
        return uid == null ? null : users.get(uid);
    }

    String login(User u) {
        String sn = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(sn, u.uid);
        return sn;
    }

    User newUser(String account, String passwordMd5, String nickname) {
        User u = new User();
        u.uid = nextUid++;
        u.account = account;
        u.password = passwordMd5;
        u.nickname = nickname;
        users.put(u.uid, u);
        return u;
    }

    User byAccount(String account) {
        for (User u : users.values()) {
            if (account.equalsIgnoreCase(u.account) || account.equals(u.mobile) && u.mobile.length() > 0) {
                return u;
            }
        }
        return null;
    }

    User byNickname(String nickname) {
        for (User u : users.values()) {
            if (nickname.equals(u.nickname)) {
                return u;
            }
        }
        return null;
    }

    String newCode(String mobile, int kind) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(mobile + "/" + kind, code);
        return code;
    }

    /** true once for the code issued to this number for this kind; the code is then used up. */
    boolean useCode(String mobile, int kind, String code) {
        String key = mobile + "/" + kind;
        if (code.length() > 0 && code.equals(codes.get(key))) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    boolean follows(User a, int uid) {
        return a != null && a.follows.contains(uid);
    }

    List<User> fans(int uid) {
        List<User> out = new ArrayList<User>();
        for (User u : users.values()) {
            if (u.follows.contains(uid)) {
                out.add(u);
            }
        }
        return out;
    }

    int pubNum(int uid) {
        int n = 0;
        for (Feed f : feeds.values()) {
            n += f.uid == uid ? 1 : 0;
        }
        return n;
    }

    int favNum(int uid) {
        int n = 0;
        for (Feed f : feeds.values()) {
            n += f.favs.contains(uid) ? 1 : 0;
        }
        return n;
    }

    int actNum(int uid) {
        int n = 0;
        for (Meet m : meets.values()) {
            n += m.uid == uid || m.members.containsKey(uid) ? 1 : 0;
        }
        return n;
    }

    /** the profile fields of get_profile, login and connect_create */
    Map<String, Object> profile(User u, User viewer) {
        return Json.obj("uid", u.uid, "nickname", u.nickname, "domain", "u" + u.uid, "city", u.city,
                "province", u.province, "sign", u.sign, "avatar", u.avatar, "tag", u.tags, "sex", u.sex,
                "act_num", actNum(u.uid), "follow_num", u.follows.size(), "fans_num", fans(u.uid).size(),
                "pub_num", pubNum(u.uid), "fav_num", favNum(u.uid), "is_follow", follows(viewer, u.uid) ? 1 : 0);
    }

    /** a USER list item */
    Map<String, Object> userItem(User u, User viewer) {
        return Json.obj("uid", u.uid, "nickname", u.nickname, "domain", "u" + u.uid, "avatar", u.avatar,
                "tags", u.tags, "sign", u.sign, "is_follow", follows(viewer, u.uid) ? 1 : 0);
    }

    /** a near_list / near_people item; distance in km from the given point */
    Map<String, Object> nearItem(User u, User viewer, double lat, double lon) {
        return Json.obj("uid", u.uid, "nickname", u.nickname, "avatar", u.avatar, "sex", u.sex,
                "distance", Math.round(km(lat, lon, u.lat, u.lon) * 100) / 100.0, "time", u.locTime,
                "is_follow", follows(viewer, u.uid) ? 1 : 0);
    }

    /** users with a reported position other than viewer, nearest to (lat, lon) first */
    List<User> near(final double lat, final double lon, User viewer) {
        List<User> out = new ArrayList<User>();
        for (User u : users.values()) {
            if (u.locTime > 0 && u != viewer) {
                out.add(u);
            }
        }
        out.sort((x, y) -> Double.compare(km(lat, lon, x.lat, x.lon), km(lat, lon, y.lat, y.lon)));
        return out;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    int tagId(String tag) {
        Integer id = tags.get(tag);
        if (id == null) {
            id = nextTag++;
            tags.put(tag, id);
        }
        return id;
    }

    String tagName(int id) {
        for (Map.Entry<String, Integer> e : tags.entrySet()) {
            if (e.getValue() == id) {
                return e.getKey();
            }
        }
        return null;
    }

    void notice(int to, int mtype, int flag, int from, String subject, String refId, int refType) {
        Notice n = new Notice();
        n.id = nextNotice++;
        n.toUid = to;
        n.mtype = mtype;
        n.flag = flag;
        n.fromUid = from;
        n.subject = subject;
        n.refId = refId;
        n.refType = refType;
        n.dateline = now();
        notices.add(n);
    }

    Photo savePhoto(int uid, byte[] data) {
        Photo p = new Photo();
        p.id = nextPhoto++;
        p.uid = uid;
        p.data = data;
        int[] size = imageSize(data);
        p.w = size[0];
        p.h = size[1];
        photos.put(p.id, p);
        return p;
    }

    /** the base url of a photo: "<base>/files/<id>.jpg"; variants append ".p.jpg", ".e.jpg", ... */
    String photoBase(Photo p) {
        return base + "/files/" + p.id + ".jpg";
    }

    /** the photo a url of this server names (any variant), or null */
    Photo photoOf(String url) {
        int i = url.indexOf("/files/");
        if (i < 0) {
            return null;
        }
        int s = i + 7, e = s;
        while (e < url.length() && Character.isDigit(url.charAt(e))) {
            e++;
        }
        return e == s ? null : photos.get(Integer.parseInt(url.substring(s, e)));
    }

    /** width and height of a JPEG (SOF marker) or PNG (IHDR); {0, 0} for anything else */
    static int[] imageSize(byte[] d) {
        if (d.length > 24 && (d[0] & 0xff) == 0x89 && d[1] == 'P') {
            return new int[] {be(d, 16, 4), be(d, 20, 4)};
        }
        int i = 2;
        while (d.length > 1 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8 && i + 9 < d.length) {
            if ((d[i] & 0xff) != 0xff) {
                break;
            }
            int marker = d[i + 1] & 0xff;
            if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                return new int[] {be(d, i + 7, 2), be(d, i + 5, 2)};
            }
            i += 2 + be(d, i + 2, 2);
        }
        return new int[] {0, 0};
    }

    private static int be(byte[] d, int off, int len) {
        int v = 0;
        for (int k = 0; k < len; k++) {
            v = v << 8 | d[off + k] & 0xff;
        }
        return v;
    }
}
