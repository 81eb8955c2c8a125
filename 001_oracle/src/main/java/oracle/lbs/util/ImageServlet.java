/*
 * Maps the path info of a GET to a file under the configured image folder and streams it with a
 * content type taken from the file extension. Every failed check answers 404, including the case
 * where no configuration has been loaded yet.
 */
package oracle.lbs.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.lbs.mapserver.core.RealWorker;

/**
 * Serves the images the server saves in the image folder of its configuration
 * ({@code save_images_at}), under the URL the configuration gives for that folder (mapped at
 * {@code /images/*}): e.g. /mapviewer/images/foi/t_S0_10_10.png is the file foi/t_S0_10_10.png of
 * the folder. PNG, JPEG and GIF files only; 404 for anything else or outside the folder.
 */
public class ImageServlet extends HttpServlet
{
  protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
  {
    String path = req.getPathInfo();
    // A quick text check rejects paths containing .. or a backslash before the file system is
    // touched.
    if (RealWorker.getConfig() == null || path == null || path.contains("..") || path.contains("\\"))
    {
      resp.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }
    File dir = new File(RealWorker.getConfig().saveImagesAt).getCanonicalFile();
    // substring(1) drops the leading slash of the path info. Both files are made canonical, so
    // relative parts and links are resolved before the containment check below. Path.startsWith
    // compares whole name elements, so /img2 does not count as inside /img.
    File f = new File(dir, path.substring(1)).getCanonicalFile();
    // The extension is judged on the canonical name, ignoring case, so A.PNG is served as
    // image/png.
    String name = f.getName().toLowerCase(Locale.ROOT);
    String type = name.endsWith(".png") ? "image/png"
                  : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                  : name.endsWith(".gif") ? "image/gif" : null;
    if (type == null || !f.isFile() || !f.toPath().startsWith(dir.toPath()))
    {
      resp.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }
    resp.setContentType(type);
    resp.setContentLengthLong(f.length());
    Files.copy(f.toPath(), resp.getOutputStream());
  }
}
