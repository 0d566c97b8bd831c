package app.encoding;

import java.io.IOException;

/**
 * Methods to write a value with a descriptor.
 */
public interface ValueWriter {
  /**
   * Writes an object with the given descriptor.
   */
  ValueWriter add(FieldDescriptor valueDesc, Object value) throws IOException;

  /**
   * Writes a long.
   */
  ValueWriter add(FieldDescriptor valueDesc, long value) throws IOException;

  /**
   * Writes an int.
   */
  ValueWriter add(FieldDescriptor valueDesc, int value) throws IOException;

  /**
   * Writes a double.
   */
  ValueWriter add(FieldDescriptor valueDesc, double value) throws IOException;

  /**
   * Writes a boolean.
   */
  ValueWriter add(FieldDescriptor valueDesc, boolean value) throws IOException;
}
