/*
 * Holds the process-wide analyzers used to tokenize names at index and query time, and the parsed
 * alternate-names JSON. init reads a synonyms folder and replaces the shared analyzer only when
 * the rules file parses; otherwise the standard analyzer stays in place. destroy puts both fields
 * back to their start values. The fields are volatile and every write is synchronized, so a reader
 * always gets one whole analyzer: the standard one or a fully built synonym analyzer.
 */
package oracle.maps.suggest.analysis;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.CharArraySet;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.core.FlattenGraphFilter;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.analysis.standard.StandardTokenizer;
import org.apache.lucene.analysis.synonym.SolrSynonymParser;
import org.apache.lucene.analysis.synonym.SynonymGraphFilter;
import org.apache.lucene.analysis.synonym.SynonymMap;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The analyzer used at index and query time, with the synonym rules of the synonyms folder
 * ("rules.txt", one comma-separated group per line), and the alternate names of that folder
 * ("alternateNames.json").
 */
public final class SynonymService {

    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");
    /**
     * Built with an empty stop-word set so no word is dropped; it is both the fallback analyzer
     * and the one the synonym parser uses to tokenize each rule.
     */
    private static final Analyzer STANDARD = new StandardAnalyzer(CharArraySet.EMPTY_SET);

    /**
     * Starts as the standard analyzer, so callers get a usable analyzer before init and after
     * destroy.
     */
    private static volatile Analyzer synonymAnalyzer = STANDARD;
    private static volatile JsonNode alternateNames;

    private SynonymService() {
    }

    /**
     * A missing file is skipped and a failing one is only logged; either way the previous value of
     * that field is kept, so a second call on a folder without rules.txt keeps the earlier
     * synonyms.
     */
    public static synchronized void init(String folder) {
        File rules = new File(folder, "rules.txt");
        if (rules.isFile()) {
            try (Reader in = new FileReader(rules, StandardCharsets.UTF_8)) {
                // The two flags ask the parser to drop duplicate rules and to expand each
                // comma-separated group, so every word of a group maps to every other word of it.
                SolrSynonymParser parser = new SolrSynonymParser(true, true, STANDARD);
                parser.parse(in);
                synonymAnalyzer = new SynonymAnalyzer(parser.build());
            } catch (IOException | java.text.ParseException e) {
                log.log(Level.WARNING, "Cannot read synonym rules: {0}", e.getMessage());
            }
        }
        File names = new File(folder, "alternateNames.json");
        if (names.isFile()) {
            try {
                // get returns null when the top-level object has no "_alternateNames" key, so the
                // field can become null here even though the file parsed.
                alternateNames = new ObjectMapper().readTree(names).get("_alternateNames");
            } catch (IOException e) {
                log.log(Level.WARNING, "Cannot read alternate names: {0}", e.getMessage());
            }
        }
    }

    public static synchronized void destroy() {
        synonymAnalyzer = STANDARD;
        alternateNames = null;
    }

    public static Analyzer getSynonymAnalyzer() {
        return synonymAnalyzer;
    }

    public static Analyzer getSynonymAnalyzer(boolean useStandard) {
        return useStandard ? STANDARD : synonymAnalyzer;
    }

    /** The "_alternateNames" array, or null. */
    public static JsonNode getAlternateNamesNode() {
        return alternateNames;
    }

    /**
     * Tokenizes with the standard tokenizer, lowercases, then injects the synonyms of the map.
     */
    private static final class SynonymAnalyzer extends Analyzer {
        private final SynonymMap map;

        SynonymAnalyzer(SynonymMap map) {
            this.map = map;
        }

        /**
         * The third argument makes synonym lookup ignore case; FlattenGraphFilter turns the
         * multi-word synonym graph into the linear token stream that indexing accepts.
         */
        @Override
        protected TokenStreamComponents createComponents(String fieldName) {
            Tokenizer source = new StandardTokenizer();
            TokenStream stream = new LowerCaseFilter(source);
            stream = new FlattenGraphFilter(new SynonymGraphFilter(stream, map, true));
            return new TokenStreamComponents(source, stream);
        }

        /**
         * normalize serves terms that skip tokenization, such as wildcard or prefix terms, and
         * only lowercases them, with no synonyms.
         */
        @Override
        protected TokenStream normalize(String fieldName, TokenStream in) {
            return new LowerCaseFilter(in);
        }
    }
}
