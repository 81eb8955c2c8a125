/*
 * Builds, loads and serves the Lucene indexes used to guess geo tags for columns of data. One
 * shared instance, created by initService, holds a default searcher loaded from the base maps
 * folder and tenant searchers keyed by the output path each was built into. Loading reuses
 * subfolders already under the output path and refreshes them when IndexManager reports any as
 * outdated. Otherwise it unzips a bundled archive, or rebuilds by parsing the layer JSON files and
 * writing one index per tag. Queries run through the default searcher, which receives the tenant
 * searcher for the given id as a helper.
 */
package oracle.maps.suggest.introspection;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.ontology.OntologyMappingsForLayer;
import oracle.maps.suggest.repo.IndexManager;
import oracle.maps.suggest.repo.RepositoryConfig;
import oracle.maps.suggest.util.MGUtil;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.CharArraySet;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.search.similarities.BM25Similarity;
import org.apache.lucene.search.similarities.Similarity;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.SimpleFSLockFactory;

public class IntrospectionService
{
    /*
     * Introspection service for geo tags.
     *
     * Introspection uses Lucene to index reference data (places, continents, cities, etc...)
     * and queries the index to find the most probable geo tag for a given dataset.
     *
     * A geo tag is a common noun (e.g. country, postal code, etc.) which relates to a set
     * of objects in space and/or time.
     */

    /*
     * List of geo tags which influence others.
     */
    public static final List<String> INFLUENCE_GEOTAGS = Arrays.asList(new String[] {
            "airport", 
            "city", 
            "continent", 
            "country",
            "county",
            "stateprovince",
            "worldregion"
    });

    private static final Logger logger = Logger.getLogger("oracle.mapviewer.suggest");

    /**
     * Set once by initService. destroy closes the searchers' readers but leaves this set, so a
     * later initService still returns false and the static methods keep using it.
     */
    private static IntrospectionService service;

    private final String baseMapsPath, outputPath;

    /**
     * Also handed to every GeoTagSearcher. Because the stop word set is empty, words such as "the"
     * or "of" are kept, so multi-word place names index every token.
     */
    private static final Analyzer analyzer = new StandardAnalyzer(CharArraySet.EMPTY_SET);
    
    /*
     * BM25 scoring, shared by the index writers and the searchers.
     */
    private static final Similarity similarity = new BM25Similarity();

    /**
     * Default searcher over the base map indexes; its readers stay open until destroy.
     */
    private GeoTagSearcher searcher;
    /**
     * Keyed by the outputPath given to buildTenantIntrospectionFolder. That same string is the id
     * expected by getGeoTags and removeIntrospectionFolder.
     */
    private Map<String, GeoTagSearcher> tenantSearchers;

    /**
     * Each immediate subdirectory of the output folder is one tag's index, so plain files lying
     * there are ignored.
     */
    private static final FileFilter DIRECTORY_FILTER = new FileFilter()
    {
        @Override
        public boolean accept(File file)
        {
            return file.isDirectory();
        }
    };

    /**
     * Loads the default index inside the constructor, so initService blocks until it is found,
     * unzipped or rebuilt. Only this path allows unzipping the bundled archive.
     */
    private IntrospectionService(String baseMapsPath, String outputPath)
    {
        this.baseMapsPath = baseMapsPath;
        this.outputPath = outputPath;
        this.searcher = loadIndexes(baseMapsPath, outputPath, true);
        this.tenantSearchers = new HashMap<>();
    }

    /**
     * Synchronized so concurrent callers create a single instance. Returns true only for the call
     * that created it; paths passed to later calls are ignored.
     */
    public static synchronized boolean initService(String baseMapsPath, String outputPath)
    {
        if(service == null)
        {
            service = new IntrospectionService(baseMapsPath, outputPath);
            return true;
        }
        return false;
    }

