/*
 * A first-in, first-out queue of tile request bodies, filled before the TileFetcher threads start
 * and drained by them; both methods lock the pool, so each request goes to exactly one fetcher.
 */
package oracle.lbs.loadtest;

import java.util.LinkedList;

/**
 * The tile requests of one batch, taken by several TileFetcher threads.
 */
public class TilePool
{
    private final LinkedList tiles = new LinkedList();

    public synchronized void addTile(String request)
    {
        tiles.add(request);
    }

    /** Returns the next tile request, or null when the pool is empty. */
    public synchronized String getTile()
    {
        return tiles.isEmpty() ? null : (String) tiles.removeFirst();
    }
}
