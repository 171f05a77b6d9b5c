package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Sina and QQ Weibo sign-in pages (OAuth 1.0 as the app's AuthorizationHelper
 * speaks it), for the tests and the start; no signatures are checked. Paths under /oauth/<site>/:
 * authorize (the sign-in page: its form fields user and name are the platform account; the page
 * sends the browser to the app's callback with oauth_token and oauth_verifier), access_token
 * (exchanges them for oauth_token and oauth_token_secret) and user (the platform profile, in the
 * platform's field names).
 */
final class OAuthSite {

    /** verifier -> {site, platform uid, name} (the app sends back only the verifier); access token -> the same */
    private final Map<String, String[]> pending = new HashMap<String, String[]>();
    private final Map<String, String[]> granted = new HashMap<String, String[]>();

    /** {content type, body}, or null when the path is not one of the site's */
    Object[] answer(Req r) {
        String[] parts = r.path.split("/");
        if (parts.length != 4) {
            return null;
        }
        String site = parts[2];
        switch (parts[3]) {
        case "authorize": {
            String callback = r.get("oauth_callback");
            if (r.get("user").length() == 0) {
                return new Object[] {"text/html; charset=utf-8", "<html><body><form>"
                        + "<input name=\"user\"/><input name=\"name\"/></form></body></html>"};
            }
            String token = UUID.randomUUID().toString(), verifier = UUID.randomUUID().toString();
            pending.put(verifier, new String[] {site, r.get("user"), r.get("name")});
            String to = callback + "?oauth_token=" + token + "&oauth_verifier=" + verifier;
            return new Object[] {"text/html; charset=utf-8",
                    "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + to + "\"/></head></html>"};
        }
        case "access_token": {
            String[] p = pending.remove(r.get("oauth_verifier"));
            if (p == null || !p[0].equals(site)) {
                return new Object[] {"text/plain", "error=invalid_verifier"};
            }
            String token = UUID.randomUUID().toString(), secret = UUID.randomUUID().toString();
            granted.put(token, p);
            return new Object[] {"text/plain", "oauth_token=" + token + "&oauth_token_secret=" + secret};
        }
        case "user": {
            String[] g = granted.get(r.get("oauth_token"));
            if (g == null || !g[0].equals(site)) {
                return new Object[] {"application/json", Json.write(Json.obj("error", "invalid_token"))};
            }
            Map<String, Object> user = site.equals("qq")
                    ? Json.obj("name", g[1], "nick", g[2], "location", "", "sex", 1)
                    : Json.obj("id", g[1], "screen_name", g[2], "location", "", "gender", "m");
            return new Object[] {"application/json; charset=utf-8", Json.write(user)};
        }
        }
        return null;
    }
}
