package oracle.maps.suggest.repo;

import java.util.List;
import java.util.Map;

import oracle.maps.suggest.ontology.OntologyMappingsForLayer;

/**
 * Per-layer indexing settings. LayerCrawler calls methods on idColumn, gnIdArray, numberArray and
 * boostValues without null checks, so all four must be set before a layer is crawled.
 */
public class LayerConfig {

    private String                   layerName;
    private String                   idColumn;
    private String                   defaultCountry;
    private OntologyMappingsForLayer ontologyMappings; // mapping of user specified column for ontology types-> ontology types. e. country code-> country
    private List<String>             gnIdArray;
    private Map<String, Float>       boostValues;
    private List<String>             numberArray;
    
   
    private List<String>             attrNames;
    // layer MBR & SRID for geodetic indexes
    private Double[]                 layerMBR;
    private boolean                  geodetic;
    private int                      srid;

    public LayerConfig() {
    }

    /**
     * Stores the name exactly as given, skipping the ".json" stripping and the "DEFAULT_NAME"
     * fallback that setLayerName applies.
     */
    public LayerConfig(String layer) {
        layerName = layer;
    }

    /**
     * @return the layerName
     */
    public String getLayerName() {
        return layerName;
    }


    /**
     * @param layerName the layerName to set
     */
    public void setLayerName(String layerName) {
        if (layerName!=null){
            // Removes every ".json" occurrence, not just a trailing one, and then trims, so "
            // roads.json " becomes "roads".
            layerName = layerName.replaceAll("\\.json", "").trim();
        }
        // A null name, or one left empty after stripping, such as ".json", becomes "DEFAULT_NAME".
        // The stored name is therefore never null after this setter.
        if ((layerName == null)||layerName.isEmpty())
            layerName = "DEFAULT_NAME";
        this.layerName = layerName;
    }

    /**
     * @return the idColumn
     */
    public String getIdColumn() {
        return idColumn;
    }

    /**
     * @param idColumn the idColumn to set
     */
    public void setIdColumn(String idColumn) {
        this.idColumn = idColumn;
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
        // Normalised to trimmed lower case, so " US " becomes "us". A null value stays null.
        if( defaultCountry !=null )
            defaultCountry = defaultCountry.trim().toLowerCase();
        this.defaultCountry = defaultCountry;
    }

    /**
     * @return the ontologyMappings
     */
    public OntologyMappingsForLayer getOntologyMappings() {
        return ontologyMappings;
    }

    /**
     * @param ontologyMappings the ontologyMappings to set
     */
    public void setOntologyMappings(OntologyMappingsForLayer ontologyMappings) {
        this.ontologyMappings = ontologyMappings;
    }

    public List<String> getGNIdArray() {
        return gnIdArray;
    }

    public void setGNIdArray(List<String> gnIdArray) {
        this.gnIdArray = gnIdArray;
    }

    /**
     * @return the boostValues
     */
    public Map<String,Float> getBoostValues() {
        return boostValues;
    }

    /**
     * @param boostValues the boostValues to set
     */
    public void setBoostValues(Map<String,Float> boostValues) {
        this.boostValues = boostValues;
    }

    /**
     * @return the numberArray
     */
    public List<String> getNumberArray() {
        return numberArray;
    }

    /**
     * @param numberArray the numberArray to set
     */
    public void setNumberArray(List<String> numberArray) {
        this.numberArray = numberArray;
    }

   

    /**
     * @return the attrNames
     */
    public List<String> getAttrNames() {
        return attrNames;
    }

    /**
     * @param attrNames the attrNames to set
     */
    public void setAttrNames(List<String> attrNames) {
        this.attrNames = attrNames;
    }

    /**
     * @return the layerMBR
     */
    public Double[] getLayerMBR() {
        return layerMBR;
    }

    /**
     * @param layerMBR the layerMBR to set
     */
    public void setLayerMBR(Double[] layerMBR) {
        this.layerMBR = layerMBR;
    }

    /**
     * @return the geodetic
     */
    public boolean isGeodetic() {
        return geodetic;
    }

    /**
     * @param geodetic the geodetic to set
     */
    public void setGeodetic(boolean geodetic) {
        this.geodetic = geodetic;
    }

    /**
     * @return the srid
     */
    public int getSrid() {
        return srid;
    }

    /**
     * @param srid the srid to set
     */
    public void setSrid(int srid) {
        this.srid = srid;
    }
}
