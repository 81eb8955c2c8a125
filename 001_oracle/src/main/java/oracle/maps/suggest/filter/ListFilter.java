/*
 * Immutable pairing of one geo tag with a list of string values; the list is stored as given, not
 * copied, so later changes by the caller show through.
 */
package oracle.maps.suggest.filter;

import java.util.List;

import oracle.maps.suggest.ontology.GeoTag;

/**
 * A match filter: the values allowed (or, per record, given) for one geo tag.
 */
public class ListFilter {

    private final GeoTag geoTag;
    private final List<String> values;

    public ListFilter(GeoTag geoTag, List<String> values) {
        this.geoTag = geoTag;
        this.values = values;
    }

    public GeoTag getGeoTag() {
        return geoTag;
    }

    public List<String> getValues() {
        return values;
    }
}
