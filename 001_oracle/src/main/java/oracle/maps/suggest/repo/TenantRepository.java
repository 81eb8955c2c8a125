/*
 * Holds one tenant's current index Repository and its indexing state, and answers the servlet
 * actions addressed to that tenant. Each indexing run is an IndexSyncManager created with this
 * instance and handed to RepositoryLoader.executeIndexing. swapIndexRepository installs a finished
 * Repository and marks the tenant READY, while setRepositoryStatus records other outcomes.
 * processRequest first serves the actions that need no index: ping, ontology, world lists,
 * validation and index creation. It then answers 503 while no Repository is installed, and
 * otherwise dispatches list, layer, suggest and match actions against the Repository it read when
 * the request began. startIndexing, swapIndexRepository and the folder build in createIndex all
 * lock this instance, so starting a job and swapping an index do not interleave.
 */
package oracle.maps.suggest.repo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.lucene.queryparser.classic.ParseException;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import oracle.maps.suggest.Action;
import oracle.maps.suggest.MGRequest;
import oracle.maps.suggest.bi.BIEntry;
import oracle.maps.suggest.bi.BIReport;
import oracle.maps.suggest.bi.NameValue;
import oracle.maps.suggest.cache.CachedMatchResponse;
import oracle.maps.suggest.introspection.IntrospectionService;
import oracle.maps.suggest.matcher.LayerScorer;
import oracle.maps.suggest.matcher.Matcher;
import oracle.maps.suggest.matcher.MatcherFactory;
import oracle.maps.suggest.suggester.Suggester;
import oracle.maps.suggest.util.DefaultLayerConfiguration;
import oracle.maps.suggest.util.LayerValidator;
import oracle.maps.suggest.util.MGUtil;
import oracle.maps.suggest.world.WorldInfoService;

/**
 * The repository of one tenant (or the global one): its current index repository, swapped after
 * each indexing, and the dispatcher of the requests sent to it.
 */
public class TenantRepository {

    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public enum RepositoryStatus {
        EMPTY, INDEXING, READY, CANCELLED, FAILED
    }

    private final String tenantId;
    /**
     * Parent folder of every index folder; createIndex creates its new folders directly below it.
     */
    private final String rootPath;
    /**
     * Volatile so request threads see the latest swapped Repository without locking;
     * processRequest copies it once into a local variable.
     */
    private volatile Repository current;
    /**
     * Volatile because request threads read it in ping and createIndex replies while indexing jobs
     * change it.
     */
    private volatile RepositoryStatus status = RepositoryStatus.EMPTY;
    /**
     * Once set, createIndex rejects plain uploads with 403, and match uses the shared
     * introspection instead of a per-repository folder.
     */
    private volatile boolean baseMaps;
    /**
     * The most recent job. createIndex copies from its folder, and setRepositoryStatus checks its
     * state before accepting CANCELLED.
     */
    private volatile IndexSyncManager lastIndexingProcess;

    /** Opens the index folder (if any) by indexing it in the background after the initial wait. */
    public TenantRepository(String tenantId, String rootPath, String indexFolder) {
        this.tenantId = tenantId;
        this.rootPath = rootPath;
        // With no folder the tenant stays EMPTY and answers index-backed actions with 503 until
        // createIndex starts a job.
        if (indexFolder != null) {
            startIndexing(rootPath + File.separator + indexFolder);
        }
    }

    /**
     * Cancels the previous job only while it is not yet safe to copy, then replaces it. The status
     * becomes INDEXING before the job is handed to the executor.
     */
    private synchronized void startIndexing(String path) {
        if (lastIndexingProcess != null && !lastIndexingProcess.isSafeToCopy()) {
            lastIndexingProcess.cancelIndexing();
        }
        lastIndexingProcess = new IndexSyncManager(this, path, RepositoryLoader.getInitWaitTime());
        status = RepositoryStatus.INDEXING;
        RepositoryLoader.executeIndexing(lastIndexingProcess);
    }

