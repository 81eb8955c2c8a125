// Stands in for the tile server's servlet (/mcserver): tile-layer configuration and tiles.
package oracle.lbs.mapcache;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.lbs.mapcache.cache.MapCache;
import oracle.lbs.mapcache.config.CacheInstanceConfig;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;

/**
 * Reads the tile layers of init parameter config_file (default /WEB-INF/conf/mapTileLayers.xml)
 * and answers {@code request=getconfig&mapcache=NAME} (the layer as XML) and
 * {@code request=gettile&mapcache=NAME&zoomlevel=Z&tx=X&ty=Y} (the tile image).
 */
public class MCSServlet extends HttpServlet {
    private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
    public static MapCacheServer server;

    public void init() throws ServletException {
        String p = getInitParameter("config_file");
        String path = getServletContext().getRealPath(p == null ? "/WEB-INF/conf/mapTileLayers.xml" : p);
        try {
            server = new MapCacheServer(new File(path));
        } catch (OMSException e) {
            throw new ServletException(e.getMessage(), e);
        }
    }

    /** Logs the parameters of a request. */
    public static void dumpURLParams(HttpServletRequest req, Logger logger) {
        for (Enumeration<String> e = req.getParameterNames(); e.hasMoreElements();) {
            String n = e.nextElement();
            logger.info("param " + n + "=" + req.getParameter(n));
        }
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        doGet(req, resp);
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String request = req.getParameter("request");
        if (request == null && server != null) {
            // A bare request lists the tile layers, one "dataSource.name" (or "name") a line.
            resp.setContentType("text/plain; charset=UTF-8");
            for (MapCache c : server.listAllMapCaches(null, false))
                resp.getWriter().println((c.getConfig().dataSource == null ? "" : c.getConfig().dataSource + ".") + c.getConfig().name);
            return;
        }
        MapCache mc = server == null ? null : server.getMapCache(req.getParameter("mapcache"));
        if (mc == null) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "Unknown map cache " + req.getParameter("mapcache"));
            return;
        }
        try {
            if ("getconfig".equalsIgnoreCase(request)) {
                resp.setContentType("text/xml; charset=UTF-8");
                resp.getWriter().print(configXML(mc.getConfig()));
            } else if ("gettile".equalsIgnoreCase(request)) {
                byte[] tile = mc.getTile(Integer.parseInt(req.getParameter("zoomlevel")),
                    Long.parseLong(req.getParameter("tx")), Long.parseLong(req.getParameter("ty")));
                resp.setContentType(mc.getConfig().format.equals("JPEG") ? "image/jpeg" : "image/png");
                resp.getOutputStream().write(tile);
            } else {
                resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unknown request " + request);
            }
        } catch (OMSException | RuntimeException e) {
            log.warning("tile request failed: " + e.getMessage());
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, e.getMessage());
        }
    }

    static String configXML(CacheInstanceConfig c) {
        StringBuilder sb = new StringBuilder("<map_tile_layer_config><map_tile_layer name=\"").append(c.name)
            .append("\" image_format=\"").append(c.format).append("\" tile_image_width=\"").append(c.tileImageWidth)
            .append("\" tile_image_height=\"").append(c.tileImageHeight).append("\"><coordinate_system srid=\"")
            .append(c.srid).append("\" minX=\"").append(c.minX).append("\" minY=\"").append(c.minY)
            .append("\" maxX=\"").append(c.maxX).append("\" maxY=\"").append(c.maxY).append("\"/><zoom_levels>");
        for (int i = 0; i < c.tileSizes.length; i++)
            sb.append("<zoom_level level=\"").append(i).append("\" tile_width=\"").append(c.tileSizes[i][0])
                .append("\" tile_height=\"").append(c.tileSizes[i][1]).append("\"/>");
        return sb.append("</zoom_levels></map_tile_layer></map_tile_layer_config>").toString();
    }
}
