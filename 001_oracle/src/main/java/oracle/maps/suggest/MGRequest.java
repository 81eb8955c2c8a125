package oracle.maps.suggest;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.bi.BIReport;
import oracle.maps.suggest.filter.ListFilter;
import oracle.maps.suggest.repo.Layer;
import oracle.maps.suggest.repo.LayerConfig;
import oracle.maps.suggest.util.MGUtil;

/**
 * Records a request from a client to get geocoding suggestions.
 * The POST data is transferred to this class which is held in memory for the duration of the request.
 */
public class MGRequest {
	private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");
	// the error message if any should be set by the servlet before the request is processed
	// so, if error != "" when processRequest is called, it results in HTTP 400 with the error message as the response. 
	private String error;
	private String apiVersion;
	private Action action;
	private String tenantId;
	private String data;
	private String dataUrl;
	private String format;
	private char delimiter;
	private String measureColumn;
	private String geoNameColumns;
	private String geoNameIdColumn;
	private String countryColumn;
	private String lonLatColumns;
	private String matchLayer; // What layer name the user wants to perform the match against.
	private String skipLayer;  // If set, skip this layer from matching. 
	private String matchCountry; // What country the user wants to perform the match against.
	private String filterColumnsData; // filter data for the columns.
	private boolean includeMBR; // Whether to include the MBR in the response for the match. 
	private boolean includeRelatedGeokeys; // this means that a match may return more than one geokey, i.e. more than
									       // one potential match in the selected layers.
	private boolean singleLayerMatch;
	private float scoreThreshold; // the lowest score which is valid
    private float minimumLayerMatchPercentage; // the minimum percentage of records in the user's data which match a
                                               // particular layer for the layer result to be returned
	private int maxRelatedGeokeys; // the maximum number of related geokeys to return.
	private boolean replaceUnderscore; // controls whether underscores (_) are turned into spaces or not when the
									   // result string is generated.
	private long ifModifiedSinceHeader; //  The ifModifiedSince header stored as a long value.
	private LayerConfig layerConfig; //   The layer configuration.
	private String validTypes;
	private String validSRIDs;
	private String validGeometryTypes;
	private boolean enforceUniqueIds; //    Whether to enforce uniqueness for the layer ids
	private boolean copyBaseMaps;
	private String deleteLayer;  
	private int resultsNumber;
	private Layer layer;
	private boolean filter;
	private Object filterData;
	private boolean gzipAccepted;
	private BIReport formattedData;
	ArrayList<ListFilter> filterColumns;
	private String matchId;
	private boolean useFuzzyMatcher;
	private String countryName;
	private String countryISO2;
	private String countryISO3;
	private String continent;
	private String returnAttrs;

	/**
	 * Default constructor for MGRequest.
	 */
	public MGRequest() {
		// Starts empty so the servlet's non-empty error check passes unless something records a
		// problem before processing.
		error = "";
		apiVersion = "1";
		action = Action.MATCH;
		dataUrl = null;
		delimiter = ',';
		measureColumn = null;
		filter = false;
		filterData = null;
		includeMBR = false;
		includeRelatedGeokeys = false;
		// Stored as is, while setMaxRelatedGeokeys adds one, so this default of 21 equals a
		// request for 20.
		maxRelatedGeokeys = 21;
		replaceUnderscore = true;
		ifModifiedSinceHeader = 0;
		copyBaseMaps = false;
		resultsNumber = 10;	
		gzipAccepted = true;
		singleLayerMatch = false;
		scoreThreshold = 0.8f;
		minimumLayerMatchPercentage = 50f;
		useFuzzyMatcher = false;
	}
	