    public Repository getDefaultRepository() {
        return current;
    }

    public RepositoryStatus getRepositoryStatus() {
        return status;
    }

    /** A cancelled job that another replaced (the last job is not halted) leaves that job's status. */
    public void setRepositoryStatus(RepositoryStatus status) {
        // Any status other than CANCELLED is stored. For example, job A is replaced by job B and A
        // later reports CANCELLED: B, the last job, is not HALTED, so the status stays INDEXING as
        // set for B.
        if (status != RepositoryStatus.CANCELLED
                || lastIndexingProcess.getIndexingStatus() == IndexSyncManager.IndexSyncStatus.HALTED) {
            this.status = status;
        }
    }

    public void setRepositoryAsBaseMaps() {
        baseMaps = true;
    }

    public boolean isBaseMapsRepository() {
        return baseMaps;
    }

    public IndexSyncManager getLastIndexingProcess() {
        return lastIndexingProcess;
    }

    /**
     * Cancels only the latest job, because startIndexing has already dealt with the earlier ones
     * when it replaced them.
     */
    public void stopJobMonitor() {
        if (lastIndexingProcess != null) {
            lastIndexingProcess.cancelIndexing();
        }
    }

    public String getTenantId() {
        return tenantId;
    }

    /** Puts the new index repository in place and returns the one it replaces. */
    public synchronized Repository swapIndexRepository(Repository repository) {
        Repository old = current;
        current = repository;
        status = RepositoryStatus.READY;
        // The shared response cache is cleared on every swap, so cached match answers do not
        // outlive the index they were computed from.
        RepositoryLoader.invalidateCache();
        return old;
    }

    // ------------------------------------------------------------------ requests

