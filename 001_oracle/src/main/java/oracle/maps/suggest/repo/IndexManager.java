package oracle.maps.suggest.repo;

import com.fasterxml.jackson.databind.JsonNode;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import oracle.maps.suggest.analysis.SynonymService;
import oracle.maps.suggest.suggester.AutoCompleteIndexer;
import oracle.maps.suggest.util.MGUtil;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexFormatTooOldException;
import org.apache.lucene.index.IndexNotFoundException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.SegmentInfos;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Explanation;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.similarities.BM25Similarity;
import org.apache.lucene.search.similarities.Similarity;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.NIOFSDirectory;
import org.apache.lucene.store.SimpleFSLockFactory;
import org.apache.lucene.util.Version;

public class IndexManager {
    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");

    // fields that are searched or used for queries
    public static final String FIELD_LAYERNAME = "layer";
    public static final String FIELD_LAYERFILE = "file";
    public static final String FIELD_DOCID = "id";
    public static final String FIELD_DOCCONTENT = "content";
    public static final String FIELD_DOCCONTENTSTR = "contentstr";
    public static final String FIELD_COUNTRY = "country";
    public static final String FIELD_MBR = "mbr";
    public static final String FIELD_SRID = "srid";
    public static final String FIELD_GEONAMES_ID = "gnid";
    
    // fields that are used for boosting fields and docs.
    public static final String FIELD_BOOST = "field_boost"; // key name in config file
    public static final String DOC_BOOST = "boost";         // key name in config file
    
    // lock used to serialize index update operations
    private static final String INDEX_LOCK = "index.lck";
    
    // NOTE: mapviewer application needs all fields to be loaded and returned to the client, so
    // it is better to limit the results to a small number instead of paging the resutls.
    // the number of returned results should make the client GUI and user experience easy to use.
    public static final int TOP_RESULTS = 21;

    private final IndexWriterConfig.OpenMode openMode = IndexWriterConfig.OpenMode.CREATE_OR_APPEND;
    private final Map<String, IndexSearcher> searcherCache = new HashMap<>();
    private final Map<String, IndexReader> readerCache = new HashMap<>();
    private final MetadataManager metadataManager;
    private final Similarity similarity = new MySimilarity();
    private RepositoryConfig rc = null;
    private boolean useStandardAnalyzer = false;
    private AutoCompleteIndexer autocompleter = null;
    /**
     * Seconds to wait for another writer's lock, with one lock try per second.
     */
    private int writeWaitTime = 180;

    public IndexManager(RepositoryConfig rc, boolean useStandardAnalyzer) {
        this.metadataManager = new MetadataManager();
        this.rc = rc;
        this.useStandardAnalyzer = useStandardAnalyzer;
        metadataManager.loadMetadata(rc.getIndexRootFolder());
    }

    public RepositoryConfig getRepositoryConfiguration() {
        return rc;
    }

    /**
     * Sync the indexes against the repository. No previous index or metadata is removed, essentially an
     * incremental update of the index is done.
     * 
     * @return true for success false otherwise
     */
    public boolean rebuildAllIndexes() {
        return rebuildAllIndexes(false);
    }

