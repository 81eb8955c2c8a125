/*
 * Runs the suggest service's queries over HTTP against the shared web application: status, layer
 * listing, suggestions, CSV matching with its options, the tenant endpoint and error replies.
 * ready waits for the global index built at start-up. match posts a CSV as a form field and
 * requires a 200 reply, and keys flattens the matched rows into their geoKeys so results compare
 * as one string.
 */
package oracle.maps.suggest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.lbs.testsupport.WebApp;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The suggest service through the web application: the global endpoint and the tenant one. */
class MVSuggestServletTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String FORM = "application/x-www-form-urlencoded";

    /** Waits until the global index built at start is in place. */
    @BeforeAll
    static void ready() throws Exception {
        // Polls at most 120 times, 500 ms apart, for about a minute; it does not fail by itself if
        // READY never comes.
        for (int i = 0; i < 120 && !json(WebApp.get("/mvsuggest?action=ping")).path("status").asText().equals("READY"); i++) {
            Thread.sleep(500);
        }
    }

    static JsonNode json(WebApp.Reply r) throws Exception {
        return MAPPER.readTree(r.text());
    }

    static JsonNode match(String csv, String extra) throws Exception {
        WebApp.Reply r = WebApp.post("/mvsuggest", FORM,
                "action=match&data=" + URLEncoder.encode(csv, StandardCharsets.UTF_8) + extra);
        assertEquals(200, r.status, r.text());
        return json(r);
    }

    static String keys(JsonNode matched) {
        StringBuilder sb = new StringBuilder();
        // Keys are joined in result order with single spaces; a null geoKey prints as null, as the
        // gnid case expects.
        matched.path("results").forEach(row -> sb.append(row.path("geoKey").asText()).append(' '));
        return sb.toString().trim();
    }

    @Test
    void pingListAndOntology() throws Exception {
        assertEquals("READY", json(WebApp.get("/mvsuggest?action=ping")).path("status").asText());
        assertEquals(Set.of("countries", "cities"), Set.copyOf(json(WebApp.get("/mvsuggest?action=list")).findValuesAsText("name")));
        assertTrue(json(WebApp.get("/mvsuggest?action=getontology")).has("Place"));
    }

    @Test
    void layerAndLayerConfig() throws Exception {
        // The shipped cities layer holds six features, and an unknown layer name gives 404 rather
        // than an empty collection.
        assertEquals(6, json(WebApp.get("/mvsuggest?action=getlayer&layer=cities")).path("features").size());
        assertEquals("City", json(WebApp.get("/mvsuggest?action=getlayerconfig&layer=cities")).path("keyGeoTag").asText());
        assertEquals(404, WebApp.get("/mvsuggest?action=getlayer&layer=rivers").status);
    }

    @Test
    void suggestAsJsonp() throws Exception {
        WebApp.Reply r = WebApp.get("/mvsuggest?action=suggest&data=par&callback=show");
        // The split drops a charset parameter, if any, from the content type.
        assertEquals("application/javascript", r.contentType.split(";")[0]);
        String text = r.text();
        assertTrue(text.startsWith("show(") && text.endsWith(");"), text);
        // 5 and 2 are the lengths of the show( prefix and the ); suffix, so only the JSON is left.
        JsonNode s = MAPPER.readTree(text.substring(5, text.length() - 2)).path("suggestions");
        assertEquals(Set.of("Paris", "Paraguay", "Parma"), Set.copyOf(s.findValuesAsText("name")));
    }

    @Test
    void suggestTakesTheWholeInputAsItsPrefix() throws Exception {
        // In a form-encoded query, + decodes to a space, so the data is united, two spaces, then
        // k.
        JsonNode twoSpaces = json(WebApp.get("/mvsuggest?action=suggest&data=united++k")).path("suggestions");
        assertEquals(List.of("United Kingdom"), twoSpaces.findValuesAsText("name"));
        // neither the first word alone nor the last word alone is a suggestion
        assertEquals(0, json(WebApp.get("/mvsuggest?action=suggest&data=london+pa")).path("suggestions").size());
    }

    @Test
    void matchCitiesWithTheDefaultMatcher() throws Exception {
        // geoKeys come back in CSV row order: Paris, Rome, Berlin.
        JsonNode m = match("city,country\nParis,France\nRome,Italy\nBerlin,Germany", "");
        assertEquals("2988507 3169070 2950159", keys(m));
        assertEquals("cities", m.path("layers").get(0).path("layer").asText());
        // the same request again comes from the match cache
        assertEquals(m, match("city,country\nParis,France\nRome,Italy\nBerlin,Germany", ""));
    }

    @Test
    void filtersCountInTheDefaultMatcher() throws Exception {
        String related = "&includeRelatedGeokeys=true";
        String italy = "&filterColumnsData=" + URLEncoder.encode("{\"country\":[\"italy\"]}", StandardCharsets.UTF_8);
        // includeRelatedGeokeys adds scored candidates to each row. The country filter for italy
        // must raise the first candidate's score above the unfiltered one.
        double plain = match("city\nRome", related).at("/results/0/relatedGeokeys/0/score").asDouble();
        assertTrue(match("city\nRome", related + italy).at("/results/0/relatedGeokeys/0/score").asDouble() > plain);
    }

    @Test
    void matchMisspeltNameWithTheFuzzyMatcher() throws Exception {
        assertEquals("2988507", keys(match("city\nPariss", "&useFuzzyMatcher=true")));
    }

    @Test
    void matchGeoNamesId() throws Exception {
        // A column named gnid is matched by id; here the first row resolves to FR and the second
        // to IT.
        assertEquals("FR IT", keys(match("name,gnid\nx,3017382\ny,3175395", "")));
        // a row whose id does not parse (a signed number) is skipped, and the others are still matched
        assertEquals("null IT FR", keys(match("name,gnid\nx,-5\ny,3175395\nz,3017382", "")));
    }

    @Test
    void lonLatKeyIsLatitudeFirst() throws Exception {
        // With lon 2.35 and lat 48.85, the key is written latitude first: 48.85,2.35.
        assertEquals("48.85,2.35", keys(match("name,lon,lat\nParis,2.35,48.85", "")));
    }

    @Test
    void tenantEndpoint() throws Exception {
        WebApp.Reply r = WebApp.get("/mvsuggestproxy?action=ping&tenantId=acme");
        assertEquals(200, r.status);
        // A tenant with no index yet answers 200 with status EMPTY, not an error.
        assertEquals("EMPTY", json(r).path("status").asText());
    }

    @Test
    void errorPaths() throws Exception {
        assertEquals(400, WebApp.get("/mvsuggest").status);
        WebApp.Reply r = WebApp.get("/mvsuggest?action=match&callback=cb");
        assertEquals(400, r.status);
        assertTrue(r.text().startsWith("cb({\"error\":"), r.text());
        // An empty data value counts as absent, so suggest rejects it.
        assertEquals(400, WebApp.get("/mvsuggest?action=suggest&data=").status);
        // The global endpoint refuses any tenantId with 403; tenant ids belong to /mvsuggestproxy.
        assertEquals(403, WebApp.get("/mvsuggest?action=ping&tenantId=acme").status);
        // A tenant id holding a parent-folder step, or an empty one, is answered as not found.
        assertEquals(404, WebApp.get("/mvsuggestproxy?action=ping&tenantId=../acme").status);
        assertEquals(404, WebApp.get("/mvsuggestproxy?action=ping&tenantId=").status);
    }
}
