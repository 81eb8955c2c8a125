package oracle.lbs.foi;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.sdovis.stream.JsonUtils;

/**
 * Helpers shared by the features-of-interest and map data servlets.
 */
public class foiUtil
{
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * The reply for a JSONP callback: {@code callback(body, partNumber)}. A body that is not JSON
     * (an object, array, number, true, false or null) is passed as a JSON string.
     */
    public static String getJSWrapper(String body, String callbackId, int partNumber)
    {
        String arg = body == null ? "null" : body.trim();
        if (!(arg.startsWith("{") || arg.startsWith("[") || arg.matches("true|false|null|-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?")))
            arg = JsonUtils.encode(body);
        return callbackId + "(" + arg + ", " + partNumber + ")";
    }

    /**
     * The value of a query binding parameter as the type names it: string (the default), integer,
     * long, double, number, date (yyyy-mm-dd) or timestamp (yyyy-mm-dd hh:mm:ss). Without a
     * type the SQL type name (e.g. VARCHAR2, NUMBER, DATE) decides. An unknown type is refused.
     */
    public static Object getBindingParameter(String value, String type, String sqlType, String dataSource)
    {
        String t = type != null ? type : sqlType;
        if (value == null || t == null)
            return value;
        switch (t.trim().toLowerCase())
        {
            case "string": case "varchar": case "varchar2": case "char": case "clob":
                return value;
            case "int": case "integer":
                return Integer.valueOf(value.trim());
            case "long":
                return Long.valueOf(value.trim());
            case "double": case "float":
                return Double.valueOf(value.trim());
            case "number": case "decimal":
                return new BigDecimal(value.trim());
            case "date":
                return java.sql.Date.valueOf(value.trim());
            case "timestamp":
                return java.sql.Timestamp.valueOf(value.trim());
            default:
                throw new IllegalArgumentException("Unknown parameter type: " + t);
        }
    }

    /**
     * A non-spatial data provider request of its JSON text {@code {"provider_id":"keys",
     * "parameters":{"keys":"1,3","spatial_key_column":"ID","show_unmatched":"false"}}}; null for
     * text that is not one.
     */
    public static NsDpInfo parseJsonNSDP(String json)
    {
        if (json == null || json.trim().length() == 0)
            return null;
        try
        {
            JsonNode n = JSON.readTree(json);
            if (!n.path("provider_id").isTextual())
                return null;
            NsDpInfo info = new NsDpInfo(n.get("provider_id").asText());
            for (Iterator<Map.Entry<String, JsonNode>> it = n.path("parameters").fields(); it.hasNext();)
            {
                Map.Entry<String, JsonNode> e = it.next();
                info.getParameters().put(e.getKey(), e.getValue().asText());
            }
            return info;
        }
        catch (java.io.IOException e)
        {
            return null;
        }
    }
}
