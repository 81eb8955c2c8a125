/*
 * Streams one GeoJSON-like layer file into a Lucene index and returns a summary of the layer.
 * crawl reads the top-level object token by token, records srs, bbox and language, and hands each
 * element of the features array to parseFeature. parseFeature builds a Document of id, content,
 * country, ontology and gnid fields and feeds every indexed property value to the
 * AutoCompleteIndexer. writeToIndex then adds a combined boost and writes the document. The srid
 * and language in effect when the features array is reached are used for all features, so their
 * position in the file matters.
 */
package oracle.maps.suggest.repo;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.suggester.AutoCompleteIndexer;
import oracle.maps.suggest.util.MGUtil;
import oracle.maps.suggest.util.SimpleGeoJsonParser;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.FloatDocValuesField;
import org.apache.lucene.document.FloatPoint;
import org.apache.lucene.document.LongPoint;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexableField;

/**
 * Crawl a document repository and index features and add them to a Lucene index.
 */
public class LayerCrawler {
    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");

    /**
     * Parses the layer's config from configFolder by display name, then reads the stream as UTF-8
     * JSON. The stream is closed here in every case, so callers must not reuse it. The result
     * carries the srid, MBR, the first feature's geometry types and the feature count.
     * IOExceptions propagate after the parser and stream are closed.
     */
    public LayerMetadata crawl(Layer layer, InputStream is, IndexWriter writer, JsonNode alternateNames, String configFolder,
                               AutoCompleteIndexer autocompleter)
            throws IOException {

        LayerMetadata metadata = new LayerMetadata(layer);

        JsonParser jp = null;

        try {
            // Parse the configuration JSON file corresponding to this layer
            LayerConfig layerConf = MGUtil.parseLayerConfig(layer.getDisplayName(), configFolder);

            // The layer file's modification time becomes the last index date; the File API gives 0
            // when the file does not exist.
            metadata.setLastIndexDate(new File(layer.getFileName()).lastModified());

            // srid stays -1 and language stays null unless srs and language members come before
            // the features array, because each feature is built with whatever values are set at
            // that moment.
            long srid = -1;
            String language = null;

            jp = new JsonFactory().createJsonParser(new InputStreamReader(is, "UTF-8"));
            if (jp.nextToken() != JsonToken.START_OBJECT) {
                throw new IOException("Malformed JSON: Invalid start of data");
            }
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY
                if ("srs".equalsIgnoreCase(fieldName)) {
                    srid = jp.getLongValue();
                    metadata.setSrid(srid);
                } else if ("bbox".equalsIgnoreCase(fieldName)) {
                    // Expects [minX, minY, maxX, maxY]; for example [-10, 40, 5, 50] gives a
                    // rectangle at (-10, 40) with width 15 and height 10. Counting continues past
                    // four values, so an array of any other length is consumed fully but leaves
                    // the MBR unset.
                    Double[] layerMBR = new Double[4];
                    int i = 0;
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        if (i < layerMBR.length) {
                            layerMBR[i] = jp.getDoubleValue();
                        }
                        i++;
                    }
                    if (i == 4) {
                        metadata.setMbr(new Rectangle2D.Double(layerMBR[0], layerMBR[1], layerMBR[2] - layerMBR[0], layerMBR[3] - layerMBR[1]));
                    }
                } else if ("language".equalsIgnoreCase(fieldName)) {
                    language = jp.getValueAsString();
                } else if ("features".equalsIgnoreCase(fieldName)) {
                    // numFeatures + 1 gives parseFeature a 1-based feature number, which decides
                    // geometry parsing and the fallback id.
                    int numFeatures = 0;
                    while (jp.nextToken() != JsonToken.END_ARRAY) {

                        SpatialDocument doc = parseFeature(jp, srid, layerConf, autocompleter, numFeatures + 1);


                        // Geometry types come from the first feature only, because parseFeature
                        // parses geometry only when the feature number is 1.
                        if (numFeatures == 0) {
                            metadata.setGeomType(doc.getGeomType());
                            metadata.setJsonGeomType(doc.getJsonGeomType());
                        }


                        doc.setLanguage(language);
                        // Each document is tagged with the layer's display name and file name as
                        // stored, untokenized fields so hits can be traced back to their layer.
                        StringField featureField = new StringField("layer", layer.getDisplayName(), Field.Store.YES); //Layer display name
                        StringField featureFieldFile = new StringField("file", layer.getFileName(), Field.Store.YES); //Layer file name
                        doc.getDocument().add(featureField);
                        doc.getDocument().add(featureFieldFile);
                        // A failed write is logged inside writeToIndex and its boolean result is
                        // not checked here, so the loop moves on to the next feature.
                        writeToIndex(writer, alternateNames, doc.getDocument());

                        numFeatures++;
                    }
                    metadata.setNumFeatures(numFeatures);
                } else {
                    // Unknown top-level members, including whole nested objects or arrays, are
                    // skipped.
                    jp.skipChildren();
                }
            }
        } catch (IOException ex) {
            throw ex;
        } finally {
            if (jp != null) {
                try {
                    jp.close();
                } catch (IOException ex) {
                    log.log(Level.WARNING, ex.toString(), ex);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    log.log(Level.WARNING, ex.toString(), ex);
                }
            }
            // Runs even when parsing fails; numFeatures is only set after the features array is
            // fully read, so a failure midway logs 0.
            log.log(Level.FINE, "Number of features indexed: {0}, layer={1}", new Object[]{metadata.getNumFeatures(), layer.getDisplayName()});
        }

        return metadata;
    }

    /**
     * Stores the document boost as a float doc-values field named boost, computed by multiplying
     * every field_boost value. For example, property boosts 2.0 and 1.5 give 3.0, while 0.5 and
     * 0.8 give 0.4, which is raised to 1. With no boost fields the boost is 1. Returns false after
     * logging if the writer throws an IOException.
     */
    private boolean writeToIndex(IndexWriter writer, JsonNode alternateNamesNode, Document doc) {
        try {
            // the document boost is the product of all field boosts, at least 1
            IndexableField[] boostFields = doc.getFields("field_boost");
            float boost = 1;
            for (IndexableField field : boostFields) {
                boost = boost * field.numericValue().floatValue();
            }
            if (boost < 1) {
                boost = 1;
            }
            doc.add(new FloatDocValuesField("boost", boost));
            writer.addDocument(doc);

            return true;
        } catch (IOException ex) {
            log.log(Level.SEVERE, "Exception writing index!", ex);
            return false;
        }

    }

    /**
     * Consumes one feature object up to its END_OBJECT and adds fields to a new Document, which it
     * returns wrapped in a SpatialDocument. Autocomplete terms are collected while parsing and
     * only handed to autocompleter after the whole feature is read, because the feature id and
     * country may appear after the properties.
     */
    private SpatialDocument parseFeature(JsonParser jp, long srid, LayerConfig layerConf, AutoCompleteIndexer autocompleter,
                                         int featureNumber)
            throws IOException {


        String featureId = null;
        String country = null;

        ArrayList<String> featureTerms = new ArrayList<String>();
        Document doc = new Document();

        SpatialDocument spatialDoc = new SpatialDocument(doc);



        // The configured default country is applied first so that a longer country from an
        // ontology mapping can replace it later.
        if (layerConf.getDefaultCountry() != null) {
            // Add the default "country" field if configured
            country = addCountryField(doc, layerConf.getDefaultCountry());
        }

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String featFieldName = jp.getCurrentName();
            jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY

            // This check does not consume the value, so the same member still goes through the id,
            // properties and geometry branches below. Only values whose text passes
            // MGUtil.isInteger get stored and point-indexed gnid fields; all others are dropped.
            if (layerConf.getGNIdArray().size() > 0) {
                for (String gnId : layerConf.getGNIdArray()) {
                    if (gnId.equalsIgnoreCase(featFieldName)) {
                        // Add "gnId" field
                        String gnid = jp.getText();
                        if (MGUtil.isInteger(gnid)) {
                            StoredField gnidField = new StoredField("gnid", Long.parseLong(gnid));
                            doc.add(gnidField);
                            LongPoint gnidPointField = new LongPoint("gnid", Long.parseLong(gnid));
                            doc.add(gnidPointField);
                        }
                    }
                }
            }

            // A top-level member or a property matching the id column, ignoring case, adds a
            // searchable id; if both occur, both are added and the one read last becomes
            // featureId.
            if (layerConf.getIdColumn().equalsIgnoreCase(featFieldName)) {
                featureId = addIdField(doc, jp.getText().trim());
            } else if ("properties".equalsIgnoreCase(featFieldName)) {
                JsonToken tmpTok = jp.getCurrentToken();


                // The asString of a JSON null token is "null", so "properties": null is skipped.
                if (tmpTok != null && !"null".equalsIgnoreCase(tmpTok.asString())) {
                    while (jp.nextToken() != JsonToken.END_OBJECT) {
                        String propField = jp.getCurrentName();
                        if (propField != null) {
                            // The number list and boost-value keys are matched exactly against
                            // this trimmed, lowercased name, so they only match when written in
                            // lowercase.
                            propField = propField.trim().toLowerCase();
                        }
                        JsonToken next = jp.nextToken();
                        String propValue = null;
                        if (next == JsonToken.START_ARRAY || next == JsonToken.VALUE_NULL) {
                            // array and null values are not indexed
                            jp.skipChildren();
                            continue;
                        }
                        if (next == JsonToken.START_OBJECT) {
                            // walk through the nested object; only its keys are looked at
                            while (jp.nextToken() != JsonToken.END_OBJECT) {
                                propField = jp.getCurrentName(); // keeps the last nested key
                                jp.nextToken();

                            }
                        }

                        // The indexed value is trimmed and lowercased, whereas the id below is
                        // taken from the raw text so its case is kept.
                        propValue = jp.getText().trim().toLowerCase();


                        if (layerConf.getIdColumn().equalsIgnoreCase(propField)) {
                            featureId = addIdField(doc, jp.getText().trim());
                        }

                        if (layerConf.getOntologyMappings() != null
                                && (layerConf.getOntologyMappings().getOntologyMapping(propField) != null)) {
                            String ontoCountry = addOntologyField(doc, propValue, layerConf.getOntologyMappings().getOntologyMapping(propField));

                            // A country from an ontology mapping replaces the current one when
                            // none is set or it is longer; for example a default of "us" is
                            // replaced by "united states" (13 characters against 2).
                            if (ontoCountry != null && (country == null || ontoCountry.length() > country.length())) {
                                country = ontoCountry;
                            }
                        }

                        // To check if we need to index.
                        if (isIndexable(propField, layerConf.getNumberArray(), propValue)) {

                            // Properties without a boost entry get 1.0. A configured boost of 0 or
                            // less keeps the value out of content, boosting and autocomplete,
                            // although any ontology fields above were already added.
                            float currentBoost = 1.0F;

                            if (layerConf.getBoostValues().containsKey(propField)) {
                                currentBoost = layerConf.getBoostValues().get(propField);
                            }
                            if (currentBoost > 0) {

                                TextField field = new TextField("content", propValue, Field.Store.YES);
                                doc.add(field);
                                // A value containing -, + or / is indexed a second time in its
                                // cleaned form, so queries written without those characters still
                                // match.
                                if (termContainsSpecialCharacters(propValue)) {
                                    String noDashStr = removeSpecialCharacters(propValue);
                                    if (noDashStr != null) {
                                        TextField noDashTextField = new TextField("content", noDashStr, Field.Store.YES);
                                        doc.add(noDashTextField);
                                    }
                                }
                                // Each indexed property contributes one field_boost point, and
                                // writeToIndex multiplies these into the document boost.
                                FloatPoint boostField = new FloatPoint("field_boost", currentBoost);
                                doc.add(boostField);
                                featureTerms.add(propValue);
                            }
                        }

                    } // end of properties parsing
                }
                // else : skip the properties
            } else if ("geometry".equalsIgnoreCase(featFieldName) && featureNumber == 1) { // just the first geometry is parsed
                // Geometry errors are logged and not rethrown, so a bad geometry does not stop the
                // feature or the layer. For features after the first, the geometry member misses
                // this branch and is skipped by the final else.
                try {
                    SimpleGeoJsonParser.GeoJson2JGeometry(jp, (int) srid, spatialDoc);
                } catch (Exception ex) {
                    log.log(Level.WARNING, ex.toString(), ex);
                }
            } else {
                jp.skipChildren();
            }
        }
        // if featureId is null then it has not been found, write a new id to the index
        if (featureId == null) {
            // The fallback id is not searchable: a third feature without an id gets "key_3" in the
            // id field but nothing in content.
            featureId = addIdField(doc, "key_" + featureNumber, false);
        }

        // Every indexed property value becomes an autocomplete term tied to the layer name, the
        // final feature id and the final country.
        for (String term : featureTerms) {
            autocompleter.addTerm(term, layerConf.getLayerName(), featureId, country);
        }

        return spatialDoc;
    }

    /**
     * True for a value containing a hyphen, plus sign or slash; null gives false.
     */
    private boolean termContainsSpecialCharacters(String term) {
        if (term != null) {
            return term.contains("-") || term.contains("+") || term.contains("/");
        }
        return false;
    }

    /**
     * Hyphens and plus signs become spaces, whitespace runs collapse, then slashes become
     * underscores, so "saint-jean/nord" becomes "saint jean_nord". A value made only of such
     * characters, such as "-", trims to empty and returns null.
     */
    private String removeSpecialCharacters(String term) {
        if (term != null) {
            String newTerm = term.replaceAll("-", " ");
            newTerm = newTerm.replaceAll("\\+", " ");
            newTerm = newTerm.trim().replaceAll("\\s+", " ");
            newTerm = newTerm.replaceAll("/", "_");
            if (!newTerm.isEmpty()) {
                return newTerm;
            }
        }
        return null;
    }

    /**
     * Non-numeric values are always indexed. Numeric ones, as judged by MGUtil.isNumeric, are
     * indexed only when the property name is in the number list, so "12.5" under "height" is
     * skipped unless "height" is listed.
     */
    private boolean isIndexable(String columnName, List<String> numberArray, String columnValue) {
        if (numberArray.contains(columnName)) {
            return true;
        } else {
            return !MGUtil.isNumeric(columnValue);
        }
    }

    private void addStringField(Document doc, String fieldName, String value) {
        StringField stringField = new StringField(fieldName, value, Field.Store.YES);
        doc.add(stringField);
    }

    private String addIdField(Document doc, String id) {
        return addIdField(doc, id, true);
    }

    /**
     * The id is always stored as an untokenized field named id. Only a searchable id is also added
     * as tokenized content, where text queries can match it.
     */
    private String addIdField(Document doc, String id, boolean isSearchable) {
        addStringField(doc, "id", id);
        if (isSearchable) {
            TextField idIndexField = new TextField("content", id, Field.Store.YES);
            doc.add(idIndexField);
        }
        return id;
    }

    /**
     * Returns the given country unchanged so the caller can keep it as the feature's current
     * country.
     */
    private String addCountryField(Document doc, String countryInfo) {
        TextField countryField = new TextField("country", countryInfo, Field.Store.YES);
        doc.add(countryField);

        if (termContainsSpecialCharacters(countryInfo)) {
            String noDashStr = removeSpecialCharacters(countryInfo);

            if (noDashStr != null) {
                TextField noDashTextField = new TextField("country", noDashStr, Field.Store.YES);
                doc.add(noDashTextField);
            }
        }

        return countryInfo;
    }

    /**
     * Adds the value under one field per ontology type, named by the lowercased type, plus the
     * cleaned variant when needed. Returns the value when any type maps to a field named country,
     * otherwise null.
     */
    private String addOntologyField(Document doc, String columnValue, List<String> ontologyFields) {
        String country = null;
        for (String ontologyField : ontologyFields) {
            String fieldName = getLuceneIndexMappingForOntology(ontologyField);
            TextField textField = new TextField(fieldName, columnValue, Field.Store.YES);
            doc.add(textField);

            if (termContainsSpecialCharacters(columnValue)) {
                String noDashStr = removeSpecialCharacters(columnValue);

                if (noDashStr != null) {
                    TextField noDashTextField = new TextField(fieldName, noDashStr, Field.Store.YES);
                    doc.add(noDashTextField);
                }
            }

            if (fieldName.equalsIgnoreCase("country")) {
                country = columnValue;
            }
        }

        return country;
    }

    /**
     * For example an ontology type "Country" maps to the field country, which is the name
     * addOntologyField checks for.
     */
    private String getLuceneIndexMappingForOntology(String ontologyField) {
        return ontologyField.toLowerCase();
    }
}
