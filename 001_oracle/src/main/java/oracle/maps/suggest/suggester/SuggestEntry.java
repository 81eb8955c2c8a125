package oracle.maps.suggest.suggester;

/**
 * This class is a simple JavaBean class which holds a suggestion item.
 */
public class SuggestEntry {

    /**
     * Holds the "id" field of the matched index document, which Suggester uses to keep one entry
     * per place.
     */
    private String geokey;
    private String name;
    private String country;
    private String layer;

    /**
     * Suggester passes the capitalized name. country is null when the document stored none.
     */
    public SuggestEntry(String geokey, String name, String country, String layer) {
        this.geokey = geokey;
        this.name = name;
        this.country = country;
        this.layer = layer;
    }

    /**
     * @return the geokey
     */
    public String getGeokey() {
        return geokey;
    }

    /**
     * @param geokey the geokey to set
     */
    public void setGeokey(String geokey) {
        this.geokey = geokey;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the country
     */
    public String getCountry() {
        return country;
    }

    /**
     * @param country the country to set
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * @return the layer
     */
    public String getLayer() {
        return layer;
    }

    /**
     * @param layer the layer to set
     */
    public void setLayer(String layer) {
        this.layer = layer;
    }

}
