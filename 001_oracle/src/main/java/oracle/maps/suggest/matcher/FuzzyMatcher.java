package oracle.maps.suggest.matcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.analysis.SynonymService;
import oracle.maps.suggest.bi.BIEntry;
import oracle.maps.suggest.bi.BIReport;
import oracle.maps.suggest.filter.ListFilter;
import oracle.maps.suggest.introspection.IntrospectionService;
import oracle.maps.suggest.repo.IndexManager;
import oracle.maps.suggest.repo.Layer;
import oracle.maps.suggest.repo.Repository;
import oracle.maps.suggest.util.MGUtil;

import org.apache.lucene.queries.function.FunctionScoreQuery;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.DoubleValuesSource;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TopDocs;

/**
 * FuzzyMatcher is an implementation of BaseMatcher that uses a
 * Lucene QueryParser to search for all lower case, delimiter
 * free (only spaces) combinations of the search terms. It also builds
 * a boolean AND query of tokens on each combination to avoid matches
 * of record interlopers.
 *
 */
public class FuzzyMatcher extends BaseMatcher {

    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");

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
    public TreeSet<LayerScorer> match(BIReport data, Repository repo, int maxRelatedGeokeys,
            List<String> geoTags) {
        // Reset the per-call timing and matched-document fields so values from an earlier call
        // don't carry into this one.
        long startTime = System.currentTimeMillis();
        searchTime = 0;
        matchedScoreDocs = null;

        // -1 means no country column and -2 means use the configured match-country property; any
        // other value is a column index. The filter builders below rely on this.
        int countryIndex = getCountryIndex(data);

        IndexManager im = repo.getIndexManager();

        ArrayList<Layer> layers = getLayersToSearch(im);

        HashMap<String, LayerScorer> results = new HashMap<>(0); // per index

        boolean useGeoTags = false;

        // Geotags are applied only when at least one tag is something other than "content". An
        // empty list, or one holding only "content", leaves useGeoTags false.
        if(geoTags != null) {
            data.setGeoTags(geoTags);
            int unknownCount = 0;
            for(String tag : geoTags) {
                if("content".equals(tag)) {
                    unknownCount++;
                }
            }
            if(unknownCount < geoTags.size()) {
                useGeoTags = true;
            }
        }

        // Advances only for records that reach buildQuery with geotags, even when parsing then
        // fails. Records skipped as already matched do not advance it, and it selects each
        // filter's value for the record.
        int bieCounter = 0; // so that we know which record index we're on
        for (BIEntry bie : data.getData()) {
            if (bie.getGeoKey() != null) { // the record has already been matched
                continue; // ignore so no new results are added for this record
            }
            Query query = null;
            try {
                if(useGeoTags) {
                    // geoTags is read by geo-name column index inside buildQuery, so it needs an
                    // entry for every such index.
                    query = buildQuery(bie, countryIndex, "content", geoTags, bieCounter++);
                } else {
                    query = buildQuery(bie, countryIndex, "content", null, -1);
                }
            } catch (ParseException ex) {
                // On a parse failure query stays null and the record is skipped below.
                log.log(Level.SEVERE, ex.toString(), ex);
            }

            // if the input terms couldn't be parsed
            // then just skip the query/data entry
            if (query == null) {
                continue;
            }

            for (Layer layer : layers) {

                // set the layer's key geotag from the repository configuration
                layer.setKeyGeoTag(MGUtil.getKeyGeoTagForLayer(layer.getDisplayName(), im.getRepositoryConfiguration().getConfigRootFolder()));

                try {
                    IndexManager.SearchResults searchResults =
                            im.searchIndexes(layer, query, maxRelatedGeokeys);
                    searchTime += searchResults.timeTaken;
                    TopDocs topDocs = searchResults.getTopDocs();
                    // A layer with no hits gets no LayerScorer, so results holds only layers with
                    // at least one hit.
                    if (topDocs.totalHits.value < 1) {
                        continue;
                    }

                    String layerFileName = layer.getFileName();
                    // One scorer per layer file name, accumulating hits across all records. It is
                    // sized by the full record count, including already matched records.
                    LayerScorer layerScorer = results.get(layerFileName);
                    if (layerScorer == null) {
                        layerScorer = new LayerScorer(layer, im, data.getData().size());
                        results.put(layerFileName, layerScorer);
                    }
                    layerScorer.addResults(bie, topDocs);
                } catch (IOException ex) {
                    log.log(Level.SEVERE, ex.toString(), ex);
                }
            } // for each index...
        } // for each BIEntry (record) in the incoming data
        
        if(geoTags != null) {
            int relevantTags = 0;
            for(String tag : geoTags) {
                if(IntrospectionService.INFLUENCE_GEOTAGS.contains(tag) || tag.startsWith("custom")) {
                    relevantTags++;
                }
            }
            
            // Scores change only when some tag is an influence geotag or has the "custom" prefix.
            if(relevantTags > 0) {
                boolean hasCustomOntologies = geoTags.stream().anyMatch((s) -> (s.startsWith("custom")));
                
                // for each layer
                // boost the layer if it has a matching key geotag
                // (or no key geotag when custom ontologies are used)
                
                // for matching key geotags, boost by 2 times
                // for non matching key geotags, lower by half
                double scoreAdjuster = 0.5;
                for(LayerScorer currentScorer : results.values()) {
                    // Example: with scores of 10 each, a matching layer goes to 20 and a
                    // non-matching one to 5, a fourfold gap.
                    double multiplier = 2.0;
                    
                    if(geoTags.contains(currentScorer.getLayer().getKeyGeoTag()) ||
                            (currentScorer.getLayer().getKeyGeoTag() == null && hasCustomOntologies)) {
                        log.log(Level.FINE, "Boosting {0} layer {1} times. Original score: {2}", new Object[]{currentScorer.getLayer().getDisplayName(), multiplier, currentScorer.getScore()});
                        currentScorer.influenceScore(multiplier);
                        
                    }
                    else {
                        log.log(Level.FINE, "Adjusting {0} layer {1} times. Original score: {2}", new Object[]{currentScorer.getLayer().getDisplayName(), scoreAdjuster, currentScorer.getScore()});
                        currentScorer.influenceScore(scoreAdjuster);
                        
                    }
                }
            }
        }

        // Some terms may have 100% matches on a smaller layer than other layers
        // so we want to give those higher matches some weight and lower the other 
        // layers' scores.

        // We will find the max percentage of matches and get the score for that layer.
        // Layers whose match percentage is more than 20 points below it
        // are normalized to that score.
        double maxPercentage = 0.0;
        // maxScore takes the highest score among the layers that share the maximum percentage,
        // so ties contribute.
        double maxScore = 0.0;
        for(LayerScorer currentScorer : results.values()) {
            double currentPercentage = currentScorer.getMatchPercentage();
            if(currentPercentage > maxPercentage) {
                maxPercentage = currentPercentage;
                maxScore = currentScorer.getScore();
            } else if(currentPercentage == maxPercentage) {
                maxScore = Math.max(maxScore, currentScorer.getScore());
            }
        }

        for(LayerScorer currentScorer : results.values()) {
            double currentPercentage = currentScorer.getMatchPercentage();
            if(currentPercentage < maxPercentage) {
                // Only a gap of strictly more than 20, in getMatchPercentage's units, triggers
                // normalization. Example: with 100 and 70 the second layer goes to maxScore; with
                // 100 and 85 it is left alone.
                if(maxPercentage - currentPercentage > 20.0) {
                    currentScorer.normalizeTo(maxScore);
                }
            }
        }

        // order results by layer's score
        TreeSet<LayerScorer> layersByScore = new TreeSet<>();
        // TreeSet ordering comes from LayerScorer's compareTo, and it keeps only one of any
        // scorers that compare as 0.
        for (Map.Entry<String, LayerScorer> mapEntry : results.entrySet()) {
            layersByScore.add(mapEntry.getValue());
        }
        
        matchTime = System.currentTimeMillis() - startTime;
        log.log(Level.FINE, "Time spent matching terms: {0} second(s).", matchTime / 1000);
        return layersByScore;
    }

