/*
 * Accept loop for a server socket that starts a new thread running a WorkerThread for each
 * incoming connection. terminate sets the stop flag and closes the socket, which makes the blocked
 * accept fail and ends the loop quietly.
 */
package oracle.lbs.mapserver.core;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

public class SockListener implements Runnable
{

    private static Logger log =
        LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
    ServerSocket serverSock = null;
    boolean to_be_stopped = false;

    public SockListener(ServerSocket serverSock)
    {
        this.serverSock = serverSock;
    }

    public void run()
    {
        while (!to_be_stopped)
        {
            try
            {
                Socket clientSock = null;
                clientSock = serverSock.accept();
                long t1 = System.currentTimeMillis();
                Thread t = new Thread(new WorkerThread(clientSock));
                t.start();
                log.info(
                        "[Socket Listener] timestamp when starting a thread: " +
                        t1);
            } catch (IOException e)
            {
                // An accept failure without a prior terminate is treated as fatal: the message is
                // logged and the whole JVM exits with status -1.
                if(!to_be_stopped)
                {
                    log.severe(MSBundle.getMsg("MAPVIEWER-00055"));
                    System.exit(-1);
                }
                break;
            }

        }
        try
        {
            serverSock.close();
        } catch (IOException e)
        {
        }
    }

    public void terminate()
    {
        to_be_stopped = true;
        try
        {
            serverSock.close();
        } catch (IOException e)
        {
        }
    }
}
