package oracle.maps.suggest;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds service settings read once from a JSON file. Load errors are logged, not thrown, so unread
 * fields keep their defaults, and repository names, folders and the tenant list may stay null.
 */
public class MGConfig {

	private static Logger log = Logger.getLogger("oracle.mapviewer.suggest");
	
	private String configFolder = null;
	
	private String defaultRepositoryName = null;
	private String defaultRepositoryFolder = null;
	private String tenantsRepositoryName = null;
	private String tenantsRepositoryFolder = null;
	private String baseMapsRepositoryName = null;
	private String baseMapsRepositoryFolder = null;
	private String introspectionRepositoryName = null;
	private String introspectionRepositoryFolder = null;
	private String synonymsRepositoryName = null;
	private String synonymsRepositoryFolder = null;
	private String worldInfoRepositoryName = null;
	private String worldInfoRepositoryFolder = null;
	
	private ArrayList<String> tenantList = null;
	
	private int waitTime = 10;
	private int indexingThreads = 1;
	private int writeWaitTime = 60;
	private int maxRandomFolder = 100;
	private String serviceVersion = "19.1.0";
	private String baseMapsVersionFile = "version.txt";
	
	/** Constructor requires informing folder with configuration file. */
	public MGConfig(String rootFolder) {
		// The trailing separator lets a file name be appended by plain concatenation, e.g. with
		// '/' as separator, "/conf" becomes "/conf/" and "x.json" resolves to "/conf/x.json".
		this.configFolder = rootFolder.endsWith(File.separator)?rootFolder:rootFolder+File.separator;
	}
	
