/*
 * Builds a small catalogs tree in a temporary folder: a two-city basemap layer with its shipped
 * config, and a SQLite table of alternate names. It then points suggest.catalogs at the tree and
 * runs AlternateNamesManager.main. The written synonyms/alternateNames.json must hold one entry
 * per gnid of the layer, with the layer's name as English text and the alternate names
 * lower-cased.
 */
package oracle.maps.suggest.repo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.time.Duration;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AlternateNamesManagerTest {

    @Test
    void alternateNamesOfTheLayersGnidsAreWritten(@TempDir Path catalogs) throws Exception {
        Path shipped = Path.of("src/main/webapp/WEB-INF/catalogs/basemaps");
        Files.createDirectories(catalogs.resolve("basemaps/_config_"));
        Files.writeString(catalogs.resolve("basemaps/cities.json"), "{\"type\":\"FeatureCollection\",\"features\":["
                + "{\"_id\":\"1\",\"gnid\":2988507,\"properties\":{\"name\":\"Paris\"}},"
                + "{\"_id\":\"2\",\"gnid\":3169070,\"properties\":{\"name\":\"Rome\"}}]}");
        Files.copy(shipped.resolve("_config_/cities.config.json"), catalogs.resolve("basemaps/_config_/cities.config.json"));
        Files.createDirectories(catalogs.resolve("synonyms"));
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + catalogs.resolve("synonyms/alternateNames.db"));
                Statement st = c.createStatement()) {
            st.executeUpdate("create table alternateNames(entity INTEGER, name TEXT, type TEXT)");
            st.executeUpdate("insert into alternateNames values (2988507, 'Parigi', 'it'), (2988507, 'Paryz', 'pl'),"
                    + " (2988507, 'Parisii', 'la'), (3169070, 'Roma', 'it')");
        }
        // main finds the catalogs folder through this property.
        System.setProperty("suggest.catalogs", catalogs.toString());
        // main runs in a separate thread and is aborted after 10 seconds, so a hang fails the test
        // instead of blocking the build.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> AlternateNamesManager.main("2988507"));
        JsonNode names = new ObjectMapper().readTree(catalogs.resolve("synonyms/alternateNames.json").toFile()).get("_alternateNames");
        assertEquals(2, names.size());
        for (JsonNode n : names) {
            if (n.get("_gnid").asInt() == 2988507) {
                // Parigi and Paryz are kept while the la row Parisii is not, and the list order is
                // part of the check.
                assertEquals("Paris [parigi, paryz]", n.get("_englishText").asText() + " " + n.get("_names").findValuesAsText("_name"));
            }
        }
        FileUtils.deleteQuietly(catalogs.toFile());
    }
}
