// Stands in for the vendor's JDBC driver under its older class name.
package oracle.jdbc.driver;

/** The same driver as {@link oracle.jdbc.OracleDriver}; loading either registers it. */
public class OracleDriver extends oracle.jdbc.OracleDriver {
}
