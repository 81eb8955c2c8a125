package oracle.maps.suggest.util;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.MGRequest;
import oracle.maps.suggest.repo.LayerConfig;
import oracle.maps.suggest.repo.SpatialDocument;
import oracle.spatial.geometry.JGeometry;

import org.apache.lucene.document.Document;

/**
 * Validator (and autofixer) for layer definition in GeoJSon.
 */
@SuppressWarnings("deprecation")
public class LayerValidator {

	public static final List<String> DEFAULT_VALID_TYPES = Arrays.asList( new String[] {"FeatureCollection"} );
	public static final List<Integer> DEFAULT_VALID_SRIDS = Arrays.asList( new Integer[] {3857, 8307, 54004, 505050, 1009801} );
	public static final List<String> DEFAULT_VALID_GEOMETRY_TYPES = Arrays.asList( new String[] {"Point", "MultiPoint",
			"Polygon", "MultiPolygon" } );
	private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest"); //$NON-NLS-1$
	
	private boolean autofix = false;
	private boolean enforceUniqueIds = false;
	private boolean validationSuccess;
	/**
	 * This stays null when validation succeeds with no configuration errors only if no message is
	 * set. Both operations set it on every outcome they reach.
	 */
	private String validationMessage;
	private InputStream layerContents;
	private JsonNode newDataObject;
	private List<String> validTypes;
	private List<Integer> validSRIDs;
	private List<String> validGeometryTypes;
	private LayerConfig layerConfig;

	/**
	 * This is set only after a successful validateLayer. Autofix never sets it.
	 */
	private DefaultLayerConfiguration configuration;
	
	/**
	 * Autofixes the layer definition contained in the provided
	 * <code>Inputstream</code>.
	 * 
	 * @param data
	 *            - InputStream containing valid GeoJSon layer data.
	 * @param layerConfig - <code>LayerConfig</code> with bootstrapping data.
	 */
	public LayerValidator(InputStream data, LayerConfig layerConfig) {
		this.autofix = true;
		this.layerContents = data;
		this.layerConfig = layerConfig;
		validTypes = DEFAULT_VALID_TYPES;
		validSRIDs = DEFAULT_VALID_SRIDS;
		validGeometryTypes = DEFAULT_VALID_GEOMETRY_TYPES;
		// Autofix runs during construction. Callers read the result through the getters and the
		// write methods.
		fixLayer();
	}
	
	/**
	 * Validate the layer definition contained in the provided
	 * <code>MGRequest</code>.
	 * 
	 * @param mgr
	 *            - MapGraph Request containing valid GeoJSon layer data.
	 */
	public LayerValidator(MGRequest mgr) {
		this(mgr, false);
	}

	public LayerValidator(MGRequest mgr, boolean autofix) {
		this.autofix = autofix;

		// If reading the request data fails, the error is logged and construction continues with
		// no layer stream.
		try {
			//Convert the string data into a simple InputStream
			layerContents = new ByteArrayInputStream(mgr.getData().getBytes("UTF-8"));
		} catch (Exception e) {
			log.severe("Error getting the InputStream for request data.");
		}

		//Adjust valid layer definition values 
		if (mgr.getValidTypes() == null) {
			validTypes = DEFAULT_VALID_TYPES;
		} else {
			// Entries are not trimmed, so "Point, Polygon" yields " Polygon", which never matches
			// a type name.
			validTypes = parseValidTypes(mgr.getValidTypes());
		}

		if (mgr.getValidSRIDs() == null) {
			validSRIDs = DEFAULT_VALID_SRIDS;
		} else {
			// Integer.parseInt does not trim, so "8307, 3857" yields [8307]. The entry " 3857" is
			// dropped with a warning.
			validSRIDs = parseValidSRIDs(mgr.getValidSRIDs());
		}

		if (mgr.getValidGeometryTypes() == null) {
			validGeometryTypes = DEFAULT_VALID_GEOMETRY_TYPES;
		} else {
			validGeometryTypes = parseValidGeometryTypes(mgr.getValidGeometryTypes());
		}

		enforceUniqueIds = mgr.isEnforceUniqueIds();
		layerConfig = mgr.getLayerConfig();

		//Now run the requested operation
		if (this.autofix) {
			fixLayer();
		} else {
			validateLayer(layerContents);
		}
	}