    /**
     * Rebuild all indexes. If deleteIndex flag is set to true, then the current index (Lucene and autocomplete) will
     * be removed and a new index will be created. Otherwise, sync the indexes against the repository (in this case no
     * previous index or metadata is removed, essentially an incremental update of the index is done).
     * @param deleteIndex true to rebuild indexes, false otherwise
     * @return  true for success false otherwise
     */
    public boolean rebuildAllIndexes(boolean deleteIndex) {
        long t1 = System.currentTimeMillis();
        boolean successfulIndex = true;

        // synchronize access to the index!!!
        FileLockToken fileLockToken = new FileLockToken(rc.getIndexRootFolder(), INDEX_LOCK);
        // Only the holder of the file lock syncs. If a sync fails and the index was not already
        // wiped, the index is deleted and synced once more while the lock is still held. With
        // deleteIndex true the index was already empty, so a retry would start from the same
        // state.
        if (fileLockToken.getLock() != null) {
            if (deleteIndex) {
                log.info("Flag to delete index was set to true. Deleting index...");
                deleteIndex();
            }
            log.log(Level.INFO, "Synching index at {0}", rc.getIndexRootFolder());
            successfulIndex = syncIndexes();
            if (!successfulIndex && !deleteIndex) {
                log.info("Indexing failed, and deleteIndex flag set to false, then manually delete index an try again...");
                // try to delete it, then try again...
                deleteIndex();
                successfulIndex = syncIndexes();
                log.log(Level.INFO, "AFTER retrying index, success= {0}", successfulIndex);
            }
            fileLockToken.release();
        } else {
            log.info("Index lock not obtained. Waiting for lock to be released...");
            // Another thread or process is writing the index.
            // Try to get the lock several times before giving up while sleeping.
            successfulIndex = fileLockToken.waitForLockReleased();
            // other process has written the index, then reload metadata
            if (successfulIndex) {
                metadataManager.loadMetadata(rc.getIndexRootFolder());
            }
            //remove cached autocompleter since another process has written it and we don't want
            //to report conflicting data! 
            removeAutoCompleterFromCache();
        }
        long t2 = System.currentTimeMillis();
        log.log(Level.INFO, "Time spent rebuilding index: {0} second(s).", ((t2 - t1) / 1000));
        return successfulIndex;
    }

    public long getLastIndexedTime() {
        return metadataManager.getLastMetadataSaveTime();
    }

    /**
     * Deletes the current index (Lucene and autocomplete).
     * @return true if deletion was successful.
     */
    public boolean deleteIndex() {
        // remove all indexFiles from directory
        closeRepository();
        File f = new File(rc.getIndexRootFolder());
        File[] listOfFiles = f.listFiles();
        if (listOfFiles != null) {
            for (File indexFile : listOfFiles) {
                if (indexFile.getName().equals(INDEX_LOCK)) {
                    continue;
                }
                // Deletion stops at the first file that cannot be removed. The autocomplete folder
                // is then left as is. Only top-level files are deleted, and a missing folder
                // counts as nothing to delete.
                if (!indexFile.delete()) {
                    return false;
                }
            }
        }
        
        // remove all other indexFiles from auto complete directory
        File autoF = new File(rc.getAutoCompleteIndexRootFolder());
        File[] listOfAutoFiles = autoF.listFiles();
        if (listOfAutoFiles != null) {
            for(File indexFile : listOfAutoFiles) {
                if (!indexFile.delete()) { 
                    return false;
                }           
            }
        }           
        return true;
    }

    public boolean closeRepository() {
        boolean closeSuccess = true;
        for (IndexSearcher searcher : searcherCache.values()) {
            try {
                searcher.getIndexReader().close();
            } catch (IOException e) {
                log.info("Error closing index reader.");
                closeSuccess = false;
            }
        }
        searcherCache.clear();
        return closeSuccess;
    }

    public void setWriteWaitTime(int seconds) {
        writeWaitTime = seconds;
    }

