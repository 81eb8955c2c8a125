/*
 * Holds the result of one render. RealWorker.process builds it once the image is encoded. Only the
 * image URL and the client-tile flag can change later, and the URL is set after the image file is
 * saved.
 */
package oracle.lbs.mapcommon;

import java.io.Serializable;

/** The answer to a MapRequest: the encoded image, its size and format, and the window it shows. */
public class MapResponse implements Serializable
{
  static final long serialVersionUID = 1L;
  private final byte[] image;
  private final String format;
  private final int width;
  private final int height;
  /**
   * Kept as the array passed in and returned as is by getBox, so a change made through either one
   * reaches this response. RealWorker passes the copy that MapRequest.getBox made.
   */
  private final double[] box;
  private boolean isClientTile;
  private String imageURL;

  public MapResponse(byte[] image, String format, int width, int height, double[] box)
  {
    this.image = image;
    this.format = format;
    this.width = width;
    this.height = height;
    this.box = box;
  }

  public byte[] getImage()
  {
    return image;
  }

  public String getFormat()
  {
    return format;
  }

  public int getWidth()
  {
    return width;
  }

  public int getHeight()
  {
    return height;
  }

  /** minX, minY, maxX, maxY of the window shown. */
  public double[] getBox()
  {
    return box;
  }

  /** URL of the saved image, or null. */
  public String getImageURL()
  {
    return imageURL;
  }

  public void setImageURL(String imageURL)
  {
    this.imageURL = imageURL;
  }

  public boolean isClientTile()
  {
    return isClientTile;
  }

  public void setIsClientTile(boolean isClientTile)
  {
    this.isClientTile = isClientTile;
  }
}
