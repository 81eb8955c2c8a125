/*
 * Builds an XML identify element from the public fields. toXMLString writes the theme name, the
 * select list, the highlight style and the click point as attributes, joining the array fields
 * with commas.
 */
package oracle.lbs.mapcommon;

import java.io.Serializable;

/**
 * Describes an identify request on a theme, written out as an XML element.
 */
public class ThemeIdentify implements Serializable
{
  static final long serialVersionUID = 3448076951688382157L;
  public String highlightFeatureStyleName = null;
  public int[] userClick = new int[0];
  public String themeName = null;
  public String[]selectList = new String[0];

  public String toXMLString ()
  {
    StringBuffer sb = new StringBuffer(512);
    sb.append("<identify theme=\"" + themeName + "\" \n");
    sb.append("          select_list=\"");
    if (selectList != null && selectList.length > 0)
    {
      // Stops before the last entry so no comma trails, e.g. {"a","b"} gives select_list="a,b".
      for (int i=0; i< selectList.length-1; i++)
      {
        sb.append(selectList[i] + ",");
      }
      sb.append(selectList[selectList.length-1] + "\"\n");
    }
    else
    {
      // A null or empty list yields an empty attribute rather than being omitted.
      sb.append("\"\n");
    }
    sb.append("          feature_style=\"" +
      highlightFeatureStyleName + "\"\n");
    sb.append("          user_click_at=\"");
    if (userClick != null && userClick.length > 0)
    {
      for (int i=0; i< userClick.length-1; i++)
      {
        sb.append(userClick[i] + ",");
      }
      // For example, {10,20} gives user_click_at="10,20".
      sb.append(userClick[userClick.length-1] + "\"\n");
    }
    else
    {
      sb.append("\"\n");
    }
    sb.append(" />\n");
    return (sb.toString());
  }
}