    public static void destroy()
    {
        if(service != null)
        {
            service.getSearcher().closeAllReaders();

            for(GeoTagSearcher currentSearcher : service.tenantSearchers.values())
                currentSearcher.closeAllReaders();

            service.tenantSearchers.clear();
        }
    }

    public static List<String> getGeoTags(List<List<List<String>>> columns)
    {
        return getGeoTags(columns, null, false);
    }

    /**
     * An id with no registered tenant searcher, including null, passes a null helper to the
     * default searcher. Returns null until initService has run.
     */
    public static List<String> getGeoTags(List<List<List<String>>> columns, String searchHelperId, boolean preferLocalTags)
    {
        if(service != null)
            return service.getSearcher().getGeoTags(columns, service.getSearcher(searchHelperId), preferLocalTags);
        return null;
    }

    public static List<String> getGeoTags(List<List<List<String>>> columns, String searchHelperId, boolean preferLocalTags, float threshold)
    {
        if(service != null)
            return service.getSearcher(
                ).getGeoTags(
                    columns, service.getSearcher(searchHelperId), preferLocalTags, threshold);
        return null;
    }

    /**
     * Loads or builds a tenant's indexes from rootFolder's layer files without trying the zip
     * archive, then registers them under outputPath and closes any searcher already registered
     * there. loadIndexes returns a searcher even when nothing loaded, so the result is true
     * whenever the service exists.
     */
    public static boolean buildTenantIntrospectionFolder(String rootFolder, String outputPath)
    {
        boolean indexCreated = false;

        if(service != null)
        {
            GeoTagSearcher searcher = loadIndexes(rootFolder, outputPath, false);
            if(searcher != null)
            {
                service.addSearchHelper(outputPath, searcher);
                indexCreated = true;
            }
        }

        return indexCreated;
    }

    public static void removeIntrospectionFolder(String id)
    {
        if(service != null)
            service.removeSearchHelper(id);
    }

    private GeoTagSearcher getSearcher()
    {
        return searcher;
    }

    private GeoTagSearcher getSearcher(String id)
    {
        return tenantSearchers.get(id);
    }

    /**
     * Tries up to three rounds to end with a loaded searcher. Each round lists outputPath's
     * subfolders. If there are none and unzipFile is set, it unzips the archive; if any folder is
     * outdated, it wipes them all; if none remain, it rebuilds from the layer files; finally it
     * adds each folder to the searcher. A round with no folders, or one that fails to open a
     * folder, counts as an error. For a tenant (unzipFile false), a corrupt index fails in round
     * one, is wiped, and is rebuilt in round two.
     */
    private static GeoTagSearcher loadIndexes(String rootFolder, String outputPath, boolean unzipFile)
    {
        int errorCount = 0, maxErrors = 3;
        boolean indexLoaded = false;

        GeoTagSearcher searcher = new GeoTagSearcher(analyzer, similarity);
        File directory = new File(outputPath);
        // mkdir creates only the last path element. If a parent is missing, listFiles returns null
        // and the round falls through to createIndex, whose writers create the whole chain.
        directory.mkdir();

        // check if a pre-built index exists
        File[] files = directory.listFiles(DIRECTORY_FILTER);

        while(!indexLoaded && (errorCount < maxErrors))
        {
            if(((files == null) || (files.length == 0)) && unzipFile)
                files = unzipIndex(rootFolder, outputPath);

            // check for introspection index creation date
            if((files != null) && (files.length > 0) && !isIntrospectionIndexCurrent(files))
            {
                logger.info("Introspection index is too old. Fixing index...");
                cleanIndexFolder(outputPath);
                files = directory.listFiles(DIRECTORY_FILTER);
            }

            // create the introspection index if it doesn't exist
            if((files == null) || (files.length == 0))
            {
                createIndex(rootFolder, outputPath);
                files = directory.listFiles(DIRECTORY_FILTER);
            }

            // if the index was created the folder should contain
            // a folder per geo tag. Each folder is a Lucene index
            // that needs to be added to the searcher and then queried
            if((files != null) && (files.length > 0))
            {
                try
                {
                    loadIndexFolders(searcher, files);
                    indexLoaded = true;
                }
                catch(Exception e)
                {
                    logger.log(Level.WARNING, "Could not add file to introspection searcher.", e);
                    errorCount++;

                    // make sure to close all previous index readers
                    searcher.closeAllReaders();

                    // remove the directory and files
                    cleanIndexFolder(outputPath);
                    files = directory.listFiles(DIRECTORY_FILTER);
                }
            }
            else
            {
                errorCount++;
            }
        }

        if(indexLoaded)
            logger.log(Level.INFO, "Index loaded successfully for {0}", outputPath);
        else
            logger.log(Level.INFO, "Could not find/create the introspection index files. Empty folder?");

        // Returned whether or not loading succeeded; the log is the only sign of failure.
        return searcher;
    }