	/**
	 * Parses the comma separated list of valid types and produces an
	 * equivalent list of strings.
	 * @param input - Comma separated list of valid types.
	 * @return List of Strings containing the list of valid types. (Null in case of input error.)
	 */
	private List<String> parseValidTypes(String input ) {		
		if (input == null || input.isEmpty()) {
			return null;
		} else {
			String args [] = input.split(",");
			List<String> types = new ArrayList<String>();		
			types.addAll(Arrays.asList(args));					
			return types;
		} 
	}

	/**
	 * Parses the comma separated list of valid spatial SRIDs and produces an
	 * equivalent list of integers.
	 * @param input - Comma separated list of valid spatial SRIDs.
	 * @return List of Integers containing the valid SRIDs. (Null if none could be parsed.)
	 */
	private List<Integer> parseValidSRIDs(String input ) {
		if (input == null || input.isEmpty()) {
			return null;
		} else {
			String args [] = input.split(",");
			List<Integer> srids = new ArrayList <Integer>();		
			for(String srid:args){
				//Validate SRID entry.
				try {
					srids.add(Integer.parseInt(srid));
				} catch (NumberFormatException e) {
					log.warning("Invalid SRID input received. Ignoring entry.");
				}				
			}
			// If no entry parses, null is returned instead of an empty list.
			if (srids.isEmpty()) {
				return null;
			} else {
				return srids;
			}
		} 
	}

	/**
	 * Parses the comma separated list of valid JSon geometry types and produces an
	 * equivalent list of strings.
	 * @param input - Comma separated list of valid JSon geometry types.
	 * @return List of Strings containing the list of valid geometry types.
	 */
	private List<String> parseValidGeometryTypes(String input ) {
		if (input == null || input.isEmpty()) {
			return null;
		} else {
			String args [] = input.split(",");
			List<String> geomTypes = new ArrayList<String>();		
			geomTypes.addAll(Arrays.asList(args));					
			return geomTypes;
		}
	}

	/**
	 * @return True if layer validation was a success. False otherwise. 
	 */
	public boolean isLayerValid(){
		return validationSuccess;
	}


