/*
 * Runs rounds of map-cache load against the server's mcserver endpoint. The user count doubles
 * from 1 up to numOfUser, and each user gets 16 MapCacheTester threads. runTests starts all
 * threads of a round, joins them in order, and sums their times, failures and request counts into
 * one printed line. Before each round, removeLogFiles deletes working-directory files whose names
 * begin with "MapCacheTester". gatherTestResults reads such files, one response time per line, and
 * prints the mean, median and 90th percentile, using insertIntoSortedList to keep the times in
 * ascending order.
 */
package oracle.lbs.loadtest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.LinkedList;
import java.util.Random;

public class OldOracleMapsTester extends Thread
{
    static Random waitTime = new Random(System.currentTimeMillis());
    /**
     * These defaults stay in force unless main gets exactly three arguments and each one parses.
     */
    static int numOfRequests = 50;
    static int numOfUser = 64;

    public static void main(String[] args)
    {
        String url = "http://maphost.example:7777/mapviewer/";
        int delay = 2;

        // Arguments are positional: base URL, requests per thread, then maximum users; a number
        // that fails to parse silently keeps its default.
        if(args.length==3)
        {
            url         = args[0];
            try{numOfRequests = Integer.parseInt(args[1]);}
            catch(Exception e)
            {
            }
            try{numOfUser    = Integer.parseInt(args[2]);}
            catch(Exception e)
            {
            }
            try{delay    = Integer.parseInt(args[3]);}
            catch(Exception e)
            {
            }
        }

        // With numOfUser 64 the rounds use 1, 2, 4, 8, 16, 32 and 64 users.
        for(int i=1; i<=numOfUser; i*=2)
        {
            removeLogFiles();
            System.out.println("Old test program:"+i+" users:");
            long t1=System.currentTimeMillis();
            runTests(url, numOfRequests, i);
            t1=(System.currentTimeMillis()-t1)/1000;
        }
    }

    public static void runTests(String url, int numOfRequests, int numOfUser)
    {
        // Sixteen threads per user, so 4 users means 64 threads.
        int numOfThread = numOfUser*16;
        long totalTime=0;
        int requestsNumber=0;
        int failed=0;

        if(numOfThread>0)
        {
            MapCacheTester[] testerArray = new MapCacheTester[numOfThread*3];
            for(int i=0; i<numOfThread; i++)
            {
                testerArray[i] = new MapCacheTester(url+"mcserver", numOfRequests, i, 0, null);
                testerArray[i].start();
            }

            try
            {
                // Each thread's totals are read only after its join returns, so they are final;
                // totalTime adds per-thread times and is not the round's wall-clock time.
                for(int i=0; i<numOfThread; i++)
                {
                    if(testerArray[i] != null)
                        testerArray[i].join();
                    totalTime+=testerArray[i].getTotalTime();
                    failed+=testerArray[i].getFailedNumber();
                    requestsNumber+=testerArray[i].getRequestNumber();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        // The average counts only successful requests, and the condition avoids dividing by zero
        // when every request failed; 100 requests with 4 failed and 4800 ms gives 50.
        System.out.println("Req number:"+requestsNumber+",Failed:"+failed+",Total time:"+totalTime+
            (requestsNumber>failed?",Average time:"+totalTime/(requestsNumber-failed):""));
    }

    public static void removeLogFiles()
    {
        File file = new File(".");
        File[] files = file.listFiles();
        
        for(int i=0; i<files.length; i++)
        {
            String name = files[i].getName();
            if(name.startsWith("MapCacheTester"))
                files[i].delete();
        }
    }

    private static void insertIntoSortedList(LinkedList list, int i)
    {
        if(list.size()==0)
        {
            list.add(new Integer(i));
            return;
        }

        int start, end, insertLoc;
        start=0;
        end=list.size()-1;
        // For a one-element list the loop below never runs, so this decides alone: i goes after
        // the element if that element is smaller than i, otherwise before it.
        insertLoc=((Integer)list.get(0)).intValue() < i ? 1 : 0;
        // Binary search over [start, end]: it stops when i fits at start, after end, between two
        // neighbours, or on an equal middle value; otherwise it halves the range. For [3,7,9] and
        // 8, middle 7 < 8 moves start to 1; then 1 and 2 are neighbours, so 8 goes at index 2,
        // giving [3,7,8,9].
        while(start!=end)
        {
            if( ((Integer)list.get(start)).intValue() >= i )
            {
                insertLoc = start;
                break;
            }
            if( ((Integer)list.get(end)).intValue() <= i )
            {
                insertLoc = end+1;
                break;
            }
            if(start+1==end)
            {
                insertLoc=end;
                break;
            }
            int testValue = ((Integer)list.get((start+end)/2)).intValue(); 
            if(testValue==i)
            {
                insertLoc=(start+end)/2;
                break;
            }
            else if(testValue<i)
                start = (start+end)/2;
            else
                end = (start+end)/2;
        }

        // Index access on a LinkedList walks the list, so each probe and this insert take linear
        // time.
        list.add(insertLoc, new Integer(i));
    }

    public static void gatherTestResults()
    {
        File file = new File(".");
        File[] files = file.listFiles();
        int reqCount=0;
        long totalTime=0;
        int failed=0;
        LinkedList list = new LinkedList();
        
        for(int i=0; i<files.length; i++)
        {
            String name = files[i].getName();
            if(name.startsWith("MapCacheTester"))
            {
                try
                {
                    BufferedReader br = new BufferedReader(new FileReader(files[i]));
                    String line = br.readLine();

                    while(line!=null)
                    {
                        // Every line counts as a request; a line that is not an integer counts as
                        // failed and adds no time.
                        reqCount++;

                        try
                        {
                            int time = Integer.parseInt(line);
                            totalTime+=time;
                            insertIntoSortedList(list, time);
                        }
                        catch(Exception pe)
                        {
                            failed++;
                        }
                        
                        line=br.readLine();
                    }

                    br.close();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        int len = list.size();
        int min = ((Integer)list.get(0)).intValue();
        int max = ((Integer)list.get(list.size()-1)).intValue();

        // Median is taken at index size/2, percentile90 at 90% of the size: with 20 values,
        // index 18.
        int median = ((Integer)list.get(list.size()/2)).intValue();
        int percentile90 = ((Integer)list.get((int)(list.size()*0.9))).intValue();

        System.out.println("Total requests:"+reqCount+"    failed:"+failed);
        // The mean divides by successful requests only.
        System.out.println("Mean response time:"+
            totalTime/(reqCount-failed));
        System.out.println("Median response time:"+
            median);
        System.out.println("90% response time:"+
            percentile90);
    }
}
