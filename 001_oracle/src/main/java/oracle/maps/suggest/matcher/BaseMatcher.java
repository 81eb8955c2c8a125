package oracle.maps.suggest.matcher;

import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.maps.suggest.bi.BIEntry;
import oracle.maps.suggest.bi.BIReport;
import oracle.maps.suggest.filter.ListFilter;
import oracle.maps.suggest.repo.IndexManager;
import oracle.maps.suggest.repo.Layer;
import oracle.maps.suggest.util.MGUtil;

import org.apache.lucene.search.ScoreDoc;

public abstract class BaseMatcher implements Matcher {

    @SuppressWarnings("unused")
    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");
    protected Properties properties = new Properties();
    protected List<ListFilter> filters;
    protected HashMap<BIEntry, ScoreDoc> matchedScoreDocs = null;
    protected long searchTime = 0;
    protected long matchTime = 0;

    /**
     * class constructor without parameters
     */
    public BaseMatcher() {
    }

    /* (non-Javadoc)
	 * @see oracle.maps.suggest.matcher.Matcher#setMatchingProperties(java.util.Properties)
	 */
    public void setMatchingProperties(Properties properties) {
        this.properties = properties;
    }

    /* (non-Javadoc)
	 * @see oracle.maps.suggest.matcher.Matcher#setFilters(java.util.List)
	 */   
    public void setFilters(List<ListFilter> filters) {
        this.filters = filters;
    }

    /**
     * This method checks matcher properties for layer list to search and 
     * generates final list of layers to search.
     * For each found layer name, it returns Layer in index manager object.
     * If layer cannot be found, it is ignored.
     * If no match layers are defined, the indexed layers without the skipped ones are returned.
     * @param im instance IndexManager object
     * @return ArrayList <Layer> list of Layer objects
     */
    protected ArrayList <Layer> getLayersToSearch (IndexManager im){
        // A match layer list takes precedence, and the skip list is then ignored.
        String matchLayerName = properties.getProperty("oracle.maps.suggest.matcher.PROP_MATCH_LAYER");
        String skipLayers = properties.getProperty("oracle.maps.suggest.matcher.PROP_SKIP_LAYER");
        String[] layerArray;
        String currentLayer;
        Layer matchLayer;
        ArrayList <Layer> layers = null;
        if (matchLayerName != null){
            // Names are trimmed, and names the index manager does not know are dropped. The result
            // may be empty, and a repeated name adds its layer twice.
            layerArray = matchLayerName.split(",");
            layers = new ArrayList<Layer>();
            for(int i = 0; i < layerArray.length; i++){
                currentLayer = layerArray[i];
                matchLayer = im.getLayer(currentLayer.trim());
                if (matchLayer != null){
                    layers.add(matchLayer);
                }
            }
        } else{
            layers = im.getLayersFromIndexedMetadata(skipLayers);
        }
        return layers;
    }
    /**
     * This method returns country column to be used for matching
     * Algorithm for finding country column 
     * 1) check match country property
     * 1A if match country is defined return -2
     * 2) check country column property
     * 2A if country column property is numeric, use it as country column index
     * 2B otherwise look for a report column with this name (case-insensitive)
     * 3) if no country column was found, use the possible country column of the report.
     * @param data BIReport data
     * @return int country column index
     */
    protected int getCountryIndex(BIReport data){
        // -1 means no column has been chosen yet. -2 is returned when a match country is set,
        // which tells callers not to add a country column.
        int countryColIdx = -1;
        if (properties.getProperty("oracle.maps.suggest.matcher.PROP_MATCH_COUNTRY") != null){
            // disable adding country column
            return -2;
        }
        String countryColumn = properties.getProperty("oracle.maps.suggest.matcher.PROP_COUNTRY_COLUMN");
        if (countryColumn != null){
            if (MGUtil.isNumeric(countryColumn)){
                countryColIdx = Integer.parseInt(countryColumn);
            } else {
                String[] reportColumnNames = data.getColumnNames();
                String currentColumn;
                boolean columnFound = false;
                // Column names are compared case-insensitively, and the first match wins.
                for (int columnCount = 0; columnCount < reportColumnNames.length && !columnFound; columnCount++){
                    currentColumn = reportColumnNames[columnCount];
                    if (currentColumn.equalsIgnoreCase(countryColumn)){
                        countryColIdx = columnCount;
                        columnFound = true;
                    }
                }
            }
        }
        // Falls back to the report's own guess when the property is absent or names no column.
        if (countryColIdx == -1){
            countryColIdx = data.getPossibleCountryColumn();
        }
        return countryColIdx;
    }
    
    public long getMatchTime(){
        return matchTime;
    }
    
    public long getSearchTime(){
        return searchTime;
    }
    
    public HashMap<BIEntry,ScoreDoc> getMatchedScoreDocs(){
        return matchedScoreDocs;
    }
    
    /**
     * this method checks if string contains any CJK characters
     * @param name string to be checked
     * @return boolean true if name contains CJK characters otherwise false
     */
    public boolean containsCJKChars(String name){
        // Null or empty input yields false.
        if (name != null && !name.isEmpty()){
            for (char c : name.toCharArray()) {
                // Each char is checked on its own, and the method returns true at the first one in
                // any listed CJK block.
                if (UnicodeBlock.of( c ) == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                    UnicodeBlock.of( c ) == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                    UnicodeBlock.of( c ) == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                    UnicodeBlock.of( c ) == UnicodeBlock.CJK_COMPATIBILITY_FORMS ||
                    UnicodeBlock.of( c ) == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                    UnicodeBlock.of( c ) == UnicodeBlock.CJK_RADICALS_SUPPLEMENT ||
                    UnicodeBlock.of( c ) == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                    UnicodeBlock.of( c ) == UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS){
                    
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
    
    /**
     * Reports above 500 records are thinned to at most 500 by taking every increment-th record
     * from the start. For example, 1250 records give an increment of 2 and indexes 0, 2, …, 998.
     * 501 records give an increment of 1, so the first 500 are kept. Reports of 500 or fewer are
     * returned as the same object.
     */
    public BIReport getSampleData(BIReport report){
        if (report.getData().size() > 500){
            int dataSize = report.getData().size();
            int increment = dataSize / 500;
            BIReport sampleReport = new BIReport();
            // The size check stops the loop at 500 entries even when the stride would reach
            // further.
            for (int recordCount = 0; recordCount < dataSize && sampleReport.getData().size() < 500; recordCount += increment){
                sampleReport.addData(report.getData().get(recordCount), false);
            }
            return sampleReport;
        } else{
            return report;
        }
    }
}
