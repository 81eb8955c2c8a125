/*
 * Builds and holds one process-wide loader that reads tenant repositories from disk and serves
 * them by id through static methods. init must run first: the constructor copies config values
 * into static fields and creates the indexing executor and match cache. loadRepositories then sets
 * the folder paths, starts the synonym, introspection and world-info services, and registers the
 * global base-maps repository followed by each configured tenant. Each tenant keeps its index data
 * in numbered subfolders, and the most recently modified subfolder is treated as current. Base
 * maps are copied, and their prebuilt index unzipped, when no such folder exists or the stored
 * version is lower. destroy shuts the executor, the cache and the services down again.
 */
package oracle.maps.suggest.repo;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.MGConfig;
import oracle.maps.suggest.analysis.SynonymService;
import oracle.maps.suggest.cache.CachedMatchResponse;
import oracle.maps.suggest.cache.MatchCacheService;
import oracle.maps.suggest.introspection.IntrospectionService;
import oracle.maps.suggest.ontology.GeoOntology;
import oracle.maps.suggest.ontology.GeoOntologyBuilder;
import oracle.maps.suggest.util.MGUtil;
import oracle.maps.suggest.world.WorldInfoService;

/**
 * The class used for all the repository/indices lifecycle operations, i.e.
 * creation, update, loading etc.
 * A repository is a folder where:
 * The geojson files representing the layers are stored.
 * The base maps are stored.
 * The Lucene indexes built from the layers are stored (in a _index_ subfolder).
 * The json configuration used to setup the layers for suggestion are stored (in a _config_ subfolder).
 */
public class RepositoryLoader {

    // Name of the repository used as a template for base maps suggest matcher
    private static String GLOBAL_REPOSITORY = "_GLOBAL_";
    /**
     * These stay empty until loadRepositories fills them from config, so the path-building helpers
     * below, such as getOrCreateRepository and areBaseMapsOld(String), give usable paths only
     * after init.
     */
    private static String TENANTS_PATH = "";
    private static String BASEMAPS_PATH = "";
    private static String INTROSPECTION_PATH = "";

    /**
     * The constructor replaces these defaults with config values. MAX_RANDOM_FOLDER bounds both
     * the range of folder numbers and the number of tries in getNextRandomIndexFolder.
     */
    private static int MAX_RANDOM_FOLDER = 100;
    private static int INIT_WAIT_TIME = 10;
    private static int WRITE_WAIT_TIME = 60;
    private static String SERVICE_VERSION = "19.1.0";
    private static String BASE_MAPS_VERSION_FILE = "version.txt";

    /**
     * Singleton set by init. Every static accessor checks it for null and logs or returns
     * null/false instead of failing.
     */
    private static RepositoryLoader loader;

    // The loaded tenant repositories, keyed by tenant id
    private Map<String, TenantRepository> repositories;
    /**
     * The geographical knowledge base. This can be used for exact concept matching,
     * such as states and country names.
     */
    private static GeoOntology simpleOntology = null;

    /**
     * Indexing jobs handed to executeIndexing run here. The cache service is stopped in destroy.
     */
    private ExecutorService executor;
    private MatchCacheService cacheService;

    // Shared application logger
    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");

    /**
     * Only init calls this. A null config throws at once. Because the config values go into static
     * fields, a later init overwrites them for every caller.
     */
    private RepositoryLoader(MGConfig mgConfig) {

        if (mgConfig == null) {
            log.log(Level.SEVERE, "Cannot initialize mvsuggest service. Default layers not found?");
            throw new RuntimeException("Cannot initialize mvsuggest service. Default layers not found?");
        }

        simpleOntology = GeoOntologyBuilder.getSimpleOntology();

        // With a count of 1, indexing jobs run one after another on a single thread. Any other
        // count gets a fixed pool of that size.
        if (mgConfig.getIndexingThreads() == 1) {
            executor = Executors.newSingleThreadExecutor();
        } else {
            executor = Executors.newFixedThreadPool(mgConfig.getIndexingThreads());
        }

        // Create instance of match cache
        cacheService = MatchCacheService.initService();
        MAX_RANDOM_FOLDER = mgConfig.getMaxRandomFolder();
        INIT_WAIT_TIME = mgConfig.getWaitTime();
        WRITE_WAIT_TIME = mgConfig.getWriteWaitTime();
        SERVICE_VERSION = mgConfig.getServiceVersion();
        BASE_MAPS_VERSION_FILE = mgConfig.getBaseMapsVersionFile();
    }

