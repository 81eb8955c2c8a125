/*
 * Plain mutable bean with one String per stored attribute of a custom layer, filled through
 * setters and read through getters. Nothing is checked, so any field stays null until set, and the
 * configuration and data are held as raw JSON text without being parsed.
 */
package oracle.maps.suggest.repo;

/**
 * A custom layer as stored in the database: its name, file name, hash, format, description,
 * configuration JSON and data JSON.
 */
public class LayerData {

    private String name;
    private String fileName;
    private String hash;
    private String format;
    private String description;
    private String configJson;
    private String dataJson;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getConfigJson() {
        return configJson;
    }

    public void setConfigJson(String configJson) {
        this.configJson = configJson;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }
}
