package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store.Dest;
import stubserver.Store.User;

/** Stand-in backend (tests and the start): m=tourism — travel destinations (guides) and people near them. */
class TourismApi extends Api {

    private static final String[] PHOTO_SECTIONS = {"food", "lodging", "trip", "route", "shopping", "tips"};

    TourismApi(Store s) {
        super(s);
    }

    @Override
    Map<String, Object> call(String a, Req r) {
        User me = me(r);
        Map<String, Object> res = ok();
        switch (a) {
        case "list_all":
            res.put("list", items(Store.page(new ArrayList<Dest>(s.dests.values()), r.num("page"), r.num("page_size"))));
            return res;
        case "search": {
            String k = r.get("keyword").trim(), city = r.get("city").trim();
            List<Dest> found = new ArrayList<Dest>();
            for (Dest d : s.dests.values()) {
                if ((Store.has(d.title, k) || Store.has(d.address, k)) && (city.length() == 0 || Store.has(d.address, city))) {
                    found.add(d);
                }
            }
            res.put("data", Json.obj("total", found.size(), "list", items(Store.page(found, r.num("page"), r.num("page_size")))));
            return res;
        }
        }
        Dest d = s.dests.get(r.num("tid"));
        if (d == null) {
            return fail("目的地不存在");
        }
        switch (a) {
        case "detail": {
            Map<String, Object> data = Json.obj("id", d.id, "title", d.title, "img", d.img, "address", d.address,
                    "dateline", d.dateline, "latitude", String.valueOf(d.lat), "longitude", String.valueOf(d.lon));
            for (String sec : Store.GUIDE_SECTIONS) {
                List<Object> rows = new ArrayList<Object>();
                for (String[] t : rows(d.texts, sec)) {
                    rows.add(Json.obj("tag", t[0], "content", t[1]));
                }
                data.put(sec, rows);
            }
            Map<String, Object> photos = Json.obj();
            for (String sec : PHOTO_SECTIONS) {
                List<Object> rows = new ArrayList<Object>();
                for (String[] p : rows(d.photos, sec)) {
                    rows.add(Json.obj("title", p[0], "url", p[1], "flag", p[2], "dateline", p[3]));
                }
                photos.put(sec, rows);
            }
            data.put("photos", photos);
            res.put("data", data);
            return res;
        }
        case "near_people": {
            List<Object> users = new ArrayList<Object>();
            for (User u : Store.page(s.near(d.lat, d.lon, me), r.num("page"), r.num("page_size"))) {
                users.add(s.nearItem(u, me, d.lat, d.lon));
            }
            res.put("data", Json.obj("users", users));
            return res;
        }
        }
        return null;
    }

    private static List<String[]> rows(Map<String, List<String[]>> sections, String sec) {
        List<String[]> rows = sections.get(sec);
        return rows == null ? new ArrayList<String[]>() : rows;
    }

    private static List<Object> items(List<Dest> dests) {
        List<Object> list = new ArrayList<Object>();
        for (Dest d : dests) {
            list.add(Json.obj("id", d.id, "uid", d.uid, "title", d.title, "img", d.img));
        }
        return list;
    }
}
