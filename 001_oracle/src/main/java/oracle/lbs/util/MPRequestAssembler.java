/*
 * Sorts each request into one of three kinds: an instance-id request, a plain request, or one part
 * of a multi-part request. Parts are stored in a shared table keyed by instance id until every
 * slot is filled; the joined text is then parsed into a parameter map. Ids come from a
 * process-wide counter. The table is guarded by synchronizing on it and trimmed to MAX_PENDING
 * entries by dropping the oldest ids. Malformed part parameters make the request count as a plain
 * one.
 */
package oracle.lbs.util;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.http.HttpServletRequest;

/**
 * Assembles requests that a client had to send in parts (e.g. long JSONP requests). A client
 * first asks for an instance id (parameter {@code get_instance_id}), then sends each part with
 * {@code instance_id}, {@code part_number} (1..n), {@code total_parts} (n) and
 * {@code part_content}; the contents, joined in part order, form the query string of the whole
 * request. Parameter {@code callback_id} names a JSONP callback (a script name; others are ignored).
 */
public class MPRequestAssembler
{
  private static final AtomicLong nextId = new AtomicLong(1);
  private static final int MAX_PENDING = 1000;
  /** Parts received so far, by instance id, oldest first. */
  private static final Map<String, String[]> pending = new LinkedHashMap<>();

  public static long getNextInstanceId()
  {
    return nextId.getAndIncrement();
  }

  public static MPHttpServletRequest processRequest(HttpServletRequest req)
  {
    String cb = req.getParameter("callback_id");
    // The callback must look like a script identifier, with dots allowed. For example, "cb.done1"
    // is kept, while "alert(1)" becomes null.
    if (cb != null && !cb.matches("[A-Za-z_$][A-Za-z0-9_$.]*"))
      cb = null;
    if (req.getParameter("get_instance_id") != null)
      return new MPHttpServletRequest(req, null, true, false, true, 0, cb);
    String id = req.getParameter("instance_id");
    String total = req.getParameter("total_parts");
    if (id == null || total == null)
      return new MPHttpServletRequest(req, null, false, false, true, 0, cb);
    int n, part;
    try
    {
      n = Integer.parseInt(total);
      // A missing part_number reaches parseInt as null and throws NumberFormatException, which
      // makes this a plain request.
      part = Integer.parseInt(req.getParameter("part_number"));
    }
    catch (NumberFormatException e)
    {
      return new MPHttpServletRequest(req, null, false, false, true, 0, cb);
    }
    // Parts need n of at least 1 and a part between 1 and n. A total of 3 with part 4 is treated
    // as a plain request.
    if (n < 1 || part < 1 || part > n)
      return new MPHttpServletRequest(req, null, false, false, true, 0, cb);
    String content = req.getParameter("part_content");
    String whole = null;
    synchronized (pending)
    {
      // The array size is fixed by the first part seen for an id. A later part giving a different
      // total_parts is not stored, but the completeness check still runs.
      String[] parts = pending.computeIfAbsent(id, k -> new String[n]);
      if (parts.length == n)
        parts[part - 1] = content == null ? "" : content;
      boolean all = true;
      for (String p : parts)
        all &= p != null;
      if (all)
      {
        // Parts are joined in part-number order, whatever order they arrived in. If "b=2" arrives
        // as part 2 before "a=1&" arrives as part 1, the result is "a=1&b=2".
        whole = String.join("", parts);
        pending.remove(id);
      }
      // The LinkedHashMap keeps insertion order, so the first key is the oldest. An unfinished id
      // dropped here starts from an empty array if more of its parts arrive later.
      while (pending.size() > MAX_PENDING)
        pending.remove(pending.keySet().iterator().next());
    }
    if (whole == null)
      return new MPHttpServletRequest(req, null, false, true, false, part, cb);
    return new MPHttpServletRequest(req, parse(whole), false, true, true, part, cb);
  }

  private static Map<String, String[]> parse(String query)
  {
    Map<String, String[]> m = new LinkedHashMap<>();
    // Empty pairs are skipped, and a key without = gets an empty string. Repeated keys collect
    // their values in order, so "a=1&a=2&b" gives a:[1,2] and b:[""].
    for (String pair : query.split("&"))
    {
      if (pair.length() == 0)
        continue;
      int eq = pair.indexOf('=');
      String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
      String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
      String[] old = m.get(k);
      String[] nv = old == null ? new String[1] : java.util.Arrays.copyOf(old, old.length + 1);
      nv[nv.length - 1] = v;
      m.put(k, nv);
    }
    return m;
  }
}
