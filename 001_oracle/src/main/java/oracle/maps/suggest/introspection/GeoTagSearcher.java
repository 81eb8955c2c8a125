package oracle.maps.suggest.introspection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.similarities.Similarity;
import org.apache.lucene.store.FSDirectory;

/**
 * Helps to determine a priori a geographic level in which it is feasible to
 * geocode data values.
 */
public class GeoTagSearcher {

  //==========================================================================
  //Class logger
  //==========================================================================
  /**
   * The logger.
   */
  private static final Logger logger = Logger.getLogger("oracle.mapviewer.suggest");

  /**
   * Index searchers, keyed by geographic tag.
   */
  private final Map<String, IndexSearcher> searcherCache = new HashMap<>();
  /**
   * Analyzer.
   */
  private final Analyzer analyzer;
  /**
   * Similarity.
   */
  private final Similarity similarity;
  /**
   * Default threshold for determine if a column is a geotag column.
   */
  private final float DEFAULT_THRESHOLD = 60;

  //==========================================================================
  //Class constructors
  //==========================================================================
  /**
   * Creates an instance of <code>GeoTagSearcher</code> class.
   *
   * @param analyzer Analyzer
   * @param similarity Similarity
   */
  public GeoTagSearcher(Analyzer analyzer, Similarity similarity) {
    this.analyzer = analyzer;
    this.similarity = similarity;
  }

  /**
   * Gets the geographic levels of the specified columns.
   *
   * @param columns groups of rows from the columns to determine their
   * respective geographic level.
   * @param searchHelper searcher used for determining the geographic level to which
   * each column should be refer.
   * @param preferLocalTags specifies if valid local geographic tags should be
   * preferred in geocoding
   *
   * @return list of geographic tags, one per column
   */
  public List<String> getGeoTags(List<List<List<String>>> columns,
          GeoTagSearcher searchHelper,
          boolean preferLocalTags) {
    return getGeoTags(columns, searchHelper, preferLocalTags, DEFAULT_THRESHOLD);
  }

  /**
   * Gets the geographic levels of the specified columns. The assigned levels or
   * tags only will be applied if it fulfill the threshold
   *
   * @param columns groups of rows from the columns to determine their
   * respective geographic level.
   * @param searchHelper searcher used for determining the geographic level to which
   * each column should be refer.
   * @param preferLocalTags specifies if valid local geographic tags should be
   * preferred in geocoding
   * @param threshold if the precision of search is >= threshold, then the geo
   * tag is assigned, in other cases, the field is ignored.
   *
   * @return a list with "content" in the columns where searches don't give
   * results, or the corresponding search fields for the geography levels where
   * they have the highest probabilities.
   */
  public List<String> getGeoTags(List<List<List<String>>> columns,
           GeoTagSearcher searchHelper,
           boolean preferLocalTags,
           float threshold) {
    long t1 = System.currentTimeMillis();
    List<String> geoTags = new ArrayList<>();
    for (List<List<String>> columnValuesList : columns) {
      // One tag per column, in the same order as columns.
      geoTags.add(searchAllLevels(columnValuesList,
              threshold,
              searchHelper,
              preferLocalTags));
    }
    long geoTaggingTime = System.currentTimeMillis() - t1;
    // Integer division truncates, so 1999 ms logs as 1 second.
    logger.log(Level.FINE, "Time spent getting geotags: {0} second(s).", geoTaggingTime / 1000);
    return geoTags;
  }

  /**
   * Searches the list of values given for the highest accuracy in all of the
   * configured indexes. The indexes of the given helper are always searched;
   * this instance's own indexes are searched as well unless local tags are
   * preferred and a helper is given.
   * 
   * @param columnValuesList columns values to be searched in each level
   * @param threshold if accuracy is >= threshold the result is valid.
   * @param searchHelper local indexes to be searched, can be null.
   * @param preferLocalTags specifies if valid local geographic tags should be
   * preferred in geocoding
   * @return a string with "content" where searches don't give results, or the
   * corresponding search fields for the geography levels where they have the
   * highest probabilities passing threshold.
   */
  public String searchAllLevels(List<List<String>> columnValuesList,
          Float threshold,
          GeoTagSearcher searchHelper,
          boolean preferLocalTags) {
    // Returned when nothing was searched or the best result is below the threshold.
    String winnerTag = "content";
    List<SearchResult> results = new ArrayList<>();
    SearchResult searchResult;
    // local indexes
    if (searchHelper != null) {
      // Helper indexes are searched first. A tag present in both instances contributes two
      // results.
      for (String geoTag : searchHelper.searcherCache.keySet()) {
        searchResult = searchHelper.searchTermsByLevel(columnValuesList, geoTag);
        if (searchResult != null)
          results.add(searchResult);
      }
    }
    // own indexes
    if (!preferLocalTags || searchHelper == null) {
      // Own indexes are skipped only when local tags are preferred and a helper exists.
      for (String geoTag : searcherCache.keySet()) {
        searchResult = searchTermsByLevel(columnValuesList, geoTag);
        if (searchResult != null)
          results.add(searchResult);
      }
    }
    // Only the first result in SearchResult's natural order is tested against the threshold.
    // Threshold must not be null once there are results, since the comparison unboxes it.
    Collections.sort(results);
    if (!results.isEmpty()) {
      if (results.get(0).getAccuracy() >= threshold) {
        winnerTag = results.get(0).getGeoNameTag();
      }
    }

    return winnerTag;
  }