    public void processRequest(HttpServletRequest request, HttpServletResponse response, MGRequest mgr)
            throws IOException, ServletException, ParseException {
        String callback = MGUtil.cleanCallbackName(request.getParameter("callback"));
        // Read once. Every later use in this request goes through repo, so a concurrent swap
        // cannot make one request mix two indexes.
        Repository repo = current;
        if (repo != null) {
            repo.updateLastUsed();
        }
        switch (mgr.getAction()) {
            case PING: {
                ObjectNode node = MAPPER.createObjectNode();
                node.put("version", RepositoryLoader.getServiceVersion());
                // May read INDEXING while an older Repository still serves requests.
                node.put("status", status.name());
                send(response, mgr, node.toString(), callback);
                return;
            }
            case GETONTOLOGY:
                send(response, mgr, RepositoryLoader.getGeoOntology().toJsonString(), callback);
                return;
            case GETSTATES:
            case GETCOUNTRIES:
                world(response, mgr, callback);
                return;
            case VALIDATELAYER:
            case AUTOFIX:
                validate(response, mgr, callback);
                return;
            case CREATEINDEX:
            case UPDATEBASEMAPS:
                createIndex(response, mgr, callback);
                return;
            default:
                break;
        }
        // A 503 rather than 404: the tenant exists but has no index yet, and the message carries
        // the status, such as INDEXING or FAILED.
        if (repo == null) {
            MGUtil.errorResponse(response, 503, "No index available; repository status: " + status, callback);
            return;
        }
        IndexManager im = repo.getIndexManager();
        switch (mgr.getAction()) {
            case LIST:
                // Checked before building the list, so a conditional request costs only the
                // Last-Modified lookup.
                if (notModified(response, mgr, im)) {
                    return;
                }
                ArrayNode layers = MAPPER.createArrayNode();
                for (Layer layer : im.getLayersFromIndexedMetadata()) {
                    LayerMetadata lm = im.getLayerMetadata(layer);
                    layers.addObject().put("name", layer.getDisplayName())
                            .put("geometryType", lm.getJsonGeomType()).put("features", lm.getNumFeatures());
                }
                ObjectNode list = MAPPER.createObjectNode();
                list.set("layers", layers);
                send(response, mgr, list.toString(), callback);
                return;
            case GETLAYER:
            case GETLAYERCONFIG: {
                // The requested name is resolved against the index. A missing layer parameter or
                // an unknown name gives 404 before any conditional check.
                Layer layer = mgr.getLayer() == null ? null : im.getLayer(mgr.getLayer().getDisplayName());
                if (layer == null) {
                    MGUtil.errorResponse(response, 404, "Layer not found.", callback);
                    return;
                }
                if (notModified(response, mgr, im)) {
                    return;
                }
                // getlayer reads the layer's data file. getlayerconfig reads <name>.config.json
                // from the config folder of the directory that holds the data file.
                File file = new File(mgr.getAction() == Action.GETLAYER ? layer.getFileName()
                        : RepositoryConfig.getConfigFolderFor(new File(layer.getFileName()).getParent())
                        + File.separator + layer.getDisplayName() + ".config.json");
                String text;
                if (file.isFile()) {
                    text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                } else {
                    // With no stored configuration, a default one is generated from the layer name
                    // alone. A generation error becomes a 500 with its message.
                    DefaultLayerConfiguration dlc = new DefaultLayerConfiguration(new LayerConfig(layer.getDisplayName()));
                    if (dlc.hasErrors()) {
                        MGUtil.errorResponse(response, 500, dlc.getErrorMsg(), callback);
                        return;
                    }
                    text = dlc.getConfigurationString();
                }
                send(response, mgr, text, callback);
                return;
            }
            case SUGGEST: {
                String matchLayer = mgr.getMatchLayer();
                Layer layer = matchLayer == null ? null : im.getLayer(matchLayer);
                // The filter is null when no matchLayer is given, the indexed display name when
                // the name resolves, and otherwise the raw matchLayer text.
                String filter = matchLayer == null ? null : layer == null ? matchLayer : layer.getDisplayName();
                ObjectNode node = MAPPER.createObjectNode();
                node.set("suggestions", MAPPER.valueToTree(
                        new Suggester(repo).getSuggestions(mgr.getData(), mgr.getResultsNumber(), filter)));
                send(response, mgr, node.toString(), callback);
                return;
            }
            case MATCH:
                match(response, mgr, repo, callback);
                return;
            default:
                MGUtil.errorResponse(response, 400, "Action not supported: " + mgr.getAction(), callback);
        }
    }

    /**
     * Country and state lists are cached in the match-response cache under the request's world id.
     * A miss builds the JSON, stores it and reads it back, and the reply is the cached text on
     * both paths.
     */
    private void world(HttpServletResponse response, MGRequest mgr, String callback) throws IOException {
        boolean states = mgr.getAction() == Action.GETSTATES;
        String id = mgr.getWorldRequestId();
        CachedMatchResponse cached = RepositoryLoader.getMatchResponse(id);
        if (cached == null) {
            ObjectNode node = MAPPER.createObjectNode();
            node.set(states ? "states" : "countries", MAPPER.valueToTree(states
                    ? WorldInfoService.getWorldStates(mgr.getCountryName(), mgr.getCountryISO2(), mgr.getCountryISO3(),
                            mgr.getReturnAttrs())
                    : WorldInfoService.getWorldCountries(mgr.getContinent(), mgr.getReturnAttrs())));
            RepositoryLoader.addMatchResponse(id, node.toString());
            cached = RepositoryLoader.getMatchResponse(id);
        }
        send(response, mgr, cached.getMatchResponse(), callback);
    }

