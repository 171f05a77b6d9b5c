package stubserver;

import java.util.Map;

/**
 * Stand-in backend (tests and the start): one module (the "m" of mobile.php). Every answer is a
 * JSON object with "success" and "err_msg".
 */
abstract class Api {

    final Store s;

    Api(Store s) {
        this.s = s;
    }

    /** the answer to action a, or null for an action this module does not know */
    abstract Map<String, Object> call(String a, Req r);

    static Map<String, Object> ok() {
        return Json.obj("success", 1, "err_msg", "");
    }

    static Map<String, Object> fail(String msg) {
        return Json.obj("success", 0, "err_msg", msg, "err_name", "");
    }

    static Map<String, Object> notLoggedIn() {
        return fail("请先登录");
    }

    /** the account of the request's sn, or null */
    Store.User me(Req r) {
        return s.bySn(r.get("sn"));
    }
}
