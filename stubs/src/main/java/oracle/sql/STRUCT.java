// Stands in for the vendor's STRUCT: a structured database value, here a stored geometry.
package oracle.sql;

import java.io.Serializable;
import java.sql.Struct;
import java.util.Arrays;
import java.util.Map;

/**
 * A value of a structured SQL type: its type name and its attributes. The database stand-in
 * stores it as a Java object, so it can be bound with {@code setObject} and read with
 * {@code getObject}.
 */
public class STRUCT implements Struct, Serializable {
    private static final long serialVersionUID = 1L;
    private final String typeName;
    private final Object[] attributes;

    public STRUCT(String typeName, Object[] attributes) {
        this.typeName = typeName;
        this.attributes = attributes.clone();
    }

    public String getSQLTypeName() {
        return typeName;
    }

    public Object[] getAttributes() {
        return attributes.clone();
    }

    public Object[] getAttributes(Map<String, Class<?>> map) {
        // The type map is ignored here, unlike the JDBC contract, under which it maps attributes
        // of user-defined SQL types to Java classes.
        return getAttributes();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder(typeName).append('(');
        for (int i = 0; i < attributes.length; i++) {
            Object a = attributes[i];
            sb.append(i == 0 ? "" : ", ").append(a instanceof int[] ? Arrays.toString((int[]) a)
                : a instanceof double[] ? Arrays.toString((double[]) a) : String.valueOf(a));
        }
        return sb.append(')').toString();
    }
}
