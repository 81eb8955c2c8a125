/*
 * Accumulates, per map layer, the Lucene hits that report entries produced against that layer's
 * index, and turns them into one ranking score. It then writes the chosen document's geokey,
 * bounding box and SRID back onto entries. Callers feed it through addResults or by merging
 * another scorer into it, and may adjust the running Lucene total with normalizeTo or
 * influenceScore before ranking. Instances order by getScore, so a TreeSet of them walked in
 * descending order visits the best layer first. That order decides which layer claims each entry
 * that is still unassigned.
 */
package oracle.maps.suggest.matcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.bi.BIEntry;
import oracle.maps.suggest.bi.NameValue;
import oracle.maps.suggest.repo.IndexManager;
import oracle.maps.suggest.repo.Layer;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexableField;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;

public class LayerScorer implements Comparable<LayerScorer> {
    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");
    
    private Layer layer = null;
    private IndexManager indexManager = null;
    /**
     * Sum of the top hit's score from every addResults call; getScore scales it, and it is the
     * only value normalizeTo and influenceScore change.
     */
    private float totalLuceneScore = 0;
    private int uniqueDocsMatched = 0;
    private int totalHits = 0;
    /**
     * Starts at 1 and the constructor replaces it only with a positive count, so the divisions by
     * getReportRecords never divide by zero.
     */
    private int totalRecords = 1;
    /**
     * Keyed by report entry, so a repeated entry replaces its earlier TopDocs and matches.size()
     * counts distinct entries, not addResults calls.
     */
    private final Map<BIEntry, TopDocs> matches = new HashMap<>();
    
    public LayerScorer(Layer l, IndexManager im, int tr) {
        layer = l;
        indexManager = im;
        if (tr > 0)
            totalRecords = tr;
    }
    
    private int compare(int x, int y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }
    
    /**
     * Orders ascending by score, then by number of matched entries, then by totalHits reversed, so
     * with equal score and matches the scorer with fewer hits sorts higher. A TreeSet treats a
     * result of 0 as a duplicate and keeps only one of the two scorers.
     */
    public int compareTo(final LayerScorer o) {
        int comparison = Double.compare(getScore(), o.getScore());
        if (comparison != 0)
            return comparison;
        comparison = compare(getNumMatches(), o.getNumMatches());
        if (comparison != 0)
            return comparison;
        return compare(o.totalHits, totalHits);
    }
    
    public Layer getLayer() {
        return layer;
    }
    
    /**
     * Expects td to hold at least one ScoreDoc, because only the first and best one's score is
     * added, while totalHits takes the full hit count Lucene reported. uniqueDocsMatched grows
     * only when no equal TopDocs is already stored under any entry.
     */
    public void addResults(BIEntry entry, TopDocs td) throws IOException {
        ScoreDoc sd = td.scoreDocs[0];
        totalLuceneScore += sd.score;
        totalHits += td.totalHits.value;
        if (!matches.containsValue(td))
            uniqueDocsMatched++;
        matches.put(entry, td);
    }
    
    /**
     * Sums every counter, totalRecords included, so the merged scorer's percentages are taken over
     * both reports together. putAll lets the other scorer's TopDocs replace this one's for a
     * shared entry, while the summed counters keep both.
     */
    public void mergeLayerScorerResults(LayerScorer ls) {
        totalLuceneScore += ls.totalLuceneScore;
        totalHits += ls.totalHits;
        uniqueDocsMatched += ls.uniqueDocsMatched;
        matches.putAll(ls.matches);
        totalRecords += ls.totalRecords;
    }
    
    public Map<BIEntry, TopDocs> getMatches() {
        return matches;
    }
    
    /**
     * Returns 0 when no IndexManager was given, which makes idxTerm 0 whenever anything matched
     * and leaves avgIdxCoverage dividing by zero.
     */
    public int getIndexedRecords() {
        int records = 0;
        if (indexManager != null)
            records = indexManager.getIndexedRecords(layer);
        return records;
    }
    
    public int getReportRecords() {
        return totalRecords;
    }
    
    /**
     * Counts the Lucene total mostly as it is, a little more through idxTerm and very slightly
     * through avgIdxCoverage, then scales by the share of report rows matched. For example, a
     * total of 10, idxTerm 0.5, avgIdxCoverage 20 and 4 matches out of 8 rows give (8.5 + 0.75 +
     * 0.2) * 4 / 8 = 4.725.
     */
    public double getScore() {
        return (0.85 * totalLuceneScore + 0.15 * totalLuceneScore * idxTerm() + 0.001 * totalLuceneScore * avgIdxCoverage()) *
               matches.size() / getReportRecords();
    }
    
