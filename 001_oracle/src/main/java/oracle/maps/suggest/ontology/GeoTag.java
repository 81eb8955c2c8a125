package oracle.maps.suggest.ontology;

/**
 * Geo Tag represents a specific meaning of a geographic feature,
 * It has two forms: value and display name.
 */
public class GeoTag {
  
  public final String name;
  // human readable form of the name.
  public final String displayName;
  
  private GeoTag next = null; // linked list for aliases
  
  /**
   * Constructor for building plain geo tag; the display name is derived from the name.
   */
  public GeoTag(String _name) {
    // Rejects null and empty names; equals and hashCode rely on a non-null name.
    if (_name == null || _name.length() == 0) {
      throw new IllegalArgumentException("Name cannot be null or empty.");
    }
    
    this.name = _name;
    this.displayName = GeoTag.getDisplayName(_name);
  }
  
  /**
   * Constructor with an additional argument of display name.
   */
  public GeoTag(String _name, String _displayName) {
    if (_name == null || _name.length() == 0) {
      throw new IllegalArgumentException("Name cannot be null or empty.");
    }
    
    this.name = _name;
    // Display name is kept exactly as given and may be null; hasAlias then matches on the name
    // alone.
    this.displayName = _displayName;
  }
  
  @Override
  public boolean equals(Object other) {
    // Equality and hash use only the case-sensitive name; display name and aliases are ignored.
    if (other == null || !(other instanceof GeoTag)) {
      return false;
    }
    
    return ((GeoTag) other).name.equals(this.name);
  }
  
  @Override
  public int hashCode() {
    int hash = 7;
    hash = 23 * hash + (this.name != null ? this.name.hashCode() : 0);
    return hash;
  }
  
  public static String getDisplayName(String text) {
    // Splits before each uppercase letter, e.g. "LandmarksOrHistoricalBuildings" becomes
    // "Landmarks Or Historical Buildings" and "RVPark" becomes "R V Park". A null text throws.
    String[] r = text.split("(?=\\p{Lu})");
    String res = r[0];
    for (int i = 1; i < r.length; i++) {
      res += (" " + r[i]);
    }
    
    return res.trim();
  }
  
  // for alias match
  public void addAlias(GeoTag _alias) {
    // Appends to the end of the alias chain; recursion depth grows with the alias count.
    if (next == null) {
      next = _alias;
    } else {
      next.addAlias(_alias);
    }
  }
  
  public boolean hasAlias(String aliasName) {
    if (aliasName == null) return false;
    // The tag's own name and display name also count, case-insensitively, so getTag's alias scan
    // matches those too.
    if (aliasName.equalsIgnoreCase(this.name) || aliasName.equalsIgnoreCase(this.displayName)) {
      return true;
    } else if (next != null) {
      return next.hasAlias(aliasName);
    }
    return false;
  }
  
  public String getAllAliases() {
    // Null when there are no aliases; otherwise alias names only, space-separated, e.g. "Lon
    // Long".
    if (this.next == null) return null;
    
    StringBuilder sb = new StringBuilder();
    GeoTag nextAlias = next;
    String delimiter = "";
    while (nextAlias != null) {
      sb.append(delimiter);
      sb.append(nextAlias.name);
      nextAlias = nextAlias.next;
      delimiter = " ";
    }
    
    return sb.toString();
  }
  
}
