/*
 * Builds the on-disk Lucene index that autocomplete searches read. Callers feed terms one at a
 * time through addTerm, which groups them in a sorted map by term. Within a term it keeps one
 * IndexLayer per layer name, and that entry's counter grows each time the layer is reported again.
 * writeIndex then walks the map in key order, sorts each term's layers by counter, and writes a
 * document for the first of them plus one extra document per alternate name found for a numeric
 * id. A successful write closes the directory opened in the constructor and empties the map.
 */
package oracle.maps.suggest.suggester;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.analysis.SynonymService;
import oracle.maps.suggest.repo.IndexManager;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.SimpleFSLockFactory;

/**
 * This class is responsible for indexing the terms for Auto Complete Feature
 */
public class AutoCompleteIndexer {
    private static final Logger logger = Logger.getLogger("oracle.mapviewer.suggest");
    /**
     * This Map keeps track of the indexed terms and their corresponding Layers
     */
    private final Map<String, List<IndexLayer>> termsMap;

    IndexManager indexManager;

    /**
     * Opened in the constructor with a simple file lock and closed at the end of a successful
     * writeIndex; it stays null if the folder cannot be opened, since the IOException is only
     * logged.
     */
    private Directory autoCompleteDirectory;

    /**
     * Constructs a new Auto complete indexer
     *
     * @param indexManager
     */
    public AutoCompleteIndexer(IndexManager indexManager) {
        this.indexManager = indexManager;
        this.termsMap = new TreeMap<>();
        try {
            logger.log(Level.FINE, "Creating index directory at:{0}",
                       indexManager.getRepositoryConfiguration().getAutoCompleteIndexRootFolder());
            autoCompleteDirectory = FSDirectory.open(new File(indexManager.getRepositoryConfiguration()
                    .getAutoCompleteIndexRootFolder()).toPath(), SimpleFSLockFactory.INSTANCE);
        } catch (IOException ex) {
            logger.warning("Error accessing auto complete folder!");
        }
    }

    /**
     * Add new term to the list of possible terms for Auto Complete generation.
     *
     * @param term - the term
     * @param layer - the layer name
     * @param id - the id of the geometry
     * @param country - country layer belongs to
     */
    public void addTerm(String term,
                        String layer,
                        String id,
                        String country) {
        // Each list holds at most one IndexLayer per layer name, because a new one is added only
        // when no existing entry matches. For example, adding "paris" for layer "city" twice and
        // then for layer "region" leaves [city with counter 2, region with counter 1]. The city
        // entry carries the id of the second call, and its country too unless that country was
        // null.
        if (this.termsMap.containsKey(term)) {
            List<IndexLayer> layerList = this.termsMap.get(term);
            IndexLayer indexLayer = null;
            for (IndexLayer currentIndexLayer : layerList) {
                if (currentIndexLayer.getLayer().equals(layer)) {
                    indexLayer = currentIndexLayer;
                    // On a repeat hit for the same layer, the newest id replaces the old one and
                    // the counter goes up.
                    indexLayer.setId(id, country);
                }
            }
            if (indexLayer == null) {
                //this is a new layer
                layerList.add(new IndexLayer(layer, id, country));
            }
        } else {
            //first time parsing the term
            List<IndexLayer> layerList = new ArrayList<>();
            layerList.add(new IndexLayer(layer, id, country));
            this.termsMap.put(term, layerList);
        }
    }

    /**
     * Writes index to the disk
     *
     * @return boolean for successful index
     */
    public boolean writeIndex() {
        boolean successfulIndex = true;
        logger.info("Writing auto complete index...");
        try {
            // The same synonym analyzer also parses the queries in Suggester, so tokens written
            // here line up with the query side.
            IndexWriterConfig config = new IndexWriterConfig(SynonymService.getSynonymAnalyzer());
            IndexWriter writer = new IndexWriter(autoCompleteDirectory, config);
            Document doc;

            //fetch alternate names
            JsonNode alternateNamesNode = SynonymService.getAlternateNamesNode();
            int docCount = 0;
            for (String term : termsMap.keySet()) {
                doc = new Document();
                // content is analyzed for word-by-word matching, while contentstr keeps the whole
                // term as one token for the full-phrase prefix query.
                doc.add(new TextField("content", term, Field.Store.YES));
                doc.add(new StringField("contentstr", term, Field.Store.YES));
                List<IndexLayer> indexLayers = termsMap.get(term);
                // The sort is ascending by counter and Collections.sort is stable, so index 0 is
                // the layer reported the fewest times, and the earliest-added one among ties.
                Collections.sort(indexLayers);
                IndexLayer mainIndexLayer = indexLayers.get(0);
                doc.add(new StringField("layer", mainIndexLayer.getLayer(), Field.Store.YES));

                if (mainIndexLayer.getId() != null) {
                    doc.add(new StringField("id", mainIndexLayer.getId(), Field.Store.YES));

                    //check if we have Geonames Id
                    boolean isValidNumber = false;
                    // Only ids that parse as an int are treated as Geonames ids; "abc" or a value
                    // above 2147483647, such as "3000000000", skips the alternate-name lookup.
                    try {
                        Integer.parseInt(mainIndexLayer.getId());
                        isValidNumber = true;
                    } catch (NumberFormatException e) {
                    }

                    if (isValidNumber && alternateNamesNode != null) {
                        String[] gnidFields = {mainIndexLayer.getId()};
                        String[] alternateNames = indexManager.searchAlternateNames(gnidFields, alternateNamesNode);
                        if (alternateNames != null && alternateNames.length > 0) {
                            for (String alternate : alternateNames) {
                                // Each alternate name becomes its own document carrying the main
                                // layer's layer, id and country, so a search on the alternate
                                // yields the same id as the main term.
                                Document altDoc = new Document();
                                altDoc.add(new TextField("content", alternate, Field.Store.YES));
                                altDoc.add(new StringField("contentstr", alternate, Field.Store.YES));
                                altDoc.add(new StringField("layer", mainIndexLayer.getLayer(), Field.Store.YES));
                                altDoc.add(new StringField("id", mainIndexLayer.getId(), Field.Store.YES));
                                if (mainIndexLayer.getCountry() != null) {
                                    altDoc.add(new TextField("country", mainIndexLayer.getCountry(),
                                            Field.Store.YES));
                                }
                                writer.addDocument(altDoc);
                                // docCount counts alternate and main documents alike and is only
                                // logged.
                                docCount++;
                            }
                        }
                    }
                }
                if (mainIndexLayer.getCountry() != null) {
                    doc.add(new TextField("country", mainIndexLayer.getCountry(), Field.Store.YES));
                }
                writer.addDocument(doc);
                docCount++;
            }
            logger.log(Level.FINE, "New documents indexed for autocomplete feature: {0}", docCount);
            // Closing the writer commits the added documents. The map is cleared only after the
            // writer and directory close without error, so a failed write keeps the collected
            // terms.
            writer.close();
            autoCompleteDirectory.close();
            cleanTermsMap();
        } catch (IOException ex) {
            logger.log(Level.WARNING, "Error writing auto complete index! {0}", ex.getMessage());
            successfulIndex = false;
        }
        return successfulIndex;
    }

    /**
     * Clears the layer lists and the map
     */
    private void cleanTermsMap() {
        if (termsMap != null) {
            termsMap.values().stream().forEach((layers) -> {
                layers.clear();
            });
            termsMap.clear();
        }
    }

}