    /**
     * An overrideInitWaitTime of -1 keeps the wait time read from config. Any other value, for
     * example 5, replaces it.
     */
    private void loadRepositories(final MGConfig mgConfig, int overrideInitWaitTime) {

        GLOBAL_REPOSITORY = mgConfig.getDefaultRepositoryName();
        TENANTS_PATH = mgConfig.getTenantsRepositoryFolder();
        BASEMAPS_PATH = mgConfig.getBaseMapsRepositoryFolder();
        INTROSPECTION_PATH = mgConfig.getIntrospectionRepositoryFolder();

        if (overrideInitWaitTime != -1) {
            INIT_WAIT_TIME = overrideInitWaitTime;
        }

        // These services are started here, before any repository is built, and destroy shuts them
        // down.
        SynonymService.init(mgConfig.getSynonymsRepositoryFolder());
        IntrospectionService.initService(BASEMAPS_PATH, INTROSPECTION_PATH);
        WorldInfoService.initService(mgConfig.getWorldInfoRepositoryFolder());

        //set repositories to its own data structure 
        repositories = new HashMap<>();
        // Only the global repository is built with copyBaseMapsIfEmpty true. Its folder therefore
        // gets fresh base maps when it has no index folder or an older version. It is stored under
        // the configured default name, which getGlobalRepository looks up.
        TenantRepository baseMapsRepository = createTenantRepository(GLOBAL_REPOSITORY, mgConfig.getDefaultRepositoryFolder(), true);
        baseMapsRepository.setRepositoryAsBaseMaps();
        repositories.put(GLOBAL_REPOSITORY, baseMapsRepository);

        //check if there are other tenants
        ArrayList<String> tenantList = mgConfig.getTenantList();
        if (tenantList != null) {
            // Each tenant's root is TENANTS_PATH/<tenant id>. The stream is sequential, so the
            // HashMap is filled from one thread.
            tenantList.stream().forEach((String currentTenant) -> {
                log.log(Level.INFO, "Adding tenant {0} to RepositoryLoader.", currentTenant);
                TenantRepository repository = createTenantRepository(currentTenant, TENANTS_PATH + File.separator + currentTenant);

                // When the tenant has a last indexing process, its introspection data is rebuilt
                // into the _introspection_ subfolder of that process's path.
                IndexSyncManager syncManager = repository.getLastIndexingProcess();
                if (syncManager != null) {
                    IntrospectionService.buildTenantIntrospectionFolder(syncManager.getPath(), RepositoryConfig.getIntrospectionFolderFor(syncManager.getPath()));
                }

                repositories.put(currentTenant, repository);
            });
        } else {
            log.info("No tenant information loaded.");
        }
    }

