package oracle.maps.suggest.cache;

/** Holds a set of data from a deserialized match response cached 
 * for later use
 */

public class CachedMatchResponse {
    //==========================================================================
    //Class static variables.
    //==========================================================================
    
    /** Default expiration time of cache entries, in milliseconds.  */
    public static final long DEFAULT_EXPIRATION_TIME = 1000 * 60 * 30;
    
    //==========================================================================
    //Class instance variables
    //==========================================================================    
    private String id;
    private String jsonResponse;
    /**
     * Starts at the creation time. The cache's cleaning thread compares it with the current time
     * in milliseconds.
     */
    private long lastAccessTime = System.currentTimeMillis();
    
    //==========================================================================
    //Class constructors
    //==========================================================================
    public CachedMatchResponse(String id, String jsonResponse) {
        this.id = id;
        this.jsonResponse = jsonResponse;
    }

   //==========================================================================
   //Class accessor methods (set/get)
   //==========================================================================
   public void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
   }
   
   public long getLastAccessTime() {
        return (lastAccessTime);
   }
   
   /** Obtains the ID of this match response. </br>
    * @return String 
    */
    public String getId() {
        return (id);
    }
   /** Returns the match response. </br>
    * @return String 
    */
    
    public String getMatchResponse() {
        return (jsonResponse);
    }

   //==========================================================================
   //Object's instance methods.
   //==========================================================================
    @Override
    public boolean equals(Object o) {
        // Equal to another response with the same ID, or to a String equal to the ID. The ID must
        // not be null, or this throws NullPointerException.
        if (o instanceof CachedMatchResponse) {
            return getId().equals(((CachedMatchResponse) o).getId());
        } else if (o instanceof String) {
            return getId().equals((String)o);            
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the ID only, which matches equals between responses. A null ID throws here too.
        return getId().hashCode();
    }
}