	/** 
	 * This method uses Jackson to parse the JSON configuration file 
	 * to initialize all internal parameters.
	 */
	public void loadConfigFile(String fileName) {
		FileInputStream fis = null;
		try {
			// Add MVSuggest default configuration file name in case user did not inform it
			if(fileName==null || fileName.length() <= 0)
				fileName = "mvsuggest_config.json";
			// The name is always prefixed with the config folder, so even an absolute name is
			// treated as relative to it.
			fileName = this.configFolder + fileName;
		
			// Fail if the configuration file does not exist
			if(!(new File(fileName).exists())) {
		        // Thrown only to reach the catch below, which logs it; the caller gets no
		        // exception.
		        throw new FileNotFoundException("MVSuggest's configuration file not found at load time: "+fileName);
		    }
			
			ObjectMapper mapper = new ObjectMapper();
			JsonFactory factory = new JsonFactory();
			factory.enable(JsonParser.Feature.ALLOW_COMMENTS);
			fis = new FileInputStream(fileName);
			// The five repository keys read below are required: a missing one makes get return
			// null, and the resulting NullPointerException is not caught by this method.
			JsonParser jp =  factory.createJsonParser(fis);
			// Extract the JSON hierarchy tree
			JsonNode rootNode = mapper.readTree(jp);
			// Get the list of repositories
			JsonNode repositoryNode = rootNode.get("repository_list");
			// Get default repository name
			this.defaultRepositoryName = rootNode.get("default_repository").asText();
			log.log(Level.INFO, "Default repository name is: {0}",this.defaultRepositoryName);
			// Get the path to the default repository from paths list
			this.defaultRepositoryFolder = getRepositoryPath(repositoryNode,this.defaultRepositoryName);
			
			// Get repository name for BaseMaps repository
			this.baseMapsRepositoryName = rootNode.get("basemaps_repository").asText();
			log.log(Level.INFO, "Base Maps repository name is: {0}",this.baseMapsRepositoryName);
			// Get the path to the BaseMaps repository from paths list
			this.baseMapsRepositoryFolder = getRepositoryPath(repositoryNode,this.baseMapsRepositoryName);
			
			// Get repository name for Introspection repository
			this.introspectionRepositoryName = rootNode.get("introspection_repository").asText();
			log.log(Level.INFO, "Introspection repository name is: {0}",this.introspectionRepositoryName);
			// Get the path to the Introspection repository from paths list
			this.introspectionRepositoryFolder = getRepositoryPath(repositoryNode,this.introspectionRepositoryName);
			
			// Get repository name for Synonyms repository
			this.synonymsRepositoryName = rootNode.get("synonyms_repository").asText();
			log.log(Level.INFO, "Synonyms repository name is: {0}",this.synonymsRepositoryName);
			// Get the path to the Synonyms repository from paths list
			this.synonymsRepositoryFolder = getRepositoryPath(repositoryNode,this.synonymsRepositoryName);
			
			// Get repository name for WorldInfo repository
			this.worldInfoRepositoryName = rootNode.get("world_repository").asText();
			log.log(Level.INFO, "World Info repository name is: {0}",this.worldInfoRepositoryName);
			// Get the path to the WorldInfo repository from paths list
			this.worldInfoRepositoryFolder = getRepositoryPath(repositoryNode,this.worldInfoRepositoryName);
			
			// Get repository name for Tenants repository 
			JsonNode tenantsRepositoryNode = rootNode.get("tenants_repository");
			// The tenants repository is optional; without it the tenants folder and tenant list
			// stay null.
			if (tenantsRepositoryNode != null) {
				this.tenantsRepositoryName = tenantsRepositoryNode.asText();
				log.log(Level.INFO, "Tenants repository name is: {0}",this.tenantsRepositoryName);
				// Get the path to the Tenants repository from paths list
				this.tenantsRepositoryFolder = getRepositoryPath(repositoryNode,this.tenantsRepositoryName);
				
				// Check if folder exist, and create if it does not exist
				
				File tenantsFile = new File(this.tenantsRepositoryFolder);
				// mkdir returns false when the folder already exists, and it creates no missing
				// parent folders. The tenants name must match an entry in repository_list, since a
				// null folder makes the File constructor throw.
				boolean bCreated = tenantsFile.mkdir();
		        if (bCreated)
		        	log.log(Level.INFO, "Tenants folder was created in {0}",this.tenantsRepositoryFolder);
		        
		        // Get list of tenants from the current folder
		        File[] folders=null;
				try {
					folders = tenantsFile.listFiles();
				} catch(Exception e) {
					// The doubled quote is the MessageFormat escape for a single apostrophe.
					log.log(Level.SEVERE, "Error reading tenant''s folder!{0}",e.getMessage());
				}
				// listFiles returns null when the path is not a readable directory; tenantList
				// then stays null, while an empty folder yields an empty list.
				if ((folders != null)) {
					this.tenantList = new ArrayList<String>();
					for (final File folder : folders) {
						// Store tenant folder name only if it is a folder
				        if(folder.isDirectory()) {
				        	// Only subfolder names count as tenants; plain files in the folder are
				        	// skipped.
				        	String tmpName = folder.getName();
				        	this.tenantList.add(tmpName);
				        }
					}
				}
			} else {
				log.log(Level.INFO, "Tenants repository information was not found.",this.tenantsRepositoryName);
			}
			
			// Recover initial load wait time
			JsonNode waitTimeNode = rootNode.get("init_load_wait_time");		
			if (waitTimeNode != null) {
				try {
					// Parsing the text form accepts both 15 and "15"; a value like 15.5 fails and
					// the default is kept.
					this.waitTime = Integer.parseInt(waitTimeNode.asText());
				} catch (NumberFormatException e) {
					log.log(Level.FINE, "Could not parse init_load_wait_time, using default={0}", this.waitTime);
				}
			}
			
			// Recover number of parallel indexing threads
			JsonNode indexingThreadsNode = rootNode.get("indexing_threads");		
			if (indexingThreadsNode != null) {
				try {
					this.indexingThreads = Integer.parseInt(indexingThreadsNode.asText());
					// Use at least one indexing thread
					if (this.indexingThreads <1)
						this.indexingThreads = 1;
				} catch (NumberFormatException e) {
					log.log(Level.FINE, "Could not parse indexing_threads, using default={0}", this.indexingThreads);
				}
			}
			
			// Recover wait time for the index write lock
			JsonNode writeWaitTimeNode = rootNode.get("index_write_lock_wait_time");		
			if (writeWaitTimeNode != null) {
				try {
					// Unlike indexing_threads, this and max_random_folder are not range-checked,
					// so zero or negative values are kept as given.
					this.writeWaitTime = Integer.parseInt(writeWaitTimeNode.asText());
				} catch (NumberFormatException e) {
					log.log(Level.FINE, "Could not parse index_write_lock_wait_time, using default={0}", this.writeWaitTime);
				}
			}
			
			// Recover maximum random folder value
			JsonNode maxRandomFolderNode = rootNode.get("max_random_folder");		
			if (maxRandomFolderNode != null) {
				try {
					this.maxRandomFolder = Integer.parseInt(maxRandomFolderNode.asText());
				} catch (NumberFormatException e) {
					log.log(Level.FINE, "Could not parse max_random_folder, using default={0}", this.maxRandomFolder);
				}
			}
			
			// Recover MVSuggest version 
			JsonNode serviceVersionNode = rootNode.get("mvsuggest_version");		
			if (serviceVersionNode != null) {
				this.serviceVersion = serviceVersionNode.asText();
			}
			
			// Recover the name of the file with Base Maps version number
			JsonNode baseMapsVersionNode = rootNode.get("basemaps_version_file");
			if (baseMapsVersionNode != null) {
				this.baseMapsVersionFile = baseMapsVersionNode.asText();
			}
			
		} catch (FileNotFoundException ex) {
			log.log(Level.SEVERE, ex.getMessage(),ex);
		}  catch (IOException ex) {
			// Just repeat the exception information				
			log.log(Level.SEVERE, ex.getMessage(),ex);
		} finally {
			try {
				// Closing the stream here releases the file even when parsing fails.
				if (fis != null) fis.close();
			} catch (IOException ex) {
				log.log(Level.SEVERE, ex.toString(),ex);
			}
		}
	}

