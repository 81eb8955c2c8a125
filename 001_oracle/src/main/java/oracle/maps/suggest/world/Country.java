/*
 * A plain mutable record for one country, filled either through the seven-argument constructor or
 * through the empty one plus setters. Every field, including the numeric id and the GeoNames id,
 * is held as a String. No setter checks or normalizes its value, so null and any text are
 * accepted.
 */
package oracle.maps.suggest.world;

/**
 * A country: ISO codes, numeric id, name, capital, continent code, GeoNames id.
 */
public class Country {

    private String iso;
    private String iso3;
    private String id;
    private String name;
    private String capital;
    private String continent;
    private String gnid;

    public Country() {
    }

    /**
     * Arguments follow the field order. iso and iso3 are both Strings, so swapping them would
     * still compile, and so would any other swap.
     */
    public Country(String iso, String iso3, String id, String name, String capital, String continent, String gnid) {
        this.iso = iso;
        this.iso3 = iso3;
        this.id = id;
        this.name = name;
        this.capital = capital;
        this.continent = continent;
        this.gnid = gnid;
    }

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public String getIso3() {
        return iso3;
    }

    public void setIso3(String iso3) {
        this.iso3 = iso3;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public String getGnid() {
        return gnid;
    }

    public void setGnid(String gnid) {
        this.gnid = gnid;
    }
}
