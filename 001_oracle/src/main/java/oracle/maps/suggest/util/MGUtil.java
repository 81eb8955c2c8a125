/*
 * Static helpers shared by the suggest service. getRequest turns servlet parameters into an
 * MGRequest and gathers every problem it finds into one error text instead of throwing. sendJson
 * and errorResponse write JSON or JSONP replies, and createBIReport parses delimited match data,
 * fetched by readDataUrl when only a dataUrl is given, into a BIReport attached to the request.
 * The layer configuration readers turn a layer's <name>.config.json into a LayerConfig, ontology
 * mappings and key columns, falling back to defaults when the file is missing or unreadable. The
 * file helpers copy, carry over, delete and unzip index folders.
 */
package oracle.maps.suggest.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.io.FileUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import oracle.maps.suggest.MGRequest;
import oracle.maps.suggest.bi.BIEntry;
import oracle.maps.suggest.bi.BIReport;
import oracle.maps.suggest.filter.ListFilter;
import oracle.maps.suggest.ontology.GeoTag;
import oracle.maps.suggest.ontology.OntologyMappingsForLayer;
import oracle.maps.suggest.repo.Layer;
import oracle.maps.suggest.repo.LayerConfig;

/**
 * Request parsing, replies, layer configuration readers and file helpers of the suggest service.
 */
public final class MGUtil {

    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");
    /**
     * Shared by all JSON reading here; comments are allowed, so hand-edited .config.json files may
     * contain them.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().enable(JsonParser.Feature.ALLOW_COMMENTS);
    /**
     * Accepts, for example, '-12', '3.', '.5', '1e5' and '+2.5E-3', and rejects '.', '1,5' and
     * text with spaces.
     */
    private static final Pattern NUMERIC = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
    /**
     * An identifier start followed by word characters, '$' or dots: 'cb' and 'app.handle$1' pass,
     * while '1cb' and 'f(1)' fail.
     */
    private static final Pattern CALLBACK = Pattern.compile("[A-Za-z_$][\\w$.]*");
    /**
     * In milliseconds; used for both the connect and the read timeout.
     */
    private static final int DATA_URL_TIMEOUT = 15000;
    /**
     * 50 MiB, that is 52428800 bytes.
     */
    private static final int MAX_DATA_URL_BYTES = 50 * 1024 * 1024;
    // groups: 1 sign or hemisphere, 2 degrees, 3 minutes, 4 seconds, 5 trailing hemisphere
    private static final Pattern LAT_LON = Pattern.compile(
            "\\s*([NSEWnsew-]?)\\s*(\\d{1,3}(?:\\.\\d+)?)\\s*°?\\s*(?:(\\d{1,2}(?:\\.\\d+)?)\\s*['′]?\\s*)?"
            + "(?:(\\d{1,2}(?:\\.\\d+)?)\\s*(?:\"|″|'')?\\s*)?([NSEWnsew]?)\\s*");

    private MGUtil() {
    }

    // ------------------------------------------------------------------ requests and replies

