/*
 * Stand-in for the Tencent QQ app wall SDK class unnamed.ApiRequest (part of the ad SDK, not in
 * the tree; no registry serves the SDK): the base of HandshakeRequest, ReportRequest and
 * InstalledPackagesReport. send() has ReportPacketBuilder fill the request packet (the body of
 * buildParams(), encrypted with TeaCipher), posts it to the wall service, and hands the reply to
 * ResponseParser, which calls parseResult and onResult. The service's address and key are not in
 * the tree: SERVER_URL is a placeholder host and the key is the stand-in's own (the MD5 of the
 * wall id).
 */
package unnamed;

import android.util.Base64;

import java.security.MessageDigest;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public abstract class ApiRequest {

	static final String SERVER_URL = "http://www.appwall.example/wajp";

	/** The request packet, filled by ReportPacketBuilder. */
	JSONObject params = newParams();
	/** The sequence number: the send time, then the seq of the reply. */
	long startTime = 0;
	/** The header of an accepted reply. */
	JSONObject result = null;

	protected abstract String getApiPath();

	protected abstract JSONObject buildParams();

	/** The body of an accepted reply; nothing by default. */
	public void onResult(JSONObject body) {
	}

	static JSONObject newParams() {
		return new JSONObject();
	}

	/**
	 * Keeps the reply header; a reply is accepted unless its header carries a non-zero "ret".
	 */
	boolean parseResult(JSONObject header) {
		if (header.optInt("ret") != 0) {
			return false;
		}
		result = header;
		return true;
	}

	/** Encrypts the request packet. */
	String encryptParam(String packet) throws Exception {
		return new TeaCipher(key()).encrypt(packet.getBytes("UTF-8"));
	}

	/** Encrypts a field of the request body. */
	String encryptRequest(String content) throws Exception {
		return new TeaCipher(key()).encrypt(content.getBytes("UTF-8"));
	}

	String decrypt(String encrypted) throws Exception {
		byte[] plain = new TeaCipher(key()).decrypt(Base64.decode(encrypted, Base64.NO_WRAP));
		return new String(plain, "UTF-8");
	}

	private static byte[] key() throws Exception {
		String wallId = String.valueOf(AppWallManager.getInstance().getWallId());
		return MessageDigest.getInstance("MD5").digest(wallId.getBytes("UTF-8"));
	}

	/** Sends the request on its own thread. */
	public final void send() {
		new Thread("QQAppWallRequest") {
			@Override
			public void run() {
				post();
			}
		}.start();
	}

	private void post() {
		HttpClient client = null;
		try {
			startTime = System.currentTimeMillis();
			new ReportPacketBuilder(this).fillPacket();
			client = NetworkUtil.createHttpClient(
					NetworkUtil.getNetworkName(AppWallManager.getInstance().getContext()));
			HttpPost post = new HttpPost(SERVER_URL);
			post.setEntity(new StringEntity(params.toString(), "UTF-8"));
			HttpResponse response = client.execute(post);
			String reply = EntityUtils.toString(response.getEntity(), "UTF-8");
			new ResponseParser(this, (byte) 0).parse(reply);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}
}