    // validatelayer answers whether the layer is valid, with its generated configuration;
    // autofix answers the fixed layer
    private void validate(HttpServletResponse response, MGRequest mgr, String callback) throws IOException {
        if (mgr.getData() == null) {
            MGUtil.errorResponse(response, 400, "No layer data.", callback);
            return;
        }
        // The flag is true only for autofix; validatelayer uses the validator to report.
        LayerValidator validator = new LayerValidator(mgr, mgr.getAction() == Action.AUTOFIX);
        if (mgr.getAction() == Action.AUTOFIX) {
            if (validator.isLayerValid()) {
                send(response, mgr, validator.getNewLayerJsonNode().toString(), callback);
            } else {
                MGUtil.errorResponse(response, 400, validator.getValidationMessage(), callback);
            }
            return;
        }
        ObjectNode node = MAPPER.createObjectNode();
        node.put("valid", validator.isLayerValid());
        node.put("message", validator.getValidationMessage());
        // The generated configuration is added only when it exists and has no errors. readTree
        // embeds it as a JSON object, not as a quoted string.
        if (validator.getLayerConfiguration() != null && !validator.getLayerConfiguration().hasErrors()) {
            node.set("layerConfig", MAPPER.readTree(validator.getLayerConfiguration().getConfigurationString()));
        }
        send(response, mgr, node.toString(), callback);
    }

