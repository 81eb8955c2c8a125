package oracle.maps.suggest.repo;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A class representing a single suggest repository. In short, a repository is
 * the “home” of a suggestion matcher, and is actually a group of files stored
 * in a given folder on disk.
 */
public class Repository {

    // Shared application logger
    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");

    // The repository config info
    private RepositoryConfig config;

    // The Lucene index manger for this repository
    private IndexManager indexManager;

    // The repository’s name (not its root path)
    private String name;
    
    // repository's last used time
    private long lastUsed = 0;
    
    //repository's creation time
    private long creationTime = 0;

    //creates this repository
    public Repository(String rootFolder) {
        // A new repository: any existing index is removed, creation time is now, and the standard
        // analyzer is not used.
        this(rootFolder, true, System.currentTimeMillis(), false);
    }

    //Creates this repository
    public Repository(String rootFolder, boolean deleteIndex, long creationTime, boolean useStandardAnalyzer) {

        // Initialize repository configuration
        log.log(Level.FINEST, "Opening repository stored in: {0}", rootFolder);
        config = new RepositoryConfig();
        // The root folder must be set before the IndexManager is built, because setting it is what
        // derives the index, autocomplete and config paths inside the config.
        config.setRepositoryRootFolder(rootFolder);

        // Create the index manager for this repository
        indexManager = new IndexManager(config, useStandardAnalyzer);
        
        this.creationTime = creationTime;

        // Deletion runs after the manager exists, since the manager is what removes the index
        // files.
        if (deleteIndex) {
            // This is a new repository, clean everything found on indices folder
            indexManager.deleteIndex();
        }

        // Set the repository name to the name of its root folder.
        name = new File(rootFolder).getName();

    }

    /**
     * @return Name of this repository
     */
    public String getName() {
        return name;
    }

    /**
     * @return The repository configuration
     */
    public RepositoryConfig getConfig() {
        return config;
    }

    /**
     * @return The Lucene index manager for this repository
     */
    public IndexManager getIndexManager() {
        return indexManager;
    }
    
    public void updateLastUsed(){
      // Stays 0 until this is first called.
      lastUsed = System.currentTimeMillis();  
    }
    
    public long getLastUsed(){
        return lastUsed;
    }
    
    public long getCreationTime(){
        return creationTime;
    }


}
