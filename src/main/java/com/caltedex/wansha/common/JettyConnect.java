/*
 * Owns one CometD Bayeux client. connect hands the handshake and subscription to ConnectTask on a
 * new thread, and disconnect unsubscribes the listener, then closes and aborts the client.
 */
package com.caltedex.wansha.common;

import com.caltedex.wansha.util.Logger;

import org.cometd.bayeux.client.ClientSessionChannel;
import org.cometd.client.BayeuxClient;

public class JettyConnect {
	BayeuxClient client;
	/**
	 * Static, so every instance shares it; constructing another instance replaces the channel used
	 * by all of them.
	 */
	static String channel;
	String url;
	ClientSessionChannel.MessageListener listener;
	boolean connected = false;

	public JettyConnect(String channel, String url,
			ClientSessionChannel.MessageListener listener) {
		JettyConnect.channel = channel;
		this.url = url;
		this.listener = listener;
	}
	public final void connect() {
		Thread task = new Thread(new ConnectTask(this));
		task.start();
	}
	public final void disconnect() {
		if (client != null) {
			client.getChannel(channel).unsubscribe(listener);
			client.disconnect();
			if (client.waitFor(2000L, BayeuxClient.State.DISCONNECTED)){
				connected=false;
				Logger.logInfo("JettyConnect","断开长连接");	
			}
			// abort runs even when the 2000 ms wait for DISCONNECTED fails, and in that case
			// connected is left unchanged.
			client.abort();
		}
	}


}