    /**
     * Returns a hash for the parameters passed in the request so we can generate a unique key
     * to cache the result.
     * 
     * @return String combining the hashes for all fields of the request so they can be used to find match result in the cache. 
     */
    public String getMatchId() {
		// Computed once and cached, so setters called after the first call do not change the id.
		// Call it only after every parameter is set. Fields not hashed here, such as action,
		// resultsNumber and layer, never affect the id.
		if (matchId == null) {
            // Each part is getHash of one field. With defaults, delimiter ',' gives 44, includeMBR
            // and includeRelatedGeokeys false give 1237 each, and maxRelatedGeokeys 21 gives 21,
            // so that stretch reads "|44|...|1237|1237|21|".
            final String SEPARATOR = "|";
            StringBuilder sb = new StringBuilder();
            sb.append(getHash(tenantId)).append(SEPARATOR);
            sb.append(getHash(data)).append(SEPARATOR);
            sb.append(getHash(dataUrl)).append(SEPARATOR);
            sb.append(getHash(format)).append(SEPARATOR);
            sb.append(getHash(delimiter)).append(SEPARATOR);
            sb.append(getHash(measureColumn)).append(SEPARATOR);
            sb.append(getHash(geoNameColumns)).append(SEPARATOR);
            sb.append(getHash(geoNameIdColumn)).append(SEPARATOR);
            sb.append(getHash(countryColumn)).append(SEPARATOR);
            sb.append(getHash(lonLatColumns)).append(SEPARATOR);
            sb.append(getHash(matchLayer)).append(SEPARATOR);
            sb.append(getHash(skipLayer)).append(SEPARATOR);
            sb.append(getHash(matchCountry)).append(SEPARATOR);
            sb.append(getHash(filterColumnsData)).append(SEPARATOR);
            sb.append(getHash(includeMBR)).append(SEPARATOR);
            sb.append(getHash(includeRelatedGeokeys)).append(SEPARATOR);
            sb.append(getHash(maxRelatedGeokeys)).append(SEPARATOR);
            sb.append(getHash(replaceUnderscore)).append(SEPARATOR);
            sb.append(getHash(singleLayerMatch)).append(SEPARATOR); 
            sb.append(getHash(scoreThreshold)).append(SEPARATOR); 
            sb.append(getHash(minimumLayerMatchPercentage)).append(SEPARATOR);
            sb.append(getHash(useFuzzyMatcher)); // The last one does not need a separator.
			matchId = sb.toString();
		}
		return matchId;
	}
	
    /**
     * Returns a hashcode for the world request to be used in cache.
     * 
     * @return String
     */
    public String getWorldRequestId() {
        // Writes into matchId, the same field getMatchId caches in, so whichever of the two runs
        // first fixes the value both return for this request. Only action, the country name and
        // codes, continent and returnAttrs are hashed.
        if (matchId == null) {
            String SEPARATOR = "|";
            StringBuilder sb = new StringBuilder();
            sb.append(getHash(action.name())).append(SEPARATOR);
            sb.append(getHash(countryName)).append(SEPARATOR);
            sb.append(getHash(countryISO2)).append(SEPARATOR);
            sb.append(getHash(countryISO3)).append(SEPARATOR);
            sb.append(getHash(continent)).append(SEPARATOR);
            sb.append(getHash(returnAttrs)); // The last one does not need a separator.
            matchId = sb.toString();
        }
        return matchId;
    }

