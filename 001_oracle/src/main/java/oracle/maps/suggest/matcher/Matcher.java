/*
 * Declares the contract for matchers that score a report's rows against a geographic-name
 * repository and return LayerScorer results in a TreeSet. It also holds the property keys that
 * configure them, the matcher-type values, and the MatchLevel vocabulary used by
 * MatchAccuracyInfo. Besides match, the contract has setters for properties and filters and
 * accessors for match and search times and per-entry ScoreDocs.
 */
package oracle.maps.suggest.matcher;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import oracle.maps.suggest.bi.BIEntry;
import oracle.maps.suggest.bi.BIReport;
import oracle.maps.suggest.filter.ListFilter;
import oracle.maps.suggest.repo.Repository;

import org.apache.lucene.search.ScoreDoc;

public interface Matcher {

  public static String PROP_MATCH_LAYER =
      "oracle.maps.suggest.matcher.PROP_MATCH_LAYER";

  public static String PROP_SKIP_LAYER =
    "oracle.maps.suggest.matcher.PROP_SKIP_LAYER";

  public static String PROP_MATCH_COUNTRY =
    "oracle.maps.suggest.matcher.PROP_MATCH_COUNTRY";

  public static String PROP_GEONAME_COLUMNS =
    "oracle.maps.suggest.matcher.PROP_GEONAME_COLUMNS";

  public static String PROP_GEONAMEID_COLUMN =
    "oracle.maps.suggest.matcher.PROP_GEONAMEID_COLUMN";

  public static String PROP_COUNTRY_COLUMN =
    "oracle.maps.suggest.matcher.PROP_COUNTRY_COLUMN";

  public static String PROP_LONLAT_COLUMNS =
    "oracle.maps.suggest.matcher.PROP_LONLAT_COLUMNS";

  /**
   * MatcherFactory only picks the fuzzy matcher when this property equals FUZZY_MATCHER and no
   * lon/lat or geoname-id column was resolved; any other value yields the default matcher.
   */
  public static String PROP_MATCHER_TYPE =
      "oracle.maps.suggest.matcher.PROP_MATCHER_TYPE";
  
  public static String FUZZY_MATCHER = "fuzzyMatcher";
  public static String DEFAULT_MATCHER = "defaultMatcher";

  /**
   * The five outcomes that MatchAccuracyInfo assigns, from fully MATCHED down to NOT_MATCHED;
   * getName gives the display label.
   */
  public static enum MatchLevel {
    MATCHED("Matched"), PARTIAL_MATCH("Partial Match"), AMBIGUOUS("Ambiguous"),
    SIMILAR_NAME("Similar Name"), NOT_MATCHED("Not Matched");

    private final String name;

    private MatchLevel(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

  }

  public final static int REPORT_SAMPLING_SIZE = 500;

  /**
   * Reads the input containing the names and matches it against geographic names.
   */
  public TreeSet<LayerScorer> match(BIReport data, Repository geonameRepos,
                                    int matchRate, List<String> siteList);

  public void setMatchingProperties(Properties matchingProperties);

  public void setFilters(List<ListFilter> ctxFilters);

  public long getMatchTime();

  public long getSearchTime();

  public HashMap<BIEntry, ScoreDoc> getMatchedScoreDocs();

  public boolean containsCJKChars(String word);

  public BIReport getSampleData(BIReport data);

}
