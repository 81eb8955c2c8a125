/*
 * A plain mutable record for one first-level division. It is linked to its country only by the
 * code string, not by a Country object, and all values are strings stored unchecked.
 */
package oracle.maps.suggest.world;

/**
 * A first-level division of a country: country ISO code, id, original and ASCII name, GeoNames id.
 */
public class State {

    private String country;
    private String id;
    private String origName;
    private String name;
    private String gnid;

    public State() {
    }

    /**
     * origName precedes name. Both are Strings, so swapped arguments compile silently.
     */
    public State(String country, String id, String origName, String name, String gnid) {
        this.country = country;
        this.id = id;
        this.origName = origName;
        this.name = name;
        this.gnid = gnid;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrigName() {
        return origName;
    }

    public void setOrigName(String origName) {
        this.origName = origName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGnid() {
        return gnid;
    }

    public void setGnid(String gnid) {
        this.gnid = gnid;
    }
}
