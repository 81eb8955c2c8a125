/*
 * Drives the web application's /mvsuggest and /mvsuggestproxy endpoints through WebApp and checks
 * their JSON replies. layer and point build feature collections as plain strings. post sends them
 * form-encoded as the data field, and json parses each reply. Tenant index builds answer 202 and
 * finish in the background, so awaitReady polls the ping action until the tenant reports READY.
 * The tenant folders these tests create under the catalogs directory are deleted once every test
 * has run.
 */
package oracle.maps.suggest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.lbs.testsupport.WebApp;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Layer validation, autofix, tenant indexing and the world data through the web application. */
class MVSuggestLayersTest {

    /**
     * One mapper parses every reply read through json.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String FORM = "application/x-www-form-urlencoded";

    /**
     * The name goes into the JSON unescaped, so it must not contain quotes or backslashes; the SRS
     * is always 8307, which tests replace to exercise other codes.
     */
    static String layer(String name, String features) {
        return "{\"type\":\"FeatureCollection\",\"collectionName\":\"" + name + "\",\"srs\":8307,\"features\":[" + features + "]}";
    }

    /**
     * Coordinates are printed with Java's double formatting, so 2.3 becomes "2.3"; tests later
     * splice extra properties in by replacing the {"name text this builds.
     */
    static String point(String id, String name, double x, double y) {
        return "{\"_id\":\"" + id + "\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[" + x + "," + y
                + "]},\"properties\":{\"name\":\"" + name + "\"}}";
    }

    /**
     * params must already be URL-encoded by the caller; only data is encoded here, so "action=x"
     * plus data "{}" is sent as "action=x&data=%7B%7D".
     */
    static WebApp.Reply post(String path, String params, String data) throws Exception {
        return WebApp.post(path, FORM, params + "&data=" + URLEncoder.encode(data, StandardCharsets.UTF_8));
    }

    /**
     * A missing field read through path() gives an empty string from asText rather than a null, so
     * failed lookups show up as assertion mismatches.
     */
    static JsonNode json(WebApp.Reply r) throws Exception {
        return MAPPER.readTree(r.text());
    }