    /**
     * Stops each repository's job monitor and closes its default index. Exceptions are swallowed
     * per repository, so one failure does not stop the rest from closing.
     */
    private void closeRepositories() {
        if (repositories != null) {
            for (TenantRepository repository : repositories.values()) {
                try {
                    repository.stopJobMonitor();
                    repository.getDefaultRepository().getIndexManager().closeRepository();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Creates a new Tenant Repository.
     *
     * @param id The tenant Id
     * @param rootPath The root folder to use.
     */
    private static TenantRepository createTenantRepository(String id, String rootPath) {
        // Tenants created this way never receive base maps. If their folder is new or empty, the
        // index folder stays null.
        return createTenantRepository(id, rootPath, false);
    }

    /**
     * Creates a new Tenant Repository, the parameter copyBaseMapsIfEmpty allows to create a tenant with the
     * provided base maps extracted to a random index folder.
     *
     * @param id The tenant Id
     * @param rootPath The root folder to use.
     * @param copyBaseMapsIfEmpty Default maps will be copied to tenant folder if true
     * @return The repository
     */
    private static TenantRepository createTenantRepository(String id, String rootPath, boolean copyBaseMapsIfEmpty) {
        // getLatestIndexFolder returns null when it had to create rootPath or found no subfolder.
        // Otherwise it returns the bare name of the newest subfolder.
        String indexFolder = RepositoryLoader.getLatestIndexFolder(rootPath);

        if (indexFolder != null) { // This tenant could be using the old structure, so the index folder is not a single name with numbers, its "_index_" 
            try {
                // A name that parses as an integer, such as "42", is a current-style folder and is
                // kept. Any other name leads to upgradeFolderStructure, which returns the new
                // numbered folder.
                Integer.parseInt(indexFolder);
            } catch (NumberFormatException ex) { //It is the old index structure, we need to apply the transformation to tenant
                indexFolder = upgradeFolderStructure(rootPath);
            }
        }

        //add default maps to the tenant, replacing them if the stored ones are older
        if (copyBaseMapsIfEmpty) {
            if (indexFolder != null) {
                String currentIndex = rootPath + File.separator + indexFolder;
                // The stored folder is replaced when its version number is lower than the one in
                // BASEMAPS_PATH. Setting indexFolder to null sends control into the creation
                // branch below.
                if (areBaseMapsOld(currentIndex)) {
                    MGUtil.deleteDirectory(new File(currentIndex));
                    indexFolder = null;
                }
            }
            if (indexFolder == null) {
                // The new numbered folder receives the base-map files and then the unzipped
                // prebuilt index with its metadata paths rewritten.
                indexFolder = getNextRandomIndexFolder(rootPath);
                String layerDestinationFolder = rootPath + File.separator + indexFolder;
                copyBaseMapsToFolder(layerDestinationFolder);
                extractBaseMapsIndexToFolder(rootPath, layerDestinationFolder);
            }
        }

        log.log(Level.INFO, "Creating TenantRepository in {0}, with last index folder: {1}", new Object[]{rootPath, indexFolder == null ? "<Not_Found>" : indexFolder});
        TenantRepository repository = new TenantRepository(id, rootPath, indexFolder);

        return repository;
    }

    // Moves the old tenant content into a new random index folder, since each indexing process now has its own folder
    private static String upgradeFolderStructure(String rootPath) {
        // Every entry in the tenant root except the new numbered folder is copied into that folder
        // and then deleted. An entry whose copy fails is left in place and not deleted.
        File currentTenantFolder = new File(rootPath);
        log.log(Level.INFO, "Upgrading folder structure for tenant {0}", currentTenantFolder.getName());
        File[] files = currentTenantFolder.listFiles();
        String randomFolder = RepositoryLoader.getNextRandomIndexFolder(rootPath);
        File indexFolder = new File(currentTenantFolder, randomFolder);

        for (File currentFile : files) {
            if (!randomFolder.equals(currentFile.getName())) { // skip the newly created index folder
                try {
                    MGUtil.copyDirectory(currentFile, new File(indexFolder, currentFile.getName()), RepositoryConfig.getIndexFolderName(),
                            RepositoryConfig.getAutoCompleteIndexFolderName());
                } catch (IOException e) {
                    log.log(Level.INFO, "Error copying content for tenant {0}", currentTenantFolder.getName());
                    continue;
                }

                try {
                    MGUtil.deleteDirectory(currentFile);
                } catch (Exception e) {
                    log.log(Level.INFO, "Error deleting content for tenant {0}", currentTenantFolder.getName());
                }
            }
        }
        return randomFolder;
    }

    private static boolean areBaseMapsOld(String rootPath) {
        // Compares the configured base-maps folder, as the current version, against the given
        // folder, as the stored one.
        return areBaseMapsOld(BASEMAPS_PATH, rootPath);
    }

    public static boolean areBaseMapsOld(String currentBaseMaps, String alreadyStoredBaseMaps) {
        // A missing or unreadable version counts as -1. Current 5 against stored 4 gives true,
        // equal versions give false, and a stored -1 against current 3 gives true. When both are
        // missing, -1 < -1 is false, so nothing is replaced.
        int currentVersion = getBaseMapsVersion(currentBaseMaps);
        int indexedVersion = getBaseMapsVersion(alreadyStoredBaseMaps);

        log.log(Level.INFO, "Comparing base maps versions, current: {0}, stored: {1}", new Object[]{currentVersion, indexedVersion});

        return indexedVersion < currentVersion;
    }
    
    public static boolean areBaseMapsOld(InputStream currentBaseMaps, InputStream alreadyStoredBaseMaps) {
        int currentVersion = getBaseMapsVersion(currentBaseMaps);
        int indexedVersion = getBaseMapsVersion(alreadyStoredBaseMaps);

        log.log(Level.INFO, "Comparing base maps versions, current: {0}, stored: {1}", new Object[]{currentVersion, indexedVersion});

        return indexedVersion < currentVersion;
    }

    private static int getBaseMapsVersion(String path) {
        int version = -1;

        // Reads the first integer token of the version file. Any failure, such as a missing file
        // or a non-numeric first token, leaves -1.
        try (Scanner scanner = new Scanner(new File(path, BASE_MAPS_VERSION_FILE))) {
            version = scanner.nextInt();
        } catch (Exception e) {
        }

        return version;
    }

    private static int getBaseMapsVersion(InputStream is) {
        int version = -1;

        try {
            // Same rule as the path variant, reading from the given stream.
            Scanner scanner = new Scanner(is);
            version = scanner.nextInt();
        } catch (Exception e) {
        }

        return version;
    }
    
    public static void init(MGConfig mgConfig) {
        // Passes -1 so the wait time from config is kept.
        init(mgConfig, -1);
    }

    public static void init(MGConfig mgConfig, int waitTime) {
        // The repositories are loaded only after the constructor has set the static config values
        // and services they depend on. A null config throws before loader is replaced.
        loader = new RepositoryLoader(mgConfig);
        loader.loadRepositories(mgConfig, waitTime);
    }

    /**
     * Stops new indexing tasks first, then stops the cache and closes the repositories. The static
     * services are destroyed even when init never ran. The loader field itself stays set.
     */
    public static void destroy() {

        if (loader != null) {

            if (loader.getExecutor() != null) {
                loader.getExecutor().shutdown();
            }
            if (loader.getCacheService() != null) {
                loader.getCacheService().markDead();
                loader.getCacheService().interrupt();
            }
            loader.closeRepositories();
        }
        // Close the SynonymService singleton
        SynonymService.destroy();

        IntrospectionService.destroy();
        
        WorldInfoService.destroy();
    }

    /**
     * Does nothing when the loader is missing. Logs only when the cache service is missing.
     */
    public static void addMatchResponse(String id, String jsonResponse) {
        if (loader != null) {
            if (loader.getCacheService() != null) {
                loader.getCacheService().addMatchResponse(id, jsonResponse);
            } else {
                log.info("MatchCacheService is not initialized!");
            }
        }
    }

    /**
     * Returns null when the loader or the cache is missing; otherwise whatever the cache holds for
     * the id.
     */
    public static CachedMatchResponse getMatchResponse(String id) {
        if (loader != null) {
            if (loader.getCacheService() != null) {
                return loader.getCacheService().getMatchResponse(id);
            }
        }
        return null;
    }

    public static void invalidateCache() {
        if (loader != null) {
            if (loader.getCacheService() != null) {
                loader.getCacheService().invalidateCache();
            }
        }
    }

    /**
     * Logs and reports false before init, so callers cannot tell an uninitialized loader from an
     * unknown id.
     */
    public static boolean exists(String id) {
        if (loader != null) {
            return loader.repositories.containsKey(id);
        } else {
            log.severe("Repository Loader not initialized!");
        }
        
        return false;
    }

    public static TenantRepository getRepository(String id) {
        if (loader != null) {
            return loader.repositories.get(id);
        } else {
            log.severe("Repository Loader not initialized!");
        }

        return null;
    }

    // Gets or creates repository in Tenants folder
    public static synchronized TenantRepository getOrCreateRepository(String id) {
        if (loader != null) {
            if (!exists(id)) {
                log.log(Level.INFO, "Adding tenant {0} to RepositoryLoader.", id);
                String path = TENANTS_PATH + File.separator + id;
                if (!isTenantFolder(path)) {
                    log.log(Level.WARNING, "Invalid tenant id: {0}", id);
                    return null;
                }
                File tenantsFile = new File(path);

                if (tenantsFile.mkdir()) {
                    log.log(Level.INFO, "Tenant folder was created for {0}", id);
                }

                loader.repositories.put(id, createTenantRepository(id, path));
            }

            return loader.repositories.get(id);
        } else {
            log.severe("Repository Loader not initialized!");
        }

        return null;
    }

    // Checks that the given path names a folder directly inside the tenants folder
    private static boolean isTenantFolder(String path) {
        try {
            Path base = new File(TENANTS_PATH + File.separator).toPath().toAbsolutePath().normalize();
            Path folder = new File(path).toPath().toAbsolutePath().normalize();
            return base.equals(folder.getParent());
        } catch (InvalidPathException e) {
            return false;
        }
    }

    public static TenantRepository getGlobalRepository() {
        if (loader != null) {
            return loader.repositories.get(GLOBAL_REPOSITORY);
        } else {
            log.severe("Repository Loader not initialized!");
        }

        return null;
    }

    public static GeoOntology getGeoOntology() {
        return simpleOntology;
    }

    public static String getLatestIndexFolder(String rootPath) {
        log.log(Level.FINE, "Finding latest index folder created in {0}", rootPath);
        File directory = new File(rootPath);

        // mkdir succeeds only when the folder did not exist, so there is nothing to search. If
        // rootPath is an existing plain file, listFiles gives null and the method also returns
        // null.
        if (directory.mkdir()) { // if it returns true it means it create the folder and there is no folders to search
            return null;
        }

        File[] files = directory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isDirectory()) {
                    return true;
                }

                return false;
            }
        });

        if (files == null || files.length == 0) {
            return null;
        } else {
            // Sorts newest modification time first. The result is only the folder name, which
            // callers join to rootPath themselves.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
                }
            });

            return files[0].getName();
        }
    }

    /**
     * Picks an integer in [0, MAX_RANDOM_FOLDER) and relies on mkdir failing for an existing name
     * to retry. With the default of 100, names run from "0" to "99" and it tries at most 100
     * times. The return value is a name relative to rootPath.
     */
    public static String getNextRandomIndexFolder(String rootPath) {
        log.fine("Creating random index folder...");
        String fullPath = rootPath + File.separator;
        int random;
        boolean folderCreated;

        int tries = 0;
        do {
            random = (int) (Math.random() * MAX_RANDOM_FOLDER);
            File folder = new File(fullPath + random);
            folderCreated = folder.mkdir();
            tries++;
        } while (!folderCreated && tries < MAX_RANDOM_FOLDER);

        if (!folderCreated) {
            log.log(Level.SEVERE, "Could not create index folder at root path: {0}", rootPath);
        }

        return String.valueOf(random);
    }

    /**
     * Copies the whole configured base-maps tree. It returns false, and logs, when the copy throws
     * an IOException.
     */
    public static boolean copyBaseMapsToFolder(String folderPath) {
        boolean copySuccess = true;

        try {
            MGUtil.copyDirectory(new File(BASEMAPS_PATH), new File(folderPath));
        } catch (IOException e) {
            copySuccess = false;
            log.severe("Error copying base map files into new folder.");
        }

        return copySuccess;
    }

    public static boolean extractBaseMapsIndexToFolder(String rootPath, String outputPath) {
        boolean copySuccess = true;

        try {
            // The archive is expected in the parent of rootPath, under the name baseindex.zip. For
            // a rootPath of /data/t1, that is /data/baseindex.zip.
            final File catalogsFolder = new File(rootPath).getParentFile();
            MGUtil.unzipFile(catalogsFolder.getCanonicalPath() + File.separator + "baseindex.zip", outputPath);

            updateMetadata(outputPath);
        } catch (IOException e) {
            copySuccess = false;
            log.severe("Couldn't extract base map files from zip file.");
        }

        return copySuccess;
    }

    /**
     * Reads metadata from the index folder and rewrites each layer's file paths to point into this
     * folder, then saves it back to the same place. For folder /t/7 and layer roads, the paths
     * become /t/7/roads.json and /t/7/_config_/roads.config.json. The last index date becomes that
     * json file's modification time, which is 0 if the file does not exist.
     */
    private static void updateMetadata(String folderPath) {
        String indexPath = folderPath + File.separator + RepositoryConfig.getIndexFolderName();
        String configPath = RepositoryConfig.getConfigFolderFor(folderPath);

        // Update layer and metadata with folder path of new index to be stored in zip file
        MetadataManager oldMetadata = new MetadataManager();
        oldMetadata.loadMetadata(indexPath);

        MetadataManager newMetadata = new MetadataManager();

        for (final LayerMetadata lmeta : oldMetadata.getAllMetadata()) {
            final Layer layer = lmeta.getLayer();
            final String layerName = layer.getDisplayName();

            layer.setFileName(folderPath + File.separator + layerName + ".json");
            layer.setConfigFileName(configPath + File.separator + layerName + ".config.json");

            lmeta.setLastIndexDate(new File(layer.getFileName()).lastModified());
            newMetadata.addMetadata(lmeta);
        }

        newMetadata.saveMetadata(indexPath);
    }

    /**
     * layersToDelete is a comma-separated list of layer names, and each name adds two file names
     * to skip. "a,b" gives a.json, a.config.json, b.json and b.config.json. Names are not trimmed,
     * so "a, b" yields " b.json". Entries in layersToSkip are added exactly as given.
     */
    public static boolean copyOldMapsToFolder(String sourcePath, String destinationPath, String layersToDelete, List<String> layersToSkip) {
        boolean copySuccess = true;

        try {
            List<String> filesToSkip = new ArrayList<>();

            if (layersToDelete != null) {
                String[] layerNames = layersToDelete.split(",");
                filesToSkip = new ArrayList<>();

                for (String layerName : layerNames) {
                    filesToSkip.add(layerName + ".json");
                    filesToSkip.add(layerName + ".config.json");
                }
            }

            if (layersToSkip != null) {
                filesToSkip.addAll(layersToSkip);
            }

            log.log(Level.INFO, "Custom maps to be deleted from index: {0}", (layersToDelete == null ? "" : layersToDelete));
            MGUtil.carryOverMapsDirectory(new File(sourcePath), new File(destinationPath), filesToSkip);
        } catch (IOException e) {
            copySuccess = false;
            log.severe("Error copying old map files into new folder.");
        }

        return copySuccess;
    }

    /**
     * These return the config values set at init, or the defaults declared above before that.
     */
    public static int getInitWaitTime() {
        return INIT_WAIT_TIME;
    }

    public static int getWriteWaitTime() {
        return WRITE_WAIT_TIME;
    }

    public static String getServiceVersion() {
        return SERVICE_VERSION;
    }

    private ExecutorService getExecutor() {
        return executor;
    }

    private MatchCacheService getCacheService() {
        return cacheService;
    }

    /**
     * Package-private entry for indexing jobs. After destroy has shut the executor down, execute
     * rejects the task, and that exception is caught and reported as false.
     */
    static boolean executeIndexing(Runnable process) {
        if (loader != null) {
            try {
                log.info("New indexing process received in the ExecutorService.");
                loader.getExecutor().execute(process);
            } catch (Exception e) {
                log.log(Level.SEVERE, "Cannot start indexing. Task failed in ExecutorService: {0}", e.getMessage());
                return false;
            }

            return true;
        } else {
            log.severe("Repository Loader not initialized!");
        }

        return false;
    }
}
