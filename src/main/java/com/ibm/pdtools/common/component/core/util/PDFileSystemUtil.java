package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.core.model.IHostProviderName;

import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Objects;

import javax.xml.bind.DatatypeConverter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Utility methods for working with the file system.
 */
public enum PDFileSystemUtil {
  /**
   * The enum has a single constant and only static members.
   */
  UTIL;
  
  /**
   *  Reminds people to include the copyright statement in their code.
   */
  @SuppressWarnings("unused")
  public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
  
  private static final PDLogger logger = PDLogger.get(PDFileSystemUtil.class);

  /**
   * Name of the folder in the configuration project that holds temporary files.
   */
  private static final String TEMPORARY_FOLDER_NAME = "TMP";
  
  /**
   * Gets the local cache file for a host resource.
   * @param configProjectName project name
   * @param aResource the host resource to look up
   * @param filePrefix the prefix to place on the file
   * @param extension   the extension to attach
   * @return  the local cache file
   * @throws CoreException on fatal issue interacting with Eclipse IDE objects interactions
   */
  public static IFile getLocalCacheFile(String configProjectName, final IHostProviderName aResource, final String filePrefix, final String extension) throws CoreException {
    // The name is Base64 of the UTF-8 bytes of prefix plus copyName, with '/' replaced by '-' so
    // it cannot act as a path separator. '+' and '=' are kept. Example: prefix "A" and copyName
    // "B" give "AB", then "QUI=", then "QUI=.txt" for extension ".txt".
    String cacheFileName = DatatypeConverter.printBase64Binary((filePrefix + aResource.copyName()).getBytes(StandardCharsets.UTF_8)).replace('/', '-') + extension;
    logger.debug(MessageFormat.format("Local cache file for {0} at {1} with prefix of {2} is [{3}]", aResource.copyName(), aResource.getSystem().getConnectionName(), filePrefix, cacheFileName));
    // Passing true deletes any existing config project and recreates it on every call.
    IProject configProject = PDFileSystemUtil.getConfigProject(configProjectName, true);
    IFolder hostFolder = IResourceUtils.mkdirsChecked(configProject, 
        Objects.requireNonNull(aResource.getSystem().getConnectionName(), "Must provide a non-null system connection name.").toUpperCase(), null);
    // Returns a handle. The cache file itself need not exist.
    return hostFolder.getFile(cacheFileName);
  }
  
  /**
   * Get the configProject. The configProject is a temporary project in the workspace
   * used to hold all resources used to compare local to remote. The
   * configProject is hidden.
   * <p>
   * If there is an existing project, this will be deleted.
   * Further, if the createAndOpen flag is set, then the new version of the
   * project is created and opened.
   * Otherwise, the project handle is returned without being created.
   * <p> 
   * @param configProjectName the name of the project
   * @param createAndOpen whether to create and open the project
   * @return the cached local project
   */
  public static IProject getConfigProject(String configProjectName, boolean createAndOpen) {
    Objects.requireNonNull(configProjectName, "Must provide a non-null configProjectName.");
    // The trimmed name is used, so " X " and "X" name the same project. A name of only spaces is
    // rejected below.
    configProjectName = configProjectName.trim();
    if (configProjectName.isEmpty()) {
      throw new IllegalArgumentException("Must provide a non-empty configProjectName.");
    }
    
    IProject configProject = ResourcesPlugin.getWorkspace().getRoot().getProject(configProjectName);
    if (configProject.exists()) {
      // The result is ignored, and files stay on disk because deleteContent is false.
      IResourceUtils.deleteIProject(configProject, false, false, null);
    }
    if (createAndOpen) {
      // The results of create, open and setHidden are ignored. A missing project is only traced
      // below, and the handle is still returned.
      IResourceUtils.createAnOpenProjectAsNeeded(configProject, null);
      IResourceUtils.setHidden(configProject, true);
      if (!configProject.exists()) {
        logger.trace(MessageFormat.format("Project: {0} does not exist.", configProject));
      }
    }
    return configProject;
  }
  
  /**
   * Returns a temporary local file. The file may have existing contents.
   * @param configProjectName name of the configuration project
   * @return a temporary local file that can be used for manipulation
   * @throws CoreException on fatal issue interacting with Eclipse IDE objects interactions, or
   *     if the temporary folder could not be obtained
   */
  public static IFile getTempFile(String configProjectName) throws CoreException {
    // Calling this also deletes and recreates the config project.
    IProject configProject = getConfigProject(configProjectName, true);
    IFolder folder = IResourceUtils.mkdirsChecked(configProject, TEMPORARY_FOLDER_NAME, null);
    if (folder != null) {
      // The name uses the current millisecond, so two calls in the same millisecond return the
      // same file.
      return folder.getFile("tmp" + System.currentTimeMillis() + ".txt");
    } else {
      throw new CoreException(new Status(IStatus.ERROR, 
          "com.ibm.pdtools.common.component.core", "Could not get / create temporary folder /tmp in the project " + configProjectName));
    }
  }
  
  /**
   * Deletes all files in the temporary folder of the configuration project.
   * @param configProjectName name of the configuration project
   */
  public static void deleteAllTemporaryFiles(String configProjectName) {
    // nothing to delete
    if (configProjectName == null || configProjectName.isEmpty()) {
      // This check runs before trimming, so a name of only spaces reaches getConfigProject and
      // throws IllegalArgumentException.
      return;
    }
    logger.trace(MessageFormat.format("Attempting to delete {0} temporary files.", configProjectName));
    
    // The project is recreated and opened over its files, so the temporary folder can be listed.
    IProject configProject = getConfigProject(configProjectName, true);
    // Null when the project could not be created, in which case nothing is deleted.
    IFolder folder = IResourceUtils.mkdirs(configProject, TEMPORARY_FOLDER_NAME, null);
    if (folder != null) {
      // refresh the local folder to make sure that Eclipse is in sync with the file system.
      IResourceUtils.refreshLocalIResource(folder, IResource.DEPTH_ONE, null);
      Collection<IResource> resources = IResourceUtils.ls(folder);
      for (IResource iResource : resources) {
        // Only files are deleted. Subfolders and their contents are kept.
        if(iResource instanceof IFile) {
          IResourceUtils.refreshLocalIResource(iResource, IResource.DEPTH_ONE, null);
          // force is true, so files out of sync with the disk are still deleted. No local history
          // is kept.
          IResourceUtils.deleteIResource(iResource, true, false, null);
        } 
      }
    }
  }
}
