package com.caltedex.wansha.plugin;

/**
 * 第三方登录 (OAuth 1.0) 的平台配置. The app holds no consumer keys of its own, so the key and
 * secret are empty; the authorization pages are addressed on the third-party login host.
 */
public final class ConfigUtil {

	/**
	 * The authorization page redirects here with oauth_token and oauth_verifier.
	 */
	public static final String REDIRECT_URL = "http://www.app.example/oauth/callback";

	private static final String OAUTH_BASE = "http://www.app.example/oauth/";

	private static ConfigUtil instance = null;

	private String platform = null;
	private String appKey = "";
	private String appSecret = "";
	private String authorizeUrl = null;
	private String accessTokenUrl = null;
	private String userUrl = null;

	private ConfigUtil() {
	}

	/**
	 * Synchronized, so two threads calling first at the same time still share one instance.
	 */
	public static synchronized ConfigUtil getInstance() {
		if (instance == null) {
			instance = new ConfigUtil();
		}
		return instance;
	}

	public final void setPlatform(String platform) {
		this.platform = platform;
	}

	public final void configureSina() {
		configure("sina");
	}

	public final void configureQq() {
		configure("qq");
	}

	public final void configureSohu() {
		configure("sohu");
	}

	public final void configureWangyi() {
		configure("wangyi");
	}

	private void configure(String site) {
		appKey = "";
		appSecret = "";
		authorizeUrl = OAUTH_BASE + site + "/authorize";
		accessTokenUrl = OAUTH_BASE + site + "/access_token";
		userUrl = OAUTH_BASE + site + "/user";
	}

	public final String getAppKey() {
		return appKey;
	}

	public final String getAppSecret() {
		return appSecret;
	}

	/**
	 * Null until one of the configure methods has run; the same holds for the other two URLs.
	 */
	public final String getAuthorizeUrl() {
		return authorizeUrl;
	}

	/**
	 * The platform profile of the account an access token belongs to.
	 */
	public final String getUserUrl() {
		return userUrl;
	}

	public final String getAccessTokenUrl() {
		return accessTokenUrl;
	}
}
