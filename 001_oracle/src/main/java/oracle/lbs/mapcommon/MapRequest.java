package oracle.lbs.mapcommon;

import java.io.Serializable;

/**
 * A request for one map: the data source, what to show, the query window in data coordinates
 * and the image size in pixels.
 */
public class MapRequest implements Serializable
{
  static final long serialVersionUID = 1L;
  private String dataSource;
  private MapDefinition mapDefinition = new MapDefinition();
  private double minX, minY, maxX, maxY;
  private int width = 500;
  private int height = 375;
  private int srid;
  private String format = "PNG";
  private String bgColor = "#ffffff";
  private boolean verbose;
  private boolean clientTileRequest;

  public String getDataSource()
  {
    return dataSource;
  }

  public void setDataSource(String dataSource)
  {
    this.dataSource = dataSource;
  }

  public MapDefinition getMapDefinition()
  {
    return mapDefinition;
  }

  public void setMapDefinition(MapDefinition mapDefinition)
  {
    this.mapDefinition = mapDefinition;
  }

  /** Sets the query window: lower-left and upper-right corners in data coordinates. */
  public void setBox(double minX, double minY, double maxX, double maxY)
  {
    this.minX = minX;
    this.minY = minY;
    this.maxX = maxX;
    this.maxY = maxY;
  }

  /** minX, minY, maxX, maxY of the query window. */
  public double[] getBox()
  {
    return new double[] {minX, minY, maxX, maxY};
  }

  public void setImageSize(int width, int height)
  {
    this.width = width;
    this.height = height;
  }

  public int getWidth()
  {
    return width;
  }

  public int getHeight()
  {
    return height;
  }

  /** SRID of the query window; 0 takes that of the data. */
  public int getSRID()
  {
    return srid;
  }

  public void setSRID(int srid)
  {
    this.srid = srid;
  }

  public String getFormat()
  {
    return format;
  }

  public void setFormat(String format)
  {
    this.format = format;
  }

  public String getBgColor()
  {
    return bgColor;
  }

  public void setBgColor(String bgColor)
  {
    this.bgColor = bgColor;
  }

  public boolean isVerbose()
  {
    return verbose;
  }

  public void setVerbose(boolean verbose)
  {
    this.verbose = verbose;
  }

  public boolean isClientTileRequest()
  {
    return clientTileRequest;
  }

  public void setClientTileRequest(boolean clientTileRequest)
  {
    this.clientTileRequest = clientTileRequest;
  }
}
