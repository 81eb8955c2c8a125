// Stands in for the vendor's JDBC driver: jdbc:oracle: URLs go to an embedded H2 database in Oracle mode.
package oracle.jdbc;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

/**
 * One H2 database per SID (the last name of the URL: {@code @host:port:SID}, {@code @//host:port/SID}
 * or {@code @tnsname}), kept in the folder named by the system property {@value #DIR_PROPERTY}
 * (default {@code target/db} under the working folder). At the first connection in a JVM the
 * spatial SQL functions and unit tables are (re)created; a database that did not exist yet is
 * filled from {@code <SID>.sql} of the folder named by {@value #SCRIPTS_PROPERTY}, if there is one.
 * Statements are prepared with their {@code :n} bind markers rewritten to {@code ?n}.
 */
public class OracleDriver implements Driver {
    public static final String DIR_PROPERTY = "oracle.jdbc.standin.dir";
    public static final String SCRIPTS_PROPERTY = "oracle.jdbc.standin.scripts";
    private static final String PREFIX = "jdbc:oracle:";
    private static final Set<String> prepared = new HashSet<>();

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        String sid = sidOf(url);
        File dir = new File(System.getProperty(DIR_PROPERTY, "target/db")).getAbsoluteFile();
        File dbFile = new File(dir, sid + ".mv.db");
        String h2Url = "jdbc:h2:" + new File(dir, sid).getPath() + ";MODE=Oracle";
        Connection conn;
        synchronized (prepared) {
            boolean isNew = !dbFile.exists();
            conn = new org.h2.Driver().connect(h2Url, info);
            if (conn == null)
                throw new SQLException("Cannot open database " + sid);
            if (prepared.add(sid.toUpperCase())) {
                try (Statement st = conn.createStatement()) {
                    SpatialSetup.run(st);
                    String scripts = System.getProperty(SCRIPTS_PROPERTY);
                    File script = scripts == null ? null : new File(scripts, sid + ".sql");
                    if (isNew && script != null && script.isFile())
                        st.execute("RUNSCRIPT FROM '" + script.getAbsolutePath().replace("'", "''") + "'");
                } catch (SQLException e) {
                    prepared.remove(sid.toUpperCase());
                    conn.close();
                    throw e;
                }
            }
        }
        return (Connection) wrap(conn, Connection.class);
    }

    /** The SID, service or TNS name: the last name after '@', ':' or '/'. */
    static String sidOf(String url) throws SQLException {
        int at = url.lastIndexOf('@');
        String rest = at < 0 ? url.substring(PREFIX.length()) : url.substring(at + 1);
        String sid = rest.substring(Math.max(rest.lastIndexOf(':'), rest.lastIndexOf('/')) + 1);
        if (!sid.matches("[A-Za-z0-9_]+"))
            throw new SQLException("Invalid database name in URL: " + url);
        return sid;
    }

    /**
     * The connection, and the statements and result sets it gives, as the vendor's driver hands them
     * over: NUMBER values of whole numbers without exponent ({@code 120}, where H2 gives {@code 1.2E+2}).
     */
    private static Object wrap(Object target, Class<?> type) {
        return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(),
            new Class<?>[] {type}, (proxy, m, args) -> {
                String n = m.getName();
                if ((n.equals("prepareStatement") || n.equals("prepareCall") || n.equals("nativeSQL"))
                    && args != null && args[0] instanceof String)
                    args[0] = BindRewriter.rewrite((String) args[0]);
                try {
                    Object r = m.invoke(target, args);
                    Object v = n.equals("getString") && r != null
                        ? m.getDeclaringClass().getMethod("getObject", m.getParameterTypes()).invoke(target, args) : r;
                    if (v instanceof BigDecimal && ((BigDecimal) v).scale() < 0)
                        r = r instanceof String ? ((BigDecimal) v).toPlainString() : ((BigDecimal) v).setScale(0);
                    Class<?> t = m.getReturnType();
                    return r != null && (Statement.class.isAssignableFrom(t) || t == ResultSet.class) ? wrap(r, t) : r;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() {
        return Logger.getLogger("oracle.jdbc");
    }
}
