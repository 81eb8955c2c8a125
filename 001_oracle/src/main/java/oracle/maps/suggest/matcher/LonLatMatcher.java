/*
 * Reads two columns of each report row as longitude and latitude, written in degrees, minutes and
 * seconds with optional hemisphere letters or a minus sign. Rows where both axes parse are
 * resolved to a fixed "LatLong" layer, and no index is searched. A matched row gets that layer as
 * candidate, a latitude,longitude geokey and one shared placeholder ScoreDoc in matchedScoreDocs.
 * The result is a set holding a single LayerScorer for that layer, sized to the report's row count
 * with no results added, and the elapsed time goes to matchTime.
 */
package oracle.maps.suggest.matcher;

import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Logger;

import oracle.maps.suggest.bi.BIEntry;
import oracle.maps.suggest.bi.BIReport;
import oracle.maps.suggest.repo.Layer;
import oracle.maps.suggest.repo.Repository;
import oracle.maps.suggest.util.MGUtil;

import org.apache.lucene.search.ScoreDoc;

public class LonLatMatcher extends BaseMatcher {
    private final static Logger log = Logger.getLogger("oracle.mapviewer.suggest");
    
    /**
     * Positions of the two coordinate columns; rows are parsed only when exactly two are given.
     */
    private final int[] lonlatColsIdx;

    public LonLatMatcher(int[] lonlatColsIdx) {
        this.lonlatColsIdx = lonlatColsIdx;
    }

    @Override
    public TreeSet<LayerScorer> match(BIReport data, Repository repo,
                                      int maxRelatedGeokeys,
                                      List<String> geoTags) {
        long t1 = System.currentTimeMillis();
        
        // Reset because no index search happens here; only matchTime reflects the work done.
        searchTime = 0;
        matchedScoreDocs = null;
        
        Layer candidate = new Layer("LatLong", "LatLong", "LatLong");
        // This one ScoreDoc, with document 0 and score 1.0, is stored for every matched row.
        ScoreDoc sd = new ScoreDoc(0, 1.0f);
        
        matchedScoreDocs = new HashMap<>();
        
        for (BIEntry bie: data.getData()) {
            // NaN marks an axis not yet read, and a row is matched only when both have been
            // replaced.
            float latitude = Float.NaN;
            float longitude = Float.NaN;
            
            if (lonlatColsIdx.length == 2) {
                for (int i = 0; i < lonlatColsIdx.length; ++i) {
                    java.util.regex.Matcher regexMatcher;
                    String str = bie.getValues().get(lonlatColsIdx[i]);
                    // A blank or missing cell is skipped, which leaves its axis NaN, so the row
                    // goes unmatched.
                    if (str == null || str.trim().isEmpty())
                        continue;
                    regexMatcher = MGUtil.getLatOrLongMatcher(str);
                    if (regexMatcher.matches()) {
                        float sign = 1.0f;
                        float degrees = Float.NaN;
                        float minutes = Float.NaN;
                        float seconds = Float.NaN;
                        String latOrLon = null;
                        
                        // Starting character is either N,E,S,W or "-"
                        String signStr = regexMatcher.group(1);
                        
                        // Reads the leading marker first, and if it names no axis, the trailing
                        // marker in group 5 is read on the next pass. For a leading "-" and a
                        // trailing "W", the first pass sets sign -1 with no axis, the second sets
                        // lon, and the loop ends. The break stops the loop when both markers are
                        // the same, so the same marker is not read twice.
                        do {
                            
                            if (signStr != null && !signStr.trim().isEmpty()) {
                                if (signStr.equalsIgnoreCase("N")) {
                                    latOrLon = "lat";
                                } else if (signStr.equalsIgnoreCase("E")) {
                                    latOrLon = "lon";
                                } else if (signStr.equalsIgnoreCase("S")) {
                                    sign = -1.0f;
                                    latOrLon = "lat";
                                } else if (signStr.equalsIgnoreCase("W")) {
                                    sign = -1.0f;
                                    latOrLon = "lon";
                                } else if (signStr.equalsIgnoreCase("-")) {
                                    // A minus sign flips the value but leaves the axis to the
                                    // trailing marker or the column position.
                                    sign = -1.0f;
                                    
                                }
                            }

                            String trailSignStr = regexMatcher.group(5);
                            if (signStr.equals(trailSignStr))
                                break;
                            signStr = trailSignStr;  
                            
                        } while (latOrLon == null);
                        
                        // Sums degrees, minutes/60 and seconds/3600, so 40, 26 and 46 give about
                        // 40.4461.
                        Float value = 0.0f;
                        String DDD = regexMatcher.group(2);
                        if (DDD != null && !DDD.trim().isEmpty()) {
                            degrees = Float.parseFloat(DDD);
                            if (!Float.isNaN(degrees))
                                value += degrees;
                        }
                        
                        String MM = regexMatcher.group(3);
                        if (MM != null && !MM.trim().isEmpty()) {
                            minutes = Float.parseFloat(MM);
                            if (!Float.isNaN(minutes))
                                value += minutes/60;
                        }
                        
                        String SS = regexMatcher.group(4);
                        if (SS != null && !SS.trim().isEmpty()) {
                            seconds = Float.parseFloat(SS);
                            if (!Float.isNaN(seconds))
                                value += seconds/3600;
                        }
                        
                        // The first column is longitude unless marked N or S, the second latitude
                        // unless marked E or W.
                        if ((latOrLon != null && latOrLon.equals("lat")) || (latOrLon == null && i == 1)) {
                            // If both columns resolve to the same axis, the second overwrites the
                            // first and the other axis stays NaN, so the row is not matched.
                            latitude = sign * value;
                        } else {
                            longitude = sign * value;
                        }                        
                    }
                }
            }

            // if there are both lon and lat, set coordinate to geoKey, and set candidate matches
            if (!Float.isNaN(latitude) && !Float.isNaN(longitude)) {
                bie.setCandidate(candidate);
                // The geokey is latitude, then longitude, joined by a comma in Float's string
                // form, such as "40.4461,-73.98".
                bie.setGeoKey((latitude + "," + longitude));

                // put in dummy score doc
                matchedScoreDocs.put(bie, sd);
            }            
            
        }

        TreeSet<LayerScorer> layersByScore = new TreeSet();
        // No IndexManager is passed, so the scorer reports 0 indexed records, and the report's row
        // count becomes its record total.
        layersByScore.add(new LayerScorer(candidate, null, data.getData().size()));
        
        matchTime = System.currentTimeMillis() - t1;
        
        return layersByScore;
    }

}
