/*
 * Collects BI report rows as BIEntry objects and profiles each column while rows are added, so
 * that geo-name, id and coordinate columns can be guessed. The first row added fixes the column
 * count. addData runs each row through analyzeEntryColumns, which narrows per-column flags and
 * numeric bounds in the shared Column array. After loading, validateLonLatColumns picks the
 * longitude and latitude columns, and the getPossible methods read the same flags.
 */
package oracle.maps.suggest.bi;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import oracle.maps.suggest.util.MGUtil;

public class BIReport {

  private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");
  private Column[] columns = null;
  /**
   * Holds rows in insertion order: only rows that passed analysis, or rows added with analyzeData
   * false.
   */
  private final List<BIEntry> data = new ArrayList<BIEntry>();  
  private List<String> geoTags;  
  private boolean replaceUnderscore = true;
  
  public List<BIEntry> getData() {
    return data;
  }
  
  /**
   * Needs columns set by addData or setColumnNames first. Builds one list per column, so
   * columnData.get(c).get(r) is row r's parsed list for column c; these are the entries' own
   * lists.
   */
  public List<List<List<String>>> getDataAsColumns() {
      List<List<List<String>>> columnData = new ArrayList<List<List<String>>> ();
      for(int columnCount=0;columnCount < columns.length;columnCount++) {
          columnData.add( new ArrayList<List<String>> ( ) );
      }
      for(BIEntry entry : data) {
          List<List<String>> values = entry.getParsedValues();
          for(int valueCount=0; valueCount < values.size(); valueCount++) {
              List<String> parsedValuesForTerm = values.get( valueCount );
              String originalTerm =  entry.getValues().get(valueCount);
              // E.g. "N/A" becomes "n_a"; the contains check keeps repeated calls from adding it
              // twice, and an empty original is never added.
              originalTerm = originalTerm.replaceAll("/", "_").toLowerCase();
              if(!originalTerm.isEmpty() && !parsedValuesForTerm.contains( originalTerm )) {
                  parsedValuesForTerm.add( originalTerm );
              } 
              columnData.get( valueCount ).add( parsedValuesForTerm );
          }
      }
      return columnData;
  }

  public List<String> getGeoTags() {
    return geoTags;
  }

  public void setGeoTags(List<String> geoTags) {
    this.geoTags = geoTags;
  }

  public boolean replaceUnderscore() {
    return replaceUnderscore;
  }

  public void setReplaceUnderscore(boolean v) {
    this.replaceUnderscore = v;
  }

  public void addData(BIEntry entry) {
    addData(entry, true);
  }

  public void addData(BIEntry entry, boolean analyzeData) {
    // The first row sets the column count; later rows with another size are rejected by
    // analyzeEntryColumns.
    if (columns == null) {
      List<String> values = entry.getValues();
      columns = new Column[values.size()];
      for(int i=0; i < values.size(); i++) {
        columns[i] = new Column();
      }
    }

    try {
      if (analyzeData) {
        if (analyzeEntryColumns(entry)) {
          data.add(entry);
        } else {
          log.log(Level.FINE, "Skipping row: {0}", entry.toString());
        }
      } else {
        data.add(entry);
      }
    } catch (Exception ex) {
      log.log(Level.INFO, ex.getMessage());
    }
  }

  public void allDataAdded() {
    validateLonLatColumns();
    for(Column column : columns) {
      if(column.uniqueValues.isEmpty()) {
      }
    }
  }
  
  /**
   * Takes the first num rows in insertion order, or all rows when there are no more than num.
   */
  public BIEntry[] getRandomEntries(int num) {
    if(data.size() <= num) {
      return data.toArray(new BIEntry[data.size()]);
    }
    BIEntry[] res = new BIEntry[num];
    for(int i=0; i < num; i++) {
      res[i] = data.get(i);
    }
    return res;
  }

  public String[] getColumnNames() {
     String[] names = null;
     if(columns != null && columns.length > 0) {
         names = new String[ columns.length ];
         for(int i=0; i < columns.length; i++) {
             names[i] = columns[i].name;
         }
     }
     return names;
  }
  