	/** Extract path by repository name from the list of repositories */
	private String getRepositoryPath (JsonNode rootNode, String repositoryName) {
		// Returns the canonical path of the first entry whose name matches, or null when the list
		// is absent, not an array, or has no match.
		String pathStr = null;
		File path;
		if (rootNode != null) {
			if (rootNode.isArray()) {
				Iterator<JsonNode> repositoryIterator = rootNode.elements();
				while(pathStr == null && repositoryIterator.hasNext()) {
					JsonNode currentRepositoryNode = repositoryIterator.next();
					try {
						if (repositoryName.equals(currentRepositoryNode.get("name").asText())) {
							String uriStr = currentRepositoryNode.get("uri").asText();
							path = new File(uriStr);
							// A uri not found as given is retried relative to the config folder,
							// e.g. "repo" becomes the config folder plus "repo"; that path is
							// returned even if it does not exist either.
							if (!path.exists()) path = new File(this.configFolder,uriStr);
							pathStr = path.getCanonicalPath();
						}						
					} catch (Exception e) {
						// An entry lacking name or uri, or a null repositoryName, ends up here;
						// the entry is skipped and the search continues.
						log.log(Level.WARNING, "Error retrieving folder information for repository {0}",
								repositoryName);
					}
				}
			}
		}
		return pathStr;
	}

	/** Simple Getter for defaultRepositoryName */
	public String getDefaultRepositoryName() {
		return defaultRepositoryName;
	}

	/** Simple Getter for defaultRepositoryFolder */
	public String getDefaultRepositoryFolder() {
		return defaultRepositoryFolder;
	}

	/** Simple Getter for baseMapsRepositoryName */
	public String getBaseMapsRepositoryName() {
		return baseMapsRepositoryName;
	}

	/** Simple Getter for baseMapsRepositoryFolder */
	public String getBaseMapsRepositoryFolder() {
		return baseMapsRepositoryFolder;
	}

	/** Simple Getter for introspectionRepositoryName */
	public String getIntrospectionRepositoryName() {
		return introspectionRepositoryName;
	}

	/** Simple Getter for introspectionRepositoryFolder */
	public String getIntrospectionRepositoryFolder() {
		return introspectionRepositoryFolder;
	}

	/** Simple Getter for synonymsRepositoryName */
	public String getSynonymsRepositoryName() {
		return synonymsRepositoryName;
	}

	/** Simple Getter for synonymsRepositoryFolder */
	public String getSynonymsRepositoryFolder() {
		return synonymsRepositoryFolder;
	}

	/** Simple Getter for worldInfoRepositoryName */
	public String getWorldInfoRepositoryName() {
		return worldInfoRepositoryName;
	}

	/** Simple Getter for worldInfoRepositoryFolder */
	public String getWorldInfoRepositoryFolder() {
		return worldInfoRepositoryFolder;
	}

	/** Simple Getter for tenantsRepositoryName */
	public String getTenantsRepositoryName() {
		return tenantsRepositoryName;
	}

	/** Simple Getter for tenantsRepositoryFolder */
	public String getTenantsRepositoryFolder() {
		return tenantsRepositoryFolder;
	}

	/** Simple Getter for tenantList */
	public ArrayList<String> getTenantList() {
		// Returns the internal list itself, so changes made by one caller are seen by later
		// callers.
		return tenantList;
	}

	/** Simple Getter for waitTime */
	public int getWaitTime() {
		return waitTime;
	}

	/** Simple Getter for indexingThreads */
	public int getIndexingThreads() {
		return indexingThreads;
	}

	/** Simple Getter for writeWaitTime */
	public int getWriteWaitTime() {
		return writeWaitTime;
	}

	/** Simple Getter for maxRandomFolder */
	public int getMaxRandomFolder() {
		return maxRandomFolder;
	}

	/** Simple Getter for serviceVersion */
	public String getServiceVersion() {
		return serviceVersion;
	}

	/** Simple Getter for baseMapsVersionFile */
	public String getBaseMapsVersionFile() {
		return baseMapsVersionFile;
	}
}
