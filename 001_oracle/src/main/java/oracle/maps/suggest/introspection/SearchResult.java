/*
 * Accumulates, for one candidate geo tag, how many of a column's values matched and how well, so
 * candidates can be ranked. Each value is counted as found or missing in one of three ways: by
 * Lucene hits, by a ready-made flag, or by being a finite number. Finite numbers also track the
 * numeric range checked by isLatLon. compareTo orders the best candidates first.
 */
package oracle.maps.suggest.introspection;

import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.search.TopDocs;

public class SearchResult implements Comparable<SearchResult>
{
    private final String geoNameTag;

    private double totalScore;

    private final List<TermResult> foundTerms;
    private final List<TermResult> missingTerms;

    private int totalTerms;
    private Float min = Float.POSITIVE_INFINITY;
    private Float max = Float.NEGATIVE_INFINITY;

    public SearchResult(String tag)
    {
        geoNameTag = tag;
        foundTerms = new ArrayList<>();
        missingTerms = new ArrayList<>();
    }

    /**
     * A term counts as found when any document matched. Only the top hit's score is added, read
     * from scoreDocs[0].
     */
    public void addResult(String term, TopDocs hits)
    {
        TermResult result = new TermResult(term, hits);
        if(hits.totalHits.value > 0)
        {
            foundTerms.add(result);
            totalScore+= hits.scoreDocs[0].score;
        }
        else
            missingTerms.add(result);

        totalTerms ++;
    }

    public void addResult(String term, boolean found)
    {
        TermResult result = new TermResult(term, found);
        if(found)
            foundTerms.add(result);
        else
            missingTerms.add(result);

        totalTerms ++;
    }
    
    /**
     * number is unboxed, so it must be non-null. Only finite values widen min and max; NaN and the
     * infinities count as missing.
     */
    public void addResult(String term, Float number)
    {
        TermResult result = new TermResult(term);
        if(Float.isFinite(number))
        {
            foundTerms.add(result);

            if(number > max)
                max = number;
            if(number < min)
                min = number;
        }
        else
            missingTerms.add(result);

        totalTerms ++;
    }

    /**
     * With no finite number added, min stays at +infinity, so the result is false. Values -74.0
     * and 40.7 give true.
     */
    public boolean isLatLon()
    {
        if((min >= -180) && (max <= 180))
            return true;
        return false;
    }

    public String getGeoNameTag()
    {
        return this.geoNameTag;
    }

    /**
     * Percentage of terms found: 3 found out of 4 gives 75.0; with no terms it is 0.
     */
    public Float getAccuracy()
    {
        if(totalTerms > 0)
            return new Float((foundTerms.size() * 100.0)/totalTerms);
        return new Float(0.0f);
    }
    
    private class TermResult
    {
        private String term;
        private TopDocs hits;
        private boolean found;

        public TermResult(String term)
        {
            this.term = term;
        }

        public TermResult(String term, TopDocs hits)
        {
            this.term = term;
            this.hits = hits;
        }

        public TermResult(String term, boolean found)
        {
            this.term = term;
            this.found = found;
        }
    }

    /**
     * Orders by found count descending, then total score descending, so a sorted list starts with
     * the best tag. 5 found beats 4 regardless of score.
     */
    @Override
    public int compareTo(SearchResult o)
    {
        int comparison = Integer.compare(o.foundTerms.size(), this.foundTerms.size());

        if(comparison != 0) return comparison;

        // same number of results so need to go deeper
        return Double.compare(o.totalScore, this.totalScore);
    }
}