    /**
     * Builds the Lucene query.
     *
     * @param entry       - the current BIEntry for which the query is being
     *                    created
     * @param countryIndex  - the country field index to use in the filtering in case we are cross-validating
     * @param searchField - the schema field to search
     * @return the query, boosted by the indexed boost value
     * @throws ParseException - thrown when there is a problem parsing a term in the query
     */
    private Query buildQuery(BIEntry entry, int countryIndex, String searchField, List<String> geoTags, int geoNameCounter) throws ParseException {
        // Each non-empty geo-name column adds one MUST clause, so every such column has to match.
        // If all are empty, only filter clauses remain.
        BooleanQuery.Builder masterQuery = new BooleanQuery.Builder();

        for (int idx : entry.getGeoNameColumnIndexes()) {
            BooleanQuery.Builder termQuery = new BooleanQuery.Builder();
            
            String field = searchField;
            // A column tagged "Unknown" searches the default field. The list is indexed by column
            // index, not by position among the geo-name columns.
            if (geoTags != null && !geoTags.isEmpty() && !"Unknown".equals(geoTags.get(idx))) {
                field = geoTags.get(idx);
            }
            
            String geoName = entry.getValues().get(idx).trim();

            // Empty values add no clause at all, rather than an empty one.
            if (!geoName.isEmpty()) {
                geoName = geoName.toLowerCase();
                geoName = geoName.replaceAll("_", " ");
                // escape all Lucene query syntax characters
                geoName = QueryParser.escape(geoName);
                addSearchTermToQuery(termQuery, field, geoName, entry.getParsedValues().get(idx));
                
                // also search the content field
                if (!field.equals(searchField)) {
                    addSearchTermToQuery(termQuery, searchField, geoName, entry.getParsedValues().get(idx));
                }
            } else {
                continue;
            }
            
            masterQuery.add(termQuery.build(), BooleanClause.Occur.MUST);
        }
        
        // process filters found in entry (it's parent)
        // if this is called from BISearch mode then ignore
        // the geoNameCounter and just do full search matching
        if (geoNameCounter == -1) {
            masterQuery = addFiltersToQuery(masterQuery, countryIndex, entry);
        } else {
            // process the filter values belonging to the current record
            masterQuery = addFiltersToQuery(masterQuery, countryIndex, entry, geoNameCounter);
        }

        // boost by the "boost" field value that was indexed
        // when the layers were indexed
        DoubleValuesSource boostSource = DoubleValuesSource.fromFloatField("boost");
        // Each document's score is multiplied by its indexed float "boost" field.
        Query customQuery = FunctionScoreQuery.boostByValue(masterQuery.build(), boostSource);

        return customQuery;
    }

