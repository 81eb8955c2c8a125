/*
 * Keeps the LayerMetadata of every indexed layer in memory, keyed by layer file name, and persists
 * it as metadata.json in a given directory. saveMetadata writes one JSON object per layer.
 * loadMetadata replaces the map with entries that parseLayerMetadata reads back under the same
 * member names. Only display name, file name, config file name, geometry types, last index date
 * and feature count round-trip; srid and MBR are not written.
 */
package oracle.maps.suggest.repo;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.util.MGUtil;

/**
 * Class that contains the metadata for all indexed layers. This data can be written to and loaded from disk
 * to avoid having to re-index the entire layer set at startup time.
 */
public class MetadataManager {

    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");

    /**
     * Keyed by Layer.getFileName(), so the String lookups and removeMetadata below expect a file
     * name rather than a display name.
     */
    private final Map<String, LayerMetadata> metadata = new HashMap<String, LayerMetadata>();
    private static final String fileName = "metadata.json";
    /**
     * Starts at the epoch (0) until a save records the file's modification time.
     */
    private long lastMetadataSave = new Date(0).getTime();

    /**
     * Returns the entry previously stored under the same file name, or null, so a re-crawled layer
     * replaces its old entry.
     */
    public LayerMetadata addMetadata(LayerMetadata layerMetadata) {
        return metadata.put(layerMetadata.getLayer().getFileName(), layerMetadata);
    }

    public void removeMetadata(String layerName) {
        metadata.remove(layerName);
    }

    public LayerMetadata getMetadata(String layer) {
        return metadata.get(layer);
    }

    public LayerMetadata getMetadata(Layer layer) {
        if(layer == null || layer.getFileName() == null)
            return null;
        
        return metadata.get(layer.getFileName());
    }

    public long getLastMetadataSaveTime() {
        return this.lastMetadataSave;
    }

    /**
     * values() and keySet() are live views of the map, so later adds and removes show through
     * them.
     */
    public Collection<LayerMetadata> getAllMetadata() {
        return metadata.values();
    }

    public Collection<String> getAllMetadataLayerFileNames() {
        return metadata.keySet();
    }

    /**
     * Save all metadata to a JSON file in the root of the index directory.
     * 
     * @param path Root of index.
     * @return True if successful.
     */
    public boolean saveMetadata(String path) {

        // With an empty map no file is written and false is returned, so an existing metadata.json
        // is left as it was.
        if (path == null || metadata == null || metadata.isEmpty()) {
            return false;
        }

        JsonGenerator json = null;

        try {
            // Any existing metadata.json in the directory is overwritten.
            PrintWriter writer = new PrintWriter(path + File.separatorChar + fileName, "UTF-8");
            json = new JsonFactory().createGenerator(writer);
            json.useDefaultPrettyPrinter();

            json.writeStartObject();

            json.writeFieldName("metadata");
            json.writeStartArray();

            // Entries follow HashMap iteration order, so layers appear in no fixed order in the
            // file.
            for (LayerMetadata lmeta : metadata.values()) {

                json.writeStartObject();

                json.writeFieldName("displayName");
                json.writeString(lmeta.getLayer().getDisplayName());

                json.writeFieldName("layer");
                json.writeString(lmeta.getLayer().getFileName());
                
                json.writeFieldName("gtype");
                json.writeNumber(lmeta.getGeomType());
                
                json.writeFieldName("jsonGeomType");
                json.writeString(lmeta.getJsonGeomType());

                json.writeFieldName("configFile");
                json.writeString(lmeta.getLayer().getConfigFileName());

                json.writeFieldName("lastIndexed");
                json.writeNumber(lmeta.getLastIndexDate());

                json.writeFieldName("numFeatures");
                json.writeNumber(lmeta.getNumFeatures());
                json.writeEndObject();
            }

            json.writeEndArray();
            json.writeEndObject();
        } catch (IOException ex) {
            log.log(Level.WARNING, ex.toString(), ex);

            return false;
        } finally {
            // Closing flushes the generator, and the save time is read back from the written file
            // afterwards. This block also runs after an IOException once the generator exists, so
            // the save time can change even when false is returned.
            if (json != null) {
                try {
                    json.close();
                    lastMetadataSave = MGUtil.getFileLastModified(path + File.separatorChar + fileName);
                } catch (IOException ex) {
                    log.log(Level.WARNING, ex.toString(), ex);
                }
            }
        }
        return true;
    }

