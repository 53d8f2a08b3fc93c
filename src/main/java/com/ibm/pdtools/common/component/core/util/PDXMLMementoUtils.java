package com.ibm.pdtools.common.component.core.util;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Objects;

import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * Defines file related utility methods for interacting with the external file system of the caller.
 */
public class PDXMLMementoUtils {
  /**
   * Reads the file and returns a memento.
   * @param f file to read
   * @return resulting memento
   * @throws WorkbenchException if the memento could not be created from the file contents
   * @throws IOException if an I/O error occurs
   */
  public static XMLMemento loadMementoFromFile(final File f) throws WorkbenchException, IOException {
    Objects.requireNonNull(f, "Must provide a non-null file.");
    // readFile closes the reader after createReadRoot returns, so the memento must not depend on
    // the reader afterwards.
    return PDFileUtils.readFile(f, new PDFileUtils.PDUTF8Reader<XMLMemento>() {
      public XMLMemento read(Reader r) throws WorkbenchException {
        // Malformed content surfaces as WorkbenchException and is logged in readFile before
        // reaching the caller.
        return XMLMemento.createReadRoot(r);
      }
    });
  }
  
  /**
   * Saves the supplied {@link XMLMemento} to the supplied string which should represent a file path stored on the system.
   * @param path path
   * @param memento memento
   * @throws IOException if an I/O error occurs
   */
  public static void saveMementoToFile(String path, XMLMemento memento) throws IOException {
    Objects.requireNonNull(path, "Please specify a non-null path");
    Objects.requireNonNull(memento, "Please specify a non-null memento");
    // A relative path is resolved against the process working directory.
    saveMementoToFile(new File(path), memento);
  }
  
  /**
   * Saves the supplied {@link XMLMemento} to the supplied file.
   * @param file not {@code null}
   * @param memento not {@code null} memento
   * @throws IOException if an I/O error occurs
   */
  public static void saveMementoToFile(File file, XMLMemento memento) throws IOException {
    Objects.requireNonNull(file, "Please specify a non-null file");
    Objects.requireNonNull(memento, "Please specify a non-null memento");
    // The whole XML is built in memory first. If save throws, the file on disk is not touched.
    StringWriter sw = new StringWriter();
    memento.save(sw);
    PDFileUtils.writeFile(file, sw);
  }
}
