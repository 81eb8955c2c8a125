/*
 * A load-test thread that sends requestNum HTTP requests to one URL, sleeping a random time before
 * each, and writes the time or failure of each request to a file named after the thread. send
 * keeps the request, failure and time counters, and TileFetcher reuses it with its own loop. The
 * counters are plain fields, so they are read after the thread has been joined.
 */
package oracle.lbs.loadtest;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Sends requestNum requests to url, with a random wait of up to delay seconds before each, and
 * times them. Each request adds one line to the result file named after the thread in the
 * working directory: the time in ms, or "failed".
 */
public class StressTester extends Thread
{
    /**
     * One generator serves all tester threads; java.util.Random accepts concurrent calls, and
     * seeding it with the start time gives different waits on each run.
     */
    static Random waitTime = new Random(System.currentTimeMillis());

    String url;
    int requestNum;
    int idx;
    int delay;
    /** The POST body of each request; null sends a plain GET of url. */
    String request;

    int requestNumber = 0;
    int failedNumber = 0;
    long totalTime = 0;

    public StressTester(String url, int requestNum, int idx, int delay, String request)
    {
        this.url = url;
        this.requestNum = requestNum;
        this.idx = idx;
        this.delay = delay;
        this.request = request;
    }

    /**
     * Prefix of the thread name and of the result file name; subclasses can override it.
     */
    String getThreadName()
    {
        return "StressTester";
    }

    public void run()
    {
        setName(getThreadName() + idx);
        // The file is opened in append mode, so the tester with index 3 adds lines to any file
        // StressTester3 left by earlier runs.
        try (PrintWriter log = new PrintWriter(new FileWriter(getThreadName() + idx, true)))
        {
            for (int i = 0; i < requestNum; i++)
            {
                // Unlike OracleMapsUser, the wait comes before every request, the first one
                // included.
                if (delay > 0)
                    Thread.sleep(waitTime.nextInt(delay * 1000));
                long time = send(url, request);
                log.println(time < 0 ? "failed" : Long.toString(time));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends one request and adds it to the counters. Returns its time in ms, or -1 if it failed.
     */
    long send(String target, String body)
    {
        long t = System.currentTimeMillis();
        // The request is counted even when it fails, so the successful requests number
        // requestNumber - failedNumber.
        requestNumber++;
        try
        {
            sendRequest(target, body);
            // The time covers connecting, sending the body and reading the whole reply.
            t = System.currentTimeMillis() - t;
            // Only successful requests add to totalTime, so the mean is totalTime / (requestNumber
            // - failedNumber): 10 requests, 2 of them failed, and 4000 ms in total give 500 ms.
            totalTime += t;
            return t;
        }
        catch (Exception e)
        {
            // Any exception, including a timeout or an error reply, counts as a failure and
            // returns -1.
            failedNumber++;
            return -1;
        }
    }

    /**
     * POSTs body (form parameters) to url, or GETs url when body is null, and returns the reply.
     * A reply other than 2xx throws.
     */
    static byte[] sendRequest(String url, String body) throws Exception
    {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // 15 s are allowed to connect and 60 s between reads; past them a SocketTimeoutException
        // ends the request.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(60000);
        if (body != null)
        {
            conn.setDoOutput(true);
            // The body must already be form-encoded; it is sent as UTF-8 bytes.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream())
            {
                out.write(body.getBytes("UTF-8"));
            }
        }
        // getInputStream throws an IOException for status codes of 400 and above, which is how an
        // error reply makes the request fail.
        try (InputStream in = conn.getInputStream())
        {
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            // The whole reply is read, so the measured time includes its transfer.
            in.transferTo(result);
            return result.toByteArray();
        }
    }

    public long getTotalTime()
    {
        return totalTime;
    }

    public int getFailedNumber()
    {
        return failedNumber;
    }

    public int getRequestNumber()
    {
        return requestNumber;
    }
}
