package oracle.maps.suggest.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handles a cached set of query responses.
 */
public class MatchCacheService extends java.lang.Thread {
  
   //==========================================================================
   //Class singleton
   //==========================================================================  
  private static MatchCacheService service;

   //==========================================================================
   //Class constant variables
   //==========================================================================  
  /** Sleeping time of cache cleaning thread, in milliseconds. */
  private final static long SLEEP_TIME = 1000 * 60 * 10;
  
  /** Maximum entries in cache map. */
  private final static int MAX_CACHE_ENTRIES = 100;
  
  /**
   * Static and shared by every instance. Once markDead clears it, the thread finishes its current
   * sleep (up to 10 minutes), clears the cache and exits.
   */
  private static boolean runCacheService = true;
  
   //==========================================================================
   //Class references
   //==========================================================================  
  /** The cached query responses. */
  private final Map<String, CachedMatchResponse> matchMap = Collections.synchronizedMap(
          new LinkedHashMap<String, CachedMatchResponse>( 20, 0.75f, true) {
            // The map is access-ordered (third constructor argument true), so get moves an entry
            // to the end and the eldest is the least recently used. Evicting after each put keeps
            // at most 100 entries.
            @Override protected boolean removeEldestEntry(java.util.Map.Entry eldest) {
              logger.log(Level.FINEST, "Remove eldest? {0}", size() > MAX_CACHE_ENTRIES);
              return size() > MAX_CACHE_ENTRIES;
            }          
          });
    
  //==========================================================================
  //Class logger
  //==========================================================================
  /** The logger. */
  private static final Logger logger = Logger.getLogger("oracle.mapviewer.suggest");

   //==========================================================================
   //Class constructors
   //==========================================================================  
  /** Hidden constructor.
   */
  private MatchCacheService() {    
  }

   //==========================================================================
   //Class accessors
   //==========================================================================  
  public static synchronized MatchCacheService initService() {
    // Creates and starts the thread once; later calls return the same running instance.
    if(service == null) {
      logger.finest("Creating MatchCacheService");
      service = new MatchCacheService();
      logger.info("Starting MatchCacheService thread");
      service.start();
    } else {
        logger.info("MatchCacheService initService() called more than once!");
    }
        
    return service;
  }

  /** Adds a match response to cache, given its ID. </br>
  * @param id String 
  * @param jsonResponse String
  */
  public void addMatchResponse(String id, String jsonResponse) {
    // Locks on the synchronized wrapper itself, the same monitor its own methods use. Putting an
    // existing ID replaces the entry and resets its access time to now.
    synchronized (matchMap) {
      logger.log(Level.FINEST, "Adding match:{0}", id);
      matchMap.put(id, new CachedMatchResponse(id, jsonResponse));
    }
  }

  /**
   * Obtains the cached match response associated to an ID.
   *
   * @param id String 
   *
   * @return the cached match response, or null if there is none
   */
  public CachedMatchResponse getMatchResponse(String id) {
    CachedMatchResponse response;
    // Even get changes the access order, so the lookup and the timestamp update share the lock.
    synchronized (matchMap) {
      response = matchMap.get(id);
      if (response != null) {
        response.setLastAccessTime((new Date()).getTime());
      }
    }

    return (response);
  }
  
  @Override
  public void run() {
      while( runCacheService ) {
        try {
            Thread.sleep(SLEEP_TIME);
        } catch(InterruptedException e) {
            // An interrupt only cuts the sleep short; the loop goes on and sweeps early if still
            // running.
            logger.info("CacheService thread was interrupted!");
        }
        if (runCacheService) {
            synchronized (matchMap) {
                logger.finest("Checking match responses to delete...");
                long currentTime = (new Date()).getTime();
                // Entries idle longer than 30 minutes are collected first and removed afterwards,
                // because removing while streaming values() would throw
                // ConcurrentModificationException. With a 10-minute sweep, an entry goes between
                // 30 and 40 minutes after its last access.
                List<CachedMatchResponse> responsesToDelete = new ArrayList();
                matchMap.values().stream().filter((matchResponse) -> 
                        ((currentTime - matchResponse.getLastAccessTime()) >
                                CachedMatchResponse.DEFAULT_EXPIRATION_TIME)).
                        forEachOrdered((matchResponse) ->
                                responsesToDelete.add(matchResponse)
                                );

                responsesToDelete.stream().map((response) -> {
                    logger.log(Level.FINEST, "Removing match: {0}", response.getId());
                    return response;
                }).forEachOrdered((response) -> {
                    matchMap.remove(response.getId());
                });
            }          
        } else {
            invalidateCache();
        }
      }
  }
  
  public void invalidateCache() {
        synchronized(matchMap) {
            logger.info("Cleaning cache matches...");
            matchMap.clear();
        }
  }
  
  public void markDead() {
      runCacheService = false;
  }
  
}
