/*
 * A serializable holder of one feature's id, geometry, style names, label text and attribute
 * values, all of them public fields with no checks.
 */
package oracle.lbs.mapcommon;

import java.io.Serializable;

import oracle.spatial.geometry.JGeometry;

/** A single feature given with a request: its geometry, style, label and attributes. */
public class GeoFeature implements Serializable
{
  static final long serialVersionUID = 1L;
  public String id;
  public JGeometry geometry;
  public String renderStyleName;
  public String labelStyleName;
  public String label;
  public String[] attributes;
}
