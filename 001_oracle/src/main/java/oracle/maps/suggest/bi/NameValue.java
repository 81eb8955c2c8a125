/*
 * Immutable pair of a name and a value with value-based equality, so pairs can key hash maps and
 * sets; either part may be null, and a null part equals only a null part.
 */
package oracle.maps.suggest.bi;

import java.util.Objects;

/**
 * A name and its value; equal when both are equal.
 */
public class NameValue<N, V> {

    private final N name;
    private final V value;

    public NameValue(N name, V value) {
        this.name = name;
        this.value = value;
    }

    public N getName() {
        return name;
    }

    public V getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NameValue && Objects.equals(name, ((NameValue<?, ?>) o).name)
                && Objects.equals(value, ((NameValue<?, ?>) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }
}
