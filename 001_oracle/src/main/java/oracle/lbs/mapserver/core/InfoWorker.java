package oracle.lbs.mapserver.core;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;

/**
 * Attribute (info) queries: a query over a direct JDBC connection, result sets as string tables
 * and string tables as XSQL-style XML.
 */
public class InfoWorker
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  /**
   * Runs a query on a connection of its own to host:port:sid and returns its rows; row 0 holds
   * the column names. Only queries (select or with) are allowed.
   * @param binds values for the query's bind markers, or null
   */
  public static String[][] processDirectInfoRequest(String host, String port, String sid,
                                                    String user, String passwd, String mode,
                                                    String query, Object[] binds)
      throws OMSException
  {
    String q = query == null ? "" : query.trim();
    String head = q.toLowerCase(Locale.ROOT);
    if (!(head.startsWith("select") || head.startsWith("with")) || q.contains(";"))
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00024") + " " + query);
    String url = "jdbc:oracle:" + (mode == null || mode.length() == 0 ? "thin" : mode) + ":@"
                 + host + ":" + port + ":" + sid;
    try
    {
      Class.forName("oracle.jdbc.OracleDriver");
      try (Connection c = DriverManager.getConnection(url, user, passwd);
           PreparedStatement ps = c.prepareStatement(q))
      {
        for (int i = 0; binds != null && i < binds.length; i++)
          ps.setObject(i + 1, binds[i]);
        try (ResultSet rs = ps.executeQuery())
        {
          return processResultSet(rs);
        }
      }
    }
    catch (ClassNotFoundException | SQLException e)
    {
      log.warning("info request failed: " + e.getMessage());
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00054") + " " + sid, e);
    }
  }

  /** All rows of a result set as strings (null as ""); row 0 holds the column names. */
  public static String[][] processResultSet(ResultSet rs) throws SQLException
  {
    ResultSetMetaData md = rs.getMetaData();
    int n = md.getColumnCount();
    List<String[]> rows = new ArrayList<>();
    String[] names = new String[n];
    for (int i = 0; i < n; i++)
      names[i] = md.getColumnLabel(i + 1);
    rows.add(names);
    while (rs.next())
    {
      String[] row = new String[n];
      for (int i = 0; i < n; i++)
      {
        Object o = rs.getObject(i + 1);
        if (o instanceof Clob)
          o = ((Clob) o).getSubString(1, (int) ((Clob) o).length());
        else if (o instanceof java.math.BigDecimal)
          o = ((java.math.BigDecimal) o).stripTrailingZeros().toPlainString();
        row[i] = o == null ? "" : o.toString();
      }
      rows.add(row);
    }
    return rows.toArray(new String[0][]);
  }

  /**
   * A table (row 0 = column names) as
   * {@code <ROWSET table=".."><ROW num="1"><COL>value</COL>...</ROW>...</ROWSET>}.
   */
  public static String convert2XSQL(String[][] rows, String table)
  {
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    sb.append("<ROWSET table=\"").append(escape(table)).append("\">\n");
    for (int r = 1; rows != null && r < rows.length; r++)
    {
      sb.append("<ROW num=\"").append(r).append("\">");
      for (int c = 0; c < rows[r].length; c++)
      {
        String col = rows[0][c].toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9_]", "_");
        sb.append('<').append(col).append('>').append(escape(rows[r][c])).append("</").append(col).append('>');
      }
      sb.append("</ROW>\n");
    }
    return sb.append("</ROWSET>\n").toString();
  }

  static String escape(String s)
  {
    if (s == null)
      return "";
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
