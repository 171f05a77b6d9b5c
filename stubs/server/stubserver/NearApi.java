package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store.User;

/** Stand-in backend (tests and the start): m=near — reported positions and people nearby. */
class NearApi extends Api {

    NearApi(Store s) {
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
        case "upload_site":
            // the client sends b = longitude and l = latitude
            try {
                me.lon = Double.parseDouble(r.get("b"));
                me.lat = Double.parseDouble(r.get("l"));
            } catch (NumberFormatException e) {
                return fail("位置不正确");
            }
            me.locTime = Store.now();
            return res;
        case "near_list": {
            if (me.locTime == 0) {
                return fail("还没有你的位置");
            }
            List<Object> users = new ArrayList<Object>();
            for (User u : Store.page(s.near(me.lat, me.lon, me), r.num("page"), 20)) {
                users.add(s.nearItem(u, me, me.lat, me.lon));
            }
            res.put("users", users);
            return res;
        }
        }
        return null;
    }
}
