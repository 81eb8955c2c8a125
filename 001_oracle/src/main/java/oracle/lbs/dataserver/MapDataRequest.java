package oracle.lbs.dataserver;

import java.awt.geom.Rectangle2D;
import java.util.Locale;

import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.sdovis.util.UserIdentity;

/**
 * Generic class to capture MapDataServer request parameters.
 * This is used by a back-end streaming service processor for MapDataServer.
 */
public class MapDataRequest {

    /**
     * setSimplifyAlgorithm accepts only the codes from DOUGLAS_PEUCKER_ALGORITHM to
     * VISVALINGAM_WHYATT_ALGORITHM inclusive, so any new algorithm code must keep that range
     * contiguous.
     */
    public static int DOUGLAS_PEUCKER_ALGORITHM = 1;
    public static int VISVALINGAM_WHYATT_ALGORITHM = 2;

    /**
     * Identity for the request.
     */
    protected UserIdentity ids;

    /**
     * domain name.
     */
    protected String domain = null;

    /**
     * data source name.
     */
    protected String dataSource = null;

    /**
     * flag if it displays help page only.
     */
    protected boolean helpOnly = false;

    /**
     * predefined theme name.
     */
    protected String themeName = null;

    /**
     * JDBC–based theme SQL query.
     */
    protected String themeSqlQuery = null;

    /**
     * geometry column.
     */
    protected String geomColumn = null;

    /**
     * SRID defined in the USER_SDO_GEOM_METADATA view.
     */
    protected int jdbcSrid = 8307;

    /**
     * key column.
     */
    protected String keyColumn = null;

    /**
     * geometry type.
     */
    protected String geomType = null;

    /**
     * query box.
     */
    protected double[] queryBox = null;

    /**
     * SRID of the query box.
     */
    protected int queryBoxSrid = 0;

    /**
     * The target SRID to transform theme geometry data into.
     */
    protected int targetSrid = 0;

    /**
     * sequence identification number.
     */
    protected String sequenceId = null;

    /**
     * run query as-is flag.
     */
    protected boolean runQueryAsis = false;

    /**
     * the number of digits after the decimal point.
     */
    protected int digitsAfterDP = 5;

    /**
     * flag if style information is included in the response.
     */
    protected boolean includeStyleInfo = true;

    /**
     * flag if label text box is included in the response.
     */
    protected boolean includeLabelBox = false;

    /**
     * workspace name.
     */
    protected String workspace = null;

    /**
     * base table name.
     */
    protected String baseTable = null;

    /**
     * session identification number.
     */
    protected String sessionId = null;

    /**
     * The browser has specified gzip encoding or not.
     */
    protected boolean gzipSupported = true;

    /**
     * Topology name of a predefined network theme.
     */
    protected String topology = null;

    /**
     * Face identifiers of a predefined network theme.
     */
    protected int[] faceIds = null;

    /**
     * Edge identifiers of a predefined network theme.
     */
    protected int[] edgeIds = null;

    /**
     * Node identifiers of a predefined network theme.
     */
    protected int[] nodeIds = null;

    /**
     * format to parse string that is used along with to_date function on the
     * theme's JDBC query.
     */
    protected String format = null;

    /**
     * Strict checking flag.
     */
    protected boolean strict = false;

    /**
     * request validation message.
     */
    protected String validationMessage = null;

    /**
     * parameters for the theme's JDBC query.
     */
    protected Object[] parameters;

    /**
     * Flag to indicate if simplification is requested by client.
     */
    protected boolean simplifyRequested = false;

    /**
     * Simplification threshold in percentage.
     * It only makes sense when simplication is requested by client.
     */
    protected double simplifyThreshold = 5;

    /**
     * Simplification algorithm. DOUGLAS_PEUCKER_ALGORITHM or VISVALINGAM_WHYATT_ALGORITHM.
     */
    protected int simplifyAlgorithm = VISVALINGAM_WHYATT_ALGORITHM;

    /**
     * The locale of the user request.
     */
    protected Locale locale = Locale.getDefault();

    /**
     * Returns null geometry in the response instead of skipping a row.
     */
    protected boolean allowNullGeometry = false;

    /**
     * Name of oracle table presented by MDS theme.
     */
    protected String dbTable = null;

    /**
     * The non-spatial data clustering parameters set at theme level.
     * It should be null if clustering is disabled.
     */
    protected NsDpInfo nsdp;