    /**
     * synchronized serializes syncs within this JVM, and the file lock serializes them across
     * processes.
     */
    private synchronized boolean syncIndexes() {
        boolean successfulIndex = true;
        // An index written by an older Lucene version is not touched and false is returned. The
        // caller then deletes it and syncs again, so the retry starts from an absent index.
        if (isIndexCurrentOrAbsent(rc.getIndexRootFolder())) {
            // Metadata is reread from disk so in-sync checks use what the last writer saved.
            metadataManager.loadMetadata(rc.getIndexRootFolder());
            autocompleter = new AutoCompleteIndexer(this);
            List<Layer> layers = getLayersFromRepository();

            // for each indexed layer, check if the index is out of sync and write it
            List<String> layerFileNames = new ArrayList<>();
            //remove not found layers (based on fileNames present in the metadata) from the current index.
            List<String> layersToRemoveFromIndex = new ArrayList<>();
            Collection<String> indexedMetadata = metadataManager.getAllMetadataLayerFileNames();
            ArrayList<String> metadataToRemove = new ArrayList<>();
            IndexWriter writer = null;
            try {
                writer = getIndexWriter();
                JsonNode alternateNamesNode = null; //TODO: Add support for alt names

                log.log(Level.INFO, "Indexing: {0}", rc.getRepositoryRootFolder());
                for (Layer layer : layers) {
                    layerFileNames.add(layer.getFileName());
                    if (isIndexInSync(layer)) {
                        log.log(Level.FINE, "Layer in sync, skipping: {0}", layer.getDisplayName());
                    } else {
                        // remove all docs that refer to this layer
                        // must exclude the document from both indexes (doc and auto complete)
                        Query q = getAllModifiedDocumentsQuery(layer.getDisplayName());
                        log.log(Level.FINE, "Updating/removing documents from current index. Query= {0}", q.toString());
                        // The writer opens in CREATE_OR_APPEND mode, so old documents of a changed
                        // layer stay unless deleted here. They must be removed before indexLayer
                        // adds the new ones, or the layer would appear twice.
                        writer.deleteDocuments(q);
                        //index layer
                        indexLayer(layer, writer, alternateNamesNode, autocompleter);
                    }
                }
                // Metadata entries are matched to repository layers by file name. A file that is
                // no longer listed has its documents deleted by display name and its metadata
                // dropped.
                for (String metadataLayer : indexedMetadata) {
                    if (!layerFileNames.contains(metadataLayer)) {
                        LayerMetadata metaLayer = metadataManager.getMetadata(metadataLayer);
                        layersToRemoveFromIndex.add(metaLayer.getLayer().getDisplayName());
                        metadataToRemove.add(metadataLayer);
                    }
                }
                // The combined delete query is built only when at least one layer disappeared.
                if (!layersToRemoveFromIndex.isEmpty()) {
                    // remove all docs that refer to this layer
                    // must exclude the document from both indexes (doc and auto complete)
                    Query q = getAllModifiedDocumentsQuery(layersToRemoveFromIndex);
                    log.log(Level.INFO, "Updating/removing documents from current index. Query= {0}", q.toString());
                    writer.deleteDocuments(q);
                }
                for (String metadataFileName : metadataToRemove) {
                    metadataManager.removeMetadata(metadataFileName);
                }
                // The cached autocomplete searcher is dropped before writing, so the next lookup
                // opens a reader on the new autocomplete index.
                removeAutoCompleterFromCache();
                // The overall result follows the autocomplete write. A Lucene index written above
                // still counts as failed if this returns false.
                successfulIndex = autocompleter.writeIndex();
            } catch (Exception ex) {
                log.log(Level.SEVERE, "Error writing index: {0} {1}", 
                        new Object [] { ex, Arrays.asList(ex.getStackTrace()).stream()
                                .map(Objects::toString)
                                .collect(Collectors.joining("\n"))});
                successfulIndex = false;
            } finally {
                // IndexWriter.close commits by default. Deletions and added documents become
                // visible to new readers only after this, even when an exception aborted the loop.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ex) {
                        log.log(Level.WARNING, ex.toString(), ex);
                    }
                    searcherCache.remove(rc.getIndexRootFolder());
                }
            }

