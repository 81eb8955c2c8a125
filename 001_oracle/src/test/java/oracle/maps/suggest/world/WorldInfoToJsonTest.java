/*
 * Feeds WorldInfoToJson.main a folder holding one-line, tab-separated state and country files,
 * then checks the JSON files it writes beside them.
 */
package oracle.maps.suggest.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldInfoToJsonTest {

    @Test
    void tabFilesBecomeTheWorldJsonFiles(@TempDir Path dir) throws Exception {
        // The leading byte order mark and the # header line must both be skipped, and FR.11 splits
        // into country FR and id 11.
        Files.writeString(dir.resolve("stateInfo.txt"), "\uFEFF# code\tname\tascii\tgnid\nFR.11\tÎle-de-France\tIle-de-France\t3012874\n");
        Files.writeString(dir.resolve("countryInfo.txt"), "#ISO\tISO3\n"
                + "FR\tFRA\t250\tFR\tFrance\tParis\t547030\t64768389\tEU\t.fr\tEUR\tEuro\t33\t#####\t^(\\d{5})$\tfr-FR\t3017382\n");
        WorldInfoToJson.main(dir.toString());
        ObjectMapper mapper = new ObjectMapper();
        // The state keeps the accented name as origName, takes the ASCII column as name and keeps
        // gnid as a string.
        JsonNode state = mapper.readTree(dir.resolve("stateInfo.json").toFile()).get(0);
        assertEquals("{\"country\":\"FR\",\"id\":\"11\",\"origName\":\"Île-de-France\",\"name\":\"Ile-de-France\",\"gnid\":\"3012874\"}",
                state.toString());
        JsonNode country = mapper.readTree(dir.resolve("countryInfo.json").toFile()).get(0);
        assertEquals("FRA Paris EU 3017382", country.path("iso3").asText() + " " + country.path("capital").asText() + " "
                + country.path("continent").asText() + " " + country.path("gnid").asText());
    }
}