    /** Builds the request from the servlet parameters; null when the request carries none. */
    public static MGRequest getRequest(HttpServletRequest request) {
        // A request with no parameters at all gives null rather than an MGRequest carrying an
        // error.
        if (request.getParameterMap().isEmpty()) {
            return null;
        }
        MGRequest mgr = new MGRequest();
        List<String> errors = new ArrayList<>();
        String p;
        if ((p = request.getParameter("action")) != null) {
            mgr.setAction(p);
            // An action name that setAction leaves as UNKNOWN is recorded as an error, but parsing
            // goes on so later problems are reported too.
            if (mgr.getAction().name().equals("UNKNOWN")) {
                errors.add("Unknown action: " + p);
            }
        }
        if ((p = request.getParameter("apiVersion")) != null) mgr.setApiVersion(p);
        if ((p = request.getParameter("tenantId")) != null) mgr.setTenantId(p);
        if ((p = request.getParameter("data")) != null) mgr.setData(p);
        if ((p = request.getParameter("dataUrl")) != null) mgr.setDataUrl(p);
        if ((p = request.getParameter("format")) != null) mgr.setFormat(p);
        if ((p = request.getParameter("delimiter")) != null && !p.isEmpty()) {
            // 'tab' in any case, or the two characters backslash-t, means a tab. Otherwise only
            // the first character counts, so ';;' gives ';'.
            mgr.setDelimiter(p.equalsIgnoreCase("tab") || p.equals("\\t") ? '\t' : p.charAt(0));
        }
        if ((p = request.getParameter("measureColumn")) != null) mgr.setMeasureColumn(p);
        if ((p = request.getParameter("geoNameColumns")) != null) mgr.setGeoNameColumns(p);
        if ((p = request.getParameter("geoNameIdColumn")) != null) mgr.setGeoNameIdColumn(p);
        if ((p = request.getParameter("countryColumn")) != null) mgr.setCountryColumn(p);
        if ((p = request.getParameter("lonLatColumns")) != null) mgr.setLonLatColumns(p);
        mgr.setMatchLayer(request.getParameter("matchLayer"));
        mgr.setSkipLayer(request.getParameter("skipLayer"));
        mgr.setMatchCountry(request.getParameter("matchCountry"));
        if ((p = request.getParameter("layer")) != null) mgr.setLayer(new Layer(p.trim(), null));
        mgr.setValidTypes(request.getParameter("validTypes"));
        mgr.setValidSRIDs(request.getParameter("validSRIDs"));
        mgr.setValidGeometryTypes(request.getParameter("validGeometryTypes"));
        mgr.setDeleteLayer(request.getParameter("deleteLayer"));
        mgr.setCountryName(request.getParameter("countryName"));
        mgr.setCountryISO2(request.getParameter("countryISO2"));
        mgr.setCountryISO3(request.getParameter("countryISO3"));
        mgr.setContinent(request.getParameter("continent"));
        mgr.setReturnAttrs(request.getParameter("returnAttrs"));
        // Boolean.parseBoolean is true only for 'true' in any case, so a missing flag is false.
        mgr.setIncludeMBR(Boolean.parseBoolean(request.getParameter("includeMBR")));
        mgr.setIncludeRelatedGeokeys(Boolean.parseBoolean(request.getParameter("includeRelatedGeokeys")));
        mgr.setSingleLayerMatch(Boolean.parseBoolean(request.getParameter("singleLayerMatch")));
        mgr.setEnforceUniqueIds(Boolean.parseBoolean(request.getParameter("enforceUniqueIds")));
        mgr.setCopyBaseMaps(Boolean.parseBoolean(request.getParameter("copyBaseMaps")));
        mgr.setUseFuzzyMatcher(Boolean.parseBoolean(request.getParameter("useFuzzyMatcher")));
        // Set only when the parameter is given, so the request keeps its own default otherwise.
        if ((p = request.getParameter("replaceUnderscore")) != null) mgr.setReplaceUnderscore(Boolean.parseBoolean(p));
        // A single try covers all four numbers. The first bad value skips the rest, and p still
        // holds the bad text for the message.
        try {
            if ((p = request.getParameter("resultsNumber")) != null) mgr.setResultsNumber(Integer.parseInt(p.trim()));
            if ((p = request.getParameter("maxRelatedGeokeys")) != null) mgr.setMaxRelatedGeokeys(Integer.parseInt(p.trim()));
            if ((p = request.getParameter("scoreThreshold")) != null) mgr.setScoreThreshold(Float.parseFloat(p.trim()));
            if ((p = request.getParameter("minimumLayerMatchPercentage")) != null) {
                mgr.setMinimumLayerMatchPercentage(Float.parseFloat(p.trim()));
            }
        } catch (NumberFormatException e) {
            errors.add("Invalid number: " + p);
        }
        if ((p = request.getParameter("filterColumnsData")) != null) {
            mgr.setFilterColumnsData(p);
            try {
                mgr.setFilterColumns(parseFilters(p));
            } catch (IOException e) {
                errors.add("Invalid filterColumnsData: " + e.getMessage());
            }
        }
        // The fresh LayerConfig stays when layerConfig is absent, blank or invalid.
        // readLayerConfig is given no layer name, so the fallback below can fill it in.
        LayerConfig layerConfig = new LayerConfig();
        if ((p = request.getParameter("layerConfig")) != null && !p.isBlank()) {
            try {
                layerConfig = readLayerConfig(MAPPER.readTree(p), null);
            } catch (IOException e) {
                errors.add("Invalid layerConfig: " + e.getMessage());
            }
        }
        if (layerConfig.getLayerName() == null) {
            // Falls back to the raw layer parameter, untrimmed, whereas setLayer above uses the
            // trimmed value.
            layerConfig.setLayerName(request.getParameter("layer"));
        }
        mgr.setLayerConfig(layerConfig);
        // getDateHeader returns -1 when the header is absent. It is stored as 0, which notModified
        // reads as no condition.
        long since = request.getDateHeader("If-Modified-Since");
        mgr.setIfModifiedSinceHeader(since < 0 ? 0 : since);
        String encodings = request.getHeader("Accept-Encoding");
        // A plain substring test on the header value.
        mgr.setGzipAccepted(encodings != null && encodings.contains("gzip"));

        String action = mgr.getAction().name();
        // match and suggest need data inline or via dataUrl. An empty data parameter counts as
        // missing unless a dataUrl is given.
        if ((action.equals("MATCH") || action.equals("SUGGEST")) && (mgr.getData() == null || mgr.getData().isEmpty())
                && mgr.getDataUrl() == null) {
            errors.add("The " + action.toLowerCase() + " action needs data.");
        }
        // All messages are joined with single spaces into one error text on the request.
        mgr.setError(String.join(" ", errors));
        return mgr;
    }