    /**
     * Load all metadata from a file.
     * 
     * @param path Root of index.
     * @return True if successful.
     */
    public boolean loadMetadata(String path) {
        // Cleared before any check, so a null path or missing file leaves the map empty, and a
        // parse error keeps only the entries read before it.
        this.metadata.clear();
        if (path == null) {
            return false;
        }

        File f = new File(path + File.separatorChar + fileName);
        if (!f.exists()) {
            return false;
        }

        JsonParser jp = null;
        try {
            // Any Exception, not only an IOException, is logged and reported as false.
            jp = new JsonFactory().createJsonParser(f);

            if (jp.nextToken() != JsonToken.START_OBJECT) {
                throw new IOException("Malformed JSON: Invalid start of data");
            }

            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY
                if ("metadata".equalsIgnoreCase(fieldName)) {
                    // read the metadata array...
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        LayerMetadata lmeta = parseLayerMetadata(jp);
                        addMetadata(lmeta);
                    }
                } else {
                    jp.skipChildren();
                }
            }

        } catch (Exception ex) {
            log.log(Level.WARNING, ex.toString(), ex);
            return false;
        } finally {
            if (jp != null) {
                try {
                    jp.close();
                } catch (IOException ex) {
                    log.log(Level.WARNING, ex.toString(), ex);
                }
            }
        }

        return true;
    }

    /**
     * Reads one layer object. The Layer is created by whichever of displayName, layer or
     * configFile comes first and filled in by the others, so member order does not matter. Only
     * configFile, lastIndexed and numFeatures belong to the if/else chain; the other known members
     * also reach the final skipChildren, which has no effect on scalar values.
     */
    private LayerMetadata parseLayerMetadata(JsonParser jp) throws IOException {
        // An object with none of displayName, layer or configFile yields metadata whose layer
        // stays null.
        LayerMetadata lmeta = new LayerMetadata(null);

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY

            if ("displayName".equalsIgnoreCase(fieldName)) {
                String layerDisplayName  = jp.getText();
                if( lmeta.getLayer() != null )
                    lmeta.getLayer().setDisplayName(layerDisplayName);
                else
                    lmeta.setLayer(new Layer( layerDisplayName, null ));
            }
            if ("layer".equalsIgnoreCase(fieldName)) {
                String layerFileName  = jp.getText();
                if( lmeta.getLayer() != null )
                    lmeta.getLayer().setFileName(layerFileName);
                else
                    lmeta.setLayer(new Layer( null, layerFileName ));
            } 
            if ("gtype".equalsIgnoreCase(fieldName)) {
                int gType = jp.getIntValue();
                lmeta.setGeomType( gType );
            }
            if ("jsonGeomType".equalsIgnoreCase(fieldName)) {
                String jsonGeomType = jp.getText();
                lmeta.setJsonGeomType( jsonGeomType );
            }           
            if ("configFile".equalsIgnoreCase(fieldName)) {
                String configFileName = jp.getText();
                if( lmeta.getLayer() != null )
                    lmeta.getLayer().setConfigFileName(configFileName);
                else
                    lmeta.setLayer(new Layer( null, null, configFileName ));                
            } else if ("lastIndexed".equalsIgnoreCase(fieldName)) {
                long lid = jp.getLongValue();
                lmeta.setLastIndexDate(lid);
            } else if ("numFeatures".equalsIgnoreCase(fieldName)) {
                int ne = jp.getIntValue();
                lmeta.setNumFeatures(ne);
            } else {
                jp.skipChildren();
            }
        }
        return lmeta;
    }
    
}    // end of class