    /**
     * Ratio of the smaller to the larger of indexed records and matched entries, so it lies
     * between 0 and 1 and peaks when the two are equal; 50 matches against 200 indexed records
     * gives 0.25. With both at zero it is 0/0, which is NaN.
     */
    public double idxTerm() {
        double idxTerm;
        int matchedRecords = matches.size();
        idxTerm = ((double)Math.min(getIndexedRecords(), matchedRecords)) / Math.max(getIndexedRecords(), matchedRecords);
        return idxTerm;
    }

    public double mtchTerm() {
        double mtchTerm;
        int matchedRecords = matches.size();
        mtchTerm = (double)matchedRecords / getReportRecords();
        return mtchTerm;
    }

    public double avgIdxCoverage() {
        double avgIndexCoverage;
        // totalHits / getReportRecords is integer division and truncates before the cast: 250 hits
        // over 100 rows gives 2, and over 50 indexed records that is 0.04, times 100 gives 4. With
        // zero indexed records the double division gives Infinity, or NaN when the quotient is 0.
        avgIndexCoverage = ((double)(totalHits / getReportRecords())) / getIndexedRecords() * 100;
        return avgIndexCoverage;        
    }

    public int getNumMatches() {
       return matches.size();
    }

    /**
     * 30 matched entries out of 40 report rows gives 75.0, which isLayerMatchRelevant compares
     * against its threshold.
     */
    public double getMatchPercentage() {
        return 100.0 * matches.size() / getReportRecords();
    }
    
    /**
     * Caps the Lucene total at value times the matched share of rows and never raises it; with
     * value 2, 5 matches and 10 rows the cap is 1.0.
     */
    public void normalizeTo(double value) {
        totalLuceneScore = Math.min(totalLuceneScore, (float)(value * matches.size() / getReportRecords()));
    }
    
    /**
     * Scales the Lucene total directly, so every term of getScore changes by the same factor.
     */
    public void influenceScore(double multiplier) {
        totalLuceneScore = (float)(totalLuceneScore * multiplier);
    }
    
    @Override    
    public String toString() {
        return layer.getDisplayName() + " matched " + getMatchPercentage() + " entries to " +
               uniqueDocsMatched + " documents with [avgIdxCoverage:"+ avgIdxCoverage() +"] and [score:" +
               getScore() + "] vs " + totalLuceneScore;
               
    }
    
    public static void addMatchingInfo(final TreeSet<LayerScorer> layerScores, List<String> geoTags) {
        // The defaults try every relevant layer, use a score threshold of 0.8, require a layer to
        // match more than 50 percent of rows, and compute no related geokeys.
        addMatchingInfo(layerScores, geoTags, false, 0.8f, 50.0f, false);
    }
    
    public static void addMatchingInfo(final TreeSet<LayerScorer> layerScores, List<String> geoTags, boolean isSingleLayerMatch,
                                       float scoreThreshold, float minimumLayerMatchPercentage,
                                       boolean includeRelatedGeokeys) {
        if (layerScores == null || layerScores.isEmpty())
            return;
        // Walks from the highest score down, and addLayerMatchingInfo skips entries that already
        // hold a geokey, so a better layer's assignment is never replaced by a lower one. With
        // isSingleLayerMatch only the top scorer is tried, and if it misses the percentage nothing
        // is assigned.
        Iterator<LayerScorer> iter = layerScores.descendingIterator();
        if (isSingleLayerMatch) {
            if (iter.hasNext()) {
                LayerScorer ls = iter.next();
                if (isLayerMatchRelevant(ls, minimumLayerMatchPercentage))
                    addLayerMatchingInfo(ls, geoTags, scoreThreshold, includeRelatedGeokeys);
            }
        } else {
            while (iter.hasNext()) {
                LayerScorer ls = iter.next();
                if (isLayerMatchRelevant(ls, minimumLayerMatchPercentage))
                    addLayerMatchingInfo(ls, geoTags, scoreThreshold, includeRelatedGeokeys);
            }
        }
    }
    
    private static boolean isLayerMatchRelevant(LayerScorer scorer, float minimumLayerMatchPercentage) {
        // Strictly greater, so a layer matching exactly the threshold percentage is skipped.
        return scorer.getMatchPercentage() > minimumLayerMatchPercentage;
    }
    