    /**
     * Add a search term (a geo phrase to the specified term query)
     * 
     * @param termQuery - the BooleanQuery.Builder to which the phrase will be added
     * @param field - the field name of the layer
     * @param geoName - the name of the geographic phrase
     * @param altNames - the parsed alternate names for the current geo name
     * @throws ParseException - thrown if there is a problem parsing a term of the phrase
     */
    private void addSearchTermToQuery(BooleanQuery.Builder termQuery, String field, String geoName, List<String> altNames) throws ParseException {
        // create a Lucene QueryParser
        QueryParser parserGeoTags = new QueryParser(field, SynonymService.getSynonymAnalyzer());
        
        // perform a phrase matching against the geoName
        Query wholeTerm = parserGeoTags.createPhraseQuery(field, geoName);
        if (wholeTerm != null) {
            // the whole phrase is an optional clause of the termQuery
            termQuery.add(wholeTerm, BooleanClause.Occur.SHOULD);
        }

        // termQuery holds only SHOULD clauses, so one of the phrase or alternate names has to
        // match. If none were added, the empty clause matches nothing, and because it is a MUST
        // clause the record gets no hits.
        for(String currentGeoName : altNames) {
            // handle individual geoName terms:
            // split each alternate name into words; all words of a name
            // are required, and the name as a whole is optional
            geoName = currentGeoName;
            // Parentheses, '-' and '+' are stripped before QueryParser.parse, since they carry
            // query syntax. Example: "Saint-Denis (Nord)" becomes "Saint Denis Nord". Alternate
            // names are not otherwise escaped, so a ParseException here skips the whole record.
            geoName = geoName.replaceAll("\\(", "");
            geoName = geoName.replaceAll("\\)", "");
            geoName = geoName.replaceAll("-", " ").replaceAll("\\+", " ").trim()
                    .replaceAll("\\s+", " ");

            String[] nameWords = geoName.split(" ");
            if (nameWords.length > 0) {
                // create the optional building block query (for each term)
                BooleanQuery.Builder fuzzyQuery = new BooleanQuery.Builder();
                for (String word : nameWords) {
                    // perform fuzzy search if the word is not numeric
                    // and the length is greater than fuzzyMinChars (or it contains CJK characters)
                    int fuzzyMinChars = 4;
                    // Numbers are never fuzzy. Words of 5 or more characters, or with CJK
                    // characters, are fuzzy: "paris" is fuzzy and "rome" is exact.
                    if (!MGUtil.isNumeric(word) &&
                            (word.length() > fuzzyMinChars || containsCJKChars(word)))
                    {
                        // add the fuzzy character to the end of the search term
                        // to search for similar terms
                        fuzzyQuery.add(parserGeoTags.parse(word.replace("~", "") + "~"),
                                BooleanClause.Occur.MUST);
                    } else {
                        fuzzyQuery.add(parserGeoTags.parse(word), BooleanClause.Occur.MUST);
                    }
                }
                Query fQuery = fuzzyQuery.build();

                // allow all fuzzy terms to be optional within this portion of the query
                // it may be the case that there is only one local optional term found
                // but terms in other columns should not suffer for this.
                // The overall query outside of this term builder is still boolean must for this entry
                termQuery.add(fQuery, BooleanClause.Occur.SHOULD);
            }
        }
    }

