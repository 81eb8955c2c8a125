package oracle.lbs.foi;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.mapviewer.share.ext.NsDpInfo;

/**
 * Helpers shared by the features-of-interest and map data servlets.
 */
public class foiUtil
{
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Wraps a reply for a JSONP caller: {@code cb(body)}, or {@code cb(body, part)} for a part of a
     * multi-part request.
     */
    public static String getJSWrapper(String body, String callbackId, int partNumber)
    {
        return callbackId + "(" + body + (partNumber > 0 ? ", " + partNumber : "") + ");";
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
     * Reads non-spatial data provider settings: {@code {"provider_id":"keys",
     * "parameters":{"keys":"1,3"}, "spatial_key_column":"ID", "show_unmatched":false}}. Null or
     * empty text gives null.
     */
    public static NsDpInfo parseJsonNSDP(String json)
    {
        if (json == null || json.trim().length() == 0)
            return null;
        JsonNode n;
        try
        {
            n = JSON.readTree(json);
        }
        catch (java.io.IOException e)
        {
            throw new IllegalArgumentException("nsdp: " + e.getMessage(), e);
        }
        if (!n.hasNonNull("provider_id"))
            throw new IllegalArgumentException("nsdp: provider_id is missing");
        Map<String, String> params = new LinkedHashMap<>();
        JsonNode p = n.path("parameters");
        for (Iterator<Map.Entry<String, JsonNode>> it = p.fields(); it.hasNext();)
        {
            Map.Entry<String, JsonNode> e = it.next();
            params.put(e.getKey(), e.getValue().asText());
        }
        return new NsDpInfo(n.get("provider_id").asText(), params, n.path("spatial_key_column").asText(null),
                            n.path("show_unmatched").asBoolean(false));
    }
}
