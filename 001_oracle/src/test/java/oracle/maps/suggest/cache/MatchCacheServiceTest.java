/*
 * Checks that a fresh match cache entry is not dropped by a sweep forced right after it is added.
 */
package oracle.maps.suggest.cache;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

class MatchCacheServiceTest {

    @Test
    void newEntrySurvivesTheNextSweep() throws Exception {
        MatchCacheService service = MatchCacheService.initService();
        service.addMatchResponse("fresh", "{}");
        // an interrupt cuts the sweeper's sleep short, so a sweep runs now
        service.interrupt();
        // Gives the woken sweep time to run.
        Thread.sleep(500);
        assertNotNull(service.getMatchResponse("fresh"));
    }
}
