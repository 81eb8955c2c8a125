// Stands in for the rendering engine's dynamic (query-based, JDBC) geometry theme.
package oracle.sdovis;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.mapviewer.share.OMSException;
import oracle.sdovis.ds.DBDataSource;
import oracle.sdovis.ds.DSManager;

/** A theme of the rows of a query on its data source, read anew for each map. */
public class DynamicGeometryTheme extends Theme {
    private static final long serialVersionUID = 1L;
    private final String dataSource;
    private final String query;
    private final String geometryColumn;
    private final String labelColumn;

    public DynamicGeometryTheme(String name, String dataSource, String query, String geometryColumn,
                                String labelColumn, String renderStyleName, String labelStyleName) {
        super(name, renderStyleName, labelStyleName);
        this.dataSource = dataSource;
        this.query = query;
        this.geometryColumn = geometryColumn;
        this.labelColumn = labelColumn;
    }

    public String getQuery() {
        return query;
    }

    public void prepare(VisContext vc) throws OMSException {
        if (!(DSManager.get(dataSource) instanceof DBDataSource))
            throw new OMSException("Unknown data source " + dataSource);
        try (Connection c = ((DBDataSource) DSManager.get(dataSource)).getConnection();
             PreparedStatement ps = c.prepareStatement(query);
             ResultSet rs = ps.executeQuery()) {
            features = inWindow(readFeatures(rs, null, geometryColumn, labelColumn, dataSource),
                                vc == null ? null : vc.getQueryWindow());
        } catch (SQLException e) {
            throw new OMSException("Cannot run the query of theme " + name, e);
        }
    }
}
