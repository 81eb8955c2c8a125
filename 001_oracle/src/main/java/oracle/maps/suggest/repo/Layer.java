package oracle.maps.suggest.repo;

/**
 * This is a layer descriptor used by the crawler during the indexing process.
 */
public class Layer {

    // the layer name as will be displayed to the suggester (normally without the file extension)
    private String   displayName; // no file extension (i.e. .json)

    // this is the actual file name (including path) as it will be used to fetch the file from the file system
    private String   fileName;  // includes file extension

    // this is the name for the configuration file of this layer
    private String   configFileName;


    // optional
    private String   keyGeoTag;

    // optional
    private String   defaultCountry;

    // optional
    private String   tenantId = null;

    /**
     * @param displayName
     * @param fileName
     */
    public Layer(String displayName, String fileName) {
        // Leaves the config file name null; it stays null until setConfigFileName is called.
        this(displayName, fileName, null);
    }

    /**
     * @param displayName
     * @param fileName
     * @param configFileName
     */
    public Layer(String displayName, String fileName, String configFileName) {
        super();
        // Values are stored as given, with no trimming or null checks, so a null file name is
        // possible here.
        this.displayName = displayName;
        this.fileName = fileName;
        this.configFileName = configFileName;
    }

    /**
     * @return the displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName the displayName to set
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getConfigFileName() {
        return configFileName;
    }

    public void setConfigFileName(String configFileName) {
        this.configFileName = configFileName;
    }

    /**
     * @return the tenantId
     */
    public String getTenantId() {
        return tenantId;
    }

    /**
     * @param tenantId the tenantId to set
     */
    public void setTenantId(String tenantId) {
        // The tenant id starts as null and is only ever changed through this setter.
        this.tenantId = tenantId;
    }

    /**
     * @return the keyGeoTag
     */
    public String getKeyGeoTag() {
        return keyGeoTag;
    }

    /**
     * @param keyGeoTag the keyGeoTag to set
     */
    public void setKeyGeoTag(String keyGeoTag) {
        this.keyGeoTag = keyGeoTag;
    }

    /**
     * @return the defaultCountry
     */
    public String getDefaultCountry() {
        return defaultCountry;
    }

    /**
     * @param defaultCountry the defaultCountry to set
     */
    public void setDefaultCountry(String defaultCountry) {
        this.defaultCountry = defaultCountry;
    }


}
