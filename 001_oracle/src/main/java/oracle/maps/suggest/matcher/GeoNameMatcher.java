package oracle.maps.suggest.matcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.bi.BIEntry;
import oracle.maps.suggest.bi.BIReport;
import oracle.maps.suggest.repo.IndexManager;
import oracle.maps.suggest.repo.Layer;
import oracle.maps.suggest.repo.Repository;

import org.apache.lucene.document.LongPoint;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TopDocs;

/**
 * GeoNameMatcher uses the user provided geonameid value for
 * an exact match on the corresponding field in the index, instead of using
 * fuzzy matching of the entry.
 *
 */
public class GeoNameMatcher extends BaseMatcher {

    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");

    /**
     * Column index holding the geoname id for every record.
     */
    private final int geoNameIdIndex;

    public GeoNameMatcher(int geoNameIdIndex) {
        this.geoNameIdIndex = geoNameIdIndex;
    }

    /**
     * Match all terms in the data array to all documents in the index(es)
     * and return the results.
     *
     * @param data             - the input data
     * @param repo
     * @param maxRelatedGeokeys
     * @param geoTags
     * @return - a collection of search results from all indexes
     */
    @Override
    public TreeSet<LayerScorer> match(BIReport data, Repository repo, int maxRelatedGeokeys, List<String> geoTags) {
        long startTime = System.currentTimeMillis();
        searchTime = 0;
        matchedScoreDocs = null;

        IndexManager im = repo.getIndexManager();

        ArrayList<Layer> layers = getLayersToSearch(im);

        HashMap<String, LayerScorer> results = new HashMap<>(0); // per index

        for (BIEntry bie : data.getData()) {
            // the geoname id column is the only column used for matching
            int[] idx = new int[1];
            idx[0] = geoNameIdIndex;

            bie.setGeoNameColumnIndexes(idx);

            if (bie.getGeoKey() != null) { // the record has already been matched
                continue; // ignore so no new results are added for this record
            }

            Query query = null;
            try {
                // Long.parseLong's NumberFormatException for a non-numeric id is caught here
                // as well, so the query stays null and the record is skipped.
                query = buildNumericQuery(bie, geoNameIdIndex, "gnid");
            } catch (ParseException | NumberFormatException ex) {
                log.log(Level.SEVERE, null, ex);
            }
            // if no geoname id was provided
            // then just skip the query/data entry
            if (query == null) {
                continue;
            }

            for (Layer layer : layers) {
                try {
                    IndexManager.SearchResults searchResults =
                            im.searchIndexes(layer, query, maxRelatedGeokeys);
                    searchTime += searchResults.timeTaken;

                    TopDocs topDocs = searchResults.getTopDocs();
                    // As in the fuzzy matcher, only layers with hits get a scorer, one per layer
                    // file name.
                    if (topDocs.totalHits.value < 1) {
                        continue;
                    }

                    String layerFileName = layer.getFileName();
                    LayerScorer layerScorer = results.get(layerFileName);
                    if (layerScorer == null) {
                        layerScorer = new LayerScorer(layer, im, data.getData().size());
                        results.put(layerFileName, layerScorer);
                    }
                    layerScorer.addResults(bie, topDocs);

                } catch (IOException ex) {
                    log.log(Level.SEVERE, null, ex);
                }
            } // for each index...
        } // for each BIEntry (record) in the incoming data

        // order results by layer's score
        TreeSet<LayerScorer> layersByScore = new TreeSet<>();
        for (Map.Entry<String, LayerScorer> mapEntry : results.entrySet()) {
            layersByScore.add(mapEntry.getValue());
        }

        // Unlike the fuzzy matcher, scores are not adjusted by geotags or match percentage before
        // ordering.
        matchTime = System.currentTimeMillis() - startTime;
        return layersByScore;
    }

    /**
     * Builds the Lucene query.
     *
     * @param entry       - the current BIEntry for which the query is being
     *                    created
     * @param geonameIdIndex
     * @param searchField - the schema field to search
     * @return a Query to be used for searching the index, or null if no id is given
     */
    private Query buildNumericQuery(BIEntry entry, int geonameIdIndex, String searchField) throws ParseException {
        Query q = null;

        // Only a plain decimal id parses. escape puts a backslash before characters such as '-' or
        // '+', so "-5" becomes "\-5" and Long.parseLong throws.
        String geoNameId = entry.getValues().get(geonameIdIndex).trim();
        if (!geoNameId.isEmpty()) {
            geoNameId = geoNameId.toLowerCase();
            geoNameId = QueryParser.escape(geoNameId);
            // Exact match, so the index has to store "gnid" as a LongPoint.
            q = LongPoint.newExactQuery(searchField, Long.parseLong(geoNameId));
        }

        // null for an empty id; match then skips the record.
        return q;
    }
}