	/**
	 * Converts the request to a string listing its parameters.
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Meant for logging. Values are not escaped, so a ',' delimiter or commas inside data
		// appear as extra separators.
		String SEPARATOR = ",";
		String EQUALS = "=";
		StringBuilder sb = new StringBuilder();
		sb.append("action" + EQUALS + action).append(SEPARATOR);
		sb.append("tenantId" + EQUALS + tenantId).append(SEPARATOR);
		sb.append("data" + EQUALS + data).append(SEPARATOR);
		sb.append("dataUrl" + EQUALS + dataUrl).append(SEPARATOR);
		// Only the layer's display name is shown; a null layer prints "null".
		sb.append("layer" + EQUALS + (layer == null ? null : layer.getDisplayName())).append(SEPARATOR);
		sb.append("format" + EQUALS + format).append(SEPARATOR);
		sb.append("delimiter" + EQUALS + delimiter).append(SEPARATOR);
		sb.append("measureColumn" + EQUALS + measureColumn).append(SEPARATOR);
		sb.append("geoNameColumns" + EQUALS + geoNameColumns).append(SEPARATOR);
		sb.append("geoNameIdColumn" + EQUALS + geoNameIdColumn).append(SEPARATOR);
		sb.append("countryColumn" + EQUALS + countryColumn).append(SEPARATOR);
		sb.append("lonLatColumns" + EQUALS + lonLatColumns).append(SEPARATOR);
		sb.append("matchLayer" + EQUALS + matchLayer).append(SEPARATOR);
		sb.append("skipLayer" + EQUALS + skipLayer).append(SEPARATOR);
		sb.append("matchCountry" + EQUALS + matchCountry).append(SEPARATOR);
		sb.append("filterColumnsData" + EQUALS + filterColumnsData).append(SEPARATOR);
		sb.append("includeMBR" + EQUALS + includeMBR).append(SEPARATOR);
		sb.append("includeRelatedGeokeys" + EQUALS + includeRelatedGeokeys).append(SEPARATOR);
		sb.append("maxRelatedGeokeys" + EQUALS + maxRelatedGeokeys).append(SEPARATOR);
		sb.append("replaceUnderscore" + EQUALS + replaceUnderscore).append(SEPARATOR);
		sb.append("singleLayerMatch" + EQUALS + singleLayerMatch).append(SEPARATOR);
		sb.append("scoreThreshold" + EQUALS + scoreThreshold).append(SEPARATOR);
		sb.append("minimumLayerMatchPercentage" + EQUALS + minimumLayerMatchPercentage).append(SEPARATOR);
		sb.append("useFuzzyMatcher" + EQUALS + useFuzzyMatcher).append(SEPARATOR);
		sb.append("countryName" + EQUALS + countryName).append(SEPARATOR);
		sb.append("countryISO2" + EQUALS + countryISO2).append(SEPARATOR);
		sb.append("countryISO3" + EQUALS + countryISO3).append(SEPARATOR);
		sb.append("continent" + EQUALS + continent).append(SEPARATOR);
		sb.append("returnAttrs" + EQUALS + returnAttrs); // The last one does not need a separator.
		return sb.toString();
	}
	
	/**
	 * Null maps to 0. Primitives are autoboxed, so a char gives its code (',' is 44) and an int
	 * gives itself. A boolean gives 1231 or 1237, and a float gives its IEEE bit pattern (0.8f is
	 * 1061997773).
	 */
	public int getHash(Object o) {
		if (o == null) {
			return 0;
		} else {
			return o.hashCode();
		}
	}
	
	public String getError() {
		return error;
	}
	
