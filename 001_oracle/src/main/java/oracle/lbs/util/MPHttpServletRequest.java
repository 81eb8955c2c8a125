/*
 * Wraps a servlet request and carries what MPRequestAssembler decided about it. That covers
 * whether it asked for an instance id, whether it is one part of a multi-part request, whether the
 * whole request has arrived, its part number and a JSONP callback. When params is null, all
 * parameter calls go to the wrapped request. Otherwise the four parameter methods answer only from
 * the assembled map, and the wrapped request's own parameters are hidden.
 */
package oracle.lbs.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A request as the servlets see it: the original request, or the request assembled from the
 * parts of a multi-part request (see {@link MPRequestAssembler}), whose parameters it then
 * answers.
 */
public class MPHttpServletRequest extends HttpServletRequestWrapper
{
  private final HttpServletRequest original;
  /**
   * Parameters decoded from the joined parts; null unless a multi-part request is complete.
   */
  private final Map<String, String[]> params;
  private final boolean instanceIdRequest;
  private final boolean multiParts;
  private final boolean complete;
  private final int partNumber;
  private final String callbackId;

  /**
   * Package-private: requests of this kind are built only by MPRequestAssembler.
   */
  MPHttpServletRequest(HttpServletRequest original, Map<String, String[]> params, boolean instanceIdRequest,
                       boolean multiParts, boolean complete, int partNumber, String callbackId)
  {
    super(original);
    this.original = original;
    this.params = params;
    this.instanceIdRequest = instanceIdRequest;
    this.multiParts = multiParts;
    this.complete = complete;
    this.partNumber = partNumber;
    this.callbackId = callbackId;
  }

  public HttpServletRequest getOriginalRequest()
  {
    return original;
  }

  public boolean isInstanceIdRequest()
  {
    return instanceIdRequest;
  }

  public boolean isMultiPartsRequest()
  {
    return multiParts;
  }

  /** Whether all parts of a multi-part request have arrived (always true for other requests). */
  public boolean isComplete()
  {
    return complete;
  }

  /** The number of this part of a multi-part request; 0 for other requests. */
  public int getPartNumber()
  {
    return partNumber;
  }

  /** The JSONP callback id (parameter callback_id), or null. */
  public String getJSCallBackId()
  {
    return callbackId;
  }

  public String getParameter(String name)
  {
    if (params == null)
      return super.getParameter(name);
    String[] v = params.get(name);
    // Gives the first value, or null when the name is missing or its array is empty.
    return v == null || v.length == 0 ? null : v[0];
  }

  public Map<String, String[]> getParameterMap()
  {
    // Callers get an unmodifiable view, so they cannot add or remove assembled parameters.
    return params == null ? super.getParameterMap() : Collections.unmodifiableMap(params);
  }

  public Enumeration<String> getParameterNames()
  {
    return params == null ? super.getParameterNames() : Collections.enumeration(params.keySet());
  }

  public String[] getParameterValues(String name)
  {
    return params == null ? super.getParameterValues(name) : params.get(name);
  }
}
