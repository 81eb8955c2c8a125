/*
 * Runs the two load testers as separate JVM processes against the test web application and checks
 * the request counts they print. run builds a java command line from this JVM's own java.home and
 * class path. It starts that command in a temporary folder and returns the merged output.
 */
package oracle.lbs.loadtest;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import oracle.lbs.testsupport.WebApp;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OracleMapsTesterTest {

    /** Runs a tester's main in its own JVM and working folder, as the README shows. */
    static String run(File dir, String... args) throws Exception {
        // Three slots go before the arguments (the java executable, -cp and the class path), so
        // args[0] must be the main class.
        String[] cmd = new String[args.length + 3];
        cmd[0] = System.getProperty("java.home") + "/bin/java";
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        System.arraycopy(args, 0, cmd, 3, args.length);
        // The working folder is the temp folder so files the tester writes land there; stderr is
        // merged so failure output shows in the returned text.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        assertTrue(p.waitFor(120, TimeUnit.SECONDS), "tester did not finish");
        return new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    void oneUserSendsTilesAndFoiRequests(@TempDir File dir) throws Exception {
        String out = run(dir, "oracle.lbs.loadtest.OracleMapsTester", "baseurl=" + WebApp.base(),
            "usernum=1", "tilelayer=sample.DEMO_TILES", "theme=sample.THEME_TOWNS", "delay=0");
        // 30 steps of a 4 by 5 block of tiles and one FOI request each; tiles past the edge of the
        // tile layer fail, and those failures are not FOI failures
        assertTrue(out.matches("(?s).*Map requests:600, Failed requests:[1-9].*"), out);
        assertTrue(out.contains("FOI requests:30, Failed requests:0,"), out);
    }

    @Test
    void oldTesterCountsItsRequests(@TempDir File dir) throws Exception {
        String out = run(dir, "oracle.lbs.loadtest.OldOracleMapsTester", WebApp.base() + "/", "2", "1");
        // one round of one user: 16 threads of 2 requests
        assertTrue(out.contains("Req number:32,Failed:0,"), out);
        // The tester writes MapCacheTester15 into its working folder, and it must hold exactly two
        // lines, the same number as the requests per thread.
        assertTrue(Files.readAllLines(new File(dir, "MapCacheTester15").toPath()).size() == 2, out);
    }
}
