package oracle.maps.suggest.matcher;

import java.util.ArrayList;
import java.util.Properties;

import oracle.maps.suggest.bi.BIReport;
import oracle.maps.suggest.util.MGUtil;

/**
 * Picks the matcher for a report. Columns found for longitude/latitude take precedence over a
 * geoname id column. Only when neither is found does PROP_MATCHER_TYPE decide.
 */
public class MatcherFactory {

  public MatcherFactory() {
    super();
  }

  /**
     * Returns the matcher of the type specified in the properties.
     * The possible matcher types are: longitude / latitude matcher,
     * geoname matcher, fuzzy matcher and default matcher.
     *
     * @param data report data
     * @param matchProps matchProperties
     * @return matcher
     */
    public static Matcher getMatcher(BIReport data, Properties matchProps) {
      // Both lookups run every time, even when the lon/lat columns alone already decide the
      // matcher.
      int[] lonlatColsIdx = getLonLatColumnIndexes(data, matchProps);
      int geoNameIdIndex = getGeoNameIdIndex(data, matchProps);
      if (lonlatColsIdx != null) {
        return new LonLatMatcher(lonlatColsIdx);
      } else {
        // -1 means no geoname id column was configured or recognized.
        if (geoNameIdIndex != -1) {
          return new GeoNameMatcher(geoNameIdIndex);
        } else {
            if (matchProps.containsKey(Matcher.PROP_MATCHER_TYPE) &&
                Matcher.FUZZY_MATCHER.equals(
                    matchProps.getProperty(Matcher.PROP_MATCHER_TYPE))) {
                return new FuzzyMatcher();
            } else {
                return new DefaultMatcher();
            }
        }
      }

    }

    /**
     * Returns the lon/lat columns from the match properties. If the lon/lat
     * columns are not specified in the match properties, it returns the
     * lon/lat columns automatically identified out of the report data.
     *
     * @param data the report data
     * @param matchProps matching properties
     * @return the lon/lat columns
     */
    private static int[] getLonLatColumnIndexes(BIReport data,
                                                       Properties matchProps) {
      String lonLatColumns =
        matchProps.getProperty(Matcher.PROP_LONLAT_COLUMNS);
      int[] lonLatIndexes = null;
      if (lonLatColumns != null) {
        ArrayList<Integer> lonLatColsIdxArray = new ArrayList<Integer>();
        // Exactly two comma-separated entries are required. Any other count is ignored, and
        // automatic detection is used instead.
        String[] cols = lonLatColumns.split(",");
        if (cols.length == 2) {
          String[] reportColumnNames = data.getColumnNames();
          for (String col : cols) {
            // A numeric entry is taken as a column index as given. Any other entry is matched
            // case-insensitively against column names, without trimming.
            if (MGUtil.isNumeric(col)) {
              lonLatColsIdxArray.add(Integer.parseInt(col));
            } else if (reportColumnNames != null) {
              for (int i = 0; i < reportColumnNames.length; i++) {
                if (col.equalsIgnoreCase(reportColumnNames[i])) {
                  lonLatColsIdxArray.add(i);
                  break;
                }
              }
            }
          }
        }
        // An entry that names no column is dropped, and the indexes are used only when both resolved.
        // Otherwise automatic detection is used.
        if (lonLatColsIdxArray.size() == 2) {
          lonLatIndexes = new int[lonLatColsIdxArray.size()];
          for (int i = 0; i < lonLatColsIdxArray.size(); i++) {
            lonLatIndexes[i] = (int) lonLatColsIdxArray.get(i);
          }
        }
      }
      if (lonLatIndexes == null) {
        lonLatIndexes = data.validateLonLatColumns();
      }
      return lonLatIndexes;
    }

    /**
     * Returns the geoname id column index out of matching properties. If the
     * geoname id column is not specified in the match properties, it returns
     * the index of the geoname id column automatically recognized from the
     * report data.
     *
     * @param data the report data
     * @param matchProps matching properties
     * @return the geoname id column index
     */
    private static int getGeoNameIdIndex(BIReport data,
                                                       Properties matchProps) {
      String geoNameIdColumn =
        matchProps.getProperty(Matcher.PROP_GEONAMEID_COLUMN);
      int geoNameIndex = -1;
      if (geoNameIdColumn != null) {
        // A numeric value is used directly as the column index.
        if (MGUtil.isNumeric(geoNameIdColumn)) {
          geoNameIndex = Integer.parseInt(geoNameIdColumn);
        } else {
          String[] reportColumnNames = data.getColumnNames();
          boolean columnFound = false;
          // Column names are compared case-insensitively, and the first matching column wins.
          for (int columnCount = 0;
               columnCount < reportColumnNames.length && !columnFound;
               columnCount++) {
            String currentColumn = reportColumnNames[columnCount];
            if (currentColumn.equalsIgnoreCase(geoNameIdColumn)) {
              geoNameIndex = columnCount;
              columnFound = true;
            }
          }
        }
      }
      // Falls back to the column the report itself recognizes when nothing was configured or the
      // name was not found.
      if (geoNameIndex == -1) {
        geoNameIndex = data.getPossibleGeoNameIdColumn();
      }
      return geoNameIndex;
    }

}