            // Metadata is saved even when indexing failed. Layers whose crawl did not return
            // metadata keep their old entry or none, so the next sync treats them as out of sync
            // again.
            log.fine("Saving metadata...");
            metadataManager.saveMetadata(rc.getIndexRootFolder());
        } else {
            successfulIndex = false;
            log.info("Current index is too old. A re-index will follow.");
        }
        return successfulIndex;
    }

    // must exclude the document from both indexes (doc and auto complete)
    private Query getAllModifiedDocumentsQuery(String modifiedLayer) throws ParseException {
        // The layer field is an unanalysed StringField, so the display name is matched as one
        // exact term, as in getLayerFilterQuery.
        return getLayerFilterQuery(modifiedLayer);
    }

    // must exclude the documents from both indexes (doc and auto complete)
    private Query getAllModifiedDocumentsQuery(List<String> modifiedLayers) {
        // this query won't fail
        BooleanQuery.Builder bq = new BooleanQuery.Builder();
        for (String layer : modifiedLayers) {
            bq.add(getLayerFilterQuery(layer), BooleanClause.Occur.SHOULD);
        }
        return bq.build();
    }

    //must add documents to both indexes (doc and auto complete indexes).
    private void indexLayer(Layer layer, IndexWriter writer, JsonNode alternateNamesNode, AutoCompleteIndexer autocompleter) throws IOException {
        InputStream fis = null;
        try {
            // The stream is always closed in finally. A failure while closing is only logged.
            fis = MGUtil.openFile(layer.getFileName());
            LayerCrawler lc = new LayerCrawler();
            LayerMetadata lmeta = lc.crawl(layer, fis, writer, alternateNamesNode, rc.getConfigRootFolder(), autocompleter);
            // A null result leaves no metadata for the layer, so isIndexInSync stays false and it
            // is crawled again on the next sync.
            if (lmeta != null) {
                metadataManager.addMetadata(lmeta);
            }
        } catch (IOException ex) {
            throw ex;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    log.log(Level.WARNING, ex.toString(), ex);
                }
            }
        }
    }
    
    public ArrayList<Layer> getLayersFromIndexedMetadata() {
        return getLayersFromIndexedMetadata(null);
    }

    public ArrayList<Layer> getLayersFromIndexedMetadata(String skipLayers) {
        ArrayList<Layer> layers = new ArrayList<>(0);
        ArrayList<String> skipLayersList = new ArrayList<>();
        if(skipLayers != null) {
            // Skip names are compared exactly and are not trimmed, so in "a, b" the second entry
            // is " b".
            skipLayersList.addAll(Arrays.asList(skipLayers.split(",")));
        }
        for(LayerMetadata metadata : metadataManager.getAllMetadata()) {
            if (!skipLayersList.contains(metadata.getLayer().getDisplayName())) {
                layers.add(metadata.getLayer());
            }
        }
        return layers;
    }

    /**
    * @param localLayers the layers requested for match.
    * @return true if the comma delimited layers requested by the client are in the index.
    */
    public boolean areIndexedLocalLayers(String localLayers) {
        // A null or blank request is never indexed. Otherwise every comma-separated name must
        // equal an indexed display name exactly, case-sensitive and untrimmed.
        if (localLayers == null || localLayers.trim().isEmpty()) {
            return false;
        }

        ArrayList<String> layers = new ArrayList<>(0);
        ArrayList<String> localLayersList = new ArrayList<>();
        localLayersList.addAll(Arrays.asList(localLayers.trim().split(",")));
        metadataManager.getAllMetadata().forEach((metadata) -> {
            layers.add(metadata.getLayer().getDisplayName());
        });
        log.log(Level.FINE, "Indexed layers: [{0}], requested match layers: {1}",
                new Object[]{String.join(", ", layers), localLayers});
        return layers.containsAll(localLayersList);
    }

    public ArrayList<Layer> getLayersFromRepository() {
        ArrayList<Layer> layers = new ArrayList<>(0);
        String[] files = rc.getLayerFileNames();
        for (String file : files) {
            // The template path keeps the name as listed. Only the display and config names lose
            // ".json". For example, "roads.json" gives display name "roads" and config file
            // "roads.config.json" in the config folder.
            String templatePath = rc.getRepositoryRootFolder() + File.separatorChar + file;
            //it supports single folder or catalog file with all layers. 
            //We will strip any .json extension to accomodate both.
            int idx = file.indexOf(".json");
            // idx > 0 leaves a name that starts with ".json" unchanged. indexOf takes the first
            // match, so "a.json.bak" becomes "a".
            if(idx > 0) {
              file = file.substring(0, idx);
            }
            String configFileName = rc.getConfigRootFolder() + File.separator + file + ".config.json";
            layers.add(new Layer(file, templatePath, configFileName));
        }
        return layers;
    }
    
    public Layer getLayer(String layerName) {
        for (Layer l : getLayersFromIndexedMetadata()) {
            // Lookup is case-insensitive and covers indexed layers only, not the repository. It
            // returns null when no layer matches.
            if (l.getDisplayName().equalsIgnoreCase(layerName)) {
                return l;
            }
        }
        return null;
    }
    
    /** @return the number of indexed records for this layer. */
    public int getIndexedRecords(Layer layer) {
        int res = 0;
        LayerMetadata lm = metadataManager.getMetadata(layer);
        if (lm != null) {
            res = lm.getNumFeatures();
        }
        return res;
    }

    public Rectangle2D getLayerMBR(Layer layer) {
        // A layer without metadata gets an empty rectangle at the origin.
        Rectangle2D rec = new Rectangle2D.Double(0.d,0.d,0.d,0.d);
        LayerMetadata lm = metadataManager.getMetadata(layer);
        if (lm != null) {
            rec = lm.getMbr();
        }
        return rec;
    }

    /** @return tne number of features for this layer. */
    public int getNumberOfFeatures(Layer layer) {
        LayerMetadata lm = metadataManager.getMetadata(layer);
        if (lm != null) {
            return lm.getNumFeatures();
        }
        return 0;
    }
    
    /**@return the layer metadata for this layer. */
    public LayerMetadata getLayerMetadata(Layer layer) {
        return metadataManager.getMetadata(layer);
    }

    /**
    * The index is in sync if the layer last modified time is older than the metadata last indexed time.
    * @return true if the indexed metadata is in sync with the repository layer.
    */
    private boolean isIndexInSync(Layer layer) {
        LayerMetadata lmeta = metadataManager.getMetadata(layer);
        if (lmeta != null) {
            // Equal timestamps count as in sync. File.lastModified returns 0 for a missing file,
            // so a layer with metadata whose file has gone is always reported in sync.
            return (lmeta.getLastIndexDate() >= new File(lmeta.getLayer().getFileName()).lastModified());
        }
        return false;
    }

    private IndexWriter getIndexWriter() throws IOException {
        String indexDir = rc.getIndexRootFolder();
        // Dropping the cached searcher makes the next getIndexSearcher open a fresh reader. It is
        // dropped again after the writer commits.
        searcherCache.remove(indexDir);
        IndexWriterConfig config = new IndexWriterConfig(SynonymService.getSynonymAnalyzer(this.useStandardAnalyzer));
        // The same BM25 similarity is set on the writer and on every searcher, so scoring at
        // search time matches the norms written at index time.
        config.setSimilarity(similarity);
        config.setOpenMode(openMode);
        // SimpleFSLockFactory keeps Lucene's own write lock as a file in the index folder. This is
        // separate from index.lck, which serializes whole syncs.
        return new IndexWriter(FSDirectory.open(new File(indexDir).toPath(), SimpleFSLockFactory.INSTANCE), config);
    }
    
    private void removeAutoCompleterFromCache() {
        String indexDir = rc.getAutoCompleteIndexRootFolder();
        searcherCache.remove(indexDir);
        readerCache.remove(indexDir);
    }

    //set of functions to perform queries

    //TODO: use Lucene blocks for applications but use only one IndexSearcher and create lots of readers
    // reopen them when needed
    // do this for autocomplete and index searchers
    public IndexSearcher getIndexSearcher() throws IOException {
        String indexDir = rc.getIndexRootFolder();
        // Index and autocomplete searchers share this map, keyed by folder path.
        IndexSearcher searcher = searcherCache.get(indexDir);
        
        // will only happen if index was cleared or after first creation
        if (searcher == null) {
            IndexReader reader = null;
            try {
                reader = DirectoryReader.open(FSDirectory.open(new File(indexDir).toPath()));
            } catch(IOException e)  {
                // Any failure to open, including a missing index, surfaces as "Index not found!"
                // with the cause attached.
                throw new IOException("Index not found!", e);
            }
            searcher = new IndexSearcher(reader);
            searcher.setSimilarity(similarity);
            searcherCache.put(indexDir, searcher);
        }
        
        return searcher;
    }
    
    public IndexSearcher getAutoCompleteIndexSearcher() throws IOException {
        String indexDir = rc.getAutoCompleteIndexRootFolder();
        IndexSearcher searcher = searcherCache.get(indexDir);
        
        // will only happen if index was cleared or after first creation
        if (searcher == null) {
            log.log(Level.FINE, "Creating auto complete searcher for:{0}", indexDir);
            IndexReader reader = null;
            try {
                reader = DirectoryReader.open(FSDirectory.open(new File(indexDir).toPath()));
            } catch(IOException e)  {
                throw new IOException("Index not found!", e);
            }
            searcher = new IndexSearcher(reader);
            searcher.setSimilarity(similarity);
            searcherCache.put(indexDir, searcher);
        }
        
        return searcher;
    }

    public IndexReader getAutoCompleteIndexReader() {
        String indexDir = rc.getAutoCompleteIndexRootFolder();
        IndexReader reader = readerCache.get(indexDir);

        if (reader == null) {
            log.log(Level.FINE, "Creating auto complete reader for:{0}", indexDir);
            try {
                reader = DirectoryReader.open(FSDirectory.open(new File(indexDir).toPath()));
            } catch(IOException e)  {
                log.warning("No autocomplete index found.");
                // A missing autocomplete index yields null here, while the searcher methods throw.
                return null;
            }
            readerCache.put(indexDir, reader);
        }

        return reader;
    }

    public SearchResults searchIndexes(Layer layer, Query query, int n) throws IOException {
        Query filter = null;
        if (layer != null) {
            filter = getLayerFilterQuery(layer.getDisplayName());
        }
        return new SearchResults(getIndexSearcher(), query, filter, n);
    }

    /**
     * Looks up the alternate names for the given geonames ids.
     * TODO: Does not scale to large number of geonames ids.
     * @param gnidFields an array of geonames ids.
     * @param alternateNamesNode the geonames json node.
     * @return an array of alternate names for this geonames id.
     */
    public String[] searchAlternateNames(String[] gnidFields, JsonNode alternateNamesNode) {

        ArrayList<String> result = new ArrayList<>();

        for (String gnid : gnidFields) {
            // Every id rescans all nodes, so the cost grows with ids times nodes. The scan for an
            // id stops at the first node whose "_gnid" text matches.
            Iterator jsonNodes = alternateNamesNode.elements();
            boolean dataFound = false;
            while (jsonNodes.hasNext() && dataFound == false) {

                JsonNode resultNode = (JsonNode) jsonNodes.next();
                JsonNode gnidNode = resultNode.findValue("_gnid");
                if (gnidNode != null && gnidNode.toString().equals(gnid)) {
                    dataFound = true;
                    JsonNode namesNode = resultNode.findValue("_names");
                    if (namesNode != null) {
                        for (JsonNode currentName : namesNode) {
                            result.add(this.removeQuotes(currentName.get("_name").toString()));
                        }
                    }
                }
            }
        }

        // Names are returned in the order of the given ids, and ids with no match add nothing.
        return result.toArray(new String[]{});
    }

    private String removeQuotes(String text) {
         // Every double quote is removed, including any inside the name itself.
         return text.replaceAll("\"", "");
    }

    /**
     * The MBR searches are not implemented; this always returns an empty list.
     */
    public ArrayList searchMBR(double[][] span) {
        return new ArrayList();
    }
    
    private Query getLayerFilterQuery(String layerName) {
        TermQuery query = null;
        if (layerName != null) {
            // TermQuery is not analyzed, so it matches only documents whose layer term equals the
            // display name exactly.
            query = new TermQuery(new Term(FIELD_LAYERNAME, layerName));
        }
        return query;
    }
    
    public static boolean isIndexCurrentOrAbsent(String indexDir) {
        boolean indexIsCurrentOrAbsent = false;
        Directory dir = null;
        try {
            dir = new NIOFSDirectory(new File(indexDir).toPath());
            
            SegmentInfos infos = SegmentInfos.readLatestCommit(dir);
            log.log(Level.FINE, "\nversion {0}\ncommit lucene version {1}\nmin segment lucene version {2}\ngetVersion {3}", 
                    new Object [] { infos.version, infos.getCommitLuceneVersion(), infos.getMinSegmentLuceneVersion(), infos.getVersion() });
            // The index is current only if its last commit was written by this Lucene version or
            // newer. A missing index counts as current because it can be created. Any other read
            // error counts as not current.
            if (infos.getCommitLuceneVersion().onOrAfter(Version.LATEST)) {
                indexIsCurrentOrAbsent = true;
                log.fine("Index version is current!");
            } else {
                log.log(Level.FINE, "Index version is outdated! Current is: {0}", Version.LATEST);
            }
        } catch(IndexFormatTooOldException e) {
            log.log(Level.INFO, "Index version is outdated! Current is: {0}", Version.LATEST);
        } catch (IndexNotFoundException e) {
            //index does not exist...it can be created!
            indexIsCurrentOrAbsent = true;
            log.log(Level.FINE, "Index not found!");
        } catch (IOException e) {
            log.log(Level.FINE, "Error reading segment infos! {0}", e.getMessage());
        } finally {
            if(dir != null) {
                try {
                    dir.close();
                } catch(Exception e) {
                    log.log(Level.FINE, "Error closing Directory.");
                }
            }
        }
        return  indexIsCurrentOrAbsent;
    }
    
    /**
     * Use file locking to synchronize access to some common resource. This is used to
     * synchronize access to the index, to obtain metadata or to Add documents/update.
     */
    private class FileLockToken {
        /**
         * Holds the lock file, its channel and the lock. A null lock means another holder exists
         * or the file could not be opened.
         */
        private String folderStr;
        private String fileStr;
        private File file;
        private FileChannel channel;
        private FileLock lock;

        public FileLockToken(String folderStr, String fileStr) {
            this.folderStr = folderStr;
            this.fileStr = fileStr;
            try {
                File folder = new File(folderStr);
                // mkdir creates only the last folder level. A missing parent folder makes
                // createNewFile fail, which is logged and leaves the lock null.
                if(folder.mkdir()) {
                    log.fine("Index directory created!");
                }
                tryToGetLock();
            } catch(IOException e) {
                log.log(Level.WARNING, "Could not get file lock for {0}, {1}", new Object [] { folderStr, fileStr });
            }
        }

        public FileLock getLock() {
            return lock;
        }

        public void release() {
            if (lock != null) {
                try {
                    lock.release();
                } catch(Exception ex) {
                    log.fine("Error releasing FileLock.");
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch(Exception ex) {
                    log.fine("Error closing FileChannel.");
                }
            }
            if (file != null) {
                try {
                    // The lock file is removed on every release, so the next FileLockToken creates
                    // it anew.
                    file.delete();
                } catch (Exception e) {
                    log.fine("Error deleting File.");
                }
            }
        }

        private void tryToGetLock() throws IOException {
            file = new File(folderStr, fileStr);
            file.createNewFile();
            channel = new RandomAccessFile(file, "rw").getChannel();
            // tryLock returns null when another process holds the lock on this file.
            try {
                lock = channel.tryLock();
            } catch (OverlappingFileLockException e) {
                // another thread of this JVM holds the lock
                lock = null;
            }
        }
        
        /**
         * This will wait on the currently locked file until it is released or until
         * the number of configured write wait tries has been reached. If released, return
         * true, otherwise return false. En any case, if the lock was locked, release it and exit.
         * @return true if successful lock.
         */
        public boolean waitForLockReleased() {
            // Each try is one second apart, so writeWaitTime is about the wait in seconds. The
            // default 180 gives roughly three minutes. A lock gained on the last try still returns
            // true, because waitForLock is already false.
            int waitTries = writeWaitTime;
            boolean waitForLock = true;
            boolean lockReleased = true;
            log.log(Level.INFO, "Waiting for write lock to be released on {0}, {1}", new Object [] { folderStr, fileStr });
            while (waitForLock) {
                try {
                    tryToGetLock();
                } catch (IOException e) { }
                // lock still locked
                if (lock == null) {
                    try {
                        // try to get lock within accepted number of tries.
                        // one try every second for now.
                        log.log(Level.FINE, "Waiting {0} seconds for index to be written by other process...", waitTries);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) { }
                } else {
                    //sucessfully got a lock
                    waitForLock = false;
                }
                if (--waitTries == 0) {
                    if (waitForLock) {
                        log.log(Level.SEVERE, "Time out waiting for write lock to be released on on {0}, {1}", new Object [] { folderStr, fileStr });
                        //another process is holding the lock for too long. Fail.
                        waitForLock = false;
                        lockReleased = false;
                    }
                }
            }
            // release only if was locked
            release();
            return lockReleased;
        }
    }
    
    public static class SearchResults {
        private final IndexSearcher searcher;
        private final Query query;
        private final TopDocs topDocs;
        public long timeTaken = 0l;

        public SearchResults(IndexSearcher searcher, Query query, Query filter, int n) {
            this.searcher = searcher;
            this.query = query;
            long t1 = System.currentTimeMillis();
            try {
                if (filter != null) {
                    BooleanQuery.Builder filteredQuery = new BooleanQuery.Builder();
                    filteredQuery.add(query, BooleanClause.Occur.MUST);
                    // FILTER restricts the hits to the layer without changing their scores.
                    filteredQuery.add(filter, BooleanClause.Occur.FILTER);
                   topDocs = searcher.search(filteredQuery.build(), n);
                } else {
                    topDocs = searcher.search(query, n);
                }
            } catch(Exception e) {
                // Any search failure is reported as an index rebuild in progress, with the cause
                // attached. The shared reader is left open.
                throw new RuntimeException("Index rebuild in process...", e);
            }
            // Time is in milliseconds and covers only the search call.
            timeTaken = System.currentTimeMillis() - t1;
            
        }
        
        // can be used to get fields for a document
        public Document getDocument(int doc) throws IOException {
            return searcher.doc(doc);
        }
        
        //can be used to verify the query and the rank explanation
        public Explanation explain(int doc) throws IOException {
            return searcher.explain(query, doc);
        }

        public Query getQuery() { return query; }

        public IndexSearcher getSearcher() { return searcher; }

        public TopDocs getTopDocs() { return topDocs; }

    }

    /**
     * Keeps BM25Similarity's default parameters unchanged.
     */
    private class MySimilarity extends BM25Similarity {
    }

    /** Prints whether the index folder args[0] is current (or absent). */
    public static void main(String ... args) {
        String indexDir = args[0];
        System.out.println(isIndexCurrentOrAbsent(indexDir));
    }
}
