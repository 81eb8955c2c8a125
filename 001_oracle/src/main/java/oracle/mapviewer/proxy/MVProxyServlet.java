/*
 * Forwards an HTTP GET or POST to the remote URL named by the rtarget request parameter and passes
 * the remote reply back to the caller. At init, an optional upstream proxy host and port are
 * written into the JVM-wide system properties, and the comma-separated proxy_enabled_hosts list is
 * loaded into a static ProxyConfig shared by all instances. Each request needs a non-blank target
 * that passes ProxyConfig.proxyIsAllowed before any connection is opened. The other parameters are
 * re-encoded into a query string, sent in the URL for GET or as the body for POST, and the whole
 * reply is buffered in memory before it is written out. Every failure is answered with an XML
 * error through reportError.
 */
package oracle.mapviewer.proxy;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MVProxyServlet
  extends HttpServlet
{
  private static final String XML_CTYPE = "text/xml;charset=UTF-8";
  private static final Logger log = Logger.getLogger("OracleMapsProxyServlet");
  
  String httpProxyHost;
  String httpProxyPort;
  /**
   * Static, so every init call overwrites it for all instances.
   */
  static String proxyEnabledHosts;
  /**
   * Null until init or add loads a host list; while it is null, process refuses every request.
   */
  private static ProxyConfig proxyConfig = null;
  
  /**
   * Milliseconds, used as both the connect and the read timeout of every outgoing connection.
   */
  private static int connectTimeout = 15000;
  
  @Override
  public void init(ServletConfig config)
    throws ServletException
  {
    super.init(config);
    // Dropping the old list means a re-init does not keep hosts from an earlier configuration;
    // without proxy_enabled_hosts it stays null and all requests are refused.
    proxyConfig = null;
    

    this.httpProxyHost = config.getInitParameter("web_proxy_host");
    this.httpProxyPort = config.getInitParameter("web_proxy_port");
    proxyEnabledHosts = config.getInitParameter("proxy_enabled_hosts");
    // The host must be longer than four characters. The new Properties keeps the current system
    // properties as defaults, and System.setProperties installs it JVM-wide, so every
    // HttpURLConnection in the process is affected.
    if ((this.httpProxyHost != null) && (this.httpProxyPort != null) && (this.httpProxyHost.length() > 4))
    {
      Properties p = new Properties(System.getProperties());
      p.put("proxySet", "true");
      p.put("http.proxyHost", this.httpProxyHost);
      p.put("http.proxyPort", this.httpProxyPort);
      
      System.setProperties(p);
    }
    if (proxyEnabledHosts != null)
    {
      log.info("Adding hosts from servlet init-param: " + proxyEnabledHosts);
      add(proxyEnabledHosts);
    }
  }
  
  /**
   * The first call creates the ProxyConfig; later calls merge hosts into it, and an entry with an
   * existing host key replaces the earlier one.
   */
  public static void add(String list)
  {
    if (proxyConfig == null) {
      proxyConfig = new ProxyConfig(list);
    } else {
      proxyConfig.loadFromList(list);
    }
  }
  
  public void doGet(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException
  {
    process(req, res, true);
  }
  
  public void doPost(HttpServletRequest req, HttpServletResponse res)
    throws IOException, ServletException
  {
    process(req, res, false);
  }
  
  /**
   * GET and POST share this path; isGet only decides whether queryStr goes into the URL or into
   * the request body.
   */
  public void process(HttpServletRequest request, HttpServletResponse response, boolean isGet)
    throws IOException, ServletException
  {
    if (proxyConfig == null)
    {
      reportError(response, "Proxy servlet is not ready. Please try again later.");
      return;
    }
    // Must run before the first getParameter call so that parameters are decoded as UTF-8.
    request.setCharacterEncoding("UTF-8");
    String forwardURL = request.getParameter("rtarget");
    if (!urlIsValid(forwardURL))
    {
      reportError(response, "Value for parameter 'rtarget' is empty or invalid.");
      return;
    }
    if (!urlAllowed(forwardURL))
    {
      reportError(response, "The remote URL is not allowed by this proxy servlet. (" + forwardURL + ")");
      return;
    }
    // Forwards every parameter except rtarget (matched ignoring case), sending only the first
    // value of a repeated parameter; for example a=1 and b=x y become a=1&b=x+y.
    Enumeration parameterNames = request.getParameterNames();
    
    String queryStr = "";
    while (parameterNames.hasMoreElements())
    {
      String paraName = (String)parameterNames.nextElement();
      if (!"rtarget".equalsIgnoreCase(paraName))
      {
        String paraValue = request.getParameter(paraName);
        if (queryStr.length() > 0) {
          queryStr = queryStr + "&";
        }
        queryStr = queryStr + paraName + "=" + URLEncoder.encode(paraValue, "UTF-8");
      }
    }
    PrintWriter wr = null;
    BufferedInputStream bis = null;
    byte[] result = null;
    String contentType = null;
    try
    {
      String urlStr = forwardURL;
      // With no other parameters this still appends a bare '?'.
      if (isGet) {
        urlStr = urlStr + "?" + queryStr;
      }
      URL url = new URL(urlStr);
      HttpURLConnection conn = (HttpURLConnection)url.openConnection();
      conn.setConnectTimeout(connectTimeout);
      conn.setReadTimeout(connectTimeout);
      // Writing a body through getOutputStream makes HttpURLConnection send a POST; wr is set to
      // null after closing so that the finally block skips it.
      if (!(isGet))
      {
        conn.setDoOutput(true);
        wr = new PrintWriter(conn.getOutputStream());
        wr.print(queryStr);
        wr.flush();
        wr.close();
        wr = null;
      }
      else
      {
        conn.connect();
      }
      // Read before the body so the reply can carry the remote content type; it may be null if the
      // remote sends none.
      contentType = conn.getContentType();
      bis = new BufferedInputStream(conn.getInputStream());
      
      ByteArrayOutputStream baos = null;
      try
      {
        baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len = 0;
        // Loops until read returns 0 or -1, so the entire remote body is held in memory.
        while (0 < (len = bis.read(buffer)))
          baos.write(buffer, 0, len);
        baos.close();
      }
      catch (IOException ioe)
      {
        // Rewrapped so that the outer catch handles read failures like every other error.
        throw new Exception(ioe);
      }
      result = baos.toByteArray();
      bis.close();
      bis = null;
    }
    catch (Exception ioe)
    {
      ioe.printStackTrace(System.err);
      log.warning(ioe.toString());
      // Ends here on a bad URL, a refused connection, a timeout, or an error status of 400 or
      // above, which makes getInputStream throw.
      reportError(response, "Unable to retrieve content from the remote URL. (" + forwardURL + ")");
      return;
    }
    finally
    {
      try
      {
        if (bis != null)
          bis.close();
        if (wr != null)
          wr.close();
      }
      catch (IOException ioee)
      {
        // Reached only if a close fails; the IOException then leaves process.
        throw ioee;
      }
    }
    
    ServletOutputStream sos = null;
    try
    {
      // An empty reply writes nothing, so the response has no body and keeps its default headers.
      if ((result != null) && (result.length > 0))
      {
        response.setContentType(contentType);
        // Sets the charset to UTF-8 whatever the remote declared; the bytes are copied unchanged.
        response.setCharacterEncoding("UTF-8");
        sos = response.getOutputStream();
        
        sos.write(result);
      }
    }
    catch (IOException ioee)
    {
      // A write failure, such as the client disconnecting, is ignored.
      return;
    }
    finally
    {
      try
      {
        if (sos != null)
          sos.close();
      }
      catch (Exception ioee) {
      }
    }
  }
  
  /**
   * A target that cannot be parsed counts as not allowed instead of raising an error.
   */
  private boolean urlAllowed(String urlStr)
  {
    try
    {
      return proxyConfig.proxyIsAllowed(urlStr);
    }
    catch (MalformedURLException e)
    {
      System.err.println("MalformedURLException: " + urlStr);
    }
    return false;
  }
  
  /**
   * Rejects only null or whitespace-only values; URL syntax is checked later by urlAllowed.
   */
  private boolean urlIsValid(String url)
  {
    if (url == null) {
      return false;
    }
    url = url.trim();
    return url.length() > 0;
  }
  
  /**
   * Wraps msg in an oms_error XML document, then URL-encodes the whole string, so the client
   * receives form-encoded text rather than raw XML.
   */
  private static void reportError(HttpServletResponse res, String msg)
  {
    try
    {
      res.setContentType("text/xml;charset=UTF-8");
      PrintWriter out = res.getWriter();
      String str = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?> <oms_error> " + msg + "</oms_error>";
      
      str = URLEncoder.encode(str, "UTF-8");
      out.print(str);
      out.close();
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
    }
  }

  /**
   * Takes milliseconds and applies to connections opened after the call, in every instance.
   */
  public static void setConnectTimeout( int connectTimeout ) {
    MVProxyServlet.connectTimeout = connectTimeout;
  }

  public static int getConnectTimeout( ) {
    return connectTimeout;
  }
  
}
