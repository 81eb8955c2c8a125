// Stands in for the rendering engine's non-database (catalog) data source.
package oracle.sdovis.ds;

/** A source whose theme data does not come from a database; none is configured here. */
public abstract class CatalogDataSource implements DataSourceI {
    /** The first {@code n} rows of the given columns (comma list) of a theme's table. */
    public abstract String[][] peekThemeData(String theme, int n, String columns, String table);
}
