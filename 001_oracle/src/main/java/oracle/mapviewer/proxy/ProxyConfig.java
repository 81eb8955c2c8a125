/*
 * Keeps the allow-list of remote hosts the proxy may reach and decides whether a target URL passes
 * it. loadFromList parses a comma-separated list into SecureTarget entries, each holding a parsed
 * URL and a trailing-wildcard flag. proxyIsAllowed looks the target up by host and then by
 * host:port, and checks its scheme, dot segments, path prefix and port against the entry it finds.
 */
package oracle.mapviewer.proxy;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProxyConfig
{
  private static final Logger log = Logger.getLogger("OracleMapsProxyServlet");
  /**
   * Keys are the host, or host:port when the entry gave an explicit port; values are SecureTarget.
   */
  protected Hashtable proxyEnabledHosts = new Hashtable();
  
  public ProxyConfig(String enabledHosts)
  {
    loadFromList(enabledHosts);
  }
  
  public ProxyConfig() {}
  
  /**
   * Returns the total entry count, including entries from earlier loads. For example,
   * "a.com/mapviewer*, b.com:8080" gives key a.com (wildcard, path /mapviewer) and key b.com:8080
   * (empty path); entries that do not parse are logged and skipped.
   */
  protected int loadFromList(String att)
  {
    if ((att != null) && (att.trim().length() > 0))
    {
      String[] hosts = att.split(",");
      for (int i = 0; i < hosts.length; i++) {
        if ((hosts[i] != null) && (hosts[i].trim().length() > 0))
        {
          String host = hosts[i].trim();
          // Only a trailing '*' counts, and it is removed before parsing so it does not end up in
          // the path.
          boolean hasWildCard = host.endsWith("*");
          SecureTarget st = new SecureTarget();
          if (hasWildCard)
          {
            st.hasWildCard = true;
            host = host.substring(0, host.length() - 1);
          }
          URL url = getURL(host);
          if (url != null)
          {
            String key = url.getHost();
            if (url.getPort() > 0) {
              key = key + ":" + url.getPort();
            }
            st.url = url;
            log.info("Will proxy requests to host: " + key);
            this.proxyEnabledHosts.put(key, st);
          }
        }
      }
    }
    return this.proxyEnabledHosts.size();
  }
  
  private URL getURL(String hostStr)
  {
    String host = hostStr;
    try
    {
      if ((hostStr.startsWith("http://")) || (hostStr.startsWith("https://")))
      {
        return new URL(host);
      }
      host = "http://" + host;
      
      return new URL(host);
    }
    catch (MalformedURLException e)
    {
      log.log(Level.WARNING, "Invalid proxy enabled host:" + hostStr);
    }
    return null;
  }
  
  public boolean proxyIsAllowed(String urlStr)
    throws MalformedURLException
  {
    URL url = new URL(urlStr);
    
    String protocol = url.getProtocol();
    if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
      return false;
    }
    if (hasDotSegment(url.getPath())) {
      return false;
    }

    // The plain host key is tried first, so an entry without a port is found for a target on any
    // port, and the port test below decides.
    SecureTarget st = (SecureTarget)this.proxyEnabledHosts.get(url.getHost());
    if (st == null) {
      st = (SecureTarget)this.proxyEnabledHosts.get(url.getHost() + ":" + url.getPort());
    }
    if (st == null)
    {
      log.info("URL not found in the configured proxy list.");
      return false;
    }
    URL enabledURL = st.url;
    if (enabledURL == null) {
      return false;
    }
    // Applies to every entry; non-wildcard entries must also meet the /mapviewer prefix rule
    // below.
    if (!url.getPath().startsWith(enabledURL.getPath())) {
      return false;
    }
    // For example, entry port -1 with target port 8080 fails, and so does 443 with -1, because
    // only 80 is treated as equal to no port.
    int urlPort = url.getPort();
    int enabledPort = enabledURL.getPort();
    // a sum of 79 means one side has no explicit port (-1) and the other is 80
    boolean portOk = (urlPort == enabledPort) || (urlPort + enabledPort == 79);
    if (!portOk) {
      return false;
    }
    // A wildcard entry accepts any path under its configured path once the checks above pass.
    if (st.hasWildCard) {
      return true;
    }
    String path = enabledURL.getPath();
    String pathToBeChecked = url.getPath();
    if ((pathToBeChecked == null) || (pathToBeChecked.length() == 0)) {
      return false;
    }
    if (!pathToBeChecked.startsWith("/")) {
      pathToBeChecked = "/" + pathToBeChecked;
    }
    if (path == null) {
      path = "";
    }
    if ((path.length() == 0) || (!path.startsWith("/mapviewer"))) {
      path = "/mapviewer" + path;
    }
    return pathToBeChecked.startsWith(path);
  }
  
  /**
   * Decodes %2e, %2f and %5c ignoring case and turns backslashes into slashes before splitting, so
   * /a/%2E%2E/b and /a\..\b are both found to hold a '..' segment.
   */
  private static boolean hasDotSegment(String path)
  {
    if (path == null) {
      return false;
    }
    String p = path.replaceAll("(?i)%2e", ".").replaceAll("(?i)%2f|(?i)%5c", "/").replace('\\', '/');
    String[] segments = p.split("/");
    for (int i = 0; i < segments.length; i++) {
      if (".".equals(segments[i]) || "..".equals(segments[i])) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * After this, proxyIsAllowed rejects every target until hosts are added again.
   */
  public void removeAllHosts()
  {
    if (this.proxyEnabledHosts != null) {
      this.proxyEnabledHosts.clear();
    }
  }
  
  /**
   * url is the configured entry as parsed, with any '*' already removed; hasWildCard lets an entry
   * skip the /mapviewer path rule.
   */
  static class SecureTarget
  {
    URL url = null;
    boolean hasWildCard = false;
    
    public SecureTarget() {}
  }
}
