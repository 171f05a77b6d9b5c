package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store.User;

/** Stand-in backend (tests and the start): m=phone — the user's address book matched to accounts. */
class PhoneApi extends Api {

    PhoneApi(Store s) {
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
        case "upload_list": {
            if (r.get("op").equals("update")) {
                me.contacts.clear();
            }
            List<String> phones = r.all("phone_list[]"), names = r.all("name_list[]");
            for (int i = 0; i < phones.size(); i++) {
                me.contacts.add(new String[] {i < names.size() ? names.get(i) : "", phones.get(i)});
            }
            return res;
        }
        case "load_list": {
            List<Object> list = new ArrayList<Object>();
            for (String[] c : Store.page(me.contacts, r.num("page"), 10)) {
                User u = s.byAccount(c[1]);
                list.add(Json.obj("name", c[0], "phone", c[1], "uid", u == null ? 0 : u.uid,
                        "is_follow", u != null && s.follows(me, u.uid) ? 1 : 0));
            }
            res.put("num", me.contacts.size());
            res.put("list", list);
            return res;
        }
        }
        return null;
    }
}
