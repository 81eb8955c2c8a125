/*
 * Builds a JSON file of alternate place names for the geoname ids found in the map-layer JSON
 * files. The path has three steps: getAllGeoNameIds streams every layer file and collects (gnid,
 * key geotag value) pairs. extractNamesFromDB then queries an SQLite table once per distinct pair
 * for names in the supported languages. Finally, writeJson writes the result and adds names found
 * for the same gnid in the previous output file. generateAlternateNamesJsonFile runs these steps
 * in that order, and main does the same before reading the output back to print the names of some
 * ids.
 */
package oracle.maps.suggest.repo;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.bi.NameValue;
import oracle.maps.suggest.util.MGUtil;

/**
 * Handles alternate names of the geoname ids found in the map layers.
 *
 */
public class AlternateNamesManager {

    // the catalogs folder: system property suggest.catalogs, by default the shipped one
    private static final String CATALOGS_FOLDER = System.getProperty("suggest.catalogs", "001_oracle/src/main/webapp/WEB-INF/catalogs");
    /**
     * Used only by main to build a test repository. Like the paths below, it is fixed from
     * CATALOGS_FOLDER when the class loads, so setting the system property later changes nothing.
     */
    private static final String BASE_MAPS_FOLDER = CATALOGS_FOLDER + "/basemaps";
    /**
     * Output file, overwritten on each writeJson call and read back by main.
     */
    private static final String ALTERNATE_NAMES_FILE = CATALOGS_FOLDER + "/synonyms/alternateNames.json";
    /**
     * Earlier output whose names writeJson merges into the new file; if it is missing or
     * unreadable, no merging happens.
     */
    private static final String PREVIOUS_ALT_NAMES_FILE = CATALOGS_FOLDER + "/synonyms/alternateNames_v1.json";
    /**
     * SQLite database holding the alternateNames table; if the file does not exist,
     * extractNamesFromDB returns an empty map and the output holds an empty _alternateNames array.
     */
    private static final String DB_FILE = CATALOGS_FOLDER + "/synonyms/alternateNames.db";

    /**
     * Supplies the layer file names and the repository and config root folders that
     * getAllGeoNameIds reads.
     */
    private Repository repository;
    private final static Logger log = Logger.getLogger("oracle.mapviewer.suggest");

    /**
     * Each code is bound as one parameter of the type IN (...) filter in searchAlternateNames, so
     * only rows whose type equals one of these 22 strings are returned.
     */
    private final static String[] supportedLanguages = {
        "en", //English
        "ja", //Japanese
        "zh", //Chinese
        "zh-CN", //Chinese Simplified
        "de", //German
        "fr", //French
        "es", //Spanish
        "it", //Italian
        "pt", //Portuguese
        "ko", //Korean
        "zh-TW", //Chinese Traditional
        "cs", //Czech
        "nl", //Dutch
        "hu", //Hungarian
        "pl", //Polish
        "ru", //Russian
        "da", //Danish
        "fi", //Finnish
        "no", //Norwegian
        "ro", //Romanian
        "sv", //Swedish
        "tr" //Turkish
    };

    public AlternateNamesManager(Repository repo) {
        this.repository = repo;
    }