    /**
     * Add the provided filters to the query.
     *
     * @param baseQuery
     * @param countryIndex
     * @param entry - the current BIEntry for which the query is being created
     * @return
     * @throws ParseException - thrown when there is a problem parsing a term in the query
     */
    protected BooleanQuery.Builder addFiltersToQuery(BooleanQuery.Builder baseQuery, int countryIndex,
            BIEntry entry) throws ParseException {

        boolean countryFilterUsed = false;

        // store each filter query separately
        ArrayList<BooleanQuery.Builder> filterQueries = new ArrayList<>();

        // filters is inherited state. Each filter becomes its own clause in which any one of its
        // values may match.
        if (filters != null && filters.size() > 0) {
            for (ListFilter filter : filters) {
                // create a new query per filter
                BooleanQuery.Builder filterQuery = new BooleanQuery.Builder();

                // flag that the country filter is used or not
                // so we can use the country index if not
                if (filter.getGeoTag().name.equalsIgnoreCase("country")) {
                    countryFilterUsed = true;
                }

                for (String value : filter.getValues()) {
                    // create and add a term to the current filter
                    Query valueQuery = new QueryParser(filter.getGeoTag().name.toLowerCase(),
                            SynonymService.getSynonymAnalyzer()).parse(value);
                    filterQuery.add(valueQuery, BooleanClause.Occur.SHOULD);
                }

                filterQueries.add(filterQuery);
            }
        }

        // if the country filter is not passed, use the entry's country field if countryIndex was set
        // if the countryIndex is -1, it is not set
        if (!countryFilterUsed && countryIndex != -1) {
            String country = null;
            if (countryIndex == -2) {
                // the country is taken from the configured match country property
                country = properties.getProperty("oracle.maps.suggest.matcher.PROP_MATCH_COUNTRY").trim().toLowerCase();
            } else {
                // Only the first parsed value of the country column is used, so that column needs
                // at least one parsed value.
                country = entry.getParsedValues().get(countryIndex).get(0);
            }

            // An empty country adds no clause.
            if (!country.isEmpty()) {
                Query countryQuery = new QueryParser("country",
                        SynonymService.getSynonymAnalyzer()).parse(country);

                // the country query is added as SHOULD, not MUST
                // (not required, but adds a boost when matched)
                BooleanQuery.Builder searchCountryOptionalQuery = new BooleanQuery.Builder();
                searchCountryOptionalQuery.add(countryQuery, BooleanClause.Occur.SHOULD);
                // This builder holds a single SHOULD clause, so where it is added as MUST in
                // mandatoryQuery the country is required on that branch. It stays optional only
                // through optionalQuery.
                filterQueries.add(searchCountryOptionalQuery);
            }
        }

        if (filterQueries.size() > 0) {
            // at least one filter is used

            BooleanQuery.Builder masterQuery = new BooleanQuery.Builder();
            // main content must have results
            BooleanQuery.Builder mandatoryQuery = new BooleanQuery.Builder();
            // Each builder produces a new query per build, so baseQuery and each filter can be
            // built twice.
            BooleanQuery.Builder optionalQuery = new BooleanQuery.Builder();

            // for boosting, first do a MUST content
            mandatoryQuery.add(baseQuery.build(), BooleanClause.Occur.MUST);
            // also allow optional for bonus weight if matched
            optionalQuery.add(baseQuery.build(), BooleanClause.Occur.SHOULD);

            for (BooleanQuery.Builder filterQuery : filterQueries) {
                mandatoryQuery.add(filterQuery.build(), BooleanClause.Occur.MUST);
                // allow optional for bonus weight if matched
                optionalQuery.add(filterQuery.build(), BooleanClause.Occur.SHOULD);
            }

            // now allow either/or but if both then assign bonus weight
            masterQuery.add(mandatoryQuery.build(), BooleanClause.Occur.SHOULD);
            // Both branches are SHOULD. A document matching everything scores through both, while
            // one matching only a filter or only the names still matches through optionalQuery.
            masterQuery.add(optionalQuery.build(), BooleanClause.Occur.SHOULD);

            // return master query
            return masterQuery;
        } else {
            // no filters used, return base query;
            return baseQuery;
        }
    }

