/*
 * Maps lowercased layer column names to lists of ontology tag names, so lookup by column ignores
 * case while lookup by tag is exact. Adding the same pair twice stores the tag twice in that
 * column's list.
 */
package oracle.maps.suggest.ontology;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ontology mapping for a single layer.
 */
public class OntologyMappingsForLayer {
  
  private final HashMap<String,List<String>> mappings = new HashMap<>();
  
  public void addOntologyMapping(String layerColumn,String ontologyMapping) {
    if (layerColumn != null) {
      layerColumn = layerColumn.toLowerCase();
      List<String> ontologyMappingList = mappings.get(layerColumn);
      if (ontologyMappingList == null) {
        ontologyMappingList = new ArrayList<>();
        mappings.put(layerColumn, ontologyMappingList);
      }
      ontologyMappingList.add(ontologyMapping);
    }
  }
  
  public List<String> getOntologyMapping(String layerColumn) {
    if (layerColumn != null) {
      return mappings.get(layerColumn.toLowerCase());
    }
    return null;
  }
  
  /**
   * Scans every column. When several columns map to the tag, the last one in HashMap iteration
   * order wins, which is not insertion order. Returns the lowercased column name, or null when
   * none matches.
   */
  public String getColumnForOntologyTag(String ontologyTag) {
    String column = null;
    
    for (Map.Entry<String, List<String>> mappedEntry : mappings.entrySet()) {      
      if (mappedEntry.getValue().contains(ontologyTag)) {
        column = mappedEntry.getKey();
      }
    }
    
    return column;
  }
  
  /**
   * Counts distinct columns, not individual mappings.
   */
  public int size() {
    return mappings.size();
  }
  
}