    /**
     * Gets all the Geoname Ids from the local maps.
     *
     * @return List of geoname ids
     */
    private List<NameValue<Integer, String>> getAllGeoNameIds() {
        // Filled in file order; a pair is added only for a feature whose properties hold the key
        // geotag column, so features without it are never looked up.
        List<NameValue<Integer, String>> geoNamesList = new ArrayList<>();
        String[] layerFileNames = repository.getConfig().getLayerFileNames();
        try {
            log.info("Getting all Geoname Ids...");
            for (String fileName : layerFileNames) {
                log.log(Level.INFO, "Searching {0}", fileName);
                int geonameCount = 0;
                // Per-layer column names come from config files under the config root, keyed by
                // the file name without its extension. If keyGeoTagColumn is null, the guard
                // inside the feature loop skips every field, and that layer contributes no pairs.
                String layerName = getLayerName(fileName);
                List<String> gnIdColumnArray = MGUtil.getGeoNameIdColumn(layerName, repository.getConfig().getConfigRootFolder());
                String keyGeoTagColumn = MGUtil.getKeyGeoTagColumn(layerName, repository.getConfig().getConfigRootFolder());
                //Parse JSON File
                StringBuilder fileNameFullPath = new StringBuilder(repository.getConfig().getRepositoryRootFolder());
                fileNameFullPath.append(File.separator);
                fileNameFullPath.append(fileName);
                JsonFactory jfactory = new JsonFactory();
                // Stream and parser are closed per file by try-with-resources. Any exception,
                // including one from a single bad file, reaches the outer catch and ends the scan
                // of the remaining files. Pairs already collected are kept.
                try (InputStream fis = MGUtil.openFile(fileNameFullPath.toString());
                        JsonParser jp = jfactory.createJsonParser(new InputStreamReader(fis, "UTF-8"))) {
                JsonToken t;
                // Consume the opening '{' first, so that the loop below reads field names.
                if (jp.nextToken() != JsonToken.START_OBJECT) {
                    throw new IOException("Malformed JSON: Invalid start of data");
                }
                // At the top level each iteration stands on a FIELD_NAME token, and the nextToken
                // below moves to its value, so getCurrentName and the value stay paired.
                while (jp.nextToken() != JsonToken.END_OBJECT) {
                    String featFieldName = jp.getCurrentName();
                    t = jp.nextToken();
                    // Features array
                    if ("features".equals(featFieldName)) {
                        // Each step lands on the START_OBJECT of one feature; the inner loop then
                        // reads that feature's fields up to its END_OBJECT.
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            // A feature that has the key value but no numeric gnid field is still
                            // recorded, with gnid 0.
                            Integer gnId = 0;
                            String keyGeoTagColumnValue = null;
                            while (jp.nextToken() != JsonToken.END_OBJECT) {
                                featFieldName = jp.getCurrentName();
                                t = jp.nextToken();
                                if (keyGeoTagColumn != null) {
                                    // Properties Node
                                    if ("properties".equalsIgnoreCase(featFieldName)) {
                                        if (jp.getCurrentToken() != null && !"null".equalsIgnoreCase(jp.getCurrentToken().asString())) {
                                            String propField;
                                            String propValue;
                                            while (jp.nextToken() != JsonToken.END_OBJECT) {
                                                propField = jp.getCurrentName();
                                                if (propField != null) {
                                                    propField = propField.trim().toLowerCase();
                                                }
                                                t = jp.nextToken();
                                                propValue = null;
                                                // For an object-valued property, the nested fields
                                                // are walked and their values skipped, leaving
                                                // propField at the last inner name and the parser on
                                                // the object's END_OBJECT.
                                                if (t == JsonToken.START_OBJECT) {
                                                    while (jp.nextToken() != JsonToken.END_OBJECT) {
                                                        propField = jp.getCurrentName();
                                                        t = jp.nextToken();
                                                        jp.skipChildren();
                                                    }
                                                }
                                                // On an array value this moves to its END_ARRAY, and
                                                // on a scalar it does nothing, so getText returns
                                                // the scalar's text, for example "Paris" for "name":
                                                // "Paris".
                                                jp.skipChildren();
                                                propValue = jp.getText().trim().toLowerCase();
                                                // Property names are compared without regard to
                                                // case. The stored value is only trimmed, not
                                                // lowercased, so " Paris " with key column NAME is
                                                // kept as "Paris".
                                                if (keyGeoTagColumn.equalsIgnoreCase(propField)) {
                                                    keyGeoTagColumnValue = jp.getText().trim();
                                                }
                                            }
                                        }
                                    } else {
                                        //Read the gnid
                                        if (gnIdColumnArray.size() > 0) {
                                            for (String gnIdColumn : gnIdColumnArray) {
                                                if (gnIdColumn.equalsIgnoreCase(featFieldName)) {
                                                    String id = jp.getText();
                                                    if (MGUtil.isNumeric(id)) {
                                                        gnId = Integer.valueOf(id);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Skips any object or array value not consumed above, such as a
                                // geometry. After the properties loop the parser is already on an
                                // END_OBJECT, and this does nothing.
                                jp.skipChildren();
                            }
                            if (keyGeoTagColumnValue != null) {
                                geoNamesList.add(new NameValue(gnId, keyGeoTagColumnValue));
                                geonameCount++;
                            }
                        }
                    } // Other Object
                    else {
                        jp.skipChildren();
                    }
                }
                }
                // The count is per layer file and is logged only when that file parsed without an
                // exception.
                log.log(Level.INFO, "Found {0} gnids.", geonameCount);
            }
        } catch (Exception e) {
            log.log(Level.SEVERE, "Error searching gnids! {0}", e.getMessage());
        }
        return geoNamesList;
    }

    /**
     * Cuts at the first ".json", so "roads.json" gives "roads". A name without ".json" makes
     * indexOf return -1, and substring throws, which ends the whole scan in getAllGeoNameIds.
     */
    private String getLayerName(String fileName) {
        return fileName.substring(0, fileName.indexOf(".json"));
    }

    /**
     * One connection serves every query and is closed in the finally block. Returns an empty map
     * when the list is null or the database file is absent. An SQLException stops the loop but
     * keeps the entries already put.
     */
    private Map<NameValue<Integer, String>, ArrayList<AlternateName>> extractNamesFromDB(List<NameValue<Integer, String>> geoNamesList) {
        Map<NameValue<Integer, String>, ArrayList<AlternateName>> alternateNamesMap = new HashMap<>();
        if (geoNamesList != null) {
            Connection geoNamesConnection = null;
            File dbFile = new File(DB_FILE);
            if (dbFile.exists()) {
                try {
                    try {
                        // A failed driver load is only logged; DriverManager.getConnection then
                        // throws an SQLException, handled below.
                        Class.forName("org.sqlite.JDBC");
                    } catch (ClassNotFoundException e) {
                        log.log(Level.WARNING, e.toString(), e);
                    }
                    geoNamesConnection = DriverManager.getConnection("jdbc:sqlite:" + dbFile);
                    if (geoNamesConnection != null) {
                        for (NameValue<Integer, String> geoNameId : geoNamesList) {
                            // Equal pairs, as judged by the map's key equality, are queried only
                            // once.
                            if (!alternateNamesMap.containsKey(geoNameId)) {
                                alternateNamesMap.put(geoNameId, searchAlternateNames(geoNamesConnection, geoNameId.getName(), supportedLanguages));
                            }
                        }
                    } else {
                        log.severe("Database connection is null.");
                    }
                } catch (SQLException e) {
                    log.warning(e.getMessage());
                } finally {
                    if (geoNamesConnection != null) {
                        try {
                            geoNamesConnection.close();
                        } catch (SQLException ex) {
                            log.log(Level.WARNING, ex.toString(), ex);
                        }
                    }
                }
            }
        }
        return alternateNamesMap;
    }

    /**
     * Builds one placeholder per language: with the 22 supported codes, parameter 1 is the entity
     * id and parameters 2 to 23 are the codes. Columns 2 and 3 of SELECT * are taken as name and
     * language, which ties the result to the table's column order. Any exception is logged, and
     * the rows read so far are returned.
     */
    private ArrayList<AlternateName> searchAlternateNames(Connection geoNamesConnection, Integer geoNameId, String[] languages) {
        ArrayList<AlternateName> result = new ArrayList<>();
        if (geoNamesConnection != null) {
            String tableName = "alternateNames";
            PreparedStatement stmt = null;
            int paramCounter = 1;
            try {
                //Create Parametrized SQL
                String languageParams = getQuestionMarksForLanguages(languages.length);
                String query = "SELECT * FROM " + tableName + " WHERE entity=? AND type IN (" + languageParams + ") ORDER BY entity ASC";
                stmt = geoNamesConnection.prepareStatement(query);
                //Set Parameters
                stmt.setInt(paramCounter++, geoNameId);
                for (String currentLanguage : languages) {
                    stmt.setString(paramCounter++, currentLanguage);
                }
                //Execute Query
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    // Both values are lowercased, so names from the database differ in case from
                    // names merged from the previous file.
                    String name = rs.getString(2).toLowerCase();
                    String language = rs.getString(3).toLowerCase();
                    result.add(new AlternateName(language, name));
                }
            } catch (Exception e) {
                log.warning("Error querying geoname Id");
            }
        }
        return result;
    }

    /**
     * For 3 it returns "?,?,?". For 0 or fewer it still returns a single "?", because the loop
     * never runs.
     */
    private String getQuestionMarksForLanguages(int numberOfLanguages) {
        StringBuilder questionMarks = new StringBuilder("?");
        for (int langCounter = 1; langCounter < numberOfLanguages; langCounter++) {
            questionMarks.append(",?");
        }
        return questionMarks.toString();
    }

    /**
     * Writes {"_alternateNames":[{"_gnid":n,"_englishText":s,"_names":[{"_lang":l,"_name":m}]}]}.
     * Keys are visited in HashMap order, so the entry order in the file is not fixed. A gnid whose
     * database list is null or empty is left out, even if the previous file has names for it.
     * Closing the generator in finally also flushes the output.
     */
    private void writeJson(Map<NameValue<Integer, String>, ArrayList<AlternateName>> alternateNamesMap) {
        if (alternateNamesMap != null) {
            JsonGenerator json = null;
            try {
                //Write json
                PrintWriter writer = new PrintWriter(ALTERNATE_NAMES_FILE, "UTF-8");
                json = new JsonFactory().createGenerator(writer);
                json.useDefaultPrettyPrinter();
                json.writeStartObject();
                json.writeFieldName("_alternateNames"); //Open alternateNames array
                json.writeStartArray();
                // The previous file is parsed once, before the loop, not once per gnid.
                JsonNode alternateNamesNode = getPreviousAltNamesNode();
                for (NameValue<Integer, String> gnid : alternateNamesMap.keySet()) {
                    if (alternateNamesMap.get(gnid) != null && !alternateNamesMap.get(gnid).isEmpty()) {
                        ArrayList<AlternateName> altNamesList = alternateNamesMap.get(gnid);
                        if (alternateNamesNode != null) {
                            // Adds the previous names into the same list held by the map, so the
                            // written names are the database names followed by any new previous
                            // ones.
                            mergeAlternateNames(gnid.getName().toString(), alternateNamesNode, altNamesList);
                        }
                        if (!altNamesList.isEmpty()) {
                            json.writeStartObject();
                            json.writeFieldName("_gnid");
                            json.writeNumber(gnid.getName());
                            json.writeFieldName("_englishText");
                            json.writeString(gnid.getValue());
                            json.writeFieldName("_names");
                            json.writeStartArray(); //Open names array
                            for (AlternateName currentName : altNamesList) {
                                json.writeStartObject();
                                json.writeFieldName("_lang");
                                json.writeString(currentName.getLanguage());
                                json.writeFieldName("_name");
                                json.writeString(currentName.getName());
                                json.writeEndObject();
                            }
                            json.writeEndArray(); //Close names array
                            json.writeEndObject();
                        }
                    }
                }
                json.writeEndArray(); //Close alternateNames array
                json.writeEndObject();
            } catch (IOException ex) {
                log.log(Level.WARNING, ex.toString(), ex);
            } finally {
                if (json != null) {
                    try {
                        json.close();
                    } catch (IOException ex) {
                        log.log(Level.WARNING, ex.toString(), ex);
                    }
                }
            }
        }
    }

    /**
     * Scans the previous entries in order and stops at the first whose _gnid text equals gnid; a
     * numeric node prints as digits, so 42 matches "42". findValue searches nested nodes too.
     * Names already present by AlternateName equality are skipped.
     */
    private void mergeAlternateNames(String gnid, JsonNode alternateNamesNode, ArrayList<AlternateName> result) {
        Iterator<JsonNode> jsonNodes = alternateNamesNode.elements();
        boolean dataFound = false;
        while (jsonNodes.hasNext() && !dataFound) {
            JsonNode resultNode = jsonNodes.next();
            JsonNode gnidNode = resultNode.findValue("_gnid");
            if (gnidNode != null && gnidNode.toString().equals(gnid)) {
                dataFound = true;
                JsonNode namesNode = resultNode.findValue("_names");
                if (namesNode != null) {
                    for (JsonNode currentName : namesNode) {
                        // toString gives the JSON text of the value, quotes included; removeQuotes
                        // strips them.
                        String name = removeQuotes(currentName.get("_name").toString());
                        String lang = removeQuotes(currentName.get("_lang").toString());
                        AlternateName newName = new AlternateName(lang, name);
                        if (!result.contains(newName)) {
                            result.add(newName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every double quote, not only the outer pair, so "\"Roma\"" becomes Roma.
     */
    private String removeQuotes(String text) {
        return text.replaceAll("\"", "");
    }

    /**
     * Returns null when the previous file cannot be opened or parsed or has no _alternateNames
     * field; every exception is swallowed, which turns merging off.
     */
    private JsonNode getPreviousAltNamesNode() {
        JsonNode alternateNamesNode = null;
        try {
            InputStream altNamesStream = MGUtil.openFile(PREVIOUS_ALT_NAMES_FILE);
            if (altNamesStream != null) {
                ObjectMapper mapper = new ObjectMapper();
                JsonNode rootNode = mapper.readTree(altNamesStream);
                if (rootNode != null) {
                    alternateNamesNode = rootNode.get("_alternateNames");
                }
            }
        } catch (Exception e) {
            //No old AlternateNames file
        }
        return alternateNamesNode;
    }

    /**
     * Generates the AlternateNames json file for the current repository.
     */
    public void generateAlternateNamesJsonFile() {
        // Order matters: the pairs from the layer scan drive the database queries, whose map is
        // what writeJson writes.
        List<NameValue<Integer, String>> gnids = getAllGeoNameIds();
        Map<NameValue<Integer, String>, ArrayList<AlternateName>> alternateNamesFromDB = extractNamesFromDB(gnids);
        writeJson(alternateNamesFromDB);
    }

    /**
     * Runs the same pipeline on BASE_MAPS_FOLDER, then reads the written file and collects the
     * _name values for each id given on the command line, or for the built-in list when there are
     * none. An id with no entry adds nothing.
     */
    public static void main(String... args) {
        // for testing purposes.
        Repository rep = new Repository(BASE_MAPS_FOLDER, false, System.currentTimeMillis(), false);
        AlternateNamesManager altNames = new AlternateNamesManager(rep);
        List<NameValue<Integer, String>> gnids = altNames.getAllGeoNameIds();
        Map<NameValue<Integer, String>, ArrayList<AlternateName>> alternateNamesFromDB = altNames.extractNamesFromDB(gnids);
        altNames.writeJson(alternateNamesFromDB);

        String[] gnidFields = args.length > 0 ? args : new String[] {"2523083", "-1", "0", "2419622", "4005539"};
        ArrayList<String> result = new ArrayList<>();
        try {
            InputStream gnidStream = MGUtil.openFile(ALTERNATE_NAMES_FILE);
            ObjectMapper mapper = new ObjectMapper();
            JsonNode rootNode = mapper.readTree(gnidStream);
            JsonNode alternateNamesNode = rootNode.get("_alternateNames");

            for (String gnid : gnidFields) {
                // A new iterator is needed for each id, because the previous loop leaves its
                // iterator exhausted or stopped at a match.
                Iterator<JsonNode> jsonNodes = alternateNamesNode.elements();
                boolean dataFound = false;
                while (jsonNodes.hasNext() && !dataFound) {
                    JsonNode resultNode = jsonNodes.next();
                    JsonNode gnidNode = resultNode.findValue("_gnid");
                    if (gnidNode != null && gnidNode.toString().equals(gnid)) {
                        dataFound = true;
                        JsonNode namesNode = resultNode.findValue("_names");
                        if (namesNode != null) {
                            for (JsonNode currentName : namesNode) {
                                // The names are kept as JSON text, so each printed result keeps
                                // its surrounding quotes.
                                result.add(currentName.get("_name").toString());
                            }
                        }
                    }
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(IndexManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        System.out.println("Results: " + result.toString());
        System.out.println("Finish!");
    }

    /**
     * A language and name pair compared by value, so that merging can skip duplicates with
     * ArrayList.contains.
     */
    private class AlternateName {

        private String language;
        private String name;

        public AlternateName(String language, String name) {
            this.language = language;
            this.name = name;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof AlternateName) {
                AlternateName other = (AlternateName) o;
                // Equality needs both fields to be non-null and equal. hashCode adds the two field
                // hashes, so equal instances get equal hashes.
                return (language != null && language.equals(other.getLanguage())
                        && name != null && name.equals(other.getName()));
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return (language != null ? language.hashCode() : 0)
                    + (name != null ? name.hashCode() : 0);
        }
    }
}