    /**
     * Add the provided filters to the query.
     *
     * @param baseQuery
     * @param countryIndex
     * @param entry - the current BIEntry for which the filters are being added
     * @param currentRecord - the index of the current record in the provided BIEntry
     * @return the query with filters added
     * @throws ParseException - thrown when there is a problem parsing a term in the query
     */
    protected BooleanQuery.Builder addFiltersToQuery(BooleanQuery.Builder baseQuery, int countryIndex,
            BIEntry entry, int currentRecord) throws ParseException {

        boolean countryFilterUsed = false;
        if (filters != null && filters.size() > 0) {
            for (ListFilter filter : filters) {
                // only use filters that have a value for the current record
                if (currentRecord < filter.getValues().size()) {
                    // flag that the country filter is used or not
                    // so we can use the country index if not
                    if (filter.getGeoTag().name.equalsIgnoreCase("country")) {
                        countryFilterUsed = true;
                    }

                    String value = filter.getValues().get(currentRecord);
                    // create and add a term to the current filter
                    Query valueQuery = new QueryParser(filter.getGeoTag().name.toLowerCase(),
                            SynonymService.getSynonymAnalyzer()).parse(value);
                    // These SHOULD clauses go straight onto baseQuery. Alongside its MUST clauses
                    // they only add score, but with no geo-name clause one of them must match.
                    baseQuery.add(valueQuery, BooleanClause.Occur.SHOULD);
                }

            }
        }

        // if the country filter is not passed, use the entry's country field if countryIndex was set
        // if the countryIndex is -1, it is not set
        if (!countryFilterUsed && countryIndex != -1) {
            String country = null;
            if (countryIndex == -2) {
                // the country is taken from the configured match country property
                country = properties.getProperty("oracle.maps.suggest.matcher.PROP_MATCH_COUNTRY").trim().toLowerCase();
            } else {
                country = entry.getParsedValues().get(countryIndex).get(0);
            }

            if (!country.isEmpty()) {
                Query countryQuery = new QueryParser("country",
                        SynonymService.getSynonymAnalyzer()).parse(country);

                baseQuery.add(countryQuery, BooleanClause.Occur.SHOULD);
            }
        }

        // The passed-in builder is modified and returned.
        return baseQuery;
    }
}