    /**
     * ANDs IndexManager's verdict for each folder. After the first outdated folder the &&
     * short-circuits, so later folders are not checked. An empty array counts as current.
     */
    private static boolean isIntrospectionIndexCurrent(File[] indexFolders)
    {
        boolean isCurrent = true;
        for(File folder : indexFolders)
        {
            isCurrent = (isCurrent && IndexManager.isIndexCurrentOrAbsent(folder.getAbsolutePath()));
        }
        return isCurrent;
    }

    /**
     * Expects introspection.zip in the parent of rootFolder: for /data/catalogs/basemaps it reads
     * /data/catalogs/introspection.zip. Any exception is logged and yields null, which leads
     * loadIndexes on to createIndex.
     */
    private static File[] unzipIndex(String rootFolder, String outputPath)
    {
        File catalogsFolder = new File(rootFolder).getParentFile();

        // unzip the introspection.zip file
        try
        {
            File directory = new File(outputPath);
            directory.mkdirs();

            MGUtil.unzipFile(catalogsFolder.getCanonicalPath() + File.separator + "introspection.zip", 
                             outputPath);

            // refresh the file list
            return directory.listFiles(DIRECTORY_FILTER);
        }
        catch(Exception e)
        {
            logger.log(Level.WARNING, "Could not load introspection index from zip file: {0}", e.getMessage());
            return null;
        }
    }

    /**
     * Removes the whole output folder, including any non-index files, then recreates it empty so
     * the following listFiles gives an empty array.
     */
    private static void cleanIndexFolder(String outputPath)
    {
        File directory = new File(outputPath);
            MGUtil.deleteDirectory(directory);
        directory.mkdir();
    }

    /**
     * Registers each folder under its own name, which is the tag writeIndex named it after.
     */
    private static void loadIndexFolders(GeoTagSearcher searcher, File[] files) throws IOException
    {
        for(File file : files)
            searcher.addIndexPath(file.getCanonicalPath(), file.getName());
    }

    /**
     * Closes any searcher already stored under id before replacing it, so rebuilding a tenant does
     * not leave its old readers open.
     */
    private void addSearchHelper(String id, GeoTagSearcher helper)
    {
        removeSearchHelper(id);
        tenantSearchers.put(id, helper);
    }

    private void removeSearchHelper(String id)
    {
        GeoTagSearcher currentHelper = tenantSearchers.remove(id);
        if(currentHelper != null)
            currentHelper.closeAllReaders();
    }

