/*
 * Checks IndexManager, taken from a Repository built over a temporary folder of layer JSON files.
 * One test rebuilds after a layer's modification time moves on. One searches after deleteIndex,
 * and one captures what main prints.
 */
package oracle.maps.suggest.repo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.TermQuery;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IndexManagerTest {

    @Test
    void changedLayerWithCapitalsAndSpacesReplacesItsDocuments(@TempDir Path dir) throws Exception {
        // The file name has a capital and a space; the layer name it yields, "Big Cities", is what
        // the term query below looks up.
        File layer = dir.resolve("Big Cities.json").toFile();
        Files.writeString(layer.toPath(), "{\"type\":\"FeatureCollection\",\"features\":["
                + "{\"_id\":\"a\",\"properties\":{\"name\":\"One\"}},{\"_id\":\"b\",\"properties\":{\"name\":\"Two\"}}]}");
        IndexManager im = new Repository(dir.toString(), false, System.currentTimeMillis(), true).getIndexManager();
        assertTrue(im.rebuildAllIndexes());
        // Moving the modification time 5 seconds ahead makes the second rebuild treat the layer as
        // changed.
        assertTrue(layer.setLastModified(layer.lastModified() + 5000));
        assertTrue(im.rebuildAllIndexes());
        // A count of 2 rather than 4 shows the old documents were replaced, not added to.
        assertEquals(2, im.getIndexSearcher().count(new TermQuery(new Term(IndexManager.FIELD_LAYERNAME, "Big Cities"))));
    }

    @Test
    void searchAfterTheIndexIsDeletedFindsNoIndexRatherThanAClosedReader(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("towns.json"), "{\"type\":\"FeatureCollection\",\"features\":["
                + "{\"_id\":\"a\",\"properties\":{\"name\":\"One\"}}]}");
        IndexManager im = new Repository(dir.toString(), false, System.currentTimeMillis(), true).getIndexManager();
        assertTrue(im.rebuildAllIndexes());
        assertEquals(1, im.getIndexSearcher().count(new MatchAllDocsQuery()));
        assertTrue(im.deleteIndex());
        // After deletion the searcher call reports a missing index with this message instead of
        // failing on a closed reader.
        IOException e = assertThrows(IOException.class, () -> im.getIndexSearcher().count(new MatchAllDocsQuery()));
        assertEquals("Index not found!", e.getMessage());
    }

    @Test
    void mainPrintsWhetherTheIndexIsCurrent(@TempDir Path dir) throws Exception {
        // Output is captured, and the finally block restores System.out even when main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // main gets the path of an _index_ folder that does not yet exist in the empty
            // temporary directory.
            IndexManager.main(dir.resolve("_index_").toString());
        } finally {
            System.setOut(out);
        }
        // trim removes the line separator after the printed value.
        assertEquals("true", printed.toString().trim());
    }
}