	/**
	 * Fully validates layer details.
	 * 
	 * @param workingLayer
	 *            - InputStream for data to examine
	 */
	private void validateLayer(InputStream workingLayer) {
		log.log(Level.INFO, "Validating layer: {0}", layerConfig.getLayerName());
		String type = null;
		boolean geodetic = true;
		int srid = 8307;
		int gType = 0;
		int numFeatures = 0;
		boolean hasGeometry = false;
		List<String> attrNames = null;

		// The list is shared with layerConfig, so every name added during parsing goes straight
		// into the configuration.
		if (layerConfig.getAttrNames() == null) {
			attrNames = new ArrayList<String>(6);
			layerConfig.setAttrNames(attrNames);
		} else {
			attrNames = layerConfig.getAttrNames();
		}

		JsonFactory jsonFactory = null;
		JsonParser jp = null;
		
		boolean stillGood = true;
		try {
			jsonFactory = new JsonFactory();
			jp = jsonFactory.createJsonParser(workingLayer);

			if (jp.nextToken() != JsonToken.START_OBJECT)
				throw new IOException("Malformed JSON: Invalid start of data");
			// The parser streams top-level keys in document order, so "srs" only affects features
			// if it comes before "features"; otherwise features are parsed with the default SRID
			// 8307.
			while (stillGood && jp.nextToken() != JsonToken.END_OBJECT) {

				String fieldName = jp.getCurrentName();
				jp.nextToken();
				if ("type".equalsIgnoreCase(fieldName)) {
					type = jp.getValueAsString();
					if (!validTypes.contains(type)) {
						stillGood = false;
						validationMessage = "Layer validation fail. Invalid json type.";
					}
				} else if ("collectionName".equalsIgnoreCase(fieldName)) {
					String collectionName = jp.getValueAsString();
					log.log(Level.INFO, "Processing collection: {0}", collectionName);
					if (collectionName != null)
						layerConfig.setLayerName(collectionName);
				} else if ("srs".equalsIgnoreCase(fieldName)) {
					String sridStr = jp.getValueAsString();
					try {
						srid = Integer.parseInt(sridStr);
					} catch (NumberFormatException e) {
						// A non-numeric "srs" becomes Integer.MIN_VALUE so that it fails the
						// allowed-SRID check below.
						srid = Integer.MIN_VALUE;
					}		
					if (!validSRIDs.contains(srid)) {
						stillGood = false;
						validationMessage = "Layer validation fail. Invalid SRS type.";
					}
				} else if ("geodetic".equalsIgnoreCase(fieldName)) {
					String geodeticStr = jp.getValueAsString();
					geodetic = Boolean.parseBoolean(geodeticStr);
				} else if ("bbox".equalsIgnoreCase(fieldName)) {
					boolean errorInMbr = false;
					Double[] layerMBR = new Double[4];
					int i = 0;
					// Values are read as strings. If any entry fails to parse, the MBR is not
					// stored and any earlier layerConfig MBR is kept.
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						String mbrStr = jp.getValueAsString();

						if (i >= layerMBR.length) {
							errorInMbr = true;
							continue;
						}
						try {
							layerMBR[i++] = Double.parseDouble(mbrStr);
						} catch (NumberFormatException e) {
							errorInMbr = true;
						}

					}
					if (!errorInMbr) {
						layerConfig.setLayerMBR(layerMBR);
					}
				} else if ("attr_names".equalsIgnoreCase(fieldName)) {

					// Names are appended to whatever the list already holds. If "attr_names"
					// follows "features", they are added after the names taken from feature
					// properties.
					while (jp.nextToken() != JsonToken.END_ARRAY) {

						attrNames.add(jp.getText());
					}

				} else if ("features".equalsIgnoreCase(fieldName)) {
					numFeatures = 0;

					// For validation of unique-ids
					List<String> ids = new ArrayList<String>();
					List<String> repeatedIds = new ArrayList<String>();

					// Parsing stops at the first feature whose geometry type is not allowed. The
					// message counts features from one.
					while (stillGood && jp.nextToken() != JsonToken.END_ARRAY) {

						AtomicReference<String> idRef = new AtomicReference<String>();

						//Create local SpatialDocument object 
						SpatialDocument spatialDoc = new SpatialDocument(new Document());

						JGeometry geom = null;

						geom =
							quickParseFeature(jp, srid, spatialDoc, layerConfig, idRef);

						//Track repeated ids
						if (ids.contains(idRef.get())) {
							repeatedIds.add(idRef.get());
						} else {
							ids.add(idRef.get());
						}
						if (geom != null) {
							hasGeometry = true;
							// Only the last feature with a geometry determines the reported GType.
							gType = geom.getType();
							geom = null;
						}

						//Validate feature geometry type
						if (!validGeometryTypes.contains(spatialDoc.getJsonGeomType())) {
							stillGood = false;
							validationMessage = "Layer validation fail. Invalid geometry type on feature "+ (numFeatures+1) + ".";
						}

						numFeatures++;
					}//end while

					// Check non-unique id's
					if (!repeatedIds.isEmpty()) {

						if (enforceUniqueIds) {
							stillGood = false;
							validationMessage = "Layer validation fail. Non-unique feature ids: "
								+ repeatedIds.toString() + ".";
						} else {
							log.log(Level.FINE, "Layer with non-unique ids: {0}. Validation continued.", repeatedIds.toString());
						}
					}
				} else {
					jp.skipChildren();
				}
			} //end while(1)
			jp.close();
			jp = null;


			// The order of these checks decides which failure message is kept. An earlier failure
			// message is never overwritten.
			if (!stillGood) {
				//The validation already failed
				log.info(validationMessage);					
			} else if (type == null) {
				// No "type" key was seen, so validationSuccess stays false.
				validationMessage = "Layer validation fail. Invalid json type.";
			} else if (numFeatures == 0) {
				log.fine("Layer validation fail. No features parsed in input json.");
				validationMessage = "Layer validation fail. No features parsed in input json.";
			} else if (!hasGeometry) {
				log.fine("Layer validation fail. No geometry parsed in input json.");
				validationMessage = "Layer validation fail. No geometry parsed in input json.";
			} else {
				log.log(Level.FINE, "Validation success. Features parsed:{0}, GType={1}", new Object[] { numFeatures,
					gType });
				validationSuccess = true;
				validationMessage = "Layer validation success. Features parsed:" + numFeatures + ", GType:" + gType;
			}
		}

