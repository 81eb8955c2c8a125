/*
 * Answers autocomplete requests against the indexes that AutoCompleteIndexer writes.
 * getSuggestions lower-cases the typed text, turns it into a query with buildQuery, and runs it
 * with an optional exact layer filter from getFilter. The search uses either one repository's
 * searcher or a MultiReader spanning every repository that has a reader. Hits are reduced to one
 * SuggestEntry per id with capitalized names. Entries whose name starts with the text are moved
 * ahead of the rest, and each group keeps score order.
 */
package oracle.maps.suggest.suggester;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.maps.suggest.analysis.SynonymService;
import oracle.maps.suggest.repo.IndexManager;
import oracle.maps.suggest.repo.Repository;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.MultiReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;

/**
 * This is the central class for building suggestions. Its main purpose is to get good suggestions from the
 * auto complete indexes of the repositories, using the synonym analyzer.
 */
public class Suggester {

    private Repository[] repositories;

    public Suggester(Repository... repositories) {
        this.repositories = repositories;
    }

    /**
     * Gets the suggestions for the given term from this Suggester.
     *
     * @param text typed text in application
     * @param hits number of results specified
     * @param filterLayer layer name
     * @return suggestion list
     * @throws ParseException
     * @throws IOException
     */
    public List<SuggestEntry> getSuggestions(String text, int hits, String filterLayer) throws ParseException,
            IOException {
        text = text.toLowerCase();
        Query query = buildQuery(text);
        IndexSearcher searcher = null;
        MultiReader multiReader = null;
        // A single repository's searcher is used as is and not closed here; only the MultiReader
        // built below is closed in the finally block.
        if (repositories.length == 1) {
            searcher = repositories[0].getIndexManager().getAutoCompleteIndexSearcher();
        } else { //parallel search
            IndexReader[] readers = new IndexReader[repositories.length];
            int readerCount = 0;
            for (Repository repository : repositories) {
                IndexReader currentReader = repository.getIndexManager().getAutoCompleteIndexReader();
                if (currentReader != null) {
                    // Repositories without a reader are skipped and the array is trimmed; for
                    // example, three repositories where the second returns null give a two-reader
                    // MultiReader.
                    readers[readerCount++] = currentReader;
                }
            }
            // false tells the MultiReader not to close its sub-readers, so closing it leaves each
            // repository's reader open.
            multiReader = new MultiReader(Arrays.copyOf(readers, readerCount), false);
            searcher = new IndexSearcher(multiReader);
        }
        try {
            IndexManager.SearchResults sr = new IndexManager.SearchResults(searcher, query, getFilter(filterLayer), hits);
            TopDocs td = sr.getTopDocs();
            List<SuggestEntry> results = new ArrayList<>();

            List<String> keys = new ArrayList<>();

            String geoKey;
            int positionOrder = 0;
            for (ScoreDoc currentDocument : td.scoreDocs) {
                Document doc = searcher.doc(currentDocument.doc);
                geoKey = doc.get("id");
                // Keeps only the highest-scoring document for each id value, so an alternate-name
                // document and its main document with the same id do not both appear.
                if (!keys.contains(geoKey)) {
                    keys.add(geoKey);
                    String name = doc.get("contentstr");
                    // Falls back to the first stored contentstr value but prefers the last one
                    // that contains the text; the check is case-sensitive against the lower-cased
                    // text.
                    for (String fieldValue : doc.getValues("contentstr")) {
                        if (fieldValue.contains(text)) {
                            name = fieldValue;
                        }
                    }

                    String country = doc.get("country");
                    String layer = doc.get("layer");
                    String capitalizedName = capitalize(name);

                    SuggestEntry entry = new SuggestEntry(geoKey, capitalizedName, country, layer);
                    // do the sorting prioritizing starting with name
                    if (name.startsWith(text)) {
                        results.add(positionOrder++, entry);
                    } else {
                        results.add(entry);
                    }

                }
            }
            return results;
        } finally {
            if (multiReader != null) {
                multiReader.close();
            }
        }
    }

    /**
     * Build the query for searching the terms, etc.
     *
     * @param data
     * @return query object
     * @throws ParseException
     */
    private Query buildQuery(String data) throws ParseException {
        String geoName = data.trim();
        // Escaping stops characters typed by the user from being read as query syntax.
        geoName = QueryParser.escape(geoName);
        BooleanQuery.Builder wholeQuery = new BooleanQuery.Builder();
        // The first SHOULD clause takes the whole input as one prefix on contentstr, with spaces
        // escaped so the parser keeps it a single term; "new yo" parses as new\ yo*.
        wholeQuery.add(new QueryParser("contentstr", SynonymService.getSynonymAnalyzer())
                .parse(geoName.replace(" ", "\\ ") + "*"), BooleanClause.Occur.SHOULD);
        BooleanQuery.Builder bq = new BooleanQuery.Builder();
        QueryParser parser = new QueryParser("content", SynonymService.getSynonymAnalyzer());
        // The second clause requires every word to match content, and only the last word is a
        // prefix because it may still be incomplete; "new yo" parses new and yo* as required
        // clauses.
        String[] terms = geoName.split(" +");
        for (int termCount = 0; termCount < terms.length; termCount++) {
            String currentTerm = terms[termCount];
            if (termCount == terms.length - 1) {
                currentTerm = currentTerm + "*";
            }
            Query q = parser.parse(currentTerm);
            bq.add(q, BooleanClause.Occur.MUST);
        }
        wholeQuery.add(bq.build(), BooleanClause.Occur.SHOULD);
        return wholeQuery.build();
    }

    /**
     * Search for the specific layer if given
     *
     * @param layerName
     * @return query
     */
    private Query getFilter(String layerName) {
        TermQuery query = null;
        // A null layer name means no filter; otherwise the layer must match exactly, since the
        // indexer stores it as an unanalyzed StringField.
        if (layerName != null) {
            query = new TermQuery(new Term("layer", layerName));
        }
        return (Query) query;
    }

    /**
     * Upper-cases the first character of each space- or hyphen-separated piece and leaves the rest
     * as is, so "saint-denis la plaine" becomes "Saint-Denis La Plaine". An empty piece, as from
     * doubled spaces or empty input, makes charAt(0) throw StringIndexOutOfBoundsException.
     */
    private String capitalize(String input) {
        StringBuilder result = new StringBuilder(input.length());
        String[] words = input.split(" ");
        int l = words.length;
        for (int i = 0; i < l; ++i) {
            if (i > 0) {
                result.append(" ");
            }
            String[] hypenWords = words[i].split("-");
            int m = hypenWords.length;
            for (int j = 0; j < m; ++j) {
                if (j > 0) {
                    result.append("-");
                }
                result.append(Character.toUpperCase(hypenWords[j].charAt(0))).append(hypenWords[j].substring(1));
            }
        }

        return result.toString();
    }

}
