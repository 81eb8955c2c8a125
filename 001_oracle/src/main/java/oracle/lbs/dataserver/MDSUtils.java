/*
 * Turns a data-server HTTP request into a MapDataRequest, filters feature groups down to the
 * features that have matching non-spatial rows, and builds JSON error bodies. The servlet entry
 * point takes the domain from the path info, detects gzip support from Accept-Encoding, and passes
 * the parameter map to the map-based getRequest. That method copies each recognised parameter into
 * the request and reuses the domain as the data source name. filterFeaturesByNsdp runs an
 * NsDpHandler, indexes the returned rows by uppercased key and keeps only the features whose
 * join-column value (chosen by getKeyColumnValue) is in that index.
 */
package oracle.lbs.dataserver;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import oracle.lbs.foi.foiUtil;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.util.MPHttpServletRequest;
import oracle.mapviewer.share.FeatureDescriptor;
import oracle.mapviewer.share.FeatureGroup;
import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.SimpleFeatureI;
import oracle.mapviewer.share.ext.NSDataSet;
import oracle.mapviewer.share.ext.NSRow;
import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.mapviewer.share.util.LogFactory;
import oracle.mapviewer.share.util.SharedUtils;
import oracle.sdovis.NsDpHandler;
import oracle.sdovis.stream.JsonUtils;
import oracle.sdovis.util.Util;

// parses Data Server requests into MapDataRequest objects
// and filters features by non-spatial data.
public class MDSUtils
{
    private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

