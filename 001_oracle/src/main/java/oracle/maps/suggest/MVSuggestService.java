package oracle.maps.suggest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.bi.BIReport;
import oracle.maps.suggest.introspection.IntrospectionService;
import oracle.maps.suggest.matcher.LayerScorer;
import oracle.maps.suggest.matcher.Matcher;
import oracle.maps.suggest.matcher.MatcherFactory;
import oracle.maps.suggest.repo.RepositoryLoader;
import oracle.maps.suggest.repo.TenantRepository;

/**
 * Map Suggest standalone service class.
 */
public class MVSuggestService {
    
    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");
    
    /** Name of the MVSuggest configuration file. */
    public final static String MVSUGGEST_CONFIG_FILE = "mvsuggest_config.json";
    
    /** Name of the folder in the path passed to {@link #init(java.lang.String) } 
     * which contains the base maps catalog. It will be explicitly created when
     * the service instance is initialized.
     */
    private final static String MVSUGGEST_CATALOGS_FOLDER = "catalogs";
    
    /** Configuration parameters needed for the service. */
    private MGConfig mgConfig = null;
    
    /** Singleton instance of the service. */
    private static MVSuggestService service;
    
    
    /**
     * Catalogs are copied first because the config is built from the returned catalogs folder
     * path. The repository loader starts only after the config file is loaded.
     */
    private MVSuggestService(String workingFolder, int overrideInitWaitTime) {
                
        long t1 = System.currentTimeMillis();
        
        String catalogsFolderStr = copyCatalogs(workingFolder);
        
        mgConfig = new MGConfig(catalogsFolderStr);
        mgConfig.loadConfigFile(null);
        RepositoryLoader.init(mgConfig, overrideInitWaitTime);
        
        long t2 = System.currentTimeMillis();
        
        // The outcome is only logged here. The constructor completes either way, so init still
        // returns true when no global repository was built.
        if (RepositoryLoader.getGlobalRepository() != null) {
            log.info("MVSuggest service initialized.");
            log.log(Level.FINE, "Time spent initializing MVSuggest service: {0} ms.", t2 - t1);
        }
        else {
            log.severe("MVSuggest service cannot be initialized.");
        }
    }
    
    /**
     * Initializes the service. Please note that a temporary folder should be
     * provided here, to allow the service access to the base maps catalog.
     * 
     * @param workingFolder absolute path to local directory where the service
     * can write data.
     * @return true if the initialization completed successfully, false otherwise.
     */
    public static boolean init(String workingFolder) {
        // -1 makes the repository loader use the configured default wait time.
        return init(workingFolder, -1);
    }
    
    /**
     * Initializes the service. Please note that a temporary folder should be
     * provided here, to allow the service access to the base maps catalog.
     * 
     * @param workingFolder absolute path to local directory where the service
     * can write data.
     * @param overrideInitWaitTime wait time passed to the repository loader
     * &ndash; or -1 to use the default configuration value.
     * @return true if the initialization completed successfully, false otherwise.
     */
    public static boolean init(String workingFolder, int overrideInitWaitTime) {
        
        // There is only one instance. A second call returns false without reinitializing, so call
        // destroy first to start again.
        if (service != null) {
            log.warning("MVSuggestService is already initialized!");
            return false;
        }
        
        try {
            // Any exception leaves service null, so a later init call can try again.
            service = new MVSuggestService(workingFolder, overrideInitWaitTime);
            return true;
        }
        catch (Exception e) {
            log.log(Level.SEVERE, "MVSuggestService failed to initialize!", e);
            service = null;
            return false;
        }
    }
    
    /**
     * Destroys the service instance.
     */
    public static void destroy() {
        // Does nothing when the service is not initialized. The repository loader is torn down
        // before the reference is cleared.
        if (service != null) {
            RepositoryLoader.destroy();
            service = null;
        }
    }
    
