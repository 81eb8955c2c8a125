package oracle.maps.suggest.util;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;

import oracle.maps.suggest.repo.SpatialDocument;
import oracle.spatial.geometry.JGeometry;

/**
 * A class to parse GeoJSON and convert it to JGeometry
 *
 */
public class SimpleGeoJsonParser {
    /**
     * Parses the GeoJSON ordinate data.
     *
     * @param jp
     * @param type Type of geometry
     * @param dim Dimensionality
     * @param elemInfo
     * @param ordinates
     * @return GType computed from the geometry type and dimension
     * @throws Exception
     */
    private static int parseOrdinates(JsonParser jp, String type, int dim,
            ArrayList<Integer> elemInfo, ArrayList<Double> ordinates) throws  Exception {

        // Precondition to enter this function - current token is the start of the array
        // of the coordinate data
        // On exit, the parser will have the END_ARRAY as the current token

        if ((jp == null) || (jp.isClosed()) || (!jp.hasCurrentToken()))
            throw new Exception("The JsonParser is not ready");

        if (jp.getCurrentToken() != JsonToken.START_ARRAY)
            throw new Exception("Malformed JSON: Invalid start of coordinate data");

        // elemInfo entries are triplets of 1-based ordinate offset, element type and
        // interpretation; each offset is ordinates.size() + 1, taken before that element's
        // ordinates are added.
        int gtype = -1;

        switch (type) {
            case "Point":
                elemInfo.add(ordinates.size() + 1);
                elemInfo.add(1);
                elemInfo.add(1);
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    ordinates.add(jp.getDoubleValue());
                }
                gtype = JGeometry.GTYPE_POINT;
                break;

            case "MultiPoint":
                // The switch body is a single scope, so i declared here is also used by Polygon
                // and MultiPolygon, which must assign it before use.
                int i = 0;

                elemInfo.add(ordinates.size() + 1);
                elemInfo.add(1);
                while (jp.nextToken() != JsonToken.END_ARRAY) { // array of point coordinates
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        ordinates.add(jp.getDoubleValue());
                    }
                    i++;
                }
                // One triplet covers all points as (offset, 1, number of points); e.g. three
                // points give (1, 1, 3) when the lists start empty.
                elemInfo.add(i);
                gtype = JGeometry.GTYPE_MULTIPOINT;
                break;

