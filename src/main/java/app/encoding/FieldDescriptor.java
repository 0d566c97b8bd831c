/*
 * Pairs a field name with a map of properties and gives value equality over both, so descriptors
 * with the same name and equal maps match as keys.
 */
package app.encoding;

import java.util.Collections;
import java.util.Map;

/**
 * Representation of a value field.
 */
public final class FieldDescriptor {
  public final String name;
  public final Map properties;

  public FieldDescriptor(String name, Map properties) {
    this.name = name;
    this.properties = properties;
  }

  /**
   * Uses an empty map, so the result equals any descriptor of the same name whose map is also
   * empty.
   */
  public static FieldDescriptor of(String name) {
    return new FieldDescriptor(name, Collections.emptyMap());
  }

  @Override public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FieldDescriptor)) return false;
    FieldDescriptor that = (FieldDescriptor) o;
    return name.equals(that.name)
        && properties.equals(that.properties);
  }

  @Override public final int hashCode() {
    int result = this.name.hashCode();
    result = 31 * result + this.properties.hashCode();
    return result;
  }

  /**
   * Prints only the property values, not their keys.
   */
  @Override public final String toString() {
    return "FieldDescriptor{"
        + "name=" + name + ", "
        + "properties=" + properties.values()
        + "}";
  }
}