		catch (Throwable ex) {
			log.warning("Layer validation fail. Unable to parse geoJson map data.");
			log.log(Level.WARNING, ex.toString(), ex);

			validationMessage = "Layer validation fail. Unable to parse geoJson map data.";
		}

		finally {
			// This closes the stream stored by the constructor, which is the same stream passed in
			// as workingLayer.
			if(layerContents != null){
				try{
					layerContents.close();
				}catch(Exception ex){
					//NO OP
				}
			}
		}

		//Validation SUCCESS! Generate new layer configuration
		if (validationSuccess) {
			log.fine("Layer validation success!");
			layerConfig.setGeodetic(geodetic);
			layerConfig.setSrid(srid);
			configuration = new DefaultLayerConfiguration(layerConfig);
			if (configuration.hasErrors()) validationMessage = configuration.getErrorMsg();
		}
	} 

	/**
	 * Autofix layer definition in the layer contents received from constructor.
	 */
	private void fixLayer() {

		boolean calculateAttrs = false;
		boolean calculateTypes = false;
		boolean isGeodetic = true;
		int srid = 8307;
		int numFeatures = 0;

		try {
			ObjectMapper mapper = new ObjectMapper();
			JsonNode layerObject = mapper.readTree(layerContents);

			//Prepare skeleton of JSon object to validate 
			newDataObject = mapper.createObjectNode();

			((ObjectNode)newDataObject).put("type", layerObject.get("type")==null?"FeatureCollection":layerObject.get("type").textValue());
			((ObjectNode)newDataObject).put("collectionName", layerObject.get("collectionName")==null?layerConfig.getLayerName():layerObject.get("collectionName").textValue());
			if (layerObject.get("srs") != null) {
				// Jackson's intValue() gives 0 for a non-numeric node, so "srs":"8307" as text
				// becomes 0 here.
				srid = layerObject.get("srs").intValue();
			}
			((ObjectNode)newDataObject).put("srs", srid);
			if (layerObject.get("geodetic") != null) {
				// booleanValue() gives false for a non-boolean node such as the string "true".
				isGeodetic = layerObject.get("geodetic").booleanValue();
			}
			((ObjectNode)newDataObject).put("geodetic", isGeodetic);
			
			//Read attribute names list. If not available, equalize with first feature properties.
			JsonNode attrNamesArray;
			if (layerObject.get("attr_names") == null) {
				attrNamesArray = mapper.createArrayNode();
				calculateAttrs = true;
			} else {
				attrNamesArray = layerObject.get("attr_names");
			}
			((ObjectNode)newDataObject).put("attr_names", attrNamesArray);
			
			//Read attribute types list. If not available, equalize with first feature properties.
			JsonNode attrTypesArray;
			// Types are recomputed whenever names were missing, so both arrays come from the same
			// first feature in the same order.
			if (layerObject.get("attr_types") == null || calculateAttrs) {
				attrTypesArray = mapper.createArrayNode();
				calculateTypes = true;
			} else {
				attrTypesArray = layerObject.get("attr_types");
			}
			((ObjectNode)newDataObject).put("attr_types", attrTypesArray);

			//Read bbox data. If not available, defaults to empty array
			JsonNode bboxArray;
			if (layerObject.get("bbox") == null) {
				bboxArray = mapper.createArrayNode();
			} else {
				bboxArray = layerObject.get("bbox");
			}
			((ObjectNode)newDataObject).put("bbox", bboxArray);

			//Prepare features array
			ArrayNode features = (ArrayNode)layerObject.get("features");

			//Parse and validate features
			if (features != null) {
				JsonNode newFeatures = mapper.createArrayNode();
				((ObjectNode)newDataObject).put("features", newFeatures);

				double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY;
				double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
				// The first feature alone supplies attribute names, attribute types and the SRID
				// correction. An empty array leaves this null, and the next dereference ends in
				// the catch below.
				JsonNode featureOne = features.get(0);

				//Calculate attr_names and attr_types from first feature
				if (calculateAttrs) {
					JsonNode props = featureOne.get("properties");
					Iterator<String> fields = props.fieldNames();
					while(fields.hasNext()){
						String field = fields.next();
						((ArrayNode)attrNamesArray).add(field);
					}
				}
				
				// This is independent of the output "attr_names" array and fills layerConfig only
				// if it has no names yet.
				if (layerConfig.getAttrNames() == null) {
					layerConfig.setAttrNames(findPropertyNames(featureOne.get("properties")));
				}

				if (calculateTypes) {
					JsonNode props = featureOne.get("properties");
					Iterator<String> fields = props.fieldNames();
					while(fields.hasNext()){
						String field = fields.next();
						((ArrayNode)attrTypesArray).add(getTypeOf(props.get(field).asText()));
					}
				}

				//Correct srid if possible
				SpatialDocument spatialDoc = new SpatialDocument(new Document());
				JGeometry geom = getJGeometry(featureOne.get("geometry"), srid, spatialDoc);
				// The SRID is taken from the geometry parser's result for the first feature and
				// overrides the "srs" value written earlier.
				if (geom != null) srid = geom.getSRID();
				((ObjectNode)newDataObject).set("srs", mapper.convertValue( srid, JsonNode.class) );

				// Each input feature is modified in place before being cloned into the output
				// array.
				for (int featureCount = 0, featureLenght = features.size(); featureCount < featureLenght; featureCount++) {					
					JsonNode currentFeature = features.get(featureCount);

					//Validate/add _id field
					if ( currentFeature.path("_id").isMissingNode()) {
						// Missing ids are numbered from one, so the third feature becomes "key_3".
						// The same applies when the configured id column cannot be read.
						if ( (layerConfig.getIdColumn()==null) || layerConfig.getIdColumn().equalsIgnoreCase("_id") ) {
							((ObjectNode)currentFeature).put("_id", "key_"+(featureCount+1));
						} else {
							//Using existing id 
							try {
								String id = currentFeature.get("properties").get(layerConfig.getIdColumn()).asText();
								((ObjectNode)currentFeature).put("_id", id);
							} catch (Exception e) {
								((ObjectNode)currentFeature).put("_id", "key_"+(featureCount+1));
							}
						}
					}

					//Add feature to output object
					((ArrayNode)newFeatures).add(cloneNode(mapper, currentFeature));
					numFeatures++;
				}

				// Autofix success only requires a "features" array. Types, SRIDs and geometry
				// types are not checked here.
				validationSuccess = true;
				log.log(Level.FINE, "Autofix process complete. Features found: {0}", numFeatures );
				layerObject = null;
			} else {
				/// No features found ...
				log.severe("No features found in GeoJSON layer.");
				validationMessage = "Layer validation fail. No features found in GeoJSON layer.";
			}

		} catch (Exception ex) {
			log.log(Level.SEVERE, "Error reading layer json. {0}", ex.toString());
			validationMessage = "Layer validation fail. Unable to parse geoJson map data.";
		}
	}

	/**
	 * Deep clones a JsonNode instance and returns a new instance.
	 * @param mapper - JSon ObjectMapper to be used for the cloning.
	 * @param original - JsonNode to be cloned.
	 * @return A JsonNode instance that is a deep clone of <code>original</code>
	 */
	private JsonNode cloneNode (ObjectMapper mapper, JsonNode original) {
		String nodeStr;
		try {
			// The node is cloned by round-tripping through a string, so the output tree shares no
			// nodes with the input. The method returns null on failure.
			nodeStr = mapper.writeValueAsString(original);
			JsonNode newNode = mapper.readTree(nodeStr);
			return newNode;
		} catch (IOException e) {
			log.log(Level.WARNING, "Error cloning Json node: {0}", e.getMessage());
		}
		return null;
	}

	/**
	 * Find the candidate JSon type for the provided string.
	 * Candidate values are: null, boolean, number, string.
	 * 
	 * @param data String with data we want to categorize.
	 * @return Best match for:"null", "boolean", "number", "string"
	 */
	private String getTypeOf( String data) {
		if (data == null) { 
			return "null";
		} else if (data.equalsIgnoreCase("true") || data.equalsIgnoreCase("false")) {
			return "boolean";
		} else {
			try {
				Float.parseFloat(data);
				return ("number");
			} catch (NumberFormatException e) {
				return "string";
			}
		}
	}

	/**
	 * Retrieves a message with the results of a validation process.
	 * 
	 * @return String containing text with validation result message.
	 */
	public String getValidationMessage() {
		return validationMessage;
	}

	/**
	 * Returns the layer configuration derived from the provided
	 * <code>MGRequest</code> object.
	 * 
	 * @return <code>DefaultLayerConfiguration </code> object valid and ready
	 *         for layer insertion, or null if validation failed or was not run.
	 */
	public DefaultLayerConfiguration getLayerConfiguration() {
		return configuration;
	}

	/**
	 * Convenience method to return a JGeometry object from a JSON definition.
	 * 
	 * @param geometryNode A node containing a geometry JSON definition
	 * @param srid  The SRID for the geometry definition 
	 * @param spatialDoc Extracted spatial properties from the geometry JSON definition
	 * 
	 * @return JGeometry. Returns null if JSON has no geometry definition.
	 * @throws Exception
	 *             Whatever problems prevented us from producing a valid
	 *             JGeometry object.
	 */
	private JGeometry getJGeometry(JsonNode geometryNode, int srid, SpatialDocument spatialDoc) throws Exception {

		if (geometryNode != null) {
			ObjectMapper mapper = new ObjectMapper();
			// The geometry is re-serialized because this overload of the parser takes JSON text.
			String featureJson = mapper.writeValueAsString(geometryNode);
			return SimpleGeoJsonParser.GeoJson2JGeometry(featureJson, srid, spatialDoc);
		} else {
			return null;
		}
	}


	/**
	 * Returns a JGeometry built from a FeatureCollection feature geometry
	 * definition available in the provided parser.
	 * 
	 * @param jp Instance of <code>JsonParser</code> from GeoJSon input.
	 * @param srid  The SRID for the geometry definition 
	 * @param spatialDoc Extracted spatial properties from the geometry JSON definition
	 * @param layerConfig Layer configuration from incoming JSON data
	 * @param idRef Stores the "_id" value from the processed JSON
	 * 
	 * @return <code>JGeometry </code> object built from contents, or null if
	 *         the feature has no geometry.
	 * @throws Exception
	 */
	private JGeometry quickParseFeature(JsonParser jp, int srid, SpatialDocument spatialDoc, 
			LayerConfig layerConfig,
			AtomicReference<String> idRef) throws Exception {
		JGeometry geom = null;
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String featFieldName = jp.getCurrentName();
			jp.nextToken();

			// "_id" is matched ignoring case, and the name is stored exactly as written, for
			// example "_ID", as the id column.
			if ("_id".equalsIgnoreCase(featFieldName)) {
				layerConfig.setIdColumn(featFieldName);
				idRef.set(jp.getText());
			} else if (layerConfig.getAttrNames().isEmpty() && "properties".equalsIgnoreCase(featFieldName)) { 
				//Only interested in finding property field names of first feature ... (if not previously declared)
				getPropertyNames(jp, layerConfig.getAttrNames());
			} else if ("geometry".equalsIgnoreCase(featFieldName)) {
				geom = SimpleGeoJsonParser.GeoJson2JGeometry(jp, srid, spatialDoc);
			} else {
				// ignore ...
				jp.skipChildren();
			}
		}
		return geom;
	}

	/**
	 * Returns a list of attribute names for the current feature being parsed. 
	 * 
	 * @param jp -
	 *            Instance of <code>JsonParser</code> from a GeoJSon feature
	 *            collection.
	 * @param attrNames - List of current attribute names, 
	 * @return List of attribute names in JSon.
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	private List<String> getPropertyNames(JsonParser jp, List<String> attrNames)
	throws Exception {
		// A JSON null "properties" value has the token text "null" and adds no names. Any other
		// value is read as an object, field by field.
		if (jp.getCurrentToken() != null && !"null".equalsIgnoreCase(jp.getCurrentToken().asString())) {
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String propField = jp.getCurrentName();
				if (propField != null)
					propField = propField.trim();
				// A nested object or array value is skipped whole, so the outer loop resumes
				// at the next property name.
				if (jp.nextToken() == JsonToken.START_OBJECT || jp.getCurrentToken() == JsonToken.START_ARRAY) {
					// its another nested object
					jp.skipChildren();
				}
				attrNames.add(propField);
			}
		}
		return attrNames;
	}

	/**
	 * Returns a list of attribute names for the current feature being parsed. 
	 * 
	 * @param properties - JsonNode containing feature properties.
	 * @return List of attribute names in JSon.
	 * @throws Exception
	 */
	private List<String> findPropertyNames(JsonNode properties) throws Exception {
		List<String> attrNames = new ArrayList<String>();
		Iterator<String> fieldNames = properties.fieldNames();
		while(fieldNames.hasNext()){
			attrNames.add(fieldNames.next());
		}
		return attrNames;
	}

	/**
	 * Writes the new JSon valid data to the provided Writer object.
	 * 
	 * @param writer Writer object where the data will be written to. 
	 * @return true if the data was written. False otherwise.
	 */
	public boolean writeNewLayerContentsToWriter(Writer writer) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			mapper.writerWithDefaultPrettyPrinter().writeValue(writer, newDataObject);
			// Each write method consumes the result, so a second write serializes null.
			newDataObject = null; //Make the object available for GC
			return true;
		} catch (Exception e) {
			log.severe("Could not serialize json object for writing to provided Writer.");
			return false;
		}        
	}

	/**
	 * Writes the new JSon valid data to the provided OutputStream object.
	 * 
	 * @param out OutputStream object where the data will be written to. 
	 * @return true if the data was written. False otherwise.
	 */
	public boolean writeNewLayerContentsToOutput(OutputStream out) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			mapper.writerWithDefaultPrettyPrinter().writeValue(out, newDataObject);
			newDataObject = null; //Make the object available for GC
			return true;
		} catch (Exception e) {
			log.severe("Could not serialize json object for writing to provider OutputStream.");
			return false;
		}        
	}

	/**
	 * @return the conversion result;
	 */
	public JsonNode getNewLayerJsonNode() {
		return newDataObject;
	}
}