            case "OrientedPoint":
                elemInfo.add(ordinates.size() + 1);
                elemInfo.add(1);
                elemInfo.add(1);
                // The second triplet (offset + dim, 1, 0) marks the values after the first dim
                // ordinates as the orientation, so with dim 2 and empty lists the triplets are (1,
                // 1, 1) and (3, 1, 0).
                elemInfo.add(ordinates.size() + 1 + dim);
                elemInfo.add(1);
                elemInfo.add(0);

                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    ordinates.add(jp.getDoubleValue());
                }

                gtype = JGeometry.GTYPE_POINT;
                break;

            // Each inner array is one oriented point and gets its own pair of triplets; its
            // offsets are taken before its values are read.
            case "OrientedMultiPoint":
                while (jp.nextToken() != JsonToken.END_ARRAY) { // [ x, y]
                    elemInfo.add(ordinates.size() + 1);
                    elemInfo.add(1);
                    elemInfo.add(1);
                    elemInfo.add(ordinates.size() + 1 + dim);
                    elemInfo.add(1);
                    elemInfo.add(0);

                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        ordinates.add(jp.getDoubleValue());
                    }
                }
                gtype = JGeometry.GTYPE_MULTIPOINT;
                break;

            case "LineString":
                elemInfo.add(ordinates.size() + 1);
                elemInfo.add(2);
                elemInfo.add(1);

                // Vertices may be nested [[x, y], ...] or flat [x, y, ...]; both end up as one
                // flat run of ordinates.
                while ( jp.nextToken() != JsonToken.END_ARRAY )  {
                    if ( jp.getCurrentToken() == JsonToken.START_ARRAY ) {
                        // this is a point
                        while ( jp.nextToken() != JsonToken.END_ARRAY ) {
                            ordinates.add(jp.getDoubleValue());
                        }
                    } else {
                        ordinates.add(jp.getDoubleValue());
                    }
                }

                gtype = JGeometry.GTYPE_CURVE;
                break;

            case "MultiLineString":
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    elemInfo.add(ordinates.size() + 1);
                    elemInfo.add(2);
                    elemInfo.add(1);

                    while ( jp.nextToken() != JsonToken.END_ARRAY )  {
                        if ( jp.getCurrentToken() == JsonToken.START_ARRAY ) {
                            // this is a point
                            while ( jp.nextToken() != JsonToken.END_ARRAY ) {
                                ordinates.add(jp.getDoubleValue());
                            }
                        } else {
                            ordinates.add(jp.getDoubleValue());
                        }
                    }
                }
                gtype = JGeometry.GTYPE_MULTICURVE;
                break;

            case "Polygon":
                i = 0;
                while (jp.nextToken() != JsonToken.END_ARRAY) { // polygon
                    elemInfo.add(ordinates.size() + 1);
                    // The first ring is the exterior (1003) and later rings are interior (2003).
                    elemInfo.add((i == 0) ? 1003 : 2003);
                    elemInfo.add(1);

                    String currentValue = jp.getValueAsString();
                    try {
                        while ( jp.nextToken() != JsonToken.END_ARRAY )  {
                            if ( jp.getCurrentToken() == JsonToken.START_ARRAY ) {
                                // this is a point
                                while ( jp.nextToken() != JsonToken.END_ARRAY ) {
                                    ordinates.add(jp.getDoubleValue());
                                }
                            } else {
                                ordinates.add(jp.getDoubleValue());
                            }
                        }
                    } catch (Exception e) {
                        // A non-numeric value in the ring is rethrown with the original exception
                        // as cause.
                        throw new Exception("Error retrieving double value for " + currentValue , e);
                    }

                    i++;
                }

                gtype = JGeometry.GTYPE_POLYGON;
                break;

            case "MultiPolygon":
                while (jp.nextToken() != JsonToken.END_ARRAY) { // polygon
                    // Ring numbering restarts for each polygon, so each polygon's first ring is
                    // exterior.
                    i = 0;
                    while (jp.nextToken() != JsonToken.END_ARRAY) { // array of points

                        elemInfo.add(ordinates.size() + 1);
                        elemInfo.add((i == 0) ? 1003 : 2003);
                        elemInfo.add(1);

                        String currentValue = jp.getValueAsString();
                        try {
                            while ( jp.nextToken() != JsonToken.END_ARRAY )  {
                                if ( jp.getCurrentToken() == JsonToken.START_ARRAY ) {
                                    // this is a point
                                    while ( jp.nextToken() != JsonToken.END_ARRAY ) {
                                        ordinates.add(jp.getDoubleValue());
                                    }
                                } else {
                                    ordinates.add(jp.getDoubleValue());
                                }
                            }
                        } catch (Exception e) {
                            throw new Exception("Error retrieving double value for " + currentValue , e);
                        }
                        i++;
                    }
                }
                gtype = JGeometry.GTYPE_MULTIPOLYGON;
                break;

            case "Circle":
                ArrayList<Double> vals = new ArrayList<>();
                double centerx, centery, radius;

                while (jp.nextToken() != JsonToken.END_ARRAY) { // circle
                    vals.add(jp.getDoubleValue());
                }

                // Needs at least three values, center x, center y and radius, or get throws; extra
                // values are ignored.
                centerx = vals.get(0);
                centery = vals.get(1);
                radius = vals.get(2);

                /*
                 *        (x,y+r)
                 *        /----\
                 *        |    |
                 *     (x-r,y) (x+r,y)
                 *        |    |
                 *        \----/
                 *       (x,y-r)
                 */
                elemInfo.add(ordinates.size() + 1);
                // Interpretation 4 describes a circle by three points on it. Center (10, 20) with
                // radius 5 is stored as (10, 15), (15, 20), (10, 25).
                elemInfo.add(1003);  // polygon
                elemInfo.add(4);     // circle

                ordinates.add(centerx);
                ordinates.add(centery - radius);
                ordinates.add(centerx + radius);
                ordinates.add(centery);
                ordinates.add(centerx);
                ordinates.add(centery + radius);

                gtype = JGeometry.GTYPE_POLYGON;
                break;

            case "Rectangle":
                elemInfo.add(ordinates.size() + 1);
                elemInfo.add(1003);
                // Interpretation 3 is a rectangle given by two corner points, so four ordinates in
                // two dimensions.
                elemInfo.add(3);

                while ( jp.nextToken() != JsonToken.END_ARRAY )  {
                    if ( jp.getCurrentToken() == JsonToken.START_ARRAY ) {
                        // this is a point
                        while ( jp.nextToken() != JsonToken.END_ARRAY ) {
                            ordinates.add(jp.getDoubleValue());
                        }
                    } else {
                        ordinates.add(jp.getDoubleValue());
                    }
                }

                gtype = JGeometry.GTYPE_POLYGON;
                break;

            default:
                throw new Exception("Not of an expected type");
        }

        return gtype;
    }

    /**
     * Parse the geometry object, can be a single geometry or a geometry
     * collection. The current token on entry must be START_OBJECT; for a
     * geometry collection this function is invoked again for each geometry
     * in the "geometries" array.
     *
     * @param jp
     * @param elemInfo list of elemInfo
     * @param ordinates list of ordinates
     * @param spatialDoc Spatial Record where the geometry will be stored
     * @return gtype
     * @throws Exception
     */
    private static int parseJSONGeometry(JsonParser jp, ArrayList<Integer> elemInfo,
            ArrayList<Double> ordinates, SpatialDocument spatialDoc) throws Exception {

        if ((jp == null) || (jp.isClosed()) || (!jp.hasCurrentToken()) )
            throw new Exception("The JsonParser is not ready");

        if (jp.getCurrentToken() != JsonToken.START_OBJECT)
            throw new Exception("Malformed JSON: Invalid start of geometry data");

        // check if this is a single geometry object or a geometry collection
        // object
        // for a GeometryCollection, there will be a "geometries" field
        // and for a single geometry object, there will be a "type" field
        String type = null;
        // dim defaults to 2 and, like type, is only applied to coordinates if it appears before
        // them in the object.
        int dim = 2;
        int gtype = -1;
        boolean gtypeSet = false;

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            // Moves from the field name to its value, so the branches below read or skip the
            // value.
            jp.nextToken();
            if ("type".equalsIgnoreCase(fieldName)) {
                type = jp.getText();
                spatialDoc.setJsonGeomType(type);
            } else if ("dim".equalsIgnoreCase(fieldName)) {
                dim = jp.getIntValue();
            } else if ("coordinates".equalsIgnoreCase(fieldName)) {
                // For a single geometry gtype is dim * 1000 plus the JGeometry type code, e.g. dim
                // 2 and a Polygon give 2003.
                if (type == null) {
                    throw new Exception("Wrong order: Define 'type' before 'coordinates'");
                }

                // The current token is the start of the coordinate data
                gtype = dim * 1000 + parseOrdinates(jp, type, dim, elemInfo, ordinates);
                gtypeSet = true;
            } else if ("geometries".equalsIgnoreCase(fieldName)) {

                // A collection's gtype takes its dimension from the last member and adds type 4;
                // an empty geometries array keeps 2000 and yields 2004. Every member writes into
                // the same elemInfo and ordinates lists, so its offsets continue after the
                // previous member's.
                int colGtype = 2000;

                while (jp.nextToken() != JsonToken.END_ARRAY) { // array
                    colGtype = parseJSONGeometry(jp, elemInfo, ordinates, spatialDoc);
                }
                int colDim = colGtype / 1000;
                gtype = colDim * 1000 + 4;
                gtypeSet = true;
            } else {
                // Unrecognised fields, including nested objects or arrays, are skipped whole.
                jp.skipChildren();
            }
        }

        // Runs after the whole object is read, so it replaces the geometry types the collection
        // members stored.
        if (gtypeSet) {
            spatialDoc.setGeomType(gtype);
        } else {
            throw new Exception("Invalid geometry, missing coordinates");
        }

        return gtype;
    }

    /**
     * Leaves the parser on the top-level START_OBJECT, the position parseJSONGeometry requires;
     * any other first token is rejected.
     */
    private static JsonParser initParser(String data) throws Exception {
        JsonParser jp = null;

        JsonFactory f = new JsonFactory();
        jp = f.createJsonParser(data);
        // start parsing from the start of the object
        // start object.
        // when a GeoJSON geometry is to be parsed, the parser will be at
        // the START_OBJECT already and if a GeoJSON geometry is the top level
        // object,
        // for example, text can be {"type" : "Polygon", "coordinates" : [ [ ... ]
        // ] }
        if (jp.nextToken() != JsonToken.START_OBJECT) {
            throw new Exception("Malformed JSON: Invalid start of data");
        }

        return jp;
    }

    /**
     * Converts GeoJSON data in the form of a String to JGeometry
     *
     * @param json GeoJSON Text
     * @param srid
     * @param spatialDoc where the resulting geometry will be stored
     * @return JGeometry
     * @throws Exception
     */
    public static JGeometry GeoJson2JGeometry(String json, int srid, SpatialDocument spatialDoc)
            throws Exception {
        return GeoJson2JGeometry(initParser(json), srid, spatialDoc);
    }

    /**
     * Converts GeoJSON data in the form of a JsonParser to JGeometry
     *
     * @param jp
     * @param srid
     * @param spatialDoc where the resulting geometry will be stored
     * @return JGeometry
     * @throws Exception
     */
    public static JGeometry GeoJson2JGeometry(JsonParser jp, int srid, SpatialDocument spatialDoc)
            throws Exception {

        ArrayList<Integer> elemInfo = new ArrayList<>();
        ArrayList<Double> ordinates = new ArrayList<>();
        int gtype = parseJSONGeometry(jp, elemInfo, ordinates, spatialDoc);

        // Together the loops copy every element of both lists: the shared loop covers the shorter
        // length and the branch below finishes whichever list is longer.
        int[] elemInfoArray = new int[elemInfo.size()];
        double[] ordinateArray = new double[ordinates.size()];

        int min = elemInfo.size();
        boolean elemInfoIsMin = true;

        if (ordinates.size() < min) {
            min = ordinates.size();
            elemInfoIsMin = false;
        }

        for (int i = 0; i < min; i++) {
            elemInfoArray[i] = elemInfo.get(i).intValue();
            ordinateArray[i] = ordinates.get(i).doubleValue();
        }

        if (elemInfoIsMin) {
            for (int i = elemInfo.size(); i < ordinates.size(); i++) {
                ordinateArray[i] = ordinates.get(i).doubleValue();
            }
        } else {
            for (int i = ordinates.size(); i < elemInfo.size(); i++) {
                elemInfoArray[i] = elemInfo.get(i).intValue();
            }
        }

        return new JGeometry(gtype, srid, elemInfoArray, ordinateArray);
    }

}