  /**
   * When columns already exist, columnNames must have at least as many entries; extra names are
   * ignored.
   */
  public void setColumnNames(String[] columnNames) {
      if(columns == null)
          columns = new Column[columnNames.length];
      for(int i=0; i < columns.length; i++) {
          Column c = columns[i];
          if(c == null) {
            c = new Column();
            columns[i] = c;
          }
          c.name = columnNames[ i ];
      }
  }
  
  /**
   * Returns every column index from 0 to length-1, or an empty array before any column exists.
   */
  public int[] getPossibleGeoNameColumns() {
    int[] res = new int[0];
    
    if(columns != null && columns.length > 0) {
      ArrayList<Integer> list = new ArrayList<Integer>();
      for(int i=0; i < columns.length; i++) {
        list.add(i);
      }
      res = new int[list.size()];
      for(int i=0; i < res.length; i++) {
        res[i] = list.get(i);
      }
    }

    return res;
  }
  
  public int getPossibleCountryColumn() {
    int countryIndex=-1;

    if(columns != null && columns.length > 0) {
      boolean countryFound = false;
      // Stops at the first column that still looks like geo names and whose name contains
      // "country" in any case, giving -1 if none. Column names must be set, as a null name fails
      // here.
      for(int columnCount=0; columnCount < columns.length && !countryFound; columnCount++) {
        if(columns[columnCount].hasGeoNames && columns[columnCount].name.toLowerCase().contains("country")) {
          countryIndex = columnCount;
          countryFound = true;
        }
      }
    }
    return countryIndex;
  }
  
  public int getPossibleGeoNameIdColumn() {
    int geonameIdIndex=-1;

    if(columns != null && columns.length > 0) {
      boolean geonameIdFound = false;
      // Same scan, for the first all-numeric column whose name contains "gnid".
      for(int columnCount=0; columnCount < columns.length && !geonameIdFound; columnCount++) {
        if(columns[columnCount].hasNumbers && columns[columnCount].name.toLowerCase().contains("gnid")) {
          geonameIdIndex = columnCount;
          geonameIdFound = true;
        }
      }
    }
    return geonameIdIndex;
  }
  
  private boolean analyzeEntryColumns(BIEntry entry) throws Exception {
    boolean ret = true;
    List<String> values = entry.getValues();

    // A row whose cell count differs from the column count is skipped without touching the column
    // stats.
    if(values.size() != columns.length) {
      log.log(Level.FINE, "Insufficient fields in the current row. Found " + values.size() +" values. Columns expected: "+columns.length+".");
      return false;
    }
    //loop through values and see how the columns null, num, boolean, date...
    for(int i=0; i < values.size(); i++) {
      String value = values.get(i);
      Column column = columns[i];
      // Null-like cells only raise nullValues and leave every flag and bound unchanged.
      if(value == null || value.trim().isEmpty()
              || value.equalsIgnoreCase("null")
              || value.equalsIgnoreCase("nil")
              || value.equalsIgnoreCase("nodata")
              || value.equals("NaN")) {
        //column can have null values
        column.nullValues ++;
        continue;
      }
      value = value.trim();
      column.uniqueValues.add(value);
      
      Matcher latLongMatcher = MGUtil.getLatOrLongMatcher( value );
      boolean flag = false;
      flag = value.equalsIgnoreCase("YES")
              || value.equalsIgnoreCase("NO")
              || value.equalsIgnoreCase("TRUE")
              || value.equalsIgnoreCase("FALSE");
      // Each has-flag starts true and is ANDed per cell, so it stays true only while every
      // non-null cell passes that test. A YES/NO/TRUE/FALSE cell skips the remaining tests, so it
      // leaves the number, lat/long, money and date flags unchanged.
      column.hasBoolean = column.hasBoolean && flag;
      if( !flag ) {
          flag = MGUtil.isNumeric(value);
          column.hasNumbers = column.hasNumbers && flag;
          if(flag) {
            // A numeric, money or date cell rules the column out as geo names.
            column.hasGeoNames = false;
            double dblVal = Double.parseDouble(value);
            if(dblVal > column.maxNumValue) {
              column.maxNumValue = dblVal;
            }
            if(dblVal < column.minNumValue) {
              column.minNumValue = dblVal;
            }             
          }
          flag = latLongMatcher.matches( );
          column.hasLatOrLong = column.hasLatOrLong && flag;
          
          flag = value.startsWith("$");
          column.hasMoney = column.hasMoney && flag;
          if(flag) {
            column.hasGeoNames = false;
          }
          
          // Matches month/day/year with ".", "/" or "-" separators and a two or four digit year,
          // e.g. "7/4/2021" or "12-31-99".
          flag = value.matches("^([0]?[1-9]|[1][0-2])[./-]([0]?[1-9]|[1|2][0-9]|[3][0|1])[./-]([0-9]{4}|[0-9]{2})$");
          column.hasDates = column.hasDates && flag;
          if(flag) {
            column.hasGeoNames = false;
          }
      }
                
    } //for 
    return ret;
  }
  
