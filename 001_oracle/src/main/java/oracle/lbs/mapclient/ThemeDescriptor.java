/*
 * A serializable set of public fields that describes one theme of a map request; type selects
 * which fields apply, and the connection and query fields are used by JDBC themes.
 */
package oracle.lbs.mapclient;

import java.io.Serializable;

/**
 * Describes a theme of a map request as the client gives it: a predefined theme of the data
 * source, a JDBC theme (a query, with its own connection when host and sid are set) or a WFS theme.
 */
public class ThemeDescriptor implements Serializable
{
  /**
   * A fixed serialVersionUID keeps serialized descriptors readable as long as the fields stay
   * compatible.
   */
  static final long serialVersionUID = 1L;
  public static final int PREDEFINED_THEME = 1;
  public static final int JDBC_THEME = 2;
  public static final int WFS_THEME = 10;

  public String name;
  /**
   * The type defaults to a predefined theme, so setting name and dataSource alone describes one.
   */
  public int type = PREDEFINED_THEME;
  public String dataSource;
  public double minScale = Double.MAX_VALUE;
  public double maxScale = 0;
  public int SRID;
  public float opacity = 1f;
  // JDBC theme: connection (all null means the map's data source) and query
  public String host;
  public String sid;
  public String port;
  public String user;
  public String mode;
  public String query;
  public String spatialColumn;
  public String renderStyleName;
  public String labelColumn;
  public String labelStyleName;
  public String renderStyleDef;
  public String labelStyleDef;
  public boolean fastUnpickle = false;
}
