/*
 * Holds one row of a BI report: the raw cell values, per-cell lists of parsed variants, and the
 * results of matching the row against indexed geographic documents. Callers fill the values, the
 * parsed values and the geo-name column indexes, then call calculateMatchAccuracy. That method
 * hands them to MatchAccuracyInfo and stores back the match level and the related geokeys.
 */
package oracle.maps.suggest.bi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.maps.suggest.matcher.MatchAccuracyInfo;
import oracle.maps.suggest.matcher.Matcher;
import oracle.maps.suggest.repo.Layer;

import org.apache.lucene.index.IndexableField;

public class BIEntry {
  
  /**
   * The field is final so the list handed out by getValues stays valid; setValues replaces its
   * contents in place.
   */
  private final List<String> values = new ArrayList<String>();
  /**
   * Only the outer list is copied on set, so the inner lists stay shared, and
   * BIReport.getDataAsColumns appends terms into them.
   */
  private List<List<String>> parsedValues = new ArrayList<List<String>>();
  private Layer candidate = null;
  private String geoKey = null;
  private Matcher.MatchLevel matchLevel = null;
  private String mbr = null;
  private String srid = null;
  private List<NameValue<NameValue<String,Float>, List<IndexableField>>> indexedFields =  null;
  private List<NameValue<String, Float>> relatedGeokeys = null;
  private int[] geoNameColumnIndexes;

  public BIEntry() {

  }

  public List<String> getValues() {
    return values;
  }
  
  public void setValues(String[] values) {
    this.values.clear();
    this.values.addAll(Arrays.asList(values));
  }

  public List<List<String>> getParsedValues() {
    return parsedValues;
  }
  
  public void setParsedValues( List<List<String>> values ) {
    parsedValues.clear();
    parsedValues.addAll( values );
  }
  
  public int[] getGeoNameColumnIndexes() {
    return geoNameColumnIndexes;
  }

  public void setGeoNameColumnIndexes(int[] geoNameColumnIndexes) {
    this.geoNameColumnIndexes = geoNameColumnIndexes;
  }

  public Layer getCandidate() {
    return candidate;
  }

  public void setCandidate(Layer candidate) {
    this.candidate = candidate;
  }

  public String getGeoKey() {
    return geoKey;
  }

  public void setGeoKey(String geoKey) {
    this.geoKey = geoKey;
  }

  public Matcher.MatchLevel getMatchLevel() {
    // An entry whose match level was never set reports NOT_MATCHED rather than null.
    if(matchLevel == null)
      return Matcher.MatchLevel.NOT_MATCHED;
    return matchLevel;
  }

  public void setMatchLevel(Matcher.MatchLevel matchLevel) {
    this.matchLevel = matchLevel;
  }

  public String getMBR() {
    return mbr;
  }

  public void setMBR(String mbr) {
    this.mbr = mbr;
  }
  
  public String getSRID() {
    return srid;
  }
  
  public void setSRID( String srid ) {
    this.srid = srid;
  }
  
  public List<NameValue<NameValue<String,Float>, List<IndexableField>>> getIndexedFields() {
    return indexedFields;
  }
  
  public void setIndexedFields(List<NameValue<NameValue<String,Float>, List<IndexableField>>> indexedFields) {
    this.indexedFields = indexedFields;
  }

  public List<NameValue<String, Float>> getRelatedGeokeys() {
    return relatedGeokeys;
  }
  
  /**
   * Private, so related geokeys are only filled by calculateMatchAccuracy.
   */
  private void setRelatedGeokeys(List<NameValue<String, Float>> relatedGeokeys) {
    this.relatedGeokeys = relatedGeokeys;
  }
  
  public void calculateMatchAccuracy(List<NameValue<NameValue<String,Float>,List<IndexableField>>> matchedDocs, 
          List<String> geoTags, float scoreThreshold) {
      MatchAccuracyInfo matchInfo = new MatchAccuracyInfo(values,parsedValues,matchedDocs,
              geoNameColumnIndexes, geoTags, scoreThreshold);
      // Must run before the two getters below, which read the results it computed.
      matchInfo.calculateMatchAccuracy();
      this.setMatchLevel(matchInfo.getMatchLevel());
      this.setRelatedGeokeys(matchInfo.getRelatedGeokeys());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    String sep="";
    // Joins the raw values with single spaces, e.g. "Paris" and "France" give "Paris France"; an
    // empty row gives "".
    for(String val : values) {
      sb.append(sep).append(val);
      sep = " ";
    }
    return sb.toString();
  }

}