    /**
     * Builds a new index folder: the layers of the newest folder (minus deleteLayer), the base maps
     * if asked (always for updatebasemaps), and the uploaded layer; then indexes it in the
     * background. A folder still waiting to be indexed is taken over and its indexing cancelled.
     */
    private void createIndex(HttpServletResponse response, MGRequest mgr, String callback) throws IOException {
        boolean update = mgr.getAction() == Action.UPDATEBASEMAPS;
        // A base maps repository accepts only updatebasemaps; uploads by action createindex are
        // refused with 403.
        if (baseMaps && !update) {
            MGUtil.errorResponse(response, 403, "Layers are indexed per tenant.", callback);
            return;
        }
        String name = null;
        String config = null;
        // There are three cases. Uploaded data, inline or fetched from dataUrl, is validated. A
        // request with no data must give deleteLayer or copyBaseMaps. updatebasemaps needs
        // neither. Anything else is rejected with 400.
        if (!update && (mgr.getData() != null || mgr.getDataUrl() != null)) {
            if (mgr.getData() == null) {
                // The fetched text is stored back into the request, so the validator and the file
                // write below both read it as inline data.
                mgr.setData(MGUtil.readDataUrl(mgr.getDataUrl()));
            }
            LayerValidator validator = new LayerValidator(mgr);
            name = mgr.getLayerConfig().getLayerName();
            if (!validator.isLayerValid() || validator.getLayerConfiguration() == null
                    || validator.getLayerConfiguration().hasErrors()) {
                MGUtil.errorResponse(response, 400, validator.getValidationMessage(), callback);
                return;
            }
            // The name becomes a file name. It must start with a word character and hold only word
            // characters, spaces, dots and hyphens, with no '..'. For example, 'roads-2' passes,
            // while '.hidden' and 'a..b' fail.
            if (!name.matches("\\w[\\w .-]*") || name.contains("..")) {
                MGUtil.errorResponse(response, 400, "Invalid layer name: " + name, callback);
                return;
            }
            config = validator.getLayerConfiguration().getConfigurationString();
        } else if (!update && mgr.getDeleteLayer() == null && !mgr.getCopyBaseMaps()) {
            MGUtil.errorResponse(response, 400, "Nothing to index: give data, dataUrl, deleteLayer or copyBaseMaps.", callback);
            return;
        }
        String folder;
        // Choosing the source, copying into the new folder and starting the job happen under one
        // lock, so two createIndex calls cannot copy from the same stale source.
        synchronized (this) {
            IndexSyncManager last = lastIndexingProcess;
            Repository repo = current;
            // The source is the last job's folder unless that job failed, so a folder still
            // waiting to be indexed carries its changes forward. Otherwise it is the installed
            // Repository's folder, or null for a tenant with nothing yet.
            String source = last != null && last.getIndexingStatus() != IndexSyncManager.IndexSyncStatus.FAILED
                    ? last.getPath() : repo == null ? null : repo.getConfig().getRepositoryRootFolder();
            folder = RepositoryLoader.getNextRandomIndexFolder(rootPath);
            String path = rootPath + File.separator + folder;
            if (source != null) {
                // The uploaded layer's old data and config files are skipped along with
                // deleteLayer, so the fresh copies written below replace them.
                RepositoryLoader.copyOldMapsToFolder(source, path, mgr.getDeleteLayer(),
                        name == null ? null : List.of(name + ".json", name + ".config.json"));
            }
            if (update || mgr.getCopyBaseMaps()) {
                RepositoryLoader.copyBaseMapsToFolder(path);
            }
            if (name != null) {
                Files.write(new File(path, name + ".json").toPath(), mgr.getData().getBytes(StandardCharsets.UTF_8));
                File configFolder = new File(RepositoryConfig.getConfigFolderFor(path));
                configFolder.mkdirs();
                // The config file goes into the config folder derived from the new index folder,
                // created first if needed.
                Files.write(new File(configFolder, name + ".config.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
            }
            // Runs after the copy, so a previous job cancelled here has already handed its files
            // to the new folder.
            startIndexing(path);
        }
        ObjectNode node = MAPPER.createObjectNode();
        node.put("status", status.name());
        node.put("folder", folder);
        node.put("layer", name);
        // A 202 because indexing continues in the background. status is the one set for the job
        // just started, and folder names the new index folder.
        MGUtil.sendJson(response, 202, node.toString(), callback, mgr.isGzipAccepted());
    }

    /**
     * Sets Last-Modified from the index and compares whole seconds, since HTTP dates carry no
     * milliseconds. For example, indexed at 10500 ms against If-Modified-Since 10000 ms gives 10
     * <= 10, so 304. A header value of 0 means none was sent.
     */
    private boolean notModified(HttpServletResponse response, MGRequest mgr, IndexManager im) {
        long lastIndexed = im.getLastIndexedTime();
        response.setDateHeader("Last-Modified", lastIndexed);
        if (mgr.getIfModifiedSinceHeader() > 0 && lastIndexed / 1000 <= mgr.getIfModifiedSinceHeader() / 1000) {
            response.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
            return true;
        }
        return false;
    }

    private void send(HttpServletResponse response, MGRequest mgr, String json, String callback) throws IOException {
        MGUtil.sendJson(response, 200, json, callback, mgr.isGzipAccepted());
    }

    private void match(HttpServletResponse response, MGRequest mgr, Repository repo, String callback)
            throws IOException {
        // A repeated match id is served from the cache without parsing or matching again.
        String matchId = mgr.getMatchId();
        CachedMatchResponse cached = RepositoryLoader.getMatchResponse(matchId);
        if (cached != null) {
            send(response, mgr, cached.getMatchResponse(), callback);
            return;
        }
        BIReport report = mgr.getFormattedData();
        // A missing report or a report with no data rows is a 400 before any introspection work.
        if (report == null || report.getData().isEmpty()) {
            MGUtil.errorResponse(response, 400, "No data rows to match.", callback);
            return;
        }
        // Base maps use the shared introspection; a tenant repository also passes its own
        // introspection folder.
        List<String> geoTags = baseMaps ? IntrospectionService.getGeoTags(report.getDataAsColumns())
                : IntrospectionService.getGeoTags(report.getDataAsColumns(),
                        RepositoryConfig.getIntrospectionFolderFor(repo.getConfig().getRepositoryRootFolder()), true);
        Properties props = new Properties();
        // Only non-blank request values are stored, so unset parameters add no key to the
        // properties.
        putIfSet(props, Matcher.PROP_MATCH_LAYER, mgr.getMatchLayer());
        putIfSet(props, Matcher.PROP_SKIP_LAYER, mgr.getSkipLayer());
        putIfSet(props, Matcher.PROP_MATCH_COUNTRY, mgr.getMatchCountry());
        putIfSet(props, Matcher.PROP_GEONAME_COLUMNS, mgr.getGeoNameColumns());
        putIfSet(props, Matcher.PROP_GEONAMEID_COLUMN, mgr.getGeoNameIdColumn());
        putIfSet(props, Matcher.PROP_COUNTRY_COLUMN, mgr.getCountryColumn());
        putIfSet(props, Matcher.PROP_LONLAT_COLUMNS, mgr.getLonLatColumns());
        // The matcher type key is present only when fuzzy matching is requested.
        putIfSet(props, Matcher.PROP_MATCHER_TYPE, mgr.isFuzzyMatcher() ? Matcher.FUZZY_MATCHER : null);
        Matcher matcher = MatcherFactory.getMatcher(report, props);
        // The same properties both select the matcher in the factory and configure the chosen
        // matcher.
        matcher.setMatchingProperties(props);
        matcher.setFilters(mgr.getFilterColumns());
        TreeSet<LayerScorer> scores = matcher.match(report, repo, mgr.getMaxRelatedGeokeys(), geoTags);
        LayerScorer.addMatchingInfo(scores, geoTags, mgr.isSingleLayerMatch(), mgr.getScoreThreshold(),
                mgr.getMinimumLayerMatchPercentage(), mgr.getIncludeRelatedGeokeys());
        String json = matchJson(report, scores, geoTags, mgr).toString();
        // Stored under the match id before sending, so a repeat of this request takes the cached
        // path above.
        RepositoryLoader.addMatchResponse(matchId, json);
        send(response, mgr, json, callback);
    }

    private static void putIfSet(Properties props, String key, String value) {
        if (value != null && !value.isBlank()) {
            props.setProperty(key, value);
        }
    }

    /**
     * Lists layers from the highest scorer down, following the TreeSet order, and leaves out
     * scorers with no matches. Every data row is then echoed with its raw values, chosen geokey
     * and layer, plus MBR and SRID, and related geokeys, when the request asks for them.
     */
    private static ObjectNode matchJson(BIReport report, TreeSet<LayerScorer> scores, List<String> geoTags,
            MGRequest mgr) {
        ObjectNode root = MAPPER.createObjectNode();
        root.set("columns", MAPPER.valueToTree(report.getColumnNames()));
        root.set("geoTags", MAPPER.valueToTree(geoTags));
        ArrayNode layers = root.putArray("layers");
        for (LayerScorer ls : scores.descendingSet()) {
            if (ls.getNumMatches() > 0) {
                layers.addObject().put("layer", ls.getLayer().getDisplayName()).put("score", ls.getScore())
                        .put("matchPercentage", ls.getMatchPercentage());
            }
        }
        ArrayNode rows = root.putArray("results");
        for (BIEntry bie : report.getData()) {
            ObjectNode row = rows.addObject();
            row.set("values", MAPPER.valueToTree(bie.getValues()));
            row.put("geoKey", bie.getGeoKey());
            // A row with no candidate layer gets a JSON null.
            row.put("layer", bie.getCandidate() == null ? null : bie.getCandidate().getDisplayName());
            if (mgr.getIncludeMBR()) {
                row.put("mbr", bie.getMBR()).put("srid", bie.getSRID());
            }
            // the match level is worked out with the related geokeys only
            if (mgr.getIncludeRelatedGeokeys() && bie.getRelatedGeokeys() != null) {
                row.put("matchLevel", bie.getMatchLevel().getName());
                ArrayNode related = row.putArray("relatedGeokeys");
                for (NameValue<String, Float> nv : bie.getRelatedGeokeys()) {
                    related.addObject().put("geoKey", nv.getName()).put("score", nv.getValue());
                }
            }
        }
        return root;
    }
}
