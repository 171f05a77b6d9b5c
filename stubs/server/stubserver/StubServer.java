package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubserver.Store.City;
import stubserver.Store.Dest;
import stubserver.Store.Feed;
import stubserver.Store.Meet;
import stubserver.Store.Photo;
import stubserver.Store.User;

/**
 * Stand-in for the app's backend, for the tests and the start; not part of the app. An HTTP server
 * on 127.0.0.1 (stubs/hosts sends the app's host names here) that keeps its data in memory and
 * answers from it: /api/mobile.php (m and a from the query string or the form body), /upload.php
 * (multipart "Filedata"), the uploaded files, /data/upload/version.html with the published APK, the
 * geocoder GET, the third-party sign-in pages under /oauth/ and the ad wall's service (/wajp,
 * /wall.html; see WallApi); and the chat's CometD push server (PushServer). The add* methods seed
 * data for a run.
 */
public class StubServer {

    /** Publishes a push message to a channel (the chat's CometD channel); see setPush. */
    public interface Push {
        void publish(String channel, Map<String, Object> data);
    }

    private final int port;
    private final Store store;
    private final Map<String, Api> modules = new HashMap<String, Api>();
    /** the Sina and QQ sign-in pages (www.app.example/oauth/...) */
    private final OAuthSite oauth = new OAuthSite();
    private final WallApi wall;
    private HttpServer http;
    private ExecutorService executor;
    private PushServer push;

    public StubServer() {
        this(80);
    }

