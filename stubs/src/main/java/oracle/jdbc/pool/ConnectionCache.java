// Part of the JDBC driver stand-in: a named cache of connections to one database.
package oracle.jdbc.pool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Properties;

import oracle.jdbc.OracleDriver;

/**
 * Hands out at most {@code limit} connections at a time; closing one gives it back. A cache
 * registers itself with {@link OracleConnectionCacheManager} under its name.
 */
public class ConnectionCache {
    private final String name;
    private final String url;
    private final Properties props = new Properties();
    private final int limit;
    private final Deque<Connection> idle = new ArrayDeque<>();
    private int active;
    private boolean closed;

    public ConnectionCache(String name, String url, String user, String password, int limit) {
        this.name = name;
        this.url = url;
        if (user != null)
            props.setProperty("user", user);
        if (password != null)
            props.setProperty("password", password);
        this.limit = Math.max(1, limit);
        OracleConnectionCacheManager.register(this);
    }

    public String getName() {
        return name;
    }

    /** A free connection; waits up to 30 seconds while all are in use. */
    public synchronized Connection getConnection() throws SQLException {
        long end = System.currentTimeMillis() + 30000;
        while (!closed && idle.isEmpty() && active >= limit) {
            long left = end - System.currentTimeMillis();
            if (left <= 0)
                throw new SQLException("No free connection in cache " + name);
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new SQLException("Interrupted waiting for a connection", e);
            }
        }
        if (closed)
            throw new SQLException("Connection cache " + name + " is closed");
        Connection raw = idle.poll();
        if (raw == null || raw.isClosed())
            raw = new OracleDriver().connect(url, props);
        active++;
        return lease(raw);
    }

    private Connection lease(Connection raw) {
        boolean[] returned = {false};
        return (Connection) Proxy.newProxyInstance(ConnectionCache.class.getClassLoader(),
            new Class<?>[] {Connection.class}, (proxy, m, args) -> {
                if (m.getName().equals("close")) {
                    if (!returned[0]) {
                        returned[0] = true;
                        giveBack(raw);
                    }
                    return null;
                }
                if (m.getName().equals("isClosed") && returned[0])
                    return true;
                if (returned[0])
                    throw new SQLException("Connection is closed");
                try {
                    return m.invoke(raw, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
    }

    private synchronized void giveBack(Connection raw) throws SQLException {
        active--;
        if (!raw.getAutoCommit())
            raw.rollback();
        raw.setAutoCommit(true);
        if (closed)
            raw.close();
        else
            idle.push(raw);
        notifyAll();
    }

    public synchronized int getActiveCount() {
        return active;
    }

    public synchronized int getAvailableCount() {
        return closed ? 0 : limit - active;
    }

    /** Closes the idle connections and unregisters; connections in use close when given back. */
    public synchronized void close() {
        closed = true;
        for (Connection c : idle) {
            try {
                c.close();
            } catch (SQLException e) {
                // already gone
            }
        }
        idle.clear();
        OracleConnectionCacheManager.unregister(this);
        notifyAll();
    }
}