    /**
     * Returns the includeStyleInfo flag for the MapTile.
     */
    public boolean isIncludeStyleInfo()
    {
        // Defaults to true, so style information is included unless a caller turns it off.
        return includeStyleInfo;
    }

    /**
     * Sets the includeStyleInfo flag for the MapTile.
     */
    public void setIncludeStyleInfo(boolean includeStyleInfo)
    {
        this.includeStyleInfo = includeStyleInfo;
    }

    /**
     * Returns the digitsAfterDP setting for the MapTile.
     */
    public int getDigitsAfterDP()
    {
        // Defaults to 5 digits after the decimal point.
        return digitsAfterDP;
    }

    /**
     * Sets the digitsAfterDP setting for the MapTile.
     */
    public void setDigitsAfterDP(int digitsAfterDP)
    {
        // No range check is made here.
        this.digitsAfterDP = digitsAfterDP;
    }

    /**
     * Sets whether to run query as-is without transformation, simplification or scaling.
     */
    public void setRunQueryAsis(boolean f)
    {
        // Also covers scaling, which the field comment does not mention.
        runQueryAsis = f;
    }

    /**
     * Returns whether to run query as-is without transformation, simplification or scaling.
     */
    public boolean isRunQueryAsis()
    {
        return runQueryAsis;
    }

    /**
     * Returns the data source name.
     */
    public String getDataSource()
    {
        return dataSource;
    }

    /**
     * Sets the data source name.
     */
    public void setDataSource(String s)
    {
        dataSource = s;
    }

    /**
     * Returns the theme name.
     */
    public String getThemeName()
    {
        return themeName;
    }

    /**
     * Sets the theme name.
     */
    public void setThemeName(String n)
    {
        themeName = n;
    }

    /**
     * Returns the strictFlag.
     */
    public boolean getStrictFlag()
    {
        return strict;
    }

    /**
     * Sets the strict flag.
     */
    public void setStrictFlag(String f)
    {
        // Only "true", in any letter case, sets the flag; every other value clears it. f must not
        // be null, because equalsIgnoreCase is called on it.
        if (f.equalsIgnoreCase("true")) strict = true;
        else strict = false;
    }

    /**
     * Returns the SQL query.
     */
    public String getThemeSqlQuery()
    {
        return themeSqlQuery;
    }

    /**
     * Sets the SQL query.
     */
    public void setThemeSqlQuery(String q)
    {
        themeSqlQuery = q;
    }

    /**
     * Returns the geometry column name.
     */
    public String getGeomColumn()
    {
        return geomColumn;
    }

    /**
     * Sets the geometry column name.
     */
    public void setGeomColumn(String f)
    {
        geomColumn = f;
    }

    /**
     * Returns the geometry type.
     */
    public String getGeomType()
    {
        return geomType;
    }

    /**
     * Sets the geometry type.
     */
    public void setGeomType(String f)
    {
        geomType = f;
    }

    /**
     * Returns the query bounding box in the format of xmin, ymin, xmax, ymax.
     */
    public double[] getQueryBox()
    {
        // Returns the stored array itself, or null when no box was set.
        return queryBox;
    }

    /**
     * Sets the query bounding box in the format of xmin, ymin, xmax, ymax.
     */
    public void setQueryBox(double[] f)
    {
        // The array is stored as given, with no length or order check. Its four values are read as
        // xmin, ymin, xmax, ymax.
        queryBox = f;
    }

    /**
     * Sets the query bounding box.
     */
    public void setQueryBox(Rectangle2D.Double box)
    {
        // Converts the rectangle to xmin, ymin, xmax, ymax. For example, x=10, y=20, width 5,
        // height 3 gives {10, 20, 15, 23}.
        queryBox = new double[] {box.getMinX(), box.getMinY(), box.getMaxX(), box.getMaxY()};
    }

    /**
     * Returns the query box SRID.
     */
    public int getQueryBoxSrid()
    {
        // Stays 0 until a caller sets it.
        return queryBoxSrid;
    }

    /**
     * Sets the query box SRID.
     */
    public void setQueryBoxSrid(int f)
    {
        queryBoxSrid = f;
    }

    /**
     * Returns the target SRID to transform theme geometry data into.
     */
    public int getTargetSrid()
    {
        // Stays 0 until a caller sets it.
        return targetSrid;
    }

    /**
     * Sets the target SRID to transform theme geometry data into.
     */
    public void setTargetSrid(int srid)
    {
        this.targetSrid = srid;
    }

