package oracle.maps.suggest.repo;

import org.apache.lucene.document.Document;

/**
 * Wraps a Lucene document together with its language and geometry types.
 */
public class SpatialDocument {
    
    /** The Lucene document */
    private Document doc = null;
    
    /** The language of the document */
    private String language = null;
    
    private String jsonGeomType = null;//the json geometry type
    
    /**
     * 0 until setGeomType is called; it is not kept in sync with jsonGeomType.
     */
    private int gType = 0; //the Lucene geometry type
   
    /**
     * Language and both geometry types start unset and are filled only through their setters.
     */
    public SpatialDocument(Document doc) {
        this.doc = doc;
    }
    
    public Document getDocument() {
        return doc;
    }
    
    public void setDocument(Document doc) {
        this.doc = doc;
    }
    
    /** @return The display name of the layer where the document is from */
    public String getLayerName() {
        
        // Lucene's Document.get returns null when the stored field is absent, so each of these
        // getters may return null.
        return this.doc.get("layer");
    }
    
     /** @return The full path and file name where the layer of the document is from */
    public String getLayerFileName() {
        
        return this.doc.get("file");
    }
    
    /** @return The document ID (usually the feature ID from original layer) */
    public String getId() {
        return this.doc.get("id");
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String lan) {
        this.language = lan;
    }

    public String getJsonGeomType() {
        return jsonGeomType;
    }

    public void setJsonGeomType(String jsonGeomType) {
        this.jsonGeomType = jsonGeomType;
    }    
    
    public int getGeomType() {
        return gType;
    }

    public void setGeomType(int gtype) {
        this.gType = gtype;
    }    
}
