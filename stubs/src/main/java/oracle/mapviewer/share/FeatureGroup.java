// Stands in for the rendering engine's shared model: a named group of features of one table.
package oracle.mapviewer.share;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeatureGroup implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String name;
    private final List<SimpleFeatureI> features = new ArrayList<>();
    private FeatureDescriptor type;
    private String baseTable;
    private String idAttribute;
    private String spatialAttribute;
    private int srid;
    private String workspace;
    private boolean geodeticSrid;

    public FeatureGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public FeatureDescriptor getType() {
        return type;
    }

    public void setType(FeatureDescriptor type) {
        this.type = type;
    }

    public String getBaseTable() {
        return baseTable;
    }

    public void setBaseTable(String baseTable) {
        this.baseTable = baseTable;
    }

    public String getIdAttribute() {
        return idAttribute;
    }

    public void setIdAttribute(String idAttribute) {
        this.idAttribute = idAttribute;
    }

    public String getSpatialAttribute() {
        return spatialAttribute;
    }

    public void setSpatialAttribute(String spatialAttribute) {
        this.spatialAttribute = spatialAttribute;
    }

    public int getSrid() {
        return srid;
    }

    public void setSrid(int srid) {
        this.srid = srid;
    }

    public String getWorkspace() {
        return workspace;
    }

    public void setWorkspace(String workspace) {
        this.workspace = workspace;
    }

    public boolean isGeodeticSrid() {
        return geodeticSrid;
    }

    public void setIsGeodeticSrid(boolean geodeticSrid) {
        this.geodeticSrid = geodeticSrid;
    }

    public int size() {
        return features.size();
    }

    public SimpleFeatureI get(int i) {
        return features.get(i);
    }

    public void addFeature(SimpleFeatureI f) {
        features.add(f);
    }
}
