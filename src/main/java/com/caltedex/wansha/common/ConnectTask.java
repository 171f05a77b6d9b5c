/*
 * Runs the Bayeux long-polling handshake for a JettyConnect on the thread started by its connect
 * method, then subscribes the owner's listener to the shared channel. It writes the new client and
 * the connection flag back into the owner, and disconnect later reads both. Nothing happens unless
 * the owner's url and the static channel are both set.
 */
package com.caltedex.wansha.common;

import com.caltedex.wansha.util.Logger;

import java.util.HashMap;

import org.cometd.client.BayeuxClient;
import org.cometd.client.transport.LongPollingTransport;
import org.eclipse.jetty.client.HttpClient;

class ConnectTask implements Runnable {
  final JettyConnect owner;

  ConnectTask(JettyConnect owner)
  {
    this.owner = owner;
  }

  public void run() {
    if ((this.owner.url != null) && (JettyConnect.channel != null)) {
      HttpClient httpClient = new HttpClient();
      HashMap options = new HashMap();
      LongPollingTransport transport = LongPollingTransport.create(options, httpClient);
      this.owner.client = new BayeuxClient(this.owner.url, transport);
      this.owner.client.handshake();
      // Blocks up to 3000 ms for the handshake.
      boolean connected=this.owner.client.waitFor(3000L, BayeuxClient.State.CONNECTED);
      this.owner.connected = connected;
      if (connected) {
        Logger.logInfo("JettyConnect", "握手成功,建立长连接");
        this.owner.client.getChannel(JettyConnect.channel).subscribe(this.owner.listener);
      } else {
        // After a failed first wait, allows up to 1000 ms to reach DISCONNECTED, then waits
        // another 3000 ms for CONNECTED, and then subscribes as above.
        this.owner.client.waitFor(1000L, BayeuxClient.State.DISCONNECTED);
        // If this second wait also fails, connected keeps the false value set after the first
        // wait. In the worst case the task spends about 7000 ms waiting: 3000 + 1000 + 3000.
        boolean reconnected = this.owner.client.waitFor(3000L, BayeuxClient.State.CONNECTED);
        if (!reconnected) {
          Logger.logInfo("JettyConnect", "握手失败,无法建立长连接");
        } else {
          Logger.logInfo("JettyConnect", "握手成功,建立长连接");
          this.owner.connected = true;
          this.owner.client.getChannel(JettyConnect.channel).subscribe(this.owner.listener);
        }
      }
    }
  }
}