    /**
     * Copies base maps catalog from the resources folder in the JAR archive to 
     * the local folder passed as argument.<br/>
     * If there is already a base map catalog there, a version check is 
     * performed (using the version.txt file) and an old base maps catalog 
     * will be replaced.
     * 
     * @param workingFolderStr path to local directory where the base maps 
     * catalog resources will be copied to.
     * @return the canonical path to the catalogs folder, or null on error.
     */
    private static String copyCatalogs(String workingFolderStr) {
        
        File workingFolder = new File(workingFolderStr);
        // The mkdirs result is ignored because an existing folder is fine.
        workingFolder.mkdirs();

        File catalogsFolder = new File(workingFolder, MVSUGGEST_CATALOGS_FOLDER);

        // This will contain, at the end, the canonical path to the catalogs folder
        String outputCatalogsFolderStr = null;

        try {
            // mkdir returns true only when the folder did not exist yet. A fresh folder always
            // gets a full copy and skips the version check.
            boolean justCreated = catalogsFolder.mkdir();
            outputCatalogsFolderStr = catalogsFolder.getCanonicalPath();

            // Prepare for the jar walking
            try (FileSystem fileSystem = getJarFileSystem()) {

                // Short-circuit: the version files are read only when the catalogs folder already
                // existed.
                if (justCreated || areBaseMapsOld(outputCatalogsFolderStr)) {
                    log.info("Copying base catalogs to temp folder...");
                    copyFromJar(fileSystem, "/resources", Paths.get(outputCatalogsFolderStr));
                } else {
                    log.info("Base catalogs in temp folder are current. No copy performed.");
                }

            }

        } catch (Exception e) {
            // Any failure makes this method return null, and the stack trace is logged only at
            // FINE.
            log.log(Level.WARNING, "Error copying base catalogs.");
            log.log(Level.FINE, "Error copying base catalogs.", e);
            // Something went wrong, so no catalogs folder is returned
            outputCatalogsFolderStr = null;
        }

        return outputCatalogsFolderStr;
    }
    
    private static boolean areBaseMapsOld(String catalogsFolderStr)
            throws URISyntaxException, FileNotFoundException {
        // For example, <catalogs>/basemaps/version.txt.
        File versionFile = new File(catalogsFolderStr + File.separator + "basemaps" + File.separator + "version.txt");
        // A missing local version file counts as old, which forces a full copy.
        if (!versionFile.exists()) {
            return true;
        }

        try (InputStream baseMapsVersionStream = MVSuggestService.class.getResourceAsStream("/resources/basemaps/version.txt");
                InputStream versionFileStream = new FileInputStream(versionFile)) {
            // Compares the version bundled in the archive with the local one.
            return RepositoryLoader.areBaseMapsOld(baseMapsVersionStream, versionFileStream);
        } catch (IOException e) {
            log.info("Error reading local base maps version.");
            // An unreadable version file is treated as old, so the catalog is copied again.
            return true;
        }
    }
    
    private static FileSystem getJarFileSystem() throws URISyntaxException, IOException {
        // This is the URI of this class's package inside the archive. The file system opened from
        // it is closed by the caller after each copy.
        URI resource = MVSuggestService.class.getResource("").toURI();
        resource = fixZipResources(resource);
        return FileSystems.newFileSystem(resource, Collections.emptyMap());
    }
    
    /**
     * Converts a "zip" resource URI into a "jar:file" URI so that it can be
     * opened as a file system.
     * @throws URISyntaxException
     */
    private static URI fixZipResources(URI resource) throws URISyntaxException {
        String resourceStr = resource.toString();
        if (resourceStr.startsWith("zip")) {
            // For example, "zip:/app/x.jar!/..." becomes "jar:file:/app/x.jar!/...". Only the
            // first "zip" is replaced.
            resourceStr = resourceStr.replaceFirst("zip", "jar:file");
            return new URI(resourceStr);
        }
        return resource;
    }
    
