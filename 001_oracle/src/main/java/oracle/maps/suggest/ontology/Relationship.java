/*
 * Names the two edge kinds used by the geo hierarchies and converts between them and their
 * camel-case text. Parsing is lenient: any text other than subClassOf, ignoring case and including
 * null, yields CONTAINED_IN.
 */
package oracle.maps.suggest.ontology;

/**
 * An Enum for two relationship types: subClassOf and containedIn.
 */
public enum Relationship {
  /**
   * SUB_CLASS_OF and CONTAINED_IN relationship between two concepts.
   */
  SUB_CLASS_OF("subClassOf"), CONTAINED_IN("containedIn");
  
  private final String relationshipType;
  
  private Relationship(String text) {
    relationshipType = text;
  }
  
  /**
   * For example, "SUBCLASSOF" gives SUB_CLASS_OF, while "partOf" gives CONTAINED_IN.
   */
  public static Relationship getRelationship(String text) {
    if (text != null && text.equalsIgnoreCase("subClassOf")) {
      return Relationship.SUB_CLASS_OF;
    } else {
      return Relationship.CONTAINED_IN;
    }
  }
  
  public String getText() {
    return this.relationshipType;
  }
  
  /**
   * Returns the camel-case text, which GeoTriple writes into its JSON.
   */
  @Override
  public String toString() {
    return this.relationshipType;
  }
  
  public boolean isSubClassOf() {
    return "subClassOf".equals(this.relationshipType);
  }
  
  public boolean isContainedIn() {
    return "containedIn".equals(this.relationshipType);
  }
  
  /**
   * These static forms ignore case, unlike the instance methods, which compare the stored text
   * exactly.
   */
  public static boolean isSubClassOf(String relName) {
    return "subClassOf".equalsIgnoreCase(relName);
  }
  
  public static boolean isContainedIn(String relName) {
    return "containedIn".equalsIgnoreCase(relName);
  }
}
