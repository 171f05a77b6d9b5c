package stubserver;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.Store.Wall;
import unnamed.TeaCipher;

/**
 * Stand-in backend (tests and the start): the ad wall's service, for the wall SDK's own code and
 * the stand-in of its missing parts (stubs/sdk). POST /wajp takes the SDK's packet {protocal, seq,
 * encrypt, action, param}, where param is the packet {header (device data, wallid), body, ext}
 * encrypted with TeaCipher under the wall's key (the MD5 of the wall id, as the stand-in
 * ApiRequest uses); it answers {encrypt 1, seq, result} with result {header {ret}, body} encrypted
 * the same way. Actions: handshake (the wall's switches, ck, hurl, stoken), reportpkglist (the
 * installed packages), report (an event). GET /wall.html is the wall page that hurl names: the
 * wall's apps, each a link calling the SDK's JS bridge LocalJava.startDownload.
 */
final class WallApi {

    static final String HOST = "http://www.appwall.example";

    private final Store s;

    WallApi(Store s) {
        this.s = s;
    }

    /** the reply to a POST /wajp body */
    String call(byte[] body) {
        try {
            JSONObject req = new JSONObject(new String(body, "UTF-8"));
            long seq = req.optLong("seq");
            for (Wall w : s.walls.values()) {
                JSONObject packet = packet(w, req.optString("param"));
                if (packet != null && packet.getJSONObject("header").optLong("wallid") == w.id) {
                    JSONObject result = new JSONObject();
                    result.put("header", new JSONObject().put("ret", 0));
                    result.put("body", answer(w, req.optString("action"), packet));
                    return new JSONObject().put("encrypt", 1).put("seq", seq)
                            .put("result", cipher(w).encrypt(result.toString().getBytes("UTF-8"))).toString();
                }
            }
            JSONObject result = new JSONObject().put("header", new JSONObject().put("ret", 1)).put("body", new JSONObject());
            return new JSONObject().put("encrypt", 0).put("seq", seq).put("result", result).toString();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private JSONObject answer(Wall w, String action, JSONObject packet) throws Exception {
        JSONObject in = packet.getJSONObject("body");
        JSONObject out = new JSONObject();
        String guid = packet.getJSONObject("header").optString("guid");
        if (action.equals("handshake")) {
            String token = UUID.randomUUID().toString();
            w.tokens.add(token);
            // bit 0 of switches hides the wall: nothing to advertise
            out.put("switches", w.apps.isEmpty() ? 1 : 0);
            out.put("ck", w.ck);
            out.put("hurl", HOST + "/wall.html");
            out.put("stoken", token);
        } else if (action.equals("reportpkglist")) {
            List<String> names = new ArrayList<String>();
            JSONArray pkgs = in.getJSONArray("pkgs");
            for (int i = 0; i < pkgs.length(); i++) {
                names.add(pkgs.getString(i));
            }
            w.installed.put(guid, names);
        } else if (action.equals("report")) {
            byte[] content = cipher(w).decrypt(Base64.decode(in.getString("content"), Base64.NO_WRAP));
            w.events.add(new String(content, "UTF-8"));
            // a client whose configuration is older than the wall's is asked to shake hands again
            out.put("callback", in.optInt("ck") == w.ck ? 0 : 1);
        }
        return out;
    }

    /** the packet in param decrypted with the wall's key, or null when it is not that wall's */
    private static JSONObject packet(Wall w, String param) {
        try {
            byte[] plain = cipher(w).decrypt(Base64.decode(param, Base64.NO_WRAP));
            return plain == null ? null : new JSONObject(new String(plain, "UTF-8"));
        } catch (JSONException | IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    private static TeaCipher cipher(Wall w) {
        try {
            return new TeaCipher(MessageDigest.getInstance("MD5").digest(String.valueOf(w.id).getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** GET /wall.html?wallid=..&stoken=..: the wall's apps, or null (404) for an unknown wall or token */
    String page(Req r) {
        Wall w = null;
        try {
            w = s.walls.get(Long.parseLong(r.get("wallid")));
        } catch (NumberFormatException e) {
            return null;
        }
        if (w == null || !w.tokens.contains(r.get("stoken"))) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><body><ul>");
        for (int i = 0; i < w.apps.size(); i++) {
            String[] app = w.apps.get(i);
            html.append("<li><a href=\"javascript:LocalJava.startDownload(1, ").append(i).append(", 0, '")
                    .append(app[0]).append("', '', '").append(HOST).append(app[1]).append("')\">")
                    .append(app[0]).append("</a></li>");
        }
        return html.append("</ul></body></html>").toString();
    }
}
