/*
 * A serializable list of map content: an optional base map name, plus themes and single features,
 * each kept in the order it was added.
 */
package oracle.lbs.mapcommon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a map shows: an optional base map of the data source, then the themes and the single
 * features of the request, drawn in that order.
 */
public class MapDefinition implements Serializable
{
  static final long serialVersionUID = 1L;
  private String baseMap;
  private final List<ThemeDescriptor> themes = new ArrayList<>();
  private final List<GeoFeature> features = new ArrayList<>();

  public String getBaseMap()
  {
    return baseMap;
  }

  public void setBaseMap(String baseMap)
  {
    this.baseMap = baseMap;
  }

  public void addTheme(ThemeDescriptor td)
  {
    themes.add(td);
  }

  /**
   * Returns a new array on each call, so changing the array does not change the definition, though
   * the descriptors in it are the same objects.
   */
  public ThemeDescriptor[] getThemes()
  {
    return themes.toArray(new ThemeDescriptor[0]);
  }

  public void addGeoFeature(GeoFeature f)
  {
    features.add(f);
  }

  public GeoFeature[] getGeoFeatures()
  {
    // Like getThemes: a new array holding the same feature objects, in the order they were added.
    return features.toArray(new GeoFeature[0]);
  }
}
