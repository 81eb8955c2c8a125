package oracle.lbs.mapcommon;

import oracle.sdovis.LocalTheme;

/**
 *  Contains attributes that describe a particular theme.
 *  Includes both a generated LocalTheme and a copy of user's
 *  initial request.
 */
public class ThemeDescriptor extends oracle.lbs.mapclient.ThemeDescriptor
{
  /**
   * This class adds the local theme, hidden info columns and names, and binding parameters to the
   * client-side descriptor.
   */
  static final long serialVersionUID = -820820635528201761L;
  public LocalTheme localTheme;
  public String[] hiddenInfoColumns = null;
  public String[] hiddenInfoNames = null;
  public Object[] bindingParameters = null;

  public String toString ( )
  {
    StringBuffer sb = new StringBuffer(256);
    sb.append("\n ThemeDescriptor=");
    sb.append("\n  name=" + this.name);
    sb.append("\n  type=" + this.type);
    sb.append("\n  minScale=" + this.minScale);
    sb.append("\n  maxScale=" + this.maxScale);
    sb.append("\n  srid=" + this.SRID);
    sb.append("\n  transparency=" + this.opacity);
    // Connection and query fields are printed only for JDBC themes. Other types show just the
    // common fields and the local theme.
    if (this.type == JDBC_THEME)
    {
      sb.append("\n   host=" + this.host);
      sb.append("\n   sid=" + this.sid);
      sb.append("\n   port=" + this.port);
      sb.append("\n   user=" + this.user);
      sb.append("\n   mode=" + this.mode);
      sb.append("\n   query=" + this.query);
      sb.append("\n   spatialColumn=" + this.spatialColumn);
      sb.append("\n   renderStyleName=" + this.renderStyleName);
      sb.append("\n   labelColumn=" + this.labelColumn);
      sb.append("\n   labelStyleName=" + this.labelStyleName);
      sb.append("\n   renderStyleDef=" + this.renderStyleDef);
      sb.append("\n   labelStyleDef=" + this.labelStyleDef);
    }
    sb.append("\n  localThem=" + this.localTheme);
    return (sb.toString());
  }
}
