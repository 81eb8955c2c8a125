/*
 * Holds what the indexer knows about one layer under a single term: the layer name, the latest id
 * and country, and a counter of how many times the term was reported for that layer. Equality and
 * hash use the layer name only, while ordering uses the counter alone, so two different layers
 * with equal counters compare as 0.
 */
package oracle.maps.suggest.suggester;

/**
 * This class blends the related information about the indexed term.
 */
class IndexLayer implements Comparable {

    private final String layer;
    private int counter = 0;
    private String id;
    private String country;

    public IndexLayer(String layer, String id, String country) {
        this.layer = layer;
        this.id = id;
        this.country = country;
        // The counter starts at 1 for the first sighting.
        counter++;
    }

    public void setId(String id, String country) {
        this.id = id;
        if (country != null) {
            this.country = country;
        }
        counter++;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof IndexLayer) {
            IndexLayer other = (IndexLayer) obj;
            return this.layer.equals(other.getLayer());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.layer.hashCode();
    }

    /**
     * @return the layer
     */
    public String getLayer() {
        return layer;
    }

    public int getCounter() {
        return counter;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the country
     */
    public String getCountry() {
        return country;
    }

    @Override
    public int compareTo(Object o) {
        if (o != null && o instanceof IndexLayer) {

            int otherCounter = ((IndexLayer) o).getCounter();

            if (otherCounter > this.getCounter()) {
                return -1;
            } else if (otherCounter < this.getCounter()) {
                return 1;
            } else {
                return 0;
            }
        }
        // A null or non-IndexLayer argument sorts this object first.
        return -1;
    }

}