    /**
     * Returns the SRID of the geometry data defined in view USER_SDO_GEOM_METADATA.
     */
    public int getJdbcSrid()
    {
        // Returns 8307 until setJdbcSrid is called.
        return jdbcSrid;
    }

    /**
     * Sets the SRID of the geometry data defined in view USER_SDO_GEOM_METADATA.
     */
    public void setJdbcSrid(int f)
    {
        jdbcSrid = f;
    }

    /**
     * Returns the sequence ID.
     */
    public String getSequenceId()
    {
        return sequenceId;
    }

    /**
     * Sets the sequence ID.
     */
    public void setSequenceId(String i)
    {
        sequenceId = i;
    }

    /**
     * Returns the domain name.
     */
    public String getDomain()
    {
        return domain;
    }

    /**
     * Sets the domain name.
     */
    public void setDomain(String f)
    {
        domain = f;
    }

    /**
     * Returns the help flag.
     */
    public boolean isHelpOnly()
    {
        // When true, MapDataServlet sends the processed result as a plain-text help response
        // instead of data.
        return helpOnly;
    }

    /**
     * Sets the help flag.
     */
    public void setHelpOnly(boolean help)
    {
        this.helpOnly = help;
    }

    /**
     * Returns the labelbox flag.
     */
    public boolean isIncludeLabelBox()
    {
        return includeLabelBox;
    }
    /**
     * Sets the labelbox flag.
     */
    public void setIncludeLabelBox(boolean f)
    {
        includeLabelBox = f;
    }

    /**
     * Returns the workspace name for spatial extent.
     */
    public String getWorkspace()
    {
        return workspace;
    }

    /**
     * Sets the workspace name for spatial extent.
     */
    public void setWorkspace(String wksp)
    {
        workspace = wksp;
    }

    /**
     * Returns the base table name.
     */
    public String getBaseTable()
    {
        return baseTable;
    }

    /**
     * Set the base table name.
     */
    public void setBaseTable(String table)
    {
        baseTable = table;
    }

    /**
     * Sets the session identification number.
     */
    public void setSessionId(String sid)
    {
        sessionId = sid;
    }

    /**
     * Returns the session identification number.
     */
    public String getSessionId()
    {
        return sessionId;
    }

    /**
     * Returns whether browser supports gzip content encoding.
     */
    public boolean isGzipSupported()
    {
        // Defaults to true. MapDataServlet uses this flag to choose between a gzip and an
        // uncompressed response.
        return gzipSupported;
    }

    /**
     * Sets whether browser supports gzip content encoding.
     */
    public void setGzipSupported(boolean gzipSupported)
    {
        this.gzipSupported = gzipSupported;
    }

    /**
     * Returns the topology name.
     */
    public String getTopology()
    {
        return topology;
    }

    /**
     * Sets the topology name.
     */
    public void setTopology(String f)
    {
        topology = f;
    }

    /**
     * Returns the face identifiers.
     */
    public int[] getFaceIds()
    {
        return faceIds;
    }

    /**
     * Sets the face identifiers.
     */
    public void setFaceIds(int[] ids)
    {
        // The array is kept by reference, not copied, so later changes to it by the caller are
        // seen here.
        this.faceIds = ids;
    }

    /**
     * Returns the edge identifiers.
     */
    public int[] getEdgeIds()
    {
        return edgeIds;
    }

    /**
     * Sets the edge identifiers.
     */
    public void setEdgeIds(int[] ids)
    {
        // The array is kept by reference, not copied.
        this.edgeIds = ids;
    }

    /**
     * Returns the node identifiers.
     */
    public int[] getNodeIds()
    {
        return nodeIds;
    }

    /**
     * Sets the node identifiers.
     */
    public void setNodeIds(int[] ids)
    {
        // The array is kept by reference, not copied.
        this.nodeIds = ids;
    }

    /**
     * Returns the key column name.
     */
    public String getKeyColumn()
    {
        return keyColumn;
    }

    /**
     * Sets the key column name.
     */
    public void setKeyColumn(String keyColumn)
    {
        this.keyColumn = keyColumn;
    }

    /**
     * Returns the format to parse string parameters against themes' query.
     */
    public String getFormat()
    {
        return this.format;
    }

    /**
     * Sets the format to parse string parameters against themes' query.
     */
    public void setFormat(String f)
    {
        this.format = f;
    }

    /**
     * Sets the request validation message.
     */
    public void setValidationMessage(String validationMessage)
    {
        // RequestValidator.checkRequest sets this message on every check that fails, just before
        // it returns 1.
        this.validationMessage = validationMessage;
    }

