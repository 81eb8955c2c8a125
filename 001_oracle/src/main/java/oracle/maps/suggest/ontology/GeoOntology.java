/*
 * Keeps every geo tag by name, together with a subclass hierarchy and a containment hierarchy,
 * both rooted at Place. add registers a triple's tags and passes the triple to the hierarchy that
 * matches its relationship. getBestMatchTag first tries an exact name or alias lookup. If
 * buildTagIndex has run, it then falls back to a Lucene full-text search over tag display names
 * and aliases held in memory. The index reflects only the tags present when it was built.
 */
package oracle.maps.suggest.ontology;

import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.CharArraySet;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.RAMDirectory;

/**
 * An in-memory storage of geo tags and two predefined hierarchical relationships.
 */
public class GeoOntology {
  
  private final static Logger log = Logger.getLogger("oracle.mapviewer.suggest");
  
  public static final GeoTag Place = new GeoTag("Place");
  
  /**
   * A new GeoTag with an existing name replaces the old entry, and aliases attached to the
   * replaced object are not carried over.
   */
  private final HashMap<String,GeoTag> tags = new HashMap<>();
  private final GeoHierarchy classHierarchy = new GeoHierarchy(Relationship.SUB_CLASS_OF);
  private final GeoHierarchy containmentHierarchy = new GeoHierarchy(Relationship.CONTAINED_IN);
  /**
   * Stays null until buildTagIndex runs, and is set back to null if indexing fails with an
   * IOException; while it is null, only exact and alias lookups work.
   */
  private RAMDirectory tagIndex = null;
  
  public GeoOntology() {
    tags.put("Place",Place); // Place is the root of all geo tags.
    // Each root triple has a null object, which makes it the first entry, and so the getRoot, of
    // its hierarchy.
    classHierarchy.addTriple(new GeoTriple(Place, Relationship.SUB_CLASS_OF, null));
    containmentHierarchy.addTriple(new GeoTriple(Place, Relationship.CONTAINED_IN, null));
  }
  
  private GeoTag addTag(GeoTag c) {
    return tags.put(c.name,c);
  }
  
  /**
   * Tries the exact name first, then scans every tag's alias chain. That chain compares
   * case-insensitively against both name and display name, so "latitude" and "Lat" both resolve to
   * Latitude. If several tags match, HashMap iteration order decides which is returned.
   */
  public GeoTag getTag(String cName) {
    GeoTag tag = tags.get(cName);
    if (tag != null) return tag;
    
    for (GeoTag t : tags.values()) {
      if (t.hasAlias(cName)) {
        return t;
      }
    }
    
    return null;
  }
  
  /**
   * Returns null when there is no exact match and no index, on any parse or search error, or when
   * the search finds no hits.
   */
  public GeoTag getBestMatchTag(String columnName) {
    // do exact match first ...
    GeoTag tag = getTag(columnName);
    if (tag != null) return tag;
    
    if (tagIndex == null)
      return null;
    
    // apparently no, use lucene index to search for the best match
    DirectoryReader directoryReader = null;
    try {
      // The empty stop-word set keeps short words searchable and matches the analyzer used in
      // buildTagIndex, so query and index tokens line up.
      Analyzer analyzer = new StandardAnalyzer(CharArraySet.EMPTY_SET);
      // The column name is parsed as classic query syntax, so parser-special characters can raise
      // a ParseException; the catch below logs it and returns null.
      Query query = new QueryParser("content", analyzer).parse(columnName);
      directoryReader = DirectoryReader.open(tagIndex);
      IndexSearcher searcher = new IndexSearcher(directoryReader);
      TopDocs topDocs = searcher.search(query, 10);
      ScoreDoc[] hits = topDocs.scoreDocs;
      if (hits != null && hits.length > 0) {
        // Only the best of up to ten hits is used, and its stored id is fed back through getTag.
        Document doc = searcher.doc(hits[0].doc);
        return getTag(doc.get("id")); // 'id' field stores the tag name
      }
    } catch (Exception ex) {
      log.log(Level.WARNING, null, ex);
      return null;
      
    } finally {
      if (directoryReader != null) {
        try {
          directoryReader.close();
        } catch (IOException ex) {
          log.log(Level.WARNING, null, ex);
        }
      }
    }
    return null;
  }
  
  /**
   * Unlike getTag, this checks exact names only and ignores aliases.
   */
  public boolean hasTag(String cName) {
    return tags.get(cName) != null;
  }
  
  public GeoHierarchy getClassHierarchy() {
    return classHierarchy;
  }
  
  public GeoHierarchy getContainmentHierarchy() {
    return containmentHierarchy;
  }
  
  /**
   * A triple whose relationship is null still registers its tags but goes into neither hierarchy.
   */
  public GeoOntology add(GeoTriple t) {
    this.addTag(t.getSubject());
    if (t.getObject() != null) {
      this.addTag(t.getObject());
    }
    
    if (t.getRelationship() == Relationship.CONTAINED_IN) {
      containmentHierarchy.addTriple(t);
    } else if (t.getRelationship() == Relationship.SUB_CLASS_OF) {
      classHierarchy.addTriple(t);
    }
    return this;
  }
  
  /**
   * Display names come from splitting the camel-case name before each capital, so "BodyOfWater"
   * becomes "Body Of Water". Any relationship text other than subClassOf, ignoring case, becomes
   * containedIn.
   */
  public GeoOntology add(String subject,String relationship,String object) {
    if (subject == null || relationship == null || object == null) {
      log.log(Level.WARNING,"Attempting to add a ontology triple with null value(s).");
      return this;
    }
    
    GeoTag subTag = new GeoTag(subject,GeoTag.getDisplayName(subject));
    Relationship rel = Relationship.getRelationship(relationship);
    GeoTag objTag = new GeoTag(object,GeoTag.getDisplayName(object));
    
    return this.add(new GeoTriple(subTag,rel,objTag));
  }
  
  /**
   * Class triples come first, then containment triples, all inside one pair of braces.
   */
  public String toJsonString() {
    StringBuilder sb = new StringBuilder(4096);
    
    sb.append("{\n");
    
    String classes = classHierarchy.toJsonString();
    sb.append(classes);
    
    String containment = containmentHierarchy.toJsonString();
    if (containment != null) {
      sb.append(",\n").append(containment);
    }
    
    sb.append("}");
    
    return sb.toString();
  }
  
  /**
   * Indexes one document per tag. The id field holds the name as a stored, untokenised string for
   * retrieval; the content field holds the display name plus space-separated alias names,
   * tokenised but not stored. For example, Longitude gets the content "Longitude Lon Long".
   */
  public void buildTagIndex() {
    if (tagIndex == null) tagIndex = new RAMDirectory();
    IndexWriter writer = null;
    IndexWriterConfig config = new IndexWriterConfig(new StandardAnalyzer(CharArraySet.EMPTY_SET));
    try {
      writer = new IndexWriter(tagIndex, config);
      
      for(GeoTag tag : tags.values()) {
        Document doc = new Document();
        doc.add(new StringField("id",tag.name,Field.Store.YES));
        String aliases = tag.getAllAliases();
        String contents = tag.displayName;
        if (aliases != null && aliases.length() > 0) {
          contents += " " + aliases;
        }
        
        doc.add(new TextField("content", contents, Field.Store.NO));
        writer.addDocument(doc);
      }
    } catch (IOException ex) {
      log.log(Level.WARNING,null,ex);
      tagIndex = null;
    } finally {
      if (writer != null) {
        try {
          writer.close();
        } catch (Exception ex) {
          log.log(Level.WARNING,"Cannot close index writer.",ex);
        }
      }
    }
  }
}