    /**
     * Collects distinct values per tag from every layer file, then writes them. Any exception is
     * logged and turns into false. That includes the NullPointerException raised when the file
     * list is null because rootFolder is not a readable directory.
     */
    private static boolean createIndex(String rootFolder, String outputPath)
    {
        logger.info("Creating introspection index...");
        try
        {
            Map<String, List<String>> mappings = new HashMap<>();

            // get all layer files under the specified folder
            String[] files = getLayerFileNames(rootFolder);

            // Passed to MGUtil.getCustomOntologies for each layer and grown by the size of every
            // custom ontology found.
            int customOntologyCount = 0;

            for(String file : files)
                customOntologyCount = parseLayer(rootFolder, file, mappings, customOntologyCount);

            // write the index
            writeIndex(mappings, outputPath);

            mappings.clear();
            mappings = null;

            return true;
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE, "Error creating introspection index!", e);
            return false;
        }
    }

    /**
     * Writes one Lucene index per tag under outputPath/tag, with one stored document per value and
     * the tag as the field name. CREATE_OR_APPEND adds to any index already there. A failure on
     * one tag is logged and the remaining tags are still written.
     */
    private static void writeIndex(Map<String, List<String>> mappings, String outputPath)
    {
        for(String ontologyTag : mappings.keySet())
        {
            try
            {
                List<String> values = mappings.get(ontologyTag);
                String path = outputPath + File.separator + ontologyTag;
                File pathFile = new File(path);

                try(IndexWriter writer = getIndexWriter(pathFile))
                {
                    for(String name : values)
                    {
                        Document doc = new Document();
                        TextField textField = new TextField(
                                ontologyTag,
                                name,
                                Field.Store.YES);
                        doc.add(textField);
                        writer.addDocument(doc);
                    }
                }
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE, "Error writing introspection index!", e);
            }
        }
    }

    /**
     * Keeps any name containing .json and drops any containing config.json: cities.json is kept,
     * repository_config.json is dropped. File.list returns null when rootFolder is not a
     * directory.
     */
    private static String[] getLayerFileNames(String rootFolder)
    {
        File f = new File(rootFolder);
        FilenameFilter filter = new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String name)
            {
                int idx = name.lastIndexOf(".json");
                if(idx < 0)
                    return false;
                
                // exclude repository config files
                idx = name.indexOf("config.json");
                return idx < 0;
            }
        };
        String[] files = f.list(filter);
        return files;
    }

    /**
     * Streams one layer file. For each feature property whose name the layer's ontology maps, it
     * records the lowercased value under every mapped tag. Custom ontologies are looked up only
     * when the layer has no built-in mappings. Returns the updated custom ontology count.
     */
    private static int parseLayer(String rootFolder,
                                  String layer,
                                  Map<String, List<String>> mappings,
                                  int customOntologyCount) throws IOException
    {
        InputStream fis = null;
        JsonParser jp = null;

        int customOntologies = customOntologyCount;

        try
        {
            // get ontology configurations
            String configPath = RepositoryConfig.getConfigFolderFor(rootFolder);

            // The filter guarantees .json is present; the name is everything before its first
            // occurrence, so cities.json gives cities.
            int idx = layer.indexOf(".json");
            String layerName = layer.substring(0, idx);

            OntologyMappingsForLayer ontology = MGUtil.getOntologyMappings(layerName, configPath);

            // check if we have built-in ontologies
            if((ontology == null) || (ontology.size() == 0))
            {
                // check if we have custom ontologies
                ontology = MGUtil.getCustomOntologies(layerName, configPath, customOntologyCount);
                if(ontology != null)
                    customOntologies += ontology.size();
            }

            fis = MGUtil.openFile(rootFolder + File.separator + layer);
            jp = new JsonFactory().createJsonParser(new InputStreamReader(fis, "UTF-8"));

            if(jp.nextToken() != JsonToken.START_OBJECT)
                throw new IOException("Malformed JSON: Invalid start of data");

            // Any top-level field other than features is skipped whole; skipChildren does nothing
            // when the value is a scalar.
            while(jp.nextToken() != JsonToken.END_OBJECT)
            {
                String fieldName = jp.getCurrentName();
                jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY

                if("features".equalsIgnoreCase(fieldName))
                {
                    int numFeatures = 0;

                    // read features
                    while(jp.nextToken() != JsonToken.END_ARRAY)
                    {
                        while(jp.nextToken() != JsonToken.END_OBJECT)
                        {
                            fieldName = jp.getCurrentName();
                            jp.nextToken();
                            if("properties".equalsIgnoreCase(fieldName))
                            {
                                // read the properties object for each feature
                                if((jp.getCurrentToken() != null)
                                   && !"null".equalsIgnoreCase(jp.getCurrentToken().asString()))
                                {
                                    while(jp.nextToken() != JsonToken.END_OBJECT)
                                    {
                                        String propField = jp.getCurrentName();

                                        // Trimmed and lowercased so that "City " and "city" look
                                        // up the same mapping key.
                                        if(propField != null)
                                            propField = propField.trim().toLowerCase();

                                        String propValue = null;

                                        JsonToken next = jp.nextToken();
                                        // For an array, skipChildren moves past it so the next
                                        // nextToken lands on the following property name; for a
                                        // null it has no effect.
                                        if(next == JsonToken.START_ARRAY || next == JsonToken.VALUE_NULL)
                                        {
                                            // array and null values are not mapped
                                            jp.skipChildren();
                                            continue;
                                        }

                                        // ignore any objects in the properties for now
                                        if(next == JsonToken.START_OBJECT)
                                        {
                                            while(jp.nextToken() != JsonToken.END_OBJECT)
                                            {
                                                propField = jp.getCurrentName();
                                                jp.nextToken();
                                                // not yet supported
                                            }
                                        }

                                        // get the property value
                                        propValue = jp.getText().trim().toLowerCase();

                                        // check if we need to add this value to the mapping
                                        if(ontology != null)
                                        {
                                            if(ontology.getOntologyMapping(propField) != null)
                                            {
                                                // ontology mapped field
                                                // create/get the value list for this tag
                                                addOntologyValues(propValue, ontology.getOntologyMapping(propField), mappings);
                                            }
                                        }
                                    }
                                }
                            }
                            else
                            {
                                jp.skipChildren();
                            }
                        }
                        numFeatures++;
                    }

                    logger.log(Level.FINE, "Parsed {0} features for layer: {1}", new Object[] { numFeatures, layer });
                }
                else
                {
                    jp.skipChildren();
                }
            }
        }
        catch(IOException ex)
        {
            throw ex;
        }
        finally
        {
            if(fis != null)
            {
                try
                {
                    fis.close();
                }
                catch(IOException ex)
                {
                    logger.log(Level.WARNING, "Error closing input stream.", ex);
                }
            }
        }

        return customOntologies;
    }

    /**
     * Adds propValue once to the list of each mapped tag. The tag is lowercased so keys match the
     * folder names writeIndex creates. Value paris mapped to [City] gives city -> [paris].
     * Duplicates are caught by a linear contains scan.
     */
    private static void addOntologyValues(String propValue,
                                          List<String> ontologyFields,
                                          Map<String, List<String>> mappings)
    {
        for(String ontologyField : ontologyFields)
        {
            ontologyField = ontologyField.toLowerCase();
            List<String> names;
            if(mappings.containsKey(ontologyField))
            {
                names = mappings.get(ontologyField);
            }
            else
            {
                names = new ArrayList<>();
                mappings.put(ontologyField, names);
            }
            // check if the value is already added to the list
            if(!names.contains(propValue))
                names.add(propValue);
        }
    }

    /**
     * Creates the whole directory chain first. SimpleFSLockFactory guards the index with a lock
     * file in that directory, and CREATE_OR_APPEND keeps documents already present.
     */
    private static IndexWriter getIndexWriter(File path) throws IOException
    {
        path.mkdirs();
        IndexWriterConfig config = new IndexWriterConfig(analyzer);
        config.setSimilarity(similarity);
        config.setOpenMode(IndexWriterConfig.OpenMode.CREATE_OR_APPEND);
        return new IndexWriter(FSDirectory.open(path.toPath(), SimpleFSLockFactory.INSTANCE),
                               config);
    }
}
