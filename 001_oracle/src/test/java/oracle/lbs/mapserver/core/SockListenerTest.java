/*
 * Sends a serialised MapRequest over a loopback socket to a SockListener running on its own
 * thread, and reads back the serialised MapResponse. A request of any other type comes back as an
 * exception object instead.
 */
package oracle.lbs.mapserver.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.MapResponse;
import oracle.lbs.mapserver.MapServerImpl;
import oracle.lbs.mapserver.MapServerImplTest;

/** A socket client sends a MapRequest and gets the MapResponse. */
class SockListenerTest {

    /**
     * The request is written and flushed before the ObjectInputStream is made, since that
     * constructor blocks until it reads the stream header sent by the other side.
     */
    private static Object exchange(int port, Object request) throws Exception {
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
            ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
            out.writeObject(request);
            out.flush();
            return new ObjectInputStream(s.getInputStream()).readObject();
        }
    }

    @Test
    void aSocketClientGetsAMap() throws Exception {
        // Constructed only for its side effects; the result is not kept.
        new MapServerImpl(MapServerImplTest.CONFIG);
        // Port 0 picks a free port, with a backlog of 5, bound to loopback only.
        SockListener listener = new SockListener(new ServerSocket(0, 5, InetAddress.getLoopbackAddress()));
        new Thread(listener).start();
        try {
            MapRequest req = new MapRequest();
            req.setDataSource("sample");
            req.setBox(7.0, 46.8, 7.4, 47.1);
            req.setImageSize(120, 90);
            req.getMapDefinition().setBaseMap("DEMO_MAP");
            MapResponse resp = (MapResponse) exchange(listener.serverSock.getLocalPort(), req);
            assertEquals(120, resp.getWidth());
            assertEquals("PNG", resp.getFormat());
            assertTrue(resp.getImage().length > 100);
            Object refused = exchange(listener.serverSock.getLocalPort(), "not a map request");
            // The reply to a String is an Exception whose message starts with MAPVIEWER-00056.
            assertTrue(((Exception) refused).getMessage().startsWith("MAPVIEWER-00056"));
        } finally {
            // terminate runs in finally so the listener stops even when an assert fails.
            listener.terminate();
        }
    }
}
