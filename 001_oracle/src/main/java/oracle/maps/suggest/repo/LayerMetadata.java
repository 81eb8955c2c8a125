/*
 * Holds what crawling one layer produced: feature count, srid, bounding rectangle, geometry types,
 * last index date and the source Layer. LayerCrawler fills it while parsing, and MetadataManager
 * keys it by the layer's file name and writes most of it to disk.
 */
package oracle.maps.suggest.repo;

import java.awt.geom.Rectangle2D;

public class LayerMetadata {

    private int         numFeatures = 0;
    /**
     * Stays 0 when the layer has no srs member, and after a load from disk, because the saved
     * metadata has no srid.
     */
    private long        srid = 0;
    /**
     * Null unless the bbox array held exactly four numbers; it is also not saved to disk.
     */
    private Rectangle2D mbr = null;
    private String      jsonGeomType = null;
    private int         geomType = 0;
    private long        lastIndexDate = 0;
    private Layer       layer = null;

    public LayerMetadata( Layer layer ) {
        this.layer = layer;
    }

    public int getNumFeatures() {
        return numFeatures;
    }

    public void setNumFeatures( int numFeatures ) {
        this.numFeatures = numFeatures;
    }

    public long getSrid() {
        return srid;
    }

    public void setSrid( long srid ) {
        this.srid = srid;
    }

    public Rectangle2D getMbr() {
        return mbr;
    }

    public void setMbr( Rectangle2D mbr ) {
        this.mbr = mbr;
    }

    /**
     * @return the lastIndexDate
     */
    public long getLastIndexDate() {
        return lastIndexDate;
    }

    /**
     * @param lastIndexDate the lastIndexDate to set
     */
    public void setLastIndexDate(long lastIndexDate) {
        this.lastIndexDate = lastIndexDate;
    }

    public Layer getLayer() {
        return layer;
    }

    public void setLayer( Layer layer ) {
        this.layer = layer;
    }

    public String getJsonGeomType() {
        return jsonGeomType;
    }

    public void setJsonGeomType( String jsonGeomType ) {
        this.jsonGeomType = jsonGeomType;
    }

    public int getGeomType() {
        return geomType;
    }

    public void setGeomType( int geomType ) {
        this.geomType = geomType;
    }

}    // end of class