  /**
   * Adds an index path to the internal index reader dictionary of this
   * instance.
   *
   * @param indexDir index directory
   * @param geoTag
   *
   * @throws IOException if the index directory can't be opened or if the value
   * for the field to be retrieved can't be obtained.
   */
  public void addIndexPath(String indexDir, String geoTag) throws IOException {
    // Only the first path registered for a tag is opened; later calls with the same tag do
    // nothing.
    IndexSearcher searcher = searcherCache.get(geoTag);
    if (searcher == null) {
      IndexReader reader = null;
      try {
        reader = DirectoryReader.open(FSDirectory.open(new File(indexDir).toPath()));
      } catch (IOException e) {
        // Any open failure is rethrown with its cause kept, and nothing is cached for the tag.
        throw new IOException("Index not found!", e);
      }
      searcher = new IndexSearcher(reader);
      // Scoring uses the similarity given at construction, for every index.
      searcher.setSimilarity(similarity);
      searcherCache.put(geoTag, searcher);
    }
  }

  /**
   * Searches the terms from a source in an index and returns the result
   * of the search.
   *
   * @param columnValuesList terms to search.
   * @param geoTag field name.
   *
   * @return search result
   */
  public SearchResult searchTermsByLevel(List<List<String>> columnValuesList, String geoTag) {
    SearchResult result = new SearchResult(geoTag);
    Query query;
    int termCount;
    try {
      // geoTag must have been added through addIndexPath. Otherwise searcher is null and the first
      // row throws NullPointerException, unless there are no rows.
      IndexSearcher searcher = searcherCache.get(geoTag);
      // Repeat per each term
      for (termCount = 0; termCount < columnValuesList.size(); termCount++) {
        List<String> termList = columnValuesList.get(termCount);
        query = buildQuery(termList, geoTag);
        if (query != null) {
          // Keeps the top 20 hits per row, recorded under the row's first value. An empty row
          // throws IndexOutOfBoundsException.
          TopDocs hits = searcher.search(query, 20);
          result.addResult(termList.get(0), hits);
        } else {
          result.addResult(termList.get(0), false);
        }
      }
    } catch (IOException ex) {
      // The loop stops at the first IOException, so the result holds only the rows searched before
      // it.
      logger.log(Level.INFO, "Error searching terms for geotag: {0}", geoTag);
    }

    return result;
  }

  /**
   * Builds a query from the terms given, searching in the given field.
   * If a term has underscores, the query will also search for terms separated
   * by spaces instead of underscores.
   * @param termList term list to search, first position assumed to be
   * the name, latter positions assumed to be other attributes.
   * @param searchField field to search in
   * @return query built
   */
  private Query buildQuery(List<String> termList, String searchField) {
    Query smartQuery = null;
    QueryParser parser = new QueryParser(searchField, analyzer);
    parser.setDefaultOperator(QueryParser.Operator.AND);
    // Every value of the row, name and attributes alike, adds SHOULD clauses, so a document
    // matching any one of them matches the query. If all values are dropped, the empty query
    // matches nothing.
    BooleanQuery.Builder termQuery = new BooleanQuery.Builder();

    for (String term : termList) {
      // Values are trimmed and lowercased with the default locale. A null value throws
      // NullPointerException.
      String geoName = term.trim();
      geoName = geoName.toLowerCase();
      if (geoName.contains("_")) {
        // For example, "new_york" yields phrases for both "new york" and "new_york".
        String tokenized = geoName.replaceAll("_", " ");
        tokenized = QueryParser.escape(tokenized);
        if (!tokenized.isEmpty()) {
          // A failure building one clause is logged and drops only that variant of the value.
          try {
            Query q = parser.createPhraseQuery(searchField, tokenized);
            termQuery.add(q, BooleanClause.Occur.SHOULD);
          } catch (Exception e) {
            logger.log(Level.FINE, "Error parsing input term: {0}. GeoTag service will continue without that term.", tokenized);
          }
        }
      }
      geoName = QueryParser.escape(geoName);
      if (!geoName.isEmpty()) {
        try {
          Query q = parser.createPhraseQuery(searchField, geoName);
          termQuery.add(q, BooleanClause.Occur.SHOULD);
        } catch (Exception e) {
          logger.log(Level.FINE, "Error parsing input term: {0}. GeoTag service will continue without that term.", geoName);
        }
      }
    }
    smartQuery = termQuery.build();
    return smartQuery;
  }

  /**
   * Searches numeric terms in a list.
   *
   * @param dataColumn terms to search.
   *
   * @return search result
   */
  private static SearchResult searchNumericTerms(List<String> dataColumn) {
    SearchResult result = new SearchResult("content");
    int termCount;
    // Repeat per each term
    for (termCount = 0; termCount < dataColumn.size(); termCount++) {
      String term = dataColumn.get(termCount);
      if (term != null) {
        try {
          Float f = Float.parseFloat(term);
          result.addResult(term, f);
        } catch (NumberFormatException e) {
          result.addResult(term, Float.NEGATIVE_INFINITY);
        }
      }
    }

    return result;
  }

  /**
   * Closes all index readers.
   */
  public void closeAllReaders() {
    // A failure closing one reader is logged and the rest are still closed. The searchers stay in
    // searcherCache, so addIndexPath with the same tag will not reopen them.
    searcherCache.values().forEach((searcher) -> {
      try {
        searcher.getIndexReader().close();
      } catch (Exception e) {
        logger.severe("Error closing GeoTagSearcher's index readers.");
      }
    });
  }
}
