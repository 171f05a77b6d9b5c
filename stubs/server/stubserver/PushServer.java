package stubserver;

import java.util.Map;

import org.cometd.bayeux.server.BayeuxServer;
import org.cometd.bayeux.server.LocalSession;
import org.cometd.server.CometdServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Stand-in backend (tests and the start): the chat's push server, a CometD (Bayeux) server on
 * Jetty at http://www.host.example:&lt;port&gt;/cometd. StubServer starts it and names it in
 * m=jetty a=meta; message/send publishes through it to the receiver's channel.
 */
class PushServer implements StubServer.Push {

    private final Server jetty = new Server();
    private BayeuxServer bayeux;
    private LocalSession session;

    /** starts on a free port of 127.0.0.1; returns the url the chat client connects to */
    String start() throws Exception {
        SelectChannelConnector connector = new SelectChannelConnector();
        connector.setHost("127.0.0.1");
        connector.setPort(0);
        jetty.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/");
        ServletHolder cometd = new ServletHolder(new CometdServlet());
        cometd.setInitOrder(1);
        context.addServlet(cometd, "/cometd/*");
        jetty.setHandler(context);
        jetty.start();
        bayeux = (BayeuxServer) context.getServletContext().getAttribute(BayeuxServer.ATTRIBUTE);
        session = bayeux.newLocalSession("stubserver");
        session.handshake();
        return "http://www.host.example:" + connector.getLocalPort() + "/cometd";
    }

    void stop() throws Exception {
        jetty.stop();
    }

    /** true when some client is subscribed to the channel */
    boolean subscribed(String channel) {
        return bayeux.getChannel(channel) != null && !bayeux.getChannel(channel).getSubscribers().isEmpty();
    }

    @Override
    public void publish(String channel, Map<String, Object> data) {
        bayeux.createIfAbsent(channel);
        bayeux.getChannel(channel).publish(session.getServerSession(), data, null);
    }
}
