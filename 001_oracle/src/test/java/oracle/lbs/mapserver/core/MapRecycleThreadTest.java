/*
 * Starts a MapServerImpl whose configuration points the image folder at a temp folder and sets
 * life to 5, then waits for the server's cleaner thread to act on that folder.
 */
package oracle.lbs.mapserver.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.lbs.mapserver.MapServerImpl;
import oracle.lbs.mapserver.MapServerImplTest;

/** The server's image cleaner deletes aged map images of its image folder. */
class MapRecycleThreadTest {

    @Test
    void agedImagesAreDeleted(@TempDir Path dir) throws Exception {
        File old = Files.writeString(dir.resolve("omsmap1.png"), "x").toFile();
        // Ten minutes old: with life 5 this omsmap file must be deleted, while the fresh
        // omsmap2.png is kept.
        old.setLastModified(System.currentTimeMillis() - 10 * 60000);
        File young = Files.writeString(dir.resolve("omsmap2.png"), "x").toFile();
        File other = Files.writeString(dir.resolve("notes.txt"), "x").toFile();
        // Just as old but not an omsmap png, so the cleaner must leave it.
        other.setLastModified(System.currentTimeMillis() - 10 * 60000);
        String xml = Files.readString(Path.of(MapServerImplTest.CONFIG))
            .replace("path=\"mapviewer-images\"", "path=\"" + dir + "\"").replace("life=\"60\"", "life=\"5\"");
        new MapServerImpl(Files.writeString(dir.resolve("omsConfig.xml"), xml).toString());
        // Polls every 100 ms for up to 5 seconds.
        for (int i = 0; i < 50 && old.exists(); i++)
            Thread.sleep(100);
        assertTrue(!old.exists() && young.exists() && other.exists());
    }
}