    /**
     * Path info "/myds/" becomes "myds"; only one slash is removed from each end, so "//myds"
     * becomes "/myds". Missing path info throws IllegalArgumentException before any parameter is
     * read.
     */
    public static MapDataRequest getRequest(MPHttpServletRequest request) throws Exception
    {
        HttpServletRequest originalRequest = request.getOriginalRequest();
        String domain = originalRequest.getPathInfo();
        if (domain == null)
            throw new IllegalArgumentException("Missing required domain path info in the request.");

        if (domain.startsWith("/"))
        {
            domain = domain.substring(1);
        }

        if (domain.endsWith("/"))
        {
            domain = domain.substring(0, domain.length() - 1);
        }

        // Every header whose name is accept-encoding in any case is scanned, and a value
        // containing "gzip" anywhere, for example "deflate, GZIP;q=0.5", sets the flag. The break
        // ends only the inner value loop; the flag stays true afterwards.
        boolean gzipSupported = false;
        Enumeration names = originalRequest.getHeaderNames();
        while (names.hasMoreElements())
        {
            String name = (String)names.nextElement();
            if ("accept-encoding".equalsIgnoreCase(name))
            {
                Enumeration values = originalRequest.getHeaders(name);
                if (values != null)
                {
                    while (values.hasMoreElements())
                    {
                        String value = (String)values.nextElement();
                        if (value != null)
                        {
                            value = value.toLowerCase();
                            if (value.indexOf("gzip") >= 0)
                            {
                                gzipSupported = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        Map map = request.getParameterMap();
        MapDataRequest mdr = null;
        // A request carrying xml_request goes to getRequestFromXML; any other request uses the
        // parameter map. The gzip flag is applied only when a request object comes back.
        if (map.containsKey("xml_request"))
        {
            mdr = getRequestFromXML(map, domain);
        } 
        else
        {
            mdr = getRequest(map, domain);
        }

        if (mdr != null)
            mdr.setGzipSupported(gzipSupported);

        return mdr;
    }

    private static MapDataRequest getRequestFromXML(Map map, String domain)
    {
        return null;
    }

    /**
     * Creates a fresh request; the three-argument overload lets a caller fill an instance it
     * already built.
     */
    public static MapDataRequest getRequest(Map map, String domain) throws Exception
    {
        MapDataRequest mdr = new MapDataRequest();
        return getRequest(map, domain, mdr);
    }

    /**
     * Servlet parameter values are String arrays and only element 0 is read. Parameters that are
     * absent leave the request's current values unchanged.
     */
    public static MapDataRequest getRequest(Map map, String domain, MapDataRequest mdr) throws Exception
    {
        mdr.setDomain(domain);
        mdr.setDataSource(domain);
        
        // help stops parsing at once, so malformed values in other parameters raise no error.
        if (map.get("help") != null)
        {
            mdr.setHelpOnly(true);
            return mdr;
        }
        if (map.get("ssid") != null)
        {
            String[] ssid = (String[])map.get("ssid");
            mdr.setSessionId(ssid[0]);
        }
        if (map.get("t") != null)
        {
            String[] tn = (String[])map.get("t");
            mdr.setThemeName(tn[0]);
        }
        // applicationID is only logged, never stored; blank values are not logged.
        if (map.get("applicationID") != null)
        {
            String[] tn = (String[])map.get("applicationID");
            if (tn != null && tn.length > 0 && tn[0].trim().length() > 0)
                log.info("Application ID: " + tn[0].trim());
        }
        if (map.get("strict") != null)
        {
            String[] tn = (String[])map.get("strict");
            mdr.setStrictFlag(tn[0]);
        }
        if (map.get("to_srid") != null)
        {
            String[] ts = (String[])map.get("to_srid");
            // The literal "\\n" is the two characters backslash and n, not a newline, so "4326\n"
            // typed as text becomes "4326".
            String strTmp = ts[0].trim().replace("\\n", "");
            try
            {
                mdr.setTargetSrid(Integer.parseInt(strTmp));
            } 
            catch (Exception ex)
            {
                // Parse failures become OMSException with message MAPVIEWER-07141 and the
                // parameter name in brackets; bbox, bbox_srid, jdbc_srid, dadp and
                // allow_null_geometry follow the same pattern.
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-07141", mdr.getLocale()) + " [to_srid]");
            }
        }
        if (map.get("bbox") != null)
        {
            String[] bboxStr = (String[])map.get("bbox");
            try
            {
                mdr.setQueryBox(SharedUtils.parseBBox2D(bboxStr[0]));
            } 
            catch (Exception ex)
            {
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-07141", mdr.getLocale()) + " [bbox]");
            }
        }
        if (map.get("bbox_srid") != null)
        {
            String[] bboxSrid = (String[])map.get("bbox_srid");
            try
            {
                mdr.setQueryBoxSrid(Integer.parseInt(bboxSrid[0]));
            } 
            catch (Exception ex)
            {
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-07141", mdr.getLocale()) + " [bbox_srid]");
            }
        }
        if (map.get("jdbc_srid") != null)
        {
            String[] jdbcSrid = (String[])map.get("jdbc_srid");
            try
            {
                mdr.setJdbcSrid(Integer.parseInt(jdbcSrid[0]));
            } 
            catch (Exception ex)
            {
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-07141", mdr.getLocale()) + " [jdbc_srid]");
            }
        }
        if (map.get("seq") != null) // continuous fetch
        {
            String[] seqId = (String[])map.get("seq");
            mdr.setSequenceId(seqId[0]);
        }
        if (map.get("sql") != null)
        {
            String[] sql = (String[])map.get("sql");
            mdr.setThemeSqlQuery(sql[0]);
            // geom_col, geom_type, base_table and id_col are read here only when sql is given;
            // geom_col and base_table are read again under topology.
            if (map.get("geom_col") != null)
            {
                String[] gc = (String[])map.get("geom_col");
                mdr.setGeomColumn(gc[0]);
            }
            if (map.get("geom_type") != null)
            {
                String[] gc = (String[])map.get("geom_type");
                mdr.setGeomType(gc[0]);
            }
            if (map.get("base_table") != null)
            {
                String[] bt = (String[])map.get("base_table");
                mdr.setBaseTable(bt[0]);
            }
            if (map.get("id_col") != null)
            {
                String[] ic = (String[])map.get("id_col");
                mdr.setKeyColumn(ic[0]);
            }
        }
        if (map.get("asis") != null)
        {
            String[] asis = (String[])map.get("asis");
            // True for t, y, true or yes in any case; anything else, such as "1", gives false.
            // include_style_info and include_label_box use the same test.
            mdr.setRunQueryAsis(
                        "t".equalsIgnoreCase(asis[0]) || 
                        "y".equalsIgnoreCase(asis[0]) || 
                        "true".equalsIgnoreCase(asis[0])|| 
                        "yes".equalsIgnoreCase(asis[0])
                                );
        }
        if (map.get("dadp") != null)
        {
            String[] dadp = (String[])map.get("dadp");
            try
            {
                mdr.setDigitsAfterDP(Integer.parseInt(dadp[0]));
            } 
            catch (Exception ex)
            {
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-07141", mdr.getLocale()) + " [dadp]");
            }
        }
        if (map.get("include_style_info") != null)
        {
            String[] incStyleInfo = (String[])map.get("include_style_info");
            boolean res =
                "t".equalsIgnoreCase(incStyleInfo[0]) || 
                "y".equalsIgnoreCase(incStyleInfo[0]) || 
                "true".equalsIgnoreCase(incStyleInfo[0])|| 
                "yes".equalsIgnoreCase(incStyleInfo[0]);
            mdr.setIncludeStyleInfo(res);
        }
        if (map.get("include_label_box") != null)
        {
            String[] incLabelBox = (String[])map.get("include_label_box");
            boolean res = 
                "t".equalsIgnoreCase(incLabelBox[0]) || 
                "y".equalsIgnoreCase(incLabelBox[0]) || 
                "true".equalsIgnoreCase(incLabelBox[0])|| 
                "yes".equalsIgnoreCase(incLabelBox[0]);
            mdr.setIncludeLabelBox(res);
        }
        // For paramnum=2 it reads param1 and param2, plus paramtype1/2 and sqltype1/2, which are
        // passed as null when absent, and binds each through foiUtil for the data source. A value
        // of zero or below binds nothing. Any failure, such as a non-number or a missing param<n>
        // entry, is caught and sets the parameters to null instead of failing the request.
        if (map.get("paramnum") != null)
        {
            int pNum = 0;
            try
            {
                String[] paramCounts = (String[])map.get("paramnum");
                pNum = Integer.parseInt(paramCounts[0]);
                if (pNum <= 0)
                    pNum = 0;
                // every parameter needs its own "param<n>" entry in the request
                if (pNum > map.size())
                    throw new IllegalArgumentException("paramnum exceeds the number of request parameters.");
                // The count is checked against the map size before this array is allocated, so an
                // oversized paramnum ends in the catch below.
                if (pNum > 0)
                {
                    Object[] parameters = new Object[pNum];
                    for (int i = 0; i < pNum; i++)
                    {
                        String[] paramValues = (String[])map.get("param" + (i + 1));
                        String[] paramTypes = (String[])map.get("paramtype" + (i + 1));
                        String[] sqlTypes = (String[])map.get("sqltype" + (i + 1));
                        parameters[i] = foiUtil.getBindingParameter(paramValues[0], (paramTypes == null) ? null : paramTypes[0],
                                    (sqlTypes == null) ? null : sqlTypes[0], mdr.getDataSource());
                    }
                    mdr.setParameters(parameters);
                }
            } 
            catch (Exception ex)
            {
                mdr.setParameters(null);
            }
        }
        if (map.get("nsdp") != null)
        {
            String[] nsdp = (String[])map.get("nsdp");
            // Exceptions from parsing the nsdp JSON are not caught here and reach the caller.
            NsDpInfo nsdpObj = foiUtil.parseJsonNSDP(nsdp[0]);
            mdr.setNsdp(nsdpObj);
        }
        if (map.get("workspace") != null)
        {
            String[] wksp = (String[])map.get("workspace");
            mdr.setWorkspace(wksp[0]);
        }
        if (map.get("format") != null)
        {
            String[] fmt = (String[])map.get("format");
            mdr.setFormat(fmt[0]);
        }
        if (map.get("topology") != null)
        {
            String[] topo = (String[])map.get("topology");
            mdr.setTopology(topo[0]);
            if (map.get("geom_col") != null)
            {
                String[] gc = (String[])map.get("geom_col");
                mdr.setGeomColumn(gc[0]);
            }
            if (map.get("base_table") != null)
            {
                String[] bt = (String[])map.get("base_table");
                mdr.setBaseTable(bt[0]);
            }
            if (map.get("face_ids") != null)
            {
                String[] bt = (String[])map.get("face_ids");
                // Entries that fail to parse become 0, so "12,x,7" gives [12, 0, 7]. Edge and node
                // ids are handled the same way below.
                ArrayList idsStr = Util.splitBy(bt[0], ",");

                if (idsStr != null && idsStr.size() > 0)
                {
                    int[] ids = new int[idsStr.size()];
                    for (int i = 0; i < idsStr.size(); i++)
                    {
                        try
                        {
                            ids[i] = Integer.parseInt(idsStr.get(i).toString());
                        } 
                        catch (Exception ex)
                        {
                            ids[i] = 0;
                        }
                    }
                    mdr.setFaceIds(ids);
                }
            }
            if (map.get("edge_ids") != null)
            {
                String[] bt = (String[])map.get("edge_ids");
                ArrayList idsStr = Util.splitBy(bt[0], ",");

                if (idsStr != null && idsStr.size() > 0)
                {
                    int[] ids = new int[idsStr.size()];
                    for (int i = 0; i < idsStr.size(); i++)
                    {
                        try
                        {
                            ids[i] = Integer.parseInt(idsStr.get(i).toString());
                        } 
                        catch (Exception ex)
                        {
                            ids[i] = 0;
                        }
                    }
                    mdr.setEdgeIds(ids);
                }
            }
            if (map.get("node_ids") != null)
            {
                String[] bt = (String[])map.get("node_ids");
                ArrayList idsStr = Util.splitBy(bt[0], ",");

                if (idsStr != null && idsStr.size() > 0)
                {
                    int[] ids = new int[idsStr.size()];
                    for (int i = 0; i < idsStr.size(); i++)
                    {
                        try
                        {
                            ids[i] = Integer.parseInt(idsStr.get(i).toString());
                        } 
                        catch (Exception ex)
                        {
                            ids[i] = 0;
                        }
                    }
                    mdr.setNodeIds(ids);
                }
            }
        }
        if (map.get("allow_null_geometry") != null)
        {
            try
            {
                // Boolean.parseBoolean gives true only for "true" in any case; any other text
                // gives false.
                mdr.setAllowNullGeometry(Boolean
                            .parseBoolean(((String[])map.get("allow_null_geometry"))[0]));
            } 
            catch (Exception ex)
            {
                throw new OMSException(MSBundle.getMsg("MAPVIEWER-07141", mdr.getLocale())
                                        + " [allow_null_geometry]");
            }
        }
        if (map.get("simplify") != null)
        {
            // all, simplify, threshold
            try
            {
                // Parse failures for simplify, threshold and simplifyAlgorithm are swallowed,
                // leaving the request's current values. threshold and simplifyAlgorithm are read
                // only when simplify is present.
                mdr.setSimplifyRequested(Boolean
                            .parseBoolean(((String[])map.get("simplify"))[0]));
            } 
            catch (Exception ex)
            {
            }
            ;

            try
            {
                if (map.get("threshold") != null)
                    mdr.setSimplifyThreshold(Double
                                .parseDouble(((String[])map.get("threshold"))[0]));
            } 
            catch (NumberFormatException ex)
            {
            }

            try
            {
                if (map.get("simplifyAlgorithm") != null)
                    mdr.setSimplifyAlgorithm(Integer
                                .parseInt(((String[])map.get("simplifyAlgorithm"))[0]));
            } 
            catch (NumberFormatException ex)
            {
            }
        }
        return mdr;
    }

    /**
     * The message is chosen in this order: the caller's message, then the exception's message,
     * then the generic MAPVIEWER-07139 text. The exception must not be null. The result has the
     * shape {"mds_error": {"message": ..., "details": "..."}}, where details is the
     * MAPVIEWER-07140 text with its code prefix removed.
     */
    public static StringBuilder generateJsonErrorObj(Throwable exception, String message,
            Locale locale)
    {
        String rootCause = exception.getMessage();

        if (message == null) // if no display message, use the msg in exception
        {
            message = rootCause;
        }
        if (message == null) // if still no display message, use generic message
        {
            message = MSBundle.getMsg("MAPVIEWER-07139", locale);
        }

        message = JsonUtils.encode(message.trim());
        StringBuilder sb = new StringBuilder();
        sb.append("{\"mds_error\":\n");

        sb.append(" {\"message\":" + message + ",\n");
        sb.append("  \"details\":\"" + MSBundle.getMsg("MAPVIEWER-07140", locale).replace("MAPVIEWER-07140: ", "") + "\"}\n");
        sb.append("}");
        return sb;
    }

    /* Filter out the features which are not found in NSDP data */
    public static FeatureGroup filterFeaturesByNsdp(FeatureGroup input, NsDpInfo nsdp)
    {
        // The input group is returned unchanged when no nsdp is given, when unmatched features are
        // to be shown, when no data comes back, or when any exception occurs, which is logged as
        // severe.
        if (nsdp == null || nsdp.isShowUnmatched())
            return input;

        NsDpHandler handler = new NsDpHandler(nsdp);
        // The handler thread is started and then waited on, and getData is read only after
        // waitForThread returns.
        handler.startThread();

        try
        {
            handler.waitForThread();
            NSDataSet nsd = handler.getData();

            if (nsd == null)
            {
                log.warning("No non-spatial data found during NSDP filtering.");
                return input;
            }

            FeatureDescriptor featureType = input.getType();

            // copy feature group without features
            FeatureGroup output = new FeatureGroup(input.getName());
            // The output copies the input's metadata and type but none of its features; matching
            // features are added below in their input order.
            output.setBaseTable(input.getBaseTable());
            output.setIdAttribute(input.getIdAttribute());
            output.setIsGeodeticSrid(input.isGeodeticSrid());
            output.setSpatialAttribute(input.getSpatialAttribute());
            output.setSrid(input.getSrid());
            output.setWorkspace(input.getWorkspace());
            output.setType(featureType);

            int numFeats = input.size();
            int numNsd = nsd.size();

            // cache keys for non-spatial data into hash map to allow for fast searching
            HashMap index = new HashMap((int)(numNsd * 1.2)); // about 20% more space than nsd rows to reduce the chances for hash key conflict
            NSRow[] data = nsd.getRows();
            if (data == null)
                data = new NSRow[0];
            for (int i = 0; i < data.length; i++)
            {
                NSRow row = data[i];
                Field keyAttr = row.getKeyAttribute();
                if (keyAttr == null)
                {
                    log.warning("cannot find a primary key attribute.");
                } 
                else
                {
                    // Keys are stringified and uppercased, so a numeric key 42 matches a feature
                    // value "42" and a null value becomes "null". For a duplicate key the later
                    // row replaces the earlier one; only the key's presence matters here.
                    String key = "" + keyAttr.getValue();
                    Object o = index.put(key.toUpperCase(), row);
                    if (o != null)
                        log.warning("duplicate NSRow found: " + key);
                }
            }

            // run matching
            String regionKeyCol = nsdp.getJoinColumnSpatial();
            for (int i = 0; i < numFeats; i++)
            {
                SimpleFeatureI feature = input.get(i);
                if (feature != null)
                {
                    // Feature keys are uppercased too, so matching ignores case, for example "ca"
                    // matches row key "CA". Features that are null or yield a null key are
                    // dropped.
                    String featureKey = getKeyColumnValue(feature, regionKeyCol, featureType);
                    if (featureKey != null)
                    {
                        featureKey = featureKey.toUpperCase();
                        if (index.containsKey(featureKey))
                        {
                            output.addFeature(feature);
                        }
                    }
                }
            }
            return output;
        }
        catch (Exception ex)
        {
            log.severe(ex.getMessage());
            return input;
        }
    }

    /**
     * Looks for the attribute whose name, or else the descriptor's name or display name at the
     * same index, equals the join column ignoring case, and returns its string form. The
     * descriptor's attribute types are assumed to line up by index with the feature's attributes.
     * With no attributes or no match, the feature's own key is used instead.
     */
    private static String getKeyColumnValue(SimpleFeatureI sf, String regionKeyCol,
            FeatureDescriptor featureType)
    {
        Field[] attrs = sf.getAttributes();
        if (attrs == null || attrs.length == 0)
            return sf.getKey();

        for (int i = 0; i < attrs.length; i++)
        {
            Field attr = attrs[i];
            String colName = attr.getName();
            if (colName == null)
                colName = featureType.getAttributeTypes()[i].getName();
            if (colName == null)
                colName = featureType.getAttributeTypes()[i].getDisplayName();
            if (regionKeyCol.equalsIgnoreCase(colName))
            {
                // use toString to ensure string value vs. the display image
                return "" + attr.toString();
            }
        }
        // use geom id as the default key value
        return sf.getKey();
    }
}
