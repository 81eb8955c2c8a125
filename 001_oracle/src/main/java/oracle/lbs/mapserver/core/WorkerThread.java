/*
 * Handles one socket connection from start to finish. The socket is closed when run ends, has a
 * 60-second read timeout, and gets its object output stream before its input stream. The request
 * passes through a class filter and goes to RealWorker.process. The single object written back is
 * either the MapResponse or the exception that stopped reading or processing.
 */
package oracle.lbs.mapserver.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.logging.Logger;

import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.MapResponse;
import oracle.mapviewer.share.util.LogFactory;

/**
 * Serves one socket client of the SockListener: reads the serialized MapRequest it sends, renders
 * it and writes back the serialized MapResponse, or the Exception that stopped it.
 */
public class WorkerThread implements Runnable
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
  private final Socket socket;
  /**
   * Package pattern filter: classes under java and oracle packages pass, and every other class is
   * rejected.
   */
  private static final ObjectInputFilter REQUEST_CLASSES =
    ObjectInputFilter.Config.createFilter("java.**;oracle.**;!*");

  /**
   * Depth 1 is the top-level object. Its class must be a MapRequest subtype or a supertype of
   * MapRequest, such as Object, or it is rejected at once. Deeper objects, and checks without a
   * class, fall through to the package pattern.
   */
  private static ObjectInputFilter.Status checkRequestClass(ObjectInputFilter.FilterInfo info)
  {
    Class<?> c = info.serialClass();
    if (c != null && info.depth() == 1 && !MapRequest.class.isAssignableFrom(c)
        && !c.isAssignableFrom(MapRequest.class))
      return ObjectInputFilter.Status.REJECTED;
    return REQUEST_CLASSES.checkInput(info);
  }

  public WorkerThread(Socket socket)
  {
    this.socket = socket;
  }

  public void run()
  {
    try (Socket s = socket)
    {
      s.setSoTimeout(60000);
      // The output header is written and flushed before the input stream is opened, because the
      // ObjectInputStream constructor blocks until it reads the peer's header. Without this, two
      // sides each waiting for the other's header would stall.
      ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(s.getOutputStream()));
      out.flush();
      Object reply;
      try
      {
        ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(s.getInputStream()));
        in.setObjectInputFilter(WorkerThread::checkRequestClass);
        Object o = in.readObject();
        // The filter lets supertypes of MapRequest through at depth 1, so the object's type is
        // checked again here.
        if (!(o instanceof MapRequest))
          throw new IOException(MSBundle.getMsg("MAPVIEWER-00056"));
        MapResponse resp = RealWorker.process((MapRequest) o);
        reply = resp;
      }
      catch (Exception e)
      {
        log.warning(MSBundle.getMsg("MAPVIEWER-00056") + " " + e.getMessage());
        // The exception itself becomes the reply, so the client receives it serialized in place of
        // a response.
        reply = e;
      }
      out.writeObject(reply);
      out.flush();
    }
    catch (IOException e)
    {
      // Failures of socket setup or of writing the reply are only logged, and the socket still
      // closes.
      log.warning(MSBundle.getMsg("MAPVIEWER-00055") + " " + e.getMessage());
    }
  }
}