    /** Waits until the tenant's new index is in place; a replaced job's cancellation never shows. */
    static void awaitReady(String tenant) throws Exception {
        // 600 polls of 50 ms each give about 30 seconds; if READY never appears the loop simply
        // ends and the caller's later assertions fail instead.
        for (int i = 0; i < 600; i++) {
            String status = json(WebApp.get("/mvsuggestproxy?action=ping&tenantId=" + tenant)).path("status").asText();
            // Fails at once if the ping ever reports CANCELLED for the tenant.
            assertNotEquals("CANCELLED", status);
            if (status.equals("READY")) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /** The tenants made here are dropped, so that runs do not pile up index folders. */
    @AfterAll
    static void dropTenants() {
        // deleteQuietly also copes with a folder that was never created, because the path is
        // resolved against the working directory.
        for (String tenant : new String[] {"shopkeeper", "mapless"}) {
            FileUtils.deleteQuietly(new File("src/main/webapp/WEB-INF/catalogs/tenants", tenant));
        }
    }

    @Test
    void validLayerGetsItsConfiguration() throws Exception {
        // Both features are points, so the reply counts 2 features and a single geometry type code
        // of 1.
        JsonNode v = json(post("/mvsuggest", "action=validatelayer",
                layer("shops", point("s1", "Blue Bakery", 2.3, 48.8) + "," + point("s2", "Red Books", 2.4, 48.9))));
        assertTrue(v.path("valid").asBoolean(), v.toString());
        assertEquals("Layer validation success. Features parsed:2, GType:1", v.path("message").asText());
        assertEquals("shops", v.path("layerConfig").path("name").asText());

        // a three-dimensional bbox and a property holding an array are valid too
        JsonNode tagged = json(post("/mvsuggest", "action=validatelayer",
                layer("shops", point("s1", "Blue Bakery", 2.3, 48.8).replace("{\"name", "{\"tags\":[\"bread\",\"cake\"],\"name"))
                        .replace("\"features", "\"bbox\":[2,48,0,3,49,10],\"features")));
        // The first replace puts a tags array before name in the properties, the second adds a
        // six-value bbox before features.
        assertEquals("Layer validation success. Features parsed:1, GType:1", tagged.path("message").asText());
    }

    @Test
    void layerWithAnUnknownSridIsInvalid() throws Exception {
        JsonNode v = json(post("/mvsuggest", "action=validatelayer",
                layer("shops", point("s1", "Blue Bakery", 2.3, 48.8)).replace("8307", "4326")));
        assertFalse(v.path("valid").asBoolean());
        assertEquals("Layer validation fail. Invalid SRS type.", v.path("message").asText());
    }

    @Test
    void autofixAddsTypeAndIds() throws Exception {
        // The feature has no _id and the collection has no type, which autofix has to supply.
        WebApp.Reply r = post("/mvsuggest", "action=autofix&layer=shops",
                "{\"features\":[{\"geometry\":{\"type\":\"Point\",\"coordinates\":[1,2]},\"properties\":{\"name\":\"A\",\"n\":3}}]}");
        assertEquals(200, r.status, r.text());
        JsonNode fixed = json(r);
        assertEquals("FeatureCollection", fixed.path("type").asText());
        // With no key column, the first generated id is key_1.
        assertEquals("key_1", fixed.path("features").get(0).path("_id").asText());
        // One type per property, in order: name is a string, n is a number.
        assertEquals("[\"string\",\"number\"]", fixed.path("attr_types").toString());
        // a numeric key column gives the feature its id as text
        String layerConfig = URLEncoder.encode("{\"keyColumns\":[\"n\"]}", StandardCharsets.UTF_8);
        // layerConfig is encoded here because it travels in params, which post passes on
        // unencoded.
        JsonNode keyed = json(post("/mvsuggest", "action=autofix&layer=shops&layerConfig=" + layerConfig,
                "{\"features\":[{\"geometry\":{\"type\":\"Point\",\"coordinates\":[1,2]},\"properties\":{\"n\":3}}]}"));
        assertEquals("3", keyed.path("features").get(0).path("_id").asText());
    }

    @Test
    void tenantLayersAreIndexedAndFound() throws Exception {
        String tenant = "shopkeeper";
        WebApp.Reply first = post("/mvsuggestproxy", "action=createindex&tenantId=" + tenant,
                layer("shops", point("s1", "Blue Bakery", 2.3, 48.8)));
        // 202 means the build was accepted and runs in the background.
        assertEquals(202, first.status, first.text());
        // a second layer half way through the first one's wait cancels it and carries its layers over
        Thread.sleep(500);
        // (its park has a property holding an array, which indexing passes over)
        post("/mvsuggestproxy", "action=createindex&tenantId=" + tenant, layer("parks", point("p1", "Green Park", 2.5, 48.7)
                .replace("{\"name", "{\"trees\":[\"oak\",\"elm\"],\"name")));
        awaitReady(tenant);
        // Blue Bakery comes from the first request, so finding it proves its layer was carried
        // over into the replacing build.
        JsonNode s = json(WebApp.get("/mvsuggestproxy?action=suggest&tenantId=" + tenant + "&data=blu"));
        assertEquals("Blue Bakery", s.path("suggestions").get(0).path("name").asText());
        // The body is a header line "name" followed by one data row.
        JsonNode m = json(post("/mvsuggestproxy", "action=match&tenantId=" + tenant, "name\nGreen Park"));
        assertEquals("p1", m.path("results").get(0).path("geoKey").asText());
        // Index creation is refused with 403 on /mvsuggest and accepted only through the proxy.
        assertEquals(403, post("/mvsuggest", "action=createindex", layer("x", point("x", "X", 0, 0))).status);
    }

    @Test
    void dataUrlIsReadOverHttpFromOutsideTheLocalNetworkOnly(@TempDir Path dir) throws Exception {
        MVSuggestServletTest.ready();
        // A file: URI; match on /mvsuggest rejects it with 400 because data URLs are read over
        // HTTP only.
        String file = Files.writeString(dir.resolve("cities.csv"), "city\nParis").toUri().toString();
        WebApp.Reply m = WebApp.get("/mvsuggest?action=match&dataUrl=" + URLEncoder.encode(file, StandardCharsets.UTF_8));
        assertEquals(400, m.status, m.text());
        // This URL points back at the application itself, so the proxy refuses it as a local
        // address.
        String local = WebApp.base() + "/mvsuggest?action=getlayer&layer=cities";
        WebApp.Reply c = WebApp.get("/mvsuggestproxy?action=createindex&tenantId=shopkeeper&dataUrl="
                + URLEncoder.encode(local, StandardCharsets.UTF_8));
        assertTrue(c.text().contains("local address"), c.text());
    }

    @Test
    void updateBaseMapsGivesATenantTheBaseLayers() throws Exception {
        assertEquals(202, WebApp.get("/mvsuggestproxy?action=updatebasemaps&tenantId=mapless").status);
        awaitReady("mapless");
        // findValuesAsText collects every name field in the list reply, and the Set comparison
        // ignores their order.
        assertEquals(Set.of("countries", "cities"),
                Set.copyOf(json(WebApp.get("/mvsuggestproxy?action=list&tenantId=mapless")).findValuesAsText("name")));
    }

    @Test
    void statesByIsoCodeAndByCountryNameAndCountriesByContinent() throws Exception {
        assertEquals(Set.of("Ile-de-France", "Provence-Alpes-Cote d'Azur"),
                Set.copyOf(json(WebApp.get("/mvsuggest?action=getstates&countryISO2=FR")).findValuesAsText("name")));
        assertEquals(Set.of("Lazio", "Lombardy"),
                Set.copyOf(json(WebApp.get("/mvsuggest?action=getstates&countryName=Italy")).findValuesAsText("name")));
        // The list prints as [Paraguay]; adding quotes inside the brackets turns it into JSON
        // text, which only matches when exactly one country comes back.
        assertEquals("[\"Paraguay\"]",
                json(WebApp.get("/mvsuggest?action=getcountries&continent=SA")).findValuesAsText("name").toString()
                        .replace("[", "[\"").replace("]", "\"]"));
    }
}
