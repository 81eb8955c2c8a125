/*
 * Stops a set of rendering threads: all are flagged first so they wind down together, then each is
 * joined for at most JOIN_MILLIS.
 */
package oracle.lbs.foi;

import java.util.ArrayList;

/**
 * Aborts rendering threads of a theme id: each is told to stop, then waited for (at most
 * JOIN_MILLIS each), so that its mapper is back in the pool when this thread ends.
 */
public class ThemeAbortingThread extends Thread
{
  static final long JOIN_MILLIS = 10000;
  private final ArrayList<ThemeRenderingThread> threads;

  public ThemeAbortingThread(ArrayList<ThemeRenderingThread> threads)
  {
    // A copy, so later changes to the caller's list do not affect this run.
    this.threads = new ArrayList<>(threads);
  }

  public void run()
  {
    for (ThemeRenderingThread t : threads)
      t.abort();
    for (ThemeRenderingThread t : threads)
    {
      // Joining the current thread would only wait out the timeout.
      if (t == Thread.currentThread() || !t.isAlive())
        continue;
      try
      {
        t.join(JOIN_MILLIS);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }
}
