/*
 * A load-test user thread that runs numOfRequests batch steps one at a time, sleeping a random
 * time between them, and adds each step's request, failure and time counters to its own totals.
 * The totals are plain fields, so they should be read only after this thread has been joined.
 */
package oracle.lbs.loadtest;

/**
 * One simulated user: numOfRequests MapTileBatchRequest steps, one after the other, with a random
 * wait of up to delay seconds between them, adding up their counters.
 */
public class OracleMapsUser extends Thread
{
    String url;
    int numOfRequests;
    int delay;

    int mapRequestsNum = 0;
    int foiRequestsNum = 0;
    int failedMap = 0;
    int failedFOI = 0;
    long totalMapTime = 0;
    long totalFOITime = 0;

    public OracleMapsUser(String url, int numOfRequests, int delay)
    {
        this.url = url;
        this.numOfRequests = numOfRequests;
        this.delay = delay;
    }

    public void run()
    {
        try
        {
            for (int i = 0; i < numOfRequests; i++)
            {
                // There is no wait before the first step; the wait is 0 to delay*1000-1 ms, and
                // delay > 0 keeps nextInt from getting a zero bound, which it rejects.
                if (i > 0 && delay > 0)
                    Thread.sleep(OracleMapsTester.waitTime.nextInt(delay * 1000));
                MapTileBatchRequest step = new MapTileBatchRequest(url);
                // The step runs in its own thread but is joined at once, so steps never overlap
                // and its counters are complete when they are read.
                step.start();
                step.join();
                mapRequestsNum += step.getMapRequestsNumber();
                foiRequestsNum += step.getFOIRequestsNumber();
                failedMap += step.getFailedMapReqNumber();
                failedFOI += step.getFailedFOIReqNumber();
                totalMapTime += step.getTotalMapTime();
                totalFOITime += step.getTotalFOITime();
            }
        }
        catch (InterruptedException e)
        {
            // An interrupt ends the loop; the totals keep what the earlier steps added.
            e.printStackTrace();
        }
    }

    public int getMapRequestsNum()
    {
        return mapRequestsNum;
    }

    public int getFOIRequestsNum()
    {
        return foiRequestsNum;
    }

    public int getFailedMapReqNumber()
    {
        return failedMap;
    }

    public int getFailedFOIReqNumber()
    {
        return failedFOI;
    }

    public long getTotalMapTime()
    {
        return totalMapTime;
    }

    public long getTotalFOITime()
    {
        return totalFOITime;
    }
}
