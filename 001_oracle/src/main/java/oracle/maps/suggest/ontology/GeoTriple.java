package oracle.maps.suggest.ontology;

/**
 * A triple consists of subject, predicate and object which is used to represent a geo tag with relationship.
 */
public class GeoTriple {
  
  private final GeoTag subject;
  private final GeoTag object;
  private final Relationship relationship;
  
  /**
   * Object is null only for a root triple; hierarchies skip null objects when indexing and finding
   * parents.
   */
  public GeoTriple(GeoTag subject,Relationship rel,GeoTag object) {
    this.subject = subject;
    this.relationship = rel;
    this.object = object;
  }
  
  public GeoTag getSubject() {
    return subject;
  }
  
  public Relationship getRelationship() {
    return relationship;
  }
  
  public GeoTag getObject() {
    return object;
  }
  
  public String toJsonString() {
    // Produces e.g. "City" : {"subClassOf" : ["AdministrativeArea"]}; a null object is written as
    // "Null".
    return "\"" + subject.name + "\" : {\"" + relationship + "\" : [\"" +
           (object != null ? object.name : "Null") + "\"]}";
  }
}
