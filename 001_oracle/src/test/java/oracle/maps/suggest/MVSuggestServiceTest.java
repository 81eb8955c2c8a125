/*
 * Loads the packaged suggest jar in a class loader of its own and drives MVSuggestService by
 * reflection. init unpacks the catalogs into a fresh work folder, and processRequest is polled
 * until it answers. The first matched row for the CSV row Rome, Italy must carry the key 3169070
 * before destroy stops the service.
 */
package oracle.maps.suggest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The embedded API as a caller uses it: from the jar the build makes (the classes and the catalogs
 * under /resources), loaded in a class loader of its own.
 */
class MVSuggestServiceTest {

    @Test
    void initCopiesTheCatalogsAndProcessRequestMatches(@TempDir Path tmp) throws Exception {
        List<URL> urls = new ArrayList<>(List.of(new File(System.getProperty("suggest.jar")).toURI().toURL()));
        for (String entry : System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"))
                .split(File.pathSeparator)) {
            // Entries whose parent folder is target, such as the compiled class folders, are left
            // out, so the service classes come only from the jar.
            if (!new File(entry).getAbsoluteFile().getParentFile().equals(new File("target").getAbsoluteFile())) {
                urls.add(new File(entry).toURI().toURL());
            }
        }
        // With the platform loader as parent, the test's own copies of these classes are out of
        // reach; that is also why every call goes through reflection.
        try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
            Class<?> service = loader.loadClass("oracle.maps.suggest.MVSuggestService");
            Class<?> requestClass = loader.loadClass("oracle.maps.suggest.MGRequest");
            String work = tmp.resolve("work").toString();
            assertTrue((Boolean) service.getMethod("init", String.class, int.class).invoke(null, work, 0));
            assertTrue(new File(work, "catalogs/basemaps/cities.json").isFile());
            Object request = requestClass.getConstructor().newInstance();
            requestClass.getMethod("setData", String.class).invoke(request, "city,country\nRome,Italy");
            Object response = null;
            // processRequest is retried every 500 ms, at most 60 times, while it returns null.
            for (int i = 0; i < 60 && response == null; i++) {
                Thread.sleep(500);
                response = service.getMethod("processRequest", requestClass).invoke(null, request);
            }
            Object report = response.getClass().getMethod("getReport").invoke(response);
            Object row = ((List<?>) report.getClass().getMethod("getData").invoke(report)).get(0);
            assertEquals("3169070", row.getClass().getMethod("getGeoKey").invoke(row));
            service.getMethod("destroy").invoke(null);
        }
    }
}
