/*
 * Lazily builds one shared ontology on the first request and returns that same instance on later
 * calls. It adds subclass triples that hang each tag under Place or one of its descendants, plus
 * containment triples for administrative areas. It then attaches latitude and longitude aliases
 * and builds the Lucene tag index.
 */
package oracle.maps.suggest.ontology;

/**
 * Builds a simple predefined geo ontology.
 */
public class GeoOntologyBuilder {
  
  /**
   * Cached instance; null until the first call.
   */
  private static GeoOntology geoOntology = null;
  
  public static GeoOntology getSimpleOntology() {
    if (geoOntology == null) {
      // Each add call creates fresh GeoTag objects, so a name used in several triples, such as
      // Landform or Country, ends up mapped to the tag from its last add. Class triples come
      // first, forming chains such as Place, Landform, BodyOfWater, Canal. Containment then links
      // City to StateProvince to Country to WorldRegion, with County and PostalCode also in
      // Country.
      geoOntology = new GeoOntology()
        .add("AdministrativeArea","subClassOf","Place")
        .add("CivicStructure","subClassOf","Place")
        .add("Landform","subClassOf","Place")
        .add("LandmarksOrHistoricalBuildings","subClassOf","Place")
        .add("LocalBusiness","subClassOf","Place")
        .add("Residence","subClassOf","Place")
        .add("TouristAttraction","subClassOf","Place")
        .add("Address","subClassOf","Place")
        .add("Longitude","subClassOf","Place")
        .add("Latitude","subClassOf","Place")
        .add("Altitude","subClassOf","Place")
        .add("Continent","subClassOf","Landform")
        .add("BodyOfWater","subClassOf","Landform")
        .add("Mountain","subClassOf","Landform")
        .add("Volcano","subClassOf","Landform")
        .add("Canal","subClassOf","BodyOfWater")
        .add("Lake","subClassOf","BodyOfWater")
        .add("Ocean","subClassOf","BodyOfWater")
        .add("River","subClassOf","BodyOfWater")
        .add("Sea","subClassOf","BodyOfWater")
        .add("Pond","subClassOf","BodyOfWater")
        .add("Reservoir","subClassOf","BodyOfWater")
        .add("Airport","subClassOf","CivicStructure")
        .add("Aquarium","subClassOf","CivicStructure")
        .add("Beach","subClassOf","CivicStructure")
        .add("BusStation","subClassOf","CivicStructure")
        .add("BusStop","subClassOf","CivicStructure")
        .add("Campground","subClassOf","CivicStructure")
        .add("Cemetery","subClassOf","CivicStructure")
        .add("EventVenue","subClassOf","CivicStructure")
        .add("FireStation","subClassOf","CivicStructure")
        .add("GovernmentBuilding","subClassOf","CivicStructure")
        .add("Hospital","subClassOf","CivicStructure")
        .add("MovieTheater","subClassOf","CivicStructure")
        .add("Museum","subClassOf","CivicStructure")
        .add("MusicVenue","subClassOf","CivicStructure")
        .add("Park","subClassOf","CivicStructure")
        .add("ParkingFacility","subClassOf","CivicStructure")
        .add("PerformingArtsTheater","subClassOf","CivicStructure")
        .add("PlaceOfWorship","subClassOf","CivicStructure")
        .add("Playground","subClassOf","CivicStructure")
        .add("PoliceStation","subClassOf","CivicStructure")
        .add("RVPark","subClassOf","CivicStructure")
        .add("StadiumOrArena","subClassOf","CivicStructure")
        .add("SubwayStation","subClassOf","CivicStructure")
        .add("TrainStation","subClassOf","CivicStructure")
        .add("Zoo","subClassOf","CivicStructure")
        .add("WorldRegion","subClassOf","AdministrativeArea")
        .add("Country","subClassOf","AdministrativeArea")
        .add("StateProvince","subClassOf","AdministrativeArea")
        .add("City", "subClassOf", "AdministrativeArea")
        .add("County","subClassOf","AdministrativeArea")
        .add("PostalCode","subClassOf","AdministrativeArea")
      
        .add("Country","containedIn","WorldRegion")
        .add("StateProvince","containedIn","Country")
        .add("County","containedIn","Country")
        .add("City","containedIn","StateProvince")
        .add("PostalCode","containedIn","Country") 
        ;
      
      // add some aliases
      GeoTag lat = geoOntology.getTag("Latitude");
      // Aliases are attached only after every add, because a later add would replace these tag
      // objects and drop the aliases. getTag finds these names because they were added above; a
      // misspelled name would give a NullPointerException here.
      lat.addAlias(new GeoTag("Lat"));
      GeoTag lon = geoOntology.getTag("Longitude");
      lon.addAlias(new GeoTag("Lon"));
      lon.addAlias(new GeoTag("Long"));
      
      // build tag index for fuzzy search
      geoOntology.buildTagIndex();
    }
    // The index is built after the aliases are attached, so Lat, Lon and Long are searchable.
    return geoOntology;
  }
    
}
