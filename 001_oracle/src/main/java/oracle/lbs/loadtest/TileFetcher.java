/*
 * A tester thread that takes request bodies from a shared TilePool and POSTs each one to url until
 * the pool is empty, keeping the inherited counters but writing no result file and setting no
 * thread name.
 */
package oracle.lbs.loadtest;

/**
 * Takes tile requests from a shared pool until it is empty, sending and timing each.
 */
public class TileFetcher extends StressTester
{
    private final TilePool pool;

    public TileFetcher(String url, TilePool pool)
    {
        // requestNum, idx and delay are 0 and there is no fixed body, because run is replaced and
        // sends each tile as the body.
        super(url, 0, 0, 0, null);
        this.pool = pool;
    }

    public void run()
    {
        // A fetcher stops as soon as it finds the pool empty, so the pool must be filled before
        // the fetchers start.
        for (String tile = pool.getTile(); tile != null; tile = pool.getTile())
            send(url, tile);
    }
}
