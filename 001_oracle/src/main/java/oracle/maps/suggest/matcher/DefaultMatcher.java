/*
 * Matches each row of a report against the indexed layers and ranks the layers that matched. match
 * numbers the rows and hands them, with this matcher, to MatcherRecursiveTask on the common
 * fork-join pool, which returns one scorer per layer file name; only scorers with hits go into the
 * TreeSet, ordered by the scorers themselves. searchIndex builds one Lucene query per row and runs
 * it on every layer, adding hits to that layer's scorer and adding its search time to the shared
 * total. Rows that already have a geo key, have no non-empty name cell, or whose query fails to
 * parse are skipped.
 */
package oracle.maps.suggest.matcher;

import java.io.IOException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ForkJoinPool;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.lucene.queries.function.FunctionScoreQuery;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.DoubleValuesSource;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TopDocs;

import oracle.maps.suggest.analysis.SynonymService;
import oracle.maps.suggest.bi.BIEntry;
import oracle.maps.suggest.bi.BIReport;
import oracle.maps.suggest.repo.IndexManager;
import oracle.maps.suggest.repo.Layer;
import oracle.maps.suggest.repo.Repository;

/**
 * Exact matcher: every geo-name cell must match a feature as a phrase or with all its words, in
 * the column's geo tag field or in "content"; the filters and the record's country are added as
 * FuzzyMatcher adds them. The records are searched in parallel by MatcherRecursiveTask.
 */
public class DefaultMatcher extends FuzzyMatcher {

    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");

    // the index of each record in the report, which selects its values of the filters
    private final Map<BIEntry, Integer> records = new IdentityHashMap<>();

    public DefaultMatcher() {
    }

    /**
     * Timing covers the whole call, including numbering the rows and the parallel search.
     */
    @Override
    public TreeSet<LayerScorer> match(BIReport data, Repository repo, int maxRelatedGeokeys, List<String> geoTags) {
        long startTime = System.currentTimeMillis();
        // Reset because the results live in fields between calls; searchTime is then added to by
        // each part that searches.
        searchTime = 0;
        matchedScoreDocs = null;
        IndexManager im = repo.getIndexManager();
        // Geo tags count only if one of them is something other than "content"; a list of only
        // "content" acts like no list, and searchIndex then passes -1 as the record index.
        boolean useGeoTags = geoTags != null && geoTags.stream().anyMatch(t -> !"content".equals(t));
        if (geoTags != null) {
            data.setGeoTags(geoTags);
        }
        // Keyed by identity, so two rows with equal values still get separate indexes; size() is
        // read before each put, so the first row gets 0 and the third gets 2.
        records.clear();
        data.getData().forEach(bie -> records.put(bie, records.size()));
        Map<String, LayerScorer> results = ForkJoinPool.commonPool().invoke(new MatcherRecursiveTask(data.getData(),
                useGeoTags, getCountryIndex(data), geoTags, getLayersToSearch(im), maxRelatedGeokeys,
                data.replaceUnderscore(), im, this));
        TreeSet<LayerScorer> layersByScore = new TreeSet<>();
        // every part counts its records in each layer's scorer; layers without hits are left out
        results.values().stream().filter(s -> s.getNumMatches() > 0).forEach(layersByScore::add);
        matchTime = System.currentTimeMillis() - startTime;
        return layersByScore;
    }

