// Part of the JDBC driver stand-in: creates the spatial SQL functions and unit tables.
package oracle.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.sql.Statement;

final class SpatialSetup {
    private SpatialSetup() {}

    /** Runs the statements of spatial-setup.sql (separated by lines ending in ';'). */
    static void run(Statement st) throws SQLException {
        String text;
        try (InputStream in = SpatialSetup.class.getResourceAsStream("spatial-setup.sql")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SQLException(e);
        }
        for (String sql : text.split(";\\s*\\n")) {
            if (!sql.replaceAll("--.*", "").isBlank())
                st.execute(sql);
        }
    }
}