    /**
     * Returns the request validation message.
     */
    public String getValidationMessage()
    {
        return validationMessage;
    }

    /**
     * Sets the parameters for the theme's JDBC query.
     */
    public void setParameters(Object[] parameters)
    {
        // The array is stored by reference, with no check on its length against the query.
        this.parameters = parameters;
    }

    /**
     * Returns the parameters for the theme's JDBC query.
     */
    public Object[] getParameters()
    {
        return this.parameters;
    }

    /**
     * Sets the identities for the request.
     */
    public void setIds(UserIdentity ids)
    {
        // MapDataServlet sets this to the authenticated user identity before it processes the
        // request.
        this.ids = ids;
    }

    /**
     * Returns the identities for the request.
     */
    public UserIdentity getIds()
    {
        return this.ids;
    }

    /**
     * Sets whether simplification is requested by client.
     */
    public void setSimplifyRequested(boolean simplifyRequested)
    {
        // When true and the algorithm is VISVALINGAM_WHYATT_ALGORITHM, RequestValidator checks the
        // threshold range.
        this.simplifyRequested = simplifyRequested;
    }

    /**
     * Returns whether simplification is requested.
     */
    public boolean isSimplifyRequested()
    {
        return simplifyRequested;
    }

    /**
     * Specify whether to return geometry with null content in the response.
     */
    public void setAllowNullGeometry(boolean b)
    {
        // When false, rows whose geometry is null are skipped rather than returned.
        allowNullGeometry = b;
    }

    /**
     * Specify whether geometry with null content is returned in the response.
     */
    public boolean getAllowNullGeometry()
    {
        return allowNullGeometry;
    }

    /**
     * Sets simplification threshold in percentage.
     */
    public void setSimplifyThreshold(double simplifyThreshold)
    {
        // No check is made here. RequestValidator rejects values below 1 or above 99 when
        // simplification is requested with VISVALINGAM_WHYATT_ALGORITHM.
        this.simplifyThreshold = simplifyThreshold;
    }

    /**
     * Returns simplification threshold in percentage.
     */
    public double getSimplifyThreshold()
    {
        return simplifyThreshold;
    }

    /**
     * Sets simplification algorithm.
     */
    public void setSimplifyAlgorithm(int simplifyAlgorithm)
    {
        // Out-of-range codes are not rejected. They fall back to VISVALINGAM_WHYATT_ALGORITHM, so
        // the stored value is always a known algorithm.
        if (simplifyAlgorithm >= DOUGLAS_PEUCKER_ALGORITHM &&
            simplifyAlgorithm <= VISVALINGAM_WHYATT_ALGORITHM)
        {
            this.simplifyAlgorithm = simplifyAlgorithm;
        }
        else
        {
            this.simplifyAlgorithm = VISVALINGAM_WHYATT_ALGORITHM;
        }
    }

    /**
     * Returns simplification algorithm.
     */
    public int getSimplifyAlgorithm()
    {
        return simplifyAlgorithm;
    }

    /**
     * Gets the locale of the user request.
     * If no locale is set, the system default locale is returned.
     */
    public Locale getLocale()
    {
        return locale;
    }

    /**
     * Sets the locale of the user request.
     */
    public void setLocale(Locale local)
    {
        // A null locale resets to the system default, so getLocale never returns null.
        if (local == null)
        {
            locale = Locale.getDefault();
        }
        else
        {
            locale = local;
        }
    }

    /**
     * Returns the strict flag; same as getStrictFlag.
     */
    public boolean isStrict()
    {
        // Reads the same field as getStrictFlag.
        return strict;
    }

    /**
     * Sets the strict flag from a boolean.
     */
    public void setStrict(boolean f)
    {
        // Unlike setStrictFlag, this takes a boolean directly, so it has no string parsing and no
        // null case.
        strict = f;
    }

    /**
     * Returns the name of oracle table presented by MDS theme.
     */
    public String getDbTable()
    {
        return dbTable;
    }

    /**
     * Sets the name of oracle table presented by MDS theme.
     */
    public void setDbTable(String dbTable)
    {
        this.dbTable = dbTable;
    }

    /**
     * Returns the non-spatial data clustering parameters set at theme level.
     */
    public NsDpInfo getNsdp()
    {
        // Null means clustering is disabled for the theme.
        return nsdp;
    }

    /**
     * Sets the non-spatial data clustering parameters to a theme.
     */
    public void setNsdp(NsDpInfo nsdp)
    {
        this.nsdp = nsdp;
    }
}