    /**
     * Copy from a JAR archive to the target.<br/>
     * 
     * @param source
     * @param target
     * @throws URISyntaxException
     * @throws IOException
     */
    private static void copyFromJar(FileSystem fileSystem, final String source, final Path target) throws URISyntaxException, IOException {
        log.log(Level.INFO, "Copying from: {0}, to: {1}", new Object[] {source, target});
        final Path jarPath = fileSystem.getPath(source);
        Files.walkFileTree(jarPath, new SimpleFileVisitor<Path>(){
            private Path currentTarget;

            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                // Paths are resolved through toString because archive paths and local paths belong
                // to different providers, and resolving across providers throws. For example,
                // /resources/basemaps maps to <catalogs>/basemaps.
                currentTarget = target.resolve(jarPath.relativize(dir).toString());
                // createDirectories accepts a folder that already exists.
                Files.createDirectories(currentTarget);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                try {
                    // REPLACE_EXISTING lets an old catalog be overwritten. A failed file is only
                    // logged and the walk continues, so a partial copy is possible.
                    Files.copy(file, target.resolve(jarPath.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    log.log(Level.WARNING, "Failed to copy/overwrite file: {0}", file.toString());
                }
                return FileVisitResult.CONTINUE;
            }
        });
    }
    
    /**
     * Processes a match data request.
     * 
     * @param mgr request to process.
     * @return a {@link MGResponse} object containing the backend processed data.
     */
    public static MGResponse processRequest(MGRequest mgr) {
        
        // Only match requests are supported
        if (mgr.getAction() != Action.MATCH) {
            // Any action other than MATCH gets null rather than an error.
            return null;
        }
        
        long t1 = System.currentTimeMillis();
        
        BIReport report = mgr.getFormattedData();
        
        // Only non-null values are set, because Properties rejects null values.
        Properties matchProps = new Properties();
        if (mgr.getMatchLayer() != null) {
            matchProps.setProperty("oracle.maps.suggest.matcher.PROP_MATCH_LAYER", mgr.getMatchLayer());
        }
        if (mgr.getSkipLayer() != null) {
            matchProps.setProperty("oracle.maps.suggest.matcher.PROP_SKIP_LAYER", mgr.getSkipLayer());
        }
        if (mgr.getMatchCountry() != null) {
            matchProps.setProperty("oracle.maps.suggest.matcher.PROP_MATCH_COUNTRY", mgr.getMatchCountry());
        }
        if (mgr.getGeoNameColumns() != null) {
            matchProps.setProperty("oracle.maps.suggest.matcher.PROP_GEONAME_COLUMNS", mgr.getGeoNameColumns());
        }
        if (mgr.getGeoNameIdColumn() != null) {
            matchProps.setProperty("oracle.maps.suggest.matcher.PROP_GEONAMEID_COLUMN", mgr.getGeoNameIdColumn());
        }
        if (mgr.getCountryColumn() != null) {
            matchProps.setProperty("oracle.maps.suggest.matcher.PROP_COUNTRY_COLUMN", mgr.getCountryColumn());
        }
        if (mgr.getLonLatColumns() != null) {
            matchProps.setProperty("oracle.maps.suggest.matcher.PROP_LONLAT_COLUMNS", mgr.getLonLatColumns());
        }

        if (mgr.isFuzzyMatcher()) {
            matchProps.setProperty(Matcher.PROP_MATCHER_TYPE, Matcher.FUZZY_MATCHER);
        }

        Matcher matcher = MatcherFactory.getMatcher(report, matchProps);
        matcher.setMatchingProperties(matchProps);
        matcher.setFilters(mgr.getFilterColumns());
        
        TenantRepository tenantRepo;
        // A tenant id selects that tenant's repository; otherwise the global one is used.
        if (mgr.getTenantId() != null) {
            tenantRepo = RepositoryLoader.getRepository(mgr.getTenantId());
        } 
        else {
            tenantRepo = RepositoryLoader.getGlobalRepository();
        }
        
        // Callers must handle null when no repository matches.
        if (tenantRepo == null) {
            log.severe("Could not find a suitable repository for input request!");
            return null;
        }
        
        // The repository exists but its default index is not built yet.
        if (tenantRepo.getDefaultRepository() == null) {
            log.log(Level.SEVERE, "Index not ready for input request. Status: {0}", tenantRepo.getRepositoryStatus());
            return null;
        }
            
        MGResponse resp = new MGResponse();
        // The response carries the same report object taken from the request, with the matches.
        resp.setReport(report);
        List<String> geoTags = IntrospectionService.getGeoTags(report.getDataAsColumns());
        resp.setLayerScores(matcher.match(report, tenantRepo.getDefaultRepository(), mgr.getMaxRelatedGeokeys(), geoTags));
        LayerScorer.addMatchingInfo(resp.getLayerScores(), geoTags, mgr.isSingleLayerMatch(), mgr.getScoreThreshold(),
                mgr.getMinimumLayerMatchPercentage(), mgr.getIncludeRelatedGeokeys());
        
        long t2 = System.currentTimeMillis();
            
        log.log(Level.FINEST, "Time spent on the current matching request: {0} ms.", t2 - t1);
        
        return resp;
    }
    
}