  /**
   * Recomputes the lon/lat flags, then scans columns in order and keeps at most two. A range
   * inside ±90 is appended; one inside ±180 but beyond ±90 goes to the front. E.g. column 0
   * spanning 30..45 and column 1 spanning 100..150 give [1, 0].
   */
  public List<Integer> getLatLonColumnIndex( ) {
      validateLonLatColumns( ); 
      int nColumns = 0;
      ArrayList<Integer> idx = new ArrayList<Integer> ( );
      for(int i=0; i < columns.length; i++) {
        Column col = columns[i];
          // A column with no numeric cell keeps min above max and is skipped.
          if(col.minNumValue > col.maxNumValue)
              continue;
          if(Double.compare(col.minNumValue, -90) >= 0
                  && Double.compare(col.maxNumValue, 90) <= 0) {
            idx.add( i );
            nColumns++;
          } else if(Double.compare(col.minNumValue, -180) >= 0
                  && Double.compare(col.maxNumValue, 180) <= 0) {
            idx.add( 0 , i );
            nColumns++;
          }
          if(nColumns == 2)
              break;
      }  
      return idx;
  }
  
  // returns null when it fails to find the lon lat values
  public int[] validateLonLatColumns() {
    int[] lonLatColumnIndexes = new int[2];
    int lonLatCounter =0;
    // Counts all-numeric columns whose values fit within ±180. Only the first two indexes are
    // kept, but the counter keeps rising, so a third match makes the result null.
    for(int columnCounter=0; columnCounter < columns.length; columnCounter++) {
      Column col = columns[columnCounter];
      if(col.hasNumbers) {
        if(Double.compare(col.minNumValue, -180) >= 0
                && Double.compare(col.maxNumValue, 180) <= 0) {
          // hasGeoNames is cleared for every in-range column, even when the method ends up
          // returning null.
          col.hasGeoNames = false; //should not contain any geoname if it is proper lon lat column
          if(lonLatCounter < 2) {
            lonLatColumnIndexes[lonLatCounter++] = columnCounter;
          } else {
            lonLatCounter++;
          }
        } else {
          col.hasLatOrLong = false;
        }
      }
    }

    // Exactly two candidates are needed; with one, or with three or more, no column is marked.
    if(lonLatCounter == 2) {
        // the first numeric column in range is taken as longitude, the second as latitude
        columns[lonLatColumnIndexes[0]].isLongitude = true;
        columns[lonLatColumnIndexes[0]].hasLatOrLong = true;
        columns[lonLatColumnIndexes[1]].isLatitude = true;
        columns[lonLatColumnIndexes[1]].hasLatOrLong = true;
        return lonLatColumnIndexes;
    } 
    return null;

  }

  /**
   * Per-column profile built up by analyzeEntryColumns. The has-flags begin true and only turn
   * false, except that validateLonLatColumns sets hasLatOrLong back to true for the chosen pair.
   */
  private static class Column {

    public String name = null;
    public int nullValues = 0;
    public boolean hasDates = true;
    public boolean hasGeoNames = true;
    public boolean hasMoney = true;
    public boolean hasBoolean = true;
    public boolean hasNumbers = true;
    public boolean hasLatOrLong = true;
    /**
     * These start values let the first numeric cell set min; min above max means no number was
     * seen.
     */
    public double minNumValue = Double.MAX_VALUE;
    public double maxNumValue = Double.MIN_VALUE;
    public boolean isLongitude = false;
    public boolean isLatitude = false;
    /**
     * Sorted, distinct, trimmed non-null values.
     */
    public TreeSet<String> uniqueValues = new TreeSet<String>();
  }

}
