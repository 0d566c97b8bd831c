package app.encoding;

import java.io.IOException;

/**
 * Methods to write a structured sequence of objects.
 */
public interface StructuredWriter {
  /**
   * Writes a name.
   */
  StructuredWriter name(String name) throws IOException;

  /**
   * Writes a boolean.
   */
  StructuredWriter value(boolean value) throws IOException;
}
