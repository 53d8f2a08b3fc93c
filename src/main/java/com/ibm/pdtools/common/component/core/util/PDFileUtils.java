package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Objects;

import org.eclipse.ui.WorkbenchException;

/**
 * Utility methods for reading and writing files using UTF-8.
 */
public class PDFileUtils {

  /**
   * Errors are logged here and then rethrown, so callers may log them again.
   */
  private static final PDLoggerJhost logger = PDLoggerJhost.get(PDFileUtils.class);

  /**
   * Callback to support reading a file, using the UTF-8 character set.
   */
  public interface PDUTF8Reader<T> {
    /**
     * Allows the caller to read the contents of the file. Implementations of this method
     * should not close anything, but should throw any exceptions, if any, as necessary.
     * @param r reader to read from. Not {@code null}.
     * @return the type of object that the caller wishes to return
     * @throws WorkbenchException on potential creation of the in-memory representation of the data.
     */
    public T read(Reader r) throws WorkbenchException;
  }

  /**
   * Reads a file using the UTF-8 character set internally. The file is read using a
   * {@link FileInputStream}.  A null value can potentially be passed to the caller.
   * @param f file to read
   * @param callback the caller implemented callback that does the reading. Not {@code null}.
   * @return the value returned by the callback
   * @throws IOException on file system based error
   * @throws WorkbenchException on potential creation of the in-memory representation of the data.
   */
  public static <T> T readFile(File f, PDUTF8Reader<T> callback) throws IOException, WorkbenchException {
    Objects.requireNonNull(f, "Must provide a non-null file.");
    Objects.requireNonNull(callback, "Must provide a non-null callback.");
    // try-with-resources closes the reader and the underlying stream even when the callback
    // throws, which is why callbacks must not close it.
    try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8))) {
      // A null from the callback is returned unchanged.
      return callback.read(r);
    } catch(IOException | WorkbenchException e) {
      logger.error(e);
      // Rethrown after logging, so the exception type reaching the caller is unchanged.
      throw e;
    }
  }
  
  /**
   * Attempts to write a string to the file specified using a UTF-8 encoding format
   * @param f the file to write to
   * @param sw the stringwriter to write
   * @throws IOException on invalid IO operation
   */
  public static void writeFile(File f, StringWriter sw) throws IOException {
    Objects.requireNonNull(f, "Please specify a non-null File file");
    Objects.requireNonNull(sw, "Please specify a non-null StringWriter sw");
    // Writes a snapshot of the buffer taken by toString. Later writes to sw are not included.
    writeFile(f, sw.toString());
  }
  
  /**
   * Attempts to write a string to the file specified using a UTF-8 encoding format
   * @param f the file to write to
   * @param str the string to write
   * @throws IOException on invalid IO operation
   */
  public static void writeFile(File f, String str) throws IOException {
    Objects.requireNonNull(f, "Please specify a non-null File file");
    Objects.requireNonNull(str, "Please specify a non-null String str");
    try {
      // Files.write with default options creates or truncates the file. A missing parent directory
      // raises an IOException.
      Files.write(f.toPath(), str.getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      logger.error(e);
      throw e;
    }
  }

  /**
   * Callback to support writing a file, using the UTF-8 character set
   * as the default encoding.
   */
  public interface PDUTF8Writer {
    /**
     * The caller should not close the stream, or do anything with it except for writing to it.
     * @param w writer used to write
     * @throws WorkbenchException on minor fatal conditions
     */
    public void write(Writer w) throws WorkbenchException;
  }
}