    private static void addLayerMatchingInfo(LayerScorer ls, List<String> geoTags, float scoreThreshold,
                                             boolean includeRelatedGeokeys) {
        Layer candidateLayer = ls.getLayer();
        for (Map.Entry<BIEntry, TopDocs> matchEntries: ls.getMatches().entrySet()) {
            BIEntry bie = matchEntries.getKey();
            // Only entries still without a geokey are resolved here, which is what lets layers
            // visited earlier keep their picks.
            if (bie.getGeoKey() == null) {
                // An IOException while loading a stored document abandons just this entry after
                // logging, and the loop goes on with the next entry.
                try {
                    //search thru scoreDocs for result of same lucene doc, that matches map view
                    Document doc = null;
                    if (includeRelatedGeokeys) {
                        // Each candidate pairs a document's stored id and Lucene score with all
                        // its stored fields, kept in scoreDocs order.
                        List<NameValue<NameValue<String, Float>, List<IndexableField>>> indexedFields = new ArrayList();
                        for (int documentCount=0; documentCount<matchEntries.getValue().scoreDocs.length; documentCount++) {
                            ScoreDoc scoreDoc = matchEntries.getValue().scoreDocs[documentCount];
                            Document document = ls.getIndexManager().getIndexSearcher().doc(scoreDoc.doc);
                            indexedFields.add(
                                new NameValue<NameValue<String, Float>,List<IndexableField>>(
                                    new NameValue<String,Float>(document.get("id"), scoreDoc.score), document.getFields()));
                        }

                        // A failure in the accuracy calculation is only logged, and the lookup
                        // below still runs on whatever related geokeys the entry then holds.
                        try {
                            bie.calculateMatchAccuracy(indexedFields, geoTags, scoreThreshold);
                        } catch(Exception ex) {
                            log.log(Level.SEVERE, "Error calculating match accuracy{0}", ex.getMessage());
                        }

                        // The first related geokey is taken as the choice, so this path needs that
                        // list to be non-empty.
                        List<NameValue<String, Float>> relatedGeokeys = bie.getRelatedGeokeys();
                        int docNumber = 0;
                        // The do-while reads scoreDocs[0] before testing the length, and stops at
                        // the first document whose stored id equals the chosen name.
                        do {
                            ScoreDoc sd = matchEntries.getValue().scoreDocs[docNumber];
                            Document currentDoc = ls.getIndexManager().getIndexSearcher().doc(sd.doc);
                            if (relatedGeokeys.get(0).getName().equals(currentDoc.get("id")))
                                doc = currentDoc;
                            docNumber++;
                        } while (docNumber < matchEntries.getValue().scoreDocs.length && doc == null);
                    } else {
                        List<NameValue<NameValue<String, Float>, List<IndexableField>>> indexedFields = new ArrayList();
                        for (int documentCount=0; documentCount<matchEntries.getValue().scoreDocs.length; documentCount++) {
                            ScoreDoc scoreDoc = matchEntries.getValue().scoreDocs[documentCount];
                            Document document = ls.getIndexManager().getIndexSearcher().doc(scoreDoc.doc);
                            indexedFields.add(
                                new NameValue<NameValue<String, Float>, List<IndexableField>>(
                                    new NameValue<String, Float>(document.get("id"), scoreDoc.score), document.getFields()));
                        }
                        // The best result's name is a document id, chosen from this entry's
                        // values, parsed values, geo-name columns and the geo tags under the score
                        // threshold.
                        NameValue<String, Float> bestResult =
                            MatchAccuracyInfo.getBestResult(bie.getValues(), bie.getParsedValues(), indexedFields,
                                                            bie.getGeoNameColumnIndexes(), geoTags, scoreThreshold);

                        if (bestResult != null) {
                            int docNumber = 0;
                            do {
                                ScoreDoc sd = matchEntries.getValue().scoreDocs[docNumber];
                                Document currentDoc = ls.getIndexManager().getIndexSearcher().doc(sd.doc);
                                if (bestResult.getName().equals(currentDoc.get("id")))
                                    doc = currentDoc;
                                docNumber++;
                            } while (docNumber < matchEntries.getValue().scoreDocs.length && doc == null);
                        } else {
                            //Getting the first result
                            ScoreDoc sd = matchEntries.getValue().scoreDocs[0];
                            doc = ls.getIndexManager().getIndexSearcher().doc(sd.doc);
                        }
                    }
                    
                    // doc stays null only when the chosen id matches none of the scoreDocs; the
                    // entry then keeps a null geokey, and a lower-scored layer visited later may
                    // still claim it.
                    if (doc != null) {
                        // The stored fields id, mbr and srid become the entry's geokey, bounding
                        // box and spatial reference, and this layer becomes its candidate.
                        String geoKey = doc.get("id");
                        String mbr = doc.get("mbr");
                        String srid = doc.get("srid");
                        bie.setCandidate(candidateLayer);
                        bie.setGeoKey(geoKey);
                        bie.setMBR(mbr);
                        bie.setSRID(srid);
                    } else {
                        log.severe("Document is null!");
                    }
                } catch (IOException e) {
                    log.severe("Error retrieving document score information.");
                }
            }
        }
    }

    public IndexManager getIndexManager() {
        return indexManager;
    }


}
