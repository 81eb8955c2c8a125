package oracle.maps.suggest.repo;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Holds the folder paths of one repository, all derived from its root folder. The static helpers
 * build the same kinds of paths for any given folder.
 */
public class RepositoryConfig {
	
	//Repository folder names
	private static final String INDEX_ROOT_FOLDER_NAME = "_index_";
        private static final String AUTO_COMPLETE_INDEX_ROOT_FOLDER_NAME = "_autocomplete_";
        private static final String CONFIG_FOLDER_NAME = "_config_";
        private static final String AUTOFIX_FOLDER_NAME = "_autofix_";
        private static final String INTROSPECTION_FOLDER_NAME = "_introspection_";
    
    // The path of the repository root folder
    private String repositoryRootFolder = "";
    
    /** Path of the repository indexes folder */
    private String indexRootFolder = "";
    
    private String autoCompleteIndexRootFolder = "";
    
    /**
     * Path of the folder where the layer configuration files are stored.
     * Typically, this folder is a subfolder of repositoryRootFolder
     */
    private String configRootFolder = "";
    
    
    /** @return The Lucene index folder */
    public String getIndexRootFolder() {
        return indexRootFolder;
    }
    /** @param indexRootFolder Lucene index folder */
    public void setIndexRootFolder(String indexRootFolder) {
        this.indexRootFolder = indexRootFolder;
    }
    
    /** @return The Lucene index folder for autocomplete */
    public String getAutoCompleteIndexRootFolder() {
        return autoCompleteIndexRootFolder;
    }
    /** @param autoCompleteIndexRootFolder Lucene index folder for autocomplete */
    public void setAutoCompleteIndexRootFolder(String autoCompleteIndexRootFolder) {
        this.autoCompleteIndexRootFolder = autoCompleteIndexRootFolder;
    }
    
    
    public String getRepositoryRootFolder() {
        return repositoryRootFolder;
    }
    
    /**
     * Sets the repository root path, and consequently, the index path, config path
     * @param repositoryRootFolder The path of the repository root
     */
    public void setRepositoryRootFolder(String repositoryRootFolder) {
        // Resets all three derived paths, overwriting any set earlier one by one. With root "/r"
        // and separator '/', they become "/r/_index_", "/r/_autocomplete_" and "/r/_config_".
        this.repositoryRootFolder = repositoryRootFolder;
        setIndexRootFolder(repositoryRootFolder + File.separatorChar + INDEX_ROOT_FOLDER_NAME);
        setAutoCompleteIndexRootFolder(repositoryRootFolder + File.separatorChar + AUTO_COMPLETE_INDEX_ROOT_FOLDER_NAME);
        setConfigRootFolder(repositoryRootFolder + File.separatorChar + CONFIG_FOLDER_NAME );
    }
    
    /**
     * Lists only direct entries of the root folder whose name contains ".json" but not
     * "config.json". For example, "roads.json" is kept and "roads.config.json" is dropped.
     * File.list returns null when the root is not a readable directory.
     */
    public String[] getLayerFileNames() {
        
        File f = new File(this.repositoryRootFolder);
        String[] files = f.list( new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // This tests whether ".json" appears anywhere in the name, not only at the end, so
                // "a.json.bak" also passes.
                int idx = name.lastIndexOf(".json");
                if (idx < 0)
                    return false;
                else {
                    idx = name.indexOf("config.json");
                    return (idx < 0);
                }
            }
        });
        
        return files;
    }

    /** @return The folder where layer configuration files are stored */
    public String getConfigRootFolder() {
        return configRootFolder;
    }
    
    /** @param configRootFolder The folder where layer configuration files are stored */
    public void setConfigRootFolder(String configRootFolder) {
        this.configRootFolder = configRootFolder;
    }
    
    /**
     * File.separator and File.separatorChar give the same separator, so these match the paths
     * built in setRepositoryRootFolder.
     */
    public static String getConfigFolderFor(String path){
        return path + File.separator + CONFIG_FOLDER_NAME;
    }
    
    public static String getAutofixFolderFor(String path){
        return path + File.separator + AUTOFIX_FOLDER_NAME;
    }
    
    public static String getIntrospectionFolderFor(String path){
        return path + File.separator + INTROSPECTION_FOLDER_NAME;
    }
    
    /**
     * These return bare folder names, not paths. They are used as names to pass over when copying
     * a tenant folder.
     */
    public static String getIndexFolderName() {
        return INDEX_ROOT_FOLDER_NAME;
    }
    
    public static String getAutoCompleteIndexFolderName() {
        return AUTO_COMPLETE_INDEX_ROOT_FOLDER_NAME;
    }
    
    public static String getIntrospectionIndexFolderName(){
        return INTROSPECTION_FOLDER_NAME;
    }
}