	public void setError(String error) {
		this.error = error;
	}
		
	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}
	
	public String getApiVersion() {
		return apiVersion;
	}

	public Action getAction() {
		return action;
	}
	
	public void setAction(Action action) {
		this.action = action;
	}
	
	/**
	 * Matches Action.getName() ignoring case, and the first hit wins. Null or unrecognised text
	 * logs a warning and sets UNKNOWN rather than keeping the previous action.
	 */
	public void setAction(String act) {
		for (Action a : Action.values()) {
			if (a.getName().equalsIgnoreCase(act)) { 
				this.action = a;
				return;
			} 
		}
		log.log(Level.WARNING, "The action parameter specified is not recognized: {0}", act);
		this.action = Action.UNKNOWN;
	}
	
	public String getTenantId() {
		return tenantId;
	}
	
	/**
	 * Null is not accepted because trim() throws NullPointerException. The same holds for setData,
	 * setFormat, setMeasureColumn, setGeoNameColumns, setGeoNameIdColumn, setCountryColumn,
	 * setLonLatColumns and setFilterColumnsData.
	 */
	public void setTenantId(String tenantId) {
		// Trim leading and trailing spaces
		this.tenantId = tenantId.trim(); 
	}
	
	public String getData() {
		return data;
	}
	
	public void setData(String data) {
		// Trim leading and trailing spaces
		this.data = data.trim(); 
	}
	
	public int getResultsNumber() {
		return resultsNumber;
	}

	public void setResultsNumber(int resultsNumber) {
		// Values outside 1..999 are ignored and the current setting is kept.
		if (resultsNumber > 0 && resultsNumber < 1000) {
			this.resultsNumber = resultsNumber;
		}
	}
	
	public String getFormat() {
		return format;
	}
	
	public void setFormat(String format) {
		this.format = format.trim();
	}
	
	public String getMeasureColumn() {
		return measureColumn;
	}
	
	public void setMeasureColumn(String measureColumn) {
		this.measureColumn = measureColumn.trim();
	}
	
	public String getGeoNameColumns() {
		return geoNameColumns;
	}
	
	public void setGeoNameColumns(String geoNameColumns) {
		this.geoNameColumns = geoNameColumns.trim();
	}
	
	public String getGeoNameIdColumn() {
		return geoNameIdColumn;
	}
	
	public void setGeoNameIdColumn(String geoNameIdColumn) {
		this.geoNameIdColumn = geoNameIdColumn.trim();
	}
	
	public String getCountryColumn() {
		return countryColumn;
	}
	
	public void setCountryColumn(String countryColumn) {
		this.countryColumn = countryColumn.trim();
	}
	
	public String getLonLatColumns() {
		return lonLatColumns;
	}

	public void setLonLatColumns(String lonLatColumns) {
		this.lonLatColumns = lonLatColumns.trim();
	}

	public void setFilterColumnsData(String filterColumnsData) {
		this.filterColumnsData = filterColumnsData.trim();		
	}

	public String getFilterColumnsData() {
		return filterColumnsData;
	}
	
	public boolean getIncludeMBR() {
		return includeMBR;
	}
	
	public void setIncludeMBR(boolean includeMBR) {
		this.includeMBR = includeMBR;
	}
	
	public BIReport getFormattedData() {
		// Built lazily through MGUtil.createBIReport(this) on first access. Whatever the field
		// holds after that call is returned, including null if the call did not fill it.
		if ( formattedData == null) {
			MGUtil.createBIReport(this);
		}
		return formattedData;
	}
	
	/**
	 * replaceUnderscore is copied at this moment, so setReplaceUnderscore must be called first;
	 * later changes do not reach the report. The flag is applied before allDataAdded() is called.
	 * A null report throws NullPointerException.
	 */
	public void setFormattedData(BIReport formattedData) {
		this.formattedData = formattedData;
		this.formattedData.setReplaceUnderscore(replaceUnderscore);
		this.formattedData.allDataAdded();
	}
	
	public Layer getLayer() {
		return layer;
	}
	
	public void setLayer(Layer layer) {
		this.layer = layer;
	}

	public boolean isGzipAccepted() {
		return gzipAccepted;
	}

	public void setGzipAccepted(boolean gzipAccepted) {
		this.gzipAccepted = gzipAccepted;
	}

	public String getMatchLayer() {
		return matchLayer;
	}
	
	public void setMatchLayer(String matchLayer) {
		this.matchLayer = matchLayer;
	}
	
	public String getSkipLayer() {
		return skipLayer;
	}
	
	public void setSkipLayer(String skipLayer) {
		this.skipLayer = skipLayer;
	}
	
	public String getMatchCountry() {
		return matchCountry;
	}

	public void setMatchCountry(String matchCountry) {
		this.matchCountry = matchCountry;
	}
	
	public boolean isFilter() {
		return filter;
	}

	public void setFilter(boolean filter) {
		this.filter = filter;
	}
	
	public Object getFilterData() {
		return filterData;
	}

	public void setFilterData(Object filterData) {
		this.filterData = filterData;
	}

	public String getDataUrl() {
		return dataUrl;
	}

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}

	public char getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(char delimiter) {
		this.delimiter = delimiter;
	}
	
	public void setFilterColumns(ArrayList<ListFilter> filterColumns) {
		this.filterColumns = filterColumns;	
	}
	
	public ArrayList<ListFilter> getFilterColumns() {
		return filterColumns;
	}

	public LayerConfig getLayerConfig() {
		return layerConfig;
	}

	public void setLayerConfig(LayerConfig layerConfig) {
		this.layerConfig = layerConfig;
	}

	public String getValidTypes() {
		return validTypes;
	}

	public void setValidTypes(String validTypes) {
		this.validTypes = validTypes;
	}

	public String getValidSRIDs() {
		return validSRIDs;
	}

	public void setValidSRIDs(String validSRIDs) {
		this.validSRIDs = validSRIDs;
	}

	public String getValidGeometryTypes() {
		return validGeometryTypes;
	}

	public void setValidGeometryTypes(String validGeometryTypes) {
		this.validGeometryTypes = validGeometryTypes;
	}

	public boolean isEnforceUniqueIds() {
		return enforceUniqueIds;
	}

	public void setEnforceUniqueIds(boolean value) {
		this.enforceUniqueIds = value;
	}

	public boolean getCopyBaseMaps() {
		return copyBaseMaps;
	}

	public void setCopyBaseMaps(boolean copyBaseMaps) {
		this.copyBaseMaps = copyBaseMaps;
	}

	public String getDeleteLayer() {
		return deleteLayer;
	}

	public void setDeleteLayer(String deleteLayer) {
		this.deleteLayer = deleteLayer;
	}

	public long getIfModifiedSinceHeader() {
		return ifModifiedSinceHeader;
	}

	public void setIfModifiedSinceHeader(long ifModifiedSinceHeader) {
		this.ifModifiedSinceHeader = ifModifiedSinceHeader;
	}
	
	public void setUseFuzzyMatcher(boolean useFuzzyMatcher) {
		this.useFuzzyMatcher = useFuzzyMatcher;
	}
	
	public boolean isFuzzyMatcher() {
		return useFuzzyMatcher;
	}

	public boolean getIncludeRelatedGeokeys() {
		return includeRelatedGeokeys;
	}

	public void setIncludeRelatedGeokeys(boolean includeRelatedGeokeys) {
		this.includeRelatedGeokeys = includeRelatedGeokeys;
	}

	public int getMaxRelatedGeokeys() {
		return maxRelatedGeokeys;
	}

	/**
	 * Example: asking for 5 stores 6. Zero or a negative value leaves the current setting, 21 by
	 * default.
	 */
	public void setMaxRelatedGeokeys(int maxRelatedGeokeys) {
		if (maxRelatedGeokeys > 0) {
			// If the user asks for N related geokeys, we'll add in the matched one, since that
			// one IS a related geokey, after all.
			this.maxRelatedGeokeys = maxRelatedGeokeys + 1;
		}
	}

	public boolean replaceUnderscore() {
		return replaceUnderscore;
	}

	public void setReplaceUnderscore(boolean replaceUnderscore) {
		this.replaceUnderscore = replaceUnderscore;
	}

	public boolean isSingleLayerMatch() {
		return singleLayerMatch;
	}

	public void setSingleLayerMatch(boolean singleLayerMatch) {
		this.singleLayerMatch = singleLayerMatch;
	}

	public float getScoreThreshold() {
		return scoreThreshold;
	}

	public void setScoreThreshold(float scoreThreshold) {
		this.scoreThreshold = scoreThreshold;
	}

	public float getMinimumLayerMatchPercentage() {
		return minimumLayerMatchPercentage;
	}

	public void setMinimumLayerMatchPercentage(float minimumLayerMatchPercentage) {
		this.minimumLayerMatchPercentage = minimumLayerMatchPercentage;
	}

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryISO2() {
        return countryISO2;
    }

    public void setCountryISO2(String countryISO2) {
        this.countryISO2 = countryISO2;
    }

    public String getCountryISO3() {
        return countryISO3;
    }

    public void setCountryISO3(String countryISO3) {
        this.countryISO3 = countryISO3;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public String getReturnAttrs() {
        return returnAttrs;
    }

    public void setReturnAttrs(String returnAttrs) {
        this.returnAttrs = returnAttrs;
    }
	
}
