/*
 * Stores triples of one relationship kind in a list, plus name-keyed maps of subject and object
 * tags. It answers child, parent and direct-parent questions by scanning that list. addTriple
 * appends to the list and updates both maps, and queries compare tags by name through
 * GeoTag.equals. getRoot returns the first triple added, so calling it on an empty hierarchy
 * throws IndexOutOfBoundsException.
 */
package oracle.maps.suggest.ontology;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A graph of GeoTriples with Relationship as edges and GeoTag as nodes.
 */
public class GeoHierarchy {
  
  private Relationship relationship;
  private final List<GeoTriple> nodes = new ArrayList<>(200);
  
  // subject and object tags by name for fast lookup
  private final HashMap<String,GeoTag> subjectIndex = new HashMap<>();
  private final HashMap<String,GeoTag> objectIndex = new HashMap<>();
  
  public GeoHierarchy(Relationship rel) {
    this.relationship = rel;
  }
  
  /**
   * The list keeps every triple, including duplicates, while the maps keep only the latest tag
   * object per name. A root triple with a null object goes into the list and the subject map only.
   */
  public final void addTriple(GeoTriple t) {
    nodes.add(t);
    GeoTag sub = t.getSubject();
    subjectIndex.put(sub.name,sub);
    GeoTag obj = t.getObject();
    if (obj != null) {
      objectIndex.put(obj.name,obj);
    }
  }
  
  public Relationship getRelationship() {
    return relationship;
  }
  
  public void expand(String ontologyJson) {
    
  }
  
  public GeoTriple getRoot() {
    return nodes.get(0);
  }
  
  public GeoTriple match(String input) {
    return null;
  }
  
  /**
   * Linear scan over all triples. A null object in a triple simply fails to match, but a null c
   * throws.
   */
  public List<GeoTag> getChildren(GeoTag c) {
    
    List<GeoTag> res = new ArrayList<>(10);
    for(GeoTriple node : nodes) {
      if (c.equals(node.getObject())) {
        res.add(node.getSubject());
      }
    }
    return res;
  }
  
  public List<GeoTag> getParents(GeoTag c) {
    
    List<GeoTag> res = new ArrayList<>(5);
    
    for(GeoTriple node : nodes) {
      if (node.getSubject().equals(c) && node.getObject() != null) {
        res.add(node.getObject());
      }
    }
    return res;
  }
  
  /**
   * True only when b has a triple pointing directly at a; the two maps reject unknown names before
   * the scan. Only one level is checked: in the class hierarchy, isParentOf(Place, Canal) is false
   * because Canal's object is BodyOfWater.
   */
  public boolean isParentOf(GeoTag a, GeoTag b) {
    boolean res = this.objectIndex.containsKey(a.name) &&
      this.subjectIndex.containsKey(b.name);
    
    if (!res) {
      return false;
    }
    
    for(GeoTriple triple : nodes)  {
      if (triple.getSubject().name.equals(b.name) && triple.getObject() != null
          && triple.getObject().name.equals(a.name)) {
        return true;
      }
    }
    
    return false;
  }
  
  /**
   * Joins the triples with a comma and newline but adds no enclosing braces; the caller supplies
   * them.
   */
  public String toJsonString() {
    StringBuilder sb = new StringBuilder();
    String delimiter = "";
    for(GeoTriple t : nodes) {
      sb.append(delimiter);
      sb.append(t.toJsonString());
      delimiter = ",\n";
    }
    return sb.toString();
  }
}