    public StubServer(int port) {
        this.port = port;
        store = new Store("http://www.host.example" + (port == 80 ? "" : ":" + port));
        MessageApi message = new MessageApi(store);
        StatApi stat = new StatApi(store);
        modules.put("user", new UserApi(store));
        modules.put("feed", new FeedApi(store));
        modules.put("activity", new ActivityApi(store));
        modules.put("message", message);
        modules.put("jetty", message);
        modules.put("tourism", new TourismApi(store));
        modules.put("near", new NearApi(store));
        modules.put("phone", new PhoneApi(store));
        modules.put("stat", stat);
        modules.put("debug", stat);
        wall = new WallApi(store);
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        push = new PushServer();
        try {
            setPush(push.start(), push);
        } catch (Exception e) {
            throw new IOException("push server", e);
        }
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            try {
                push.stop();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** the data, for a test that needs to look or adjust beyond the add* methods */
    public Store store() {
        return store;
    }

    public int addUser(String account, String password) {
        return addUser(account, password, account);
    }

    public int addUser(String account, String password, String nickname) {
        synchronized (store) {
            return store.newUser(account, Store.md5(password), nickname).uid;
        }
    }

    public void follow(int uid, int followUid) {
        act(uid, "user", "a", "add_follow", "follow_uid", String.valueOf(followUid));
    }

    /** stores an image as uploaded by uid; returns its url (with ".p.jpg") */
    public String addPhoto(int uid, byte[] image) {
        synchronized (store) {
            return store.photoBase(store.savePhoto(uid, image)) + ".p.jpg";
        }
    }

    public int addArticle(int uid, String title, String content, String tags) {
        return (Integer) act(uid, "feed", "a", "publish_article", "articleTitle", title, "articleContent", content,
                "articleTags", tags).get("feed_id");
    }

    public int addPhotoFeed(int uid, String desc, String tags, String... photoUrls) {
        return (Integer) act(uid, "feed", "a", "publish_photo", "photoDesc", desc, "photoTags", tags, "pic_urls",
                String.join(",", photoUrls)).get("feed_id");
    }

    /** a comment by uid on a feed or a meet (its discussion); returns its id */
    public int addComment(int uid, int feedId, String text) {
        return (Integer) act(uid, "feed", "a", "comment_add", "feed_id", String.valueOf(feedId), "comment", text)
                .get("comment_id");
    }

    /** a link blog (ftype 3, such as a video page) by uid showing imageUrl and opening pageUrl */
    public int addLinkFeed(int uid, String title, String tags, String imageUrl, String pageUrl) {
        synchronized (store) {
            Feed f = new Feed();
            f.id = store.nextId++;
            f.uid = uid;
            f.ftype = 3;
            f.title = title;
            f.tags = tags;
            f.imageurl = imageUrl;
            f.pageurl = pageUrl;
            f.dateline = Store.now();
            store.feeds.put(f.id, f);
            return f.id;
        }
    }

    /** a meet (type 1 product, 2 gathering, 3 event) organised by uid; begin/end in Unix seconds */
    public int addMeet(int uid, int type, String title, String city, long begin, long end) {
        synchronized (store) {
            Meet m = new Meet();
            m.id = store.nextId++;
            m.uid = uid;
            m.type = type;
            m.title = title;
            m.city = city;
            m.begin = begin;
            m.end = end;
            store.meets.put(m.id, m);
            return m.id;
        }
    }

    public int addDestination(String title, String address, double lat, double lon) {
        synchronized (store) {
            Dest d = new Dest();
            d.id = store.nextDest++;
            d.title = title;
            d.address = address;
            d.lat = lat;
            d.lon = lon;
            d.dateline = Store.now();
            store.dests.put(d.id, d);
            return d.id;
        }
    }

    /** a city the geocoder answers for the points nearest to it */
    public void addCity(String name, String province, double lat, double lon) {
        synchronized (store) {
            City c = new City();
            c.name = name;
            c.province = province;
            c.lat = lat;
            c.lon = lon;
            store.cities.add(c);
        }
    }

    /** a system notice (mtype 2, flag 1) to uid */
    public void addNotice(int uid, String text) {
        synchronized (store) {
            store.notice(uid, 2, 1, 0, text, "", 0);
        }
    }

    /** a private message from one user to another, sent as the app sends it (and pushed to the receiver) */
    public void sendMessage(int fromUid, int toUid, String text) {
        act(fromUid, "message", "a", "send", "touid", String.valueOf(toUid), "msgtext", text);
    }

    /** the code get_verify_code last sent to this number (kind 1 register, 2 bind, 3 unbind), or null */
    public String verifyCode(String mobile, int kind) {
        synchronized (store) {
            return store.codes.get(mobile + "/" + kind);
        }
    }

    /** publishes a release: version.html then offers it and /data/upload/around.apk serves it */
    public void publishVersion(int versionCode, String info, byte[] apk) {
        synchronized (store) {
            store.versionCode = versionCode;
            store.versionInfo = info;
            store.apk = apk;
        }
    }

    /** a file served by GET on this path (for example an ad-wall download) */
    public void addFile(String path, byte[] data) {
        synchronized (store) {
            store.files.put(path, data);
        }
    }

    /** an app the ad wall wallId advertises: its page links the file served at path */
    public void addWallApp(long wallId, String title, String path, byte[] apk) {
        synchronized (store) {
            Store.Wall w = store.walls.get(wallId);
            if (w == null) {
                w = new Store.Wall();
                w.id = wallId;
                store.walls.put(wallId, w);
            }
            w.apps.add(new String[] {title, path});
            w.ck++;
            store.files.put(path, apk);
        }
    }

    /** where m=jetty a=meta sends the chat client, and who publishes the chat's push messages */
    public void setPush(String url, Push push) {
        synchronized (store) {
            store.pushUrl = url;
            store.push = push;
        }
    }

    /** true while a chat client of uid is subscribed to its channel on the push server */
    public boolean listening(int uid) {
        return push.subscribed(MessageApi.channel(uid));
    }

    /** runs an action as uid, the way the app would */
    private Map<String, Object> act(int uid, String m, String... kv) {
        synchronized (store) {
            StringBuilder q = new StringBuilder("sn=").append(store.login(store.users.get(uid)));
            try {
                for (int i = 0; i < kv.length; i += 2) {
                    q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            Map<String, Object> res = modules.get(m).call(kv[1], new Req("/api/mobile.php", q.toString(), null, new byte[0]));
            if (!Integer.valueOf(1).equals(res.get("success"))) {
                throw new IllegalArgumentException(String.valueOf(res.get("err_msg")));
            }
            return res;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            Req r = new Req(uri.getPath(), uri.getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                    read(ex.getRequestBody()));
            Object[] answer;
            synchronized (store) {
                answer = answer(r);
            }
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = answer[1] instanceof byte[] ? (byte[]) answer[1] : ((String) answer[1]).getBytes("UTF-8");
            String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
            if (accept != null && accept.contains("gzip") && answer[1] instanceof String) {
                // a client that asks for gzip gets its JSON compressed, as the live server sends it
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                GZIPOutputStream gz = new GZIPOutputStream(zipped);
                gz.write(body);
                gz.close();
                body = zipped.toByteArray();
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            ex.getResponseHeaders().set("Content-Type", (String) answer[0]);
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** {content type, String or byte[] body}, or null for 404 */
    private Object[] answer(Req r) {
        String json = "application/json; charset=utf-8";
        if (r.path.equals("/api/mobile.php")) {
            Api api = modules.get(r.get("m"));
            Map<String, Object> res = api == null ? null : api.call(r.get("a"), r);
            return new Object[] {json, Json.write(res != null ? res : Api.fail("unknown action " + r.get("m") + "/" + r.get("a")))};
        } else if (r.path.equals("/upload.php")) {
            return new Object[] {json, Json.write(upload(r))};
        } else if (r.path.equals("/data/upload/version.html")) {
            return new Object[] {"text/html; charset=utf-8", version()};
        } else if (r.path.equals("/data/upload/around.apk") && store.apk != null) {
            return new Object[] {"application/vnd.android.package-archive", store.apk};
        } else if (r.path.equals("/wajp")) {
            return new Object[] {json, wall.call(r.body)};
        } else if (r.path.equals("/wall.html") && wall.page(r) != null) {
            return new Object[] {"text/html; charset=utf-8", wall.page(r)};
        } else if (r.path.equals("/maps/api/geocode/json")) {
            return new Object[] {json, Json.write(geocode(r.get("latlng")))};
        } else if (r.path.startsWith("/oauth/")) {
            return oauth.answer(r);
        } else if (r.path.startsWith("/files/") && store.photoOf(r.path) != null) {
            return new Object[] {"image/jpeg", store.photoOf(r.path).data};
        } else if (store.files.containsKey(r.path)) {
            return new Object[] {"application/octet-stream", store.files.get(r.path)};
        }
        return null;
    }

    /** upload.php?by=mobile&type=photo|avatar&sn=..: stores the file; an avatar becomes the user's */
    private Map<String, Object> upload(Req r) {
        User me = store.bySn(r.get("sn"));
        if (me == null) {
            return Api.notLoggedIn();
        }
        if (r.file == null || r.file.length == 0) {
            return Api.fail("没有收到文件");
        }
        Photo p = store.savePhoto(me.uid, r.file);
        Map<String, Object> res = Api.ok();
        if (r.get("type").equals("avatar")) {
            me.avatar = store.base + "/files/" + p.id + "_b.jpg";
            res.put("url", me.avatar);
        } else {
            res.put("url", store.photoBase(p) + ".p.jpg");
        }
        res.put("pwh", p.w + "x" + p.h + "|" + p.id);
        return res;
    }

    /** the release tags both update checks read; versionCode 0 when nothing is published */
    private String version() {
        String url = store.apk == null ? "" : store.base + "/data/upload/around.apk";
        int size = store.apk == null ? 0 : store.apk.length;
        return "<versionCode>" + store.versionCode + "</versionCode><size>" + size + "</size><url>" + url + "</url>"
                + "<cityversionCode>" + store.versionCode + "</cityversionCode><citysize>" + size + "</citysize>"
                + "<cityinfo>" + store.versionInfo + "</cityinfo><citylist>" + (store.apk == null ? "" : "around")
                + "</citylist><cityurl>" + (store.apk == null ? "" : store.base + "/data/upload/{0}.apk") + "</cityurl>";
    }

    /** the nearest seeded city, in the geocoder's shape (types compared by the client as JSON text) */
    private Map<String, Object> geocode(String latlng) {
        City best = null;
        try {
            String[] ll = latlng.split(",");
            double lat = Double.parseDouble(ll[0]), lon = Double.parseDouble(ll[1]);
            for (City c : store.cities) {
                if (best == null || Store.km(lat, lon, c.lat, c.lon) < Store.km(lat, lon, best.lat, best.lon)) {
                    best = c;
                }
            }
        } catch (RuntimeException e) {
            return Json.obj("results", new ArrayList<Object>(), "status", "INVALID_REQUEST");
        }
        List<Object> results = new ArrayList<Object>();
        if (best != null) {
            List<Object> parts = new ArrayList<Object>();
            parts.add(Json.obj("long_name", best.name, "short_name", best.name, "types", list("locality", "political")));
            parts.add(Json.obj("long_name", best.province, "short_name", best.province, "types",
                    list("administrative_area_level_1", "political")));
            // Each result holds only address_components, while the real geocoding service's
            // results also carry formatted_address, geometry and types.
            results.add(Json.obj("address_components", parts));
        }
        return Json.obj("results", results, "status", best == null ? "ZERO_RESULTS" : "OK");
    }

    private static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<Object>();
        for (Object o : items) {
            l.add(o);
        }
        return l;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