    // filterColumnsData is a JSON object: geo tag -> list of values, e.g. {"country":["france"]}
    private static ArrayList<ListFilter> parseFilters(String json) throws IOException {
        ArrayList<ListFilter> filters = new ArrayList<>();
        Iterator<Map.Entry<String, JsonNode>> it = MAPPER.readTree(json).fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> e = it.next();
            List<String> values = new ArrayList<>();
            // A value that is not an array adds no values, because JsonNode.forEach visits the
            // elements of containers only. For example, {"country":"france"} gives a filter with
            // an empty list.
            e.getValue().forEach(v -> values.add(v.asText()));
            filters.add(new ListFilter(new GeoTag(e.getKey()), values));
        }
        return filters;
    }

    /** Answers with the status and a JSON body {"error": msg}, wrapped in the callback if any. */
    public static void errorResponse(HttpServletResponse response, int status, String msg, String callback)
            throws IOException {
        ObjectNode node = MAPPER.createObjectNode();
        node.put("error", msg);
        // Error bodies are never gzipped, whatever the client accepts.
        sendJson(response, status, node.toString(), callback, false);
    }

    /** Writes a JSON (or, with a callback, JSONP) body, gzipped if asked. */
    public static void sendJson(HttpServletResponse response, int status, String json, String callback, boolean gzip)
            throws IOException {
        // Status and headers are set before any body byte is written, because they cannot change
        // once the response is committed.
        response.setStatus(status);
        response.setCharacterEncoding("UTF-8");
        String body = json;
        if (callback != null) {
            response.setContentType("application/javascript");
            // JSONP form, for example cb({...}); served as JavaScript.
            body = callback + "(" + json + ");";
        } else {
            response.setContentType("application/json");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (gzip) {
            response.setHeader("Content-Encoding", "gzip");
            // Closing the GZIPOutputStream writes the gzip trailer, and it also closes the servlet
            // output stream.
            try (java.util.zip.GZIPOutputStream out = new java.util.zip.GZIPOutputStream(response.getOutputStream())) {
                out.write(bytes);
            }
        } else {
            response.getOutputStream().write(bytes);
        }
    }

    /** The callback name if it is a plain (dotted) identifier, otherwise null. */
    public static String cleanCallbackName(String callback) {
        // The value is trimmed before matching, and null, blank or non-identifier input all give
        // null.
        if (callback == null || callback.isBlank() || !CALLBACK.matcher(callback.trim()).matches()) {
            return null;
        }
        return callback.trim();
    }

    // ------------------------------------------------------------------ match data

    /**
     * Parses the request data (or the text at dataUrl): a header row and delimited rows.
     * The report is handed to the request with setFormattedData.
     */
    public static BIReport createBIReport(MGRequest mgr) {
        BIReport report = new BIReport();
        try {
            String text = mgr.getData();
            if (text == null && mgr.getDataUrl() != null) {
                text = readDataUrl(mgr.getDataUrl());
            }
            CSVFormat format = CSVFormat.DEFAULT.builder().setDelimiter(mgr.getDelimiter())
                    .setIgnoreSurroundingSpaces(true).setIgnoreEmptyLines(true).build();
            // Null text parses as an empty document, which finds no header and so returns null
            // below.
            try (CSVParser parser = CSVParser.parse(new StringReader(text == null ? "" : text), format)) {
                String[] header = null;
                for (CSVRecord record : parser) {
                    String[] cells = record.toList().toArray(new String[0]);
                    // The first non-empty record is the header; each later record becomes one
                    // BIEntry.
                    if (header == null) {
                        header = cells;
                        continue;
                    }
                    BIEntry entry = new BIEntry();
                    entry.setValues(cells);
                    List<List<String>> parsed = new ArrayList<>();
                    for (String cell : cells) {
                        // Parsed values are trimmed and lower-cased, with underscores turned into
                        // spaces when replaceUnderscore is on, so ' New_York ' becomes 'new york'.
                        // The raw cells stay in values for the reply.
                        String v = cell.trim().toLowerCase();
                        parsed.add(new ArrayList<>(List.of(mgr.replaceUnderscore() ? v.replace('_', ' ') : v)));
                    }
                    entry.setParsedValues(parsed);
                    report.addData(entry);
                }
                // Header-only data still gets a report, with no rows; only input with no record at
                // all returns null.
                if (header == null) {
                    return null;
                }
                report.setColumnNames(header);
                // Named or numbered geoname columns take priority. When none of them resolves, the
                // report's own guess is used, and every row gets the same indexes.
                int[] geoNameColumns = columnIndexes(mgr.getGeoNameColumns(), header);
                if (geoNameColumns == null) {
                    geoNameColumns = report.getPossibleGeoNameColumns();
                }
                for (BIEntry entry : report.getData()) {
                    entry.setGeoNameColumnIndexes(geoNameColumns);
                }
            }
            // Reached only when a header was found, so a request never receives a report without
            // column names.
            mgr.setFormattedData(report);
        } catch (IOException | RuntimeException e) {
            log.log(Level.WARNING, "Cannot read the match data: {0}", e.getMessage());
            return null;
        }
        return report;
    }

    /**
     * The text at a dataUrl: http or https only, on a host that resolves to no loopback,
     * local-network or link-local address, without redirects, within DATA_URL_TIMEOUT and at most
     * MAX_DATA_URL_BYTES.
     */
    public static String readDataUrl(String dataUrl) throws IOException {
        URL url = new URL(dataUrl);
        // Checked before any name lookup, so URLs with schemes such as file, ftp or jar are
        // refused at once.
        if (!url.getProtocol().equals("http") && !url.getProtocol().equals("https")) {
            throw new IOException("dataUrl must be an http or https URL: " + dataUrl);
        }
        // Every address the host resolves to is checked, and a single local one rejects the URL.
        for (InetAddress address : InetAddress.getAllByName(url.getHost())) {
            if (address.isLoopbackAddress() || address.isAnyLocalAddress() || address.isSiteLocalAddress()
                    || address.isLinkLocalAddress() || address.isMulticastAddress()
                    || (address instanceof Inet6Address && (address.getAddress()[0] & 0xfe) == 0xfc)) {
                throw new IOException("dataUrl must not name a local address: " + url.getHost());
            }
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Redirects are not followed, so the connection cannot move to an address the check above
        // never saw; any 3xx is reported as an error.
        conn.setInstanceFollowRedirects(false);
        conn.setConnectTimeout(DATA_URL_TIMEOUT);
        conn.setReadTimeout(DATA_URL_TIMEOUT);
        // getResponseCode sends the request; a 4xx or 5xx status then makes getInputStream throw
        // an IOException.
        if (conn.getResponseCode() / 100 == 3) {
            throw new IOException("dataUrl redirects to " + conn.getHeaderField("Location"));
        }
        try (InputStream in = conn.getInputStream()) {
            // Reads one byte past the limit to tell exactly the limit apart from too large,
            // without reading the whole body.
            byte[] bytes = in.readNBytes(MAX_DATA_URL_BYTES + 1);
            if (bytes.length > MAX_DATA_URL_BYTES) {
                throw new IOException("dataUrl content is larger than " + MAX_DATA_URL_BYTES + " bytes.");
            }
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    // "a,b" of column names or indexes; null when none resolves
    private static int[] columnIndexes(String columns, String[] header) {
        if (columns == null || columns.isBlank()) {
            return null;
        }
        List<Integer> idx = new ArrayList<>();
        for (String c : columns.split(",")) {
            c = c.trim();
            // A token is tried both as an index and as a name. Out-of-range indexes and unknown
            // names are dropped, and duplicates are kept. For example, 'city,0' with header
            // [state, city] gives [1, 0].
            if (c.matches("\\d+") && Integer.parseInt(c) < header.length) {
                idx.add(Integer.parseInt(c));
            }
            for (int i = 0; i < header.length; i++) {
                if (header[i].equalsIgnoreCase(c)) {
                    idx.add(i);
                }
            }
        }
        return idx.isEmpty() ? null : idx.stream().mapToInt(Integer::intValue).toArray();
    }

    /** A signed decimal number, as Double.parseDouble reads it. */
    public static boolean isNumeric(String s) {
        return s != null && NUMERIC.matcher(s).matches();
    }

    /** Exactly the strings Long.parseLong accepts. */
    public static boolean isInteger(String s) {
        // Null, blank, decimal and out-of-range values all make Long.parseLong throw, so all give
        // false.
        try {
            Long.parseLong(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static java.util.regex.Matcher getLatOrLongMatcher(String value) {
        // Returns a new Matcher each time; the caller must run matches or find before reading the
        // groups.
        return LAT_LON.matcher(value);
    }

    // ------------------------------------------------------------------ layer configuration

    private static JsonNode readConfig(String layer, String configFolder) {
        // A missing file is not an error; null tells callers to use their defaults.
        File f = new File(configFolder, layer + ".config.json");
        if (!f.isFile()) {
            return null;
        }
        try {
            return MAPPER.readTree(f);
        } catch (IOException e) {
            log.log(Level.WARNING, "Cannot read layer configuration {0}: {1}", new Object[]{f, e.getMessage()});
            return null;
        }
    }

    private static List<String> lowerCaseList(JsonNode node) {
        List<String> list = new ArrayList<>();
        if (node != null) {
            // Each entry is trimmed and lower-cased, so [' GNID '] becomes ['gnid']; a null node
            // gives an empty list.
            node.forEach(n -> list.add(n.asText().trim().toLowerCase()));
        }
        return list;
    }

    /** The layer's configuration; defaults (id column "_id", no boosts) where the file says nothing. */
    public static LayerConfig parseLayerConfig(String layer, String configFolder) throws IOException {
        return readLayerConfig(readConfig(layer, configFolder), layer);
    }

    private static LayerConfig readLayerConfig(JsonNode cfg, String layer) {
        // Defaults come first, so a null or partial configuration still yields id column _id,
        // empty lists and an empty boost map.
        LayerConfig lc = new LayerConfig(layer);
        lc.setIdColumn("_id");
        lc.setGNIdArray(new ArrayList<>());
        lc.setNumberArray(new ArrayList<>());
        lc.setBoostValues(new HashMap<>());
        if (cfg == null) {
            return lc;
        }
        if (cfg.path("keyColumns").size() > 0) {
            // Only the first key column becomes the id column.
            lc.setIdColumn(cfg.path("keyColumns").get(0).asText());
        }
        // path yields an empty text for an absent key, so a missing or blank defaultCountry leaves
        // the default country unset.
        if (!cfg.path("defaultCountry").asText().isBlank()) {
            lc.setDefaultCountry(cfg.path("defaultCountry").asText());
        }
        lc.setGNIdArray(lowerCaseList(cfg.get("gnIdColumns")));
        lc.setNumberArray(lowerCaseList(cfg.get("numberColumns")));
        // infoColumns is applied only when the key exists, so an absent key leaves the attribute
        // names unset rather than empty.
        if (cfg.has("infoColumns")) {
            lc.setAttrNames(lowerCaseList(cfg.get("infoColumns")));
        }
        cfg.path("field_boost").fields().forEachRemaining(
                e -> lc.getBoostValues().put(e.getKey().trim().toLowerCase(), (float) e.getValue().asDouble()));
        lc.setOntologyMappings(ontology(cfg));
        return lc;
    }

    private static OntologyMappingsForLayer ontology(JsonNode cfg) {
        if (cfg == null || !cfg.has("ontology")) {
            return null;
        }
        OntologyMappingsForLayer mappings = new OntologyMappingsForLayer();
        // Each field names a column whose array lists geo tags, and every tag adds one
        // column-to-tag mapping; a non-array value adds none.
        cfg.get("ontology").fields().forEachRemaining(
                e -> e.getValue().forEach(tag -> mappings.addOntologyMapping(e.getKey(), tag.asText())));
        return mappings;
    }

    /** Column -> geo tags of the layer's "ontology" object, or null. */
    public static OntologyMappingsForLayer getOntologyMappings(String layer, String configFolder) {
        return ontology(readConfig(layer, configFolder));
    }

    /** The "customColumns" of the layer, tagged custom<N> from countSoFar on; null if none. */
    public static OntologyMappingsForLayer getCustomOntologies(String layer, String configFolder, int countSoFar) {
        JsonNode cfg = readConfig(layer, configFolder);
        if (cfg == null || cfg.path("customColumns").size() == 0) {
            return null;
        }
        OntologyMappingsForLayer mappings = new OntologyMappingsForLayer();
        // Numbering continues the caller's count: countSoFar 2 with columns [a, b] gives a ->
        // custom2 and b -> custom3.
        int n = countSoFar;
        for (JsonNode column : cfg.get("customColumns")) {
            mappings.addOntologyMapping(column.asText(), "custom" + n++);
        }
        return mappings;
    }

    /** The layer's key geo tag in lower case, or null. */
    public static String getKeyGeoTagForLayer(String layer, String configFolder) {
        JsonNode cfg = readConfig(layer, configFolder);
        // path is used for the blank test, so a missing keyGeoTag gives null instead of throwing.
        return cfg == null || cfg.path("keyGeoTag").asText().isBlank() ? null : cfg.get("keyGeoTag").asText().toLowerCase();
    }

    /** The column mapped to the layer's key geo tag, or null. */
    public static String getKeyGeoTagColumn(String layer, String configFolder) {
        JsonNode cfg = readConfig(layer, configFolder);
        OntologyMappingsForLayer mappings = ontology(cfg);
        // A missing file or ontology gives null; the key tag is looked up as written in the file,
        // without lower-casing.
        return mappings == null ? null : mappings.getColumnForOntologyTag(cfg.path("keyGeoTag").asText());
    }

    public static List<String> getGeoNameIdColumn(String layer, String configFolder) {
        JsonNode cfg = readConfig(layer, configFolder);
        // A missing file gives an empty list, never null.
        return cfg == null ? new ArrayList<>() : lowerCaseList(cfg.get("gnIdColumns"));
    }

    // ------------------------------------------------------------------ files

    public static InputStream openFile(String path) throws IOException {
        return new FileInputStream(path);
    }

    public static byte[] readAllBytes(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    public static long getFileLastModified(String path) {
        return new File(path).lastModified();
    }

    public static void deleteDirectory(File dir) {
        try {
            // IO failures are rethrown as UncheckedIOException, so callers need not declare
            // IOException.
            FileUtils.deleteDirectory(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies the folder's content into target, leaving out entries with the given names. */
    public static void copyDirectory(File source, File target, String... skip) throws IOException {
        List<String> skipped = Arrays.asList(skip);
        // The filter is applied at every depth, so a skipped name is left out in subfolders too.
        FileUtils.copyDirectory(source, target, f -> !skipped.contains(f.getName()));
    }

    /** Copies the layer files and the _config_ folder from source to target, minus skipped names. */
    public static void carryOverMapsDirectory(File source, File target, List<String> skip) throws IOException {
        target.mkdirs();
        File[] files = source.listFiles();
        // listFiles returns null when source is not a readable folder; target has already been
        // created by then.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (skip.contains(f.getName())) {
                continue;
            }
            // Top-level JSON files whose names do not contain config.json are copied, so
            // 'roads.json' is copied and 'roads.config.json' is not. Configuration travels only
            // inside _config_, with the same skip list, and other files and folders are left
            // behind.
            if (f.isFile() && f.getName().contains(".json") && !f.getName().contains("config.json")) {
                Files.copy(f.toPath(), new File(target, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else if (f.isDirectory() && f.getName().equals("_config_")) {
                FileUtils.copyDirectory(f, new File(target, f.getName()), c -> !skip.contains(c.getName()));
            }
        }
    }

    public static void unzipFile(String zipFile, String outputFolder) throws IOException {
        File out = new File(outputFolder);
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                File f = new File(out, e.getName());
                if (e.isDirectory()) {
                    f.mkdirs();
                } else {
                    // Parent folders are made for each file, so archives without directory entries
                    // still unpack.
                    f.getParentFile().mkdirs();
                    // Copies only the current entry, because ZipInputStream stops reading at the
                    // end of that entry.
                    Files.copy(zin, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