    /** Searches the entries in every layer; one scorer per layer file, holding all the entries. */
    public Map<String, LayerScorer> searchIndex(List<BIEntry> entries, boolean useGeoTags, int countryIndex,
            List<String> geoTags, List<Layer> layers, int maxRelatedGeokeys, boolean replaceUnderscore,
            IndexManager im) {
        // One scorer per layer, made up front so every layer has an entry even with no hits; each
        // is given the count of entries in this part.
        Map<String, LayerScorer> results = new HashMap<>();
        for (Layer layer : layers) {
            results.put(layer.getFileName(), new LayerScorer(layer, im, entries.size()));
        }
        long time = 0;
        for (BIEntry bie : entries) {
            // Rows that already carry a geo key are not searched again.
            if (bie.getGeoKey() != null) {
                continue;
            }
            Query query;
            try {
                query = buildQuery(bie, countryIndex, useGeoTags ? geoTags : null, replaceUnderscore,
                        useGeoTags ? records.get(bie) : -1);
            } catch (ParseException ex) {
                log.log(Level.WARNING, ex.toString(), ex);
                continue;
            }
            if (query == null) {
                continue;
            }
            for (Layer layer : layers) {
                try {
                    IndexManager.SearchResults sr = im.searchIndexes(layer, query, maxRelatedGeokeys);
                    time += sr.timeTaken;
                    TopDocs topDocs = sr.getTopDocs();
                    // Only hits are recorded; a layer with no hit for this row keeps its scorer
                    // unchanged.
                    if (topDocs.totalHits.value > 0) {
                        results.get(layer.getFileName()).addResults(bie, topDocs);
                    }
                } catch (IOException ex) {
                    log.log(Level.SEVERE, ex.toString(), ex);
                }
            }
        }
        // Time is summed locally and added once under the matcher's lock, because parts may run
        // this method in parallel on the same instance.
        synchronized (this) {
            searchTime += time;
        }
        return results;
    }

    /**
     * Each non-empty geo-name cell becomes a MUST clause, so every name has to match; within a
     * cell the clauses are SHOULD, so any one way of matching is enough. Returns null when no cell
     * has text. Example: "Paris" in a column tagged city gives a clause matching "paris" in city
     * or in content.
     */
    private Query buildQuery(BIEntry entry, int countryIndex, List<String> geoTags, boolean replaceUnderscore,
            int record) throws ParseException {
        BooleanQuery.Builder query = new BooleanQuery.Builder();
        boolean hasName = false;
        for (int idx : entry.getGeoNameColumnIndexes()) {
            String name = entry.getValues().get(idx).trim().toLowerCase();
            if (name.isEmpty()) {
                continue;
            }
            if (replaceUnderscore) {
                name = name.replace('_', ' ');
            }
            // A column beyond the end of the geo tag list, or no list at all, falls back to the
            // content field.
            String field = geoTags != null && idx < geoTags.size() ? geoTags.get(idx) : "content";
            BooleanQuery.Builder cell = new BooleanQuery.Builder();
            addTerms(cell, field, name, entry.getParsedValues().get(idx));
            // Searching content as well lets a name match a feature that lacks the tagged field;
            // it is not added twice when the field already is content.
            if (!"content".equals(field)) {
                addTerms(cell, "content", name, entry.getParsedValues().get(idx));
            }
            query.add(cell.build(), BooleanClause.Occur.MUST);
            hasName = true;
        }
        if (!hasName) {
            return null;
        }
        // A record index selects that row's values of the filters; -1 means geo tags are off and
        // the plain variant is used.
        query = record < 0 ? addFiltersToQuery(query, countryIndex, entry)
                : addFiltersToQuery(query, countryIndex, entry, record);
        // Each document's score is multiplied by the value of its float field "boost".
        return FunctionScoreQuery.boostByValue(query.build(), DoubleValuesSource.fromFloatField("boost"));
    }

    // the cell as a phrase, or all the words of one of its parsed names
    private void addTerms(BooleanQuery.Builder cell, String field, String name, List<String> parsedNames)
            throws ParseException {
        // A new parser per call takes whatever analyzer SynonymService holds now, so synonyms
        // loaded by a later init apply to the next query.
        QueryParser parser = new QueryParser(field, SynonymService.getSynonymAnalyzer());
        parser.setDefaultOperator(QueryParser.Operator.AND);
        // createPhraseQuery returns null when the analyzer yields no tokens, as for a cell of
        // punctuation only, so such a phrase is skipped.
        Query phrase = parser.createPhraseQuery(field, name);
        if (phrase != null) {
            cell.add(phrase, BooleanClause.Occur.SHOULD);
        }
        for (String parsed : parsedNames) {
            // Parentheses, hyphens and plus signs become spaces before escaping, so "saint-denis
            // (north)" parses as the words saint, denis and north, each one required by the AND
            // operator.
            String words = parsed.replaceAll("[()\\-+]", " ").trim();
            if (!words.isEmpty()) {
                cell.add(parser.parse(QueryParser.escape(words)), BooleanClause.Occur.SHOULD);
            }
        }
    }
}
