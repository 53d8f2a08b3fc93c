package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.util.PDSafeRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceStatus;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * Utility class to work with eclipse
 *
 */
public enum IResourceUtils {
  /**
   * The enum has a single constant and only static members, so it serves as a holder that cannot
   * be instantiated with new.
   */
  UTILITY_CLASS;

  /**
   *  Reminds people to include the copyright statement in their code.
   */
  @SuppressWarnings("unused")
  public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
  
  /**
   * Shared by every method below. Failures are written here and reported to callers as false or
   * null rather than thrown.
   */
  private static final PDLogger logger = PDLogger.get(IResourceUtils.class);

  /**
   * Runs c through PDSafeRunner and reports only whether it completed. The callable's own result
   * is discarded. Callers always get true or false, never an exception.
   */
  private static boolean doBoolean(Callable<?> c) {
    Boolean result = PDSafeRunner.call(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        // Any exception thrown here leaves the inner call before "return true", so
        // PDSafeRunner.call never sees a true result for a failed call.
        c.call();
        return true;
      }
    });
    // This check must come before the return. Unboxing a null Boolean would throw
    // NullPointerException, so a null from PDSafeRunner.call is mapped to false.
    if (result == null) {
      // Unexpected exception
      return false;
    } else {
      return result;
    }
  }
  
  /**
   * 
   * Encapsulate {@link IFile#refreshLocal(int, IProgressMonitor)}.
   * This call ensures that the call happens on the proper thread and ensures
   * that any exceptions that arise are in fact handled and not swallowed by
   * internal eclipse threads.
   *
   * @param file not {@code null}
   * @param depth depth
   * @param monitor monitor
   * @return {@code true} if the call succeeded, {@code false} otherwise
   */
  public static boolean refresh(final IFile file, final int depth, final IProgressMonitor monitor) {
    // Any exception from refreshLocal becomes a false return. The caller gets no status or
    // message, so inspect the log for the cause.
    return doBoolean(new Callable<Void>() {
      @Override
      public Void call() throws CoreException {
        file.refreshLocal(depth, monitor);
        return null;
      }
    });
  }
  
  /**
   * 
   * Encapsulate {@link IFile#delete(boolean, IProgressMonitor)}.
   * This call ensures that the call happens on the proper thread and ensures
   * that any exceptions that arise are in fact handled and not swallowed by
   * internal eclipse threads.
   *
   * @param file not {@code null}
   * @param force force
   * @param monitor
   * @return {@code true} if the call succeeded, {@code false} otherwise
   */
  public static boolean delete(final IFile file, final boolean force, final IProgressMonitor monitor) {
    // Unlike deleteIFile, this does no refresh or existence check first. A missing file makes
    // delete fail, and the result is false.
    return doBoolean(new Callable<Void>() {
      @Override
      public Void call() throws CoreException {
        file.delete(force, monitor);
        return null;
      }
    });
  }  
  
  /**
   * 
   * Encapsulate {@link IFile#createLink(Path, int, IProgressMonitor)}.
   * This call ensures that the call happens on the proper thread and ensures
   * that any exceptions that arise are in fact handled and not swallowed by
   * internal eclipse threads.
   *
   * @param file not {@code null}
   * @param path path
   * @param updateFlags update flags
   * @param monitor
   * @return {@code true} if the call succeeded, {@code false} otherwise
   */
  public static boolean createLink(final IFile file, final Path path, final int updateFlags, final IProgressMonitor monitor) {
    // Same contract as the other wrappers: true only when createLink returned normally.
    return doBoolean(new Callable<Void>() {
      @Override
      public Void call() throws CoreException {
        file.createLink(path, updateFlags, monitor);
        return null;
      }
    });
  }  
  
  /**
   * 
   * Encapsulate {@link IProject#create(IProgressMonitor)}.
   * This call ensures that the call happens on the proper thread and ensures
   * that any exceptions that arise are in fact handled and not swallowed by
   * internal eclipse threads.
   *
   * @param project not {@code null}
   * @param monitor
   * @return {@code true} if the call succeeded, {@code false} otherwise
   */
  public static boolean create(final IProject project, final IProgressMonitor monitor) {
    // Unlike createProjectIfNotExist, this does not check existence first.
    return doBoolean(new Callable<Void>() {
      @Override
      public Void call() throws CoreException {
        project.create(monitor);
        return null;
      }
    });
  }  
  
  /**
   * 
   * Encapsulate {@link IProject#open(IProgressMonitor)}.
   * This call ensures that the call happens on the proper thread and ensures
   * that any exceptions that arise are in fact handled and not swallowed by
   * internal eclipse threads.
   *
   * @param project not {@code null}
   * @param monitor
   * @return {@code true} if the call succeeded, {@code false} otherwise
   */
  public static boolean open(final IProject project, final IProgressMonitor monitor) {
    // Unlike openIProjectIfNotOpen, this calls open even if the project is already open.
    return doBoolean(new Callable<Void>() {
      @Override
      public Void call() throws CoreException {
        project.open(monitor);
        return null;
      }
    });
  }  
  
  /**
   * 
   * Encapsulate {@link IProject#setHidden(boolean)}.
   * This call ensures that the call happens on the proper thread and ensures
   * that any exceptions that arise are in fact handled and not swallowed by
   * internal eclipse threads.
   *
   * @param project not {@code null}
   * @param hidden hidden
   * @return {@code true} if the call succeeded, {@code false} otherwise
   */
  public static boolean setHidden(final IProject project, final boolean hidden) {
    // The only wrapper here that takes no monitor.
    return doBoolean(new Callable<Void>() {
      @Override
      public Void call() throws CoreException {
        project.setHidden(hidden);
        return null;
      }
    });
  }  
  
  /**
   * Creates an {@link IFolder} if the folder does not already exist.
   * 
   * @param folder folder to create
   * @return {@code true} if the folder exists afterwards or was created, {@code false} if
   *     the call failed
   */
  public static boolean createFolderIfNotExist(final IFolder folder) {
    // Checked outside doBoolean, so a null folder throws NullPointerException to the caller
    // instead of returning false.
    Objects.requireNonNull(folder, "Please specify a non-null folder.");
    return doBoolean(new Callable<Void>() {
      @Override
      public Void call() throws CoreException {
        if (!folder.exists()) {
          // Only this folder is created, with force and local both true. Missing parents are not
          // created here, unlike mkdirs.
          folder.create(true, true, null);
        }
        return null;
      }
    });
  }
  
  /**
   * Utility method for Eclipse project.
   * @param project the project to use
   * @param file file
   * @return {@code null} if the project is {@code null}, or the
   *     Eclipse project file.
   */
  public static IFile getFile(IProject project, String file) {
    if (project != null) {
      // Returns a handle only. The file need not exist.
      return project.getFile(file);
    }
    return null;
  }

  /**
   * Utility method for Eclipse project.
   * @param project the project to use
   * @param folder folder
   * @return {@code null} if the project is {@code null}, or the
   *     Eclipse folder object.
   */
  public static IFolder getFolder(IProject project, String folder) {
    if (project != null) {
      return project.getFolder(folder);
    }
    return null;
  }
  
  /**
   * Deletes an iResource from the file system. If the {@link IResource} is an {@link IFile}, the
   * convenience method {@link #deleteIFile(IFile, boolean, boolean, IProgressMonitor)} is called.
   * If the {@link IResource} is an {@link IFolder}, the convenience method {@link #deleteIFolder(IFolder, boolean, boolean, IProgressMonitor)} is called.
   * 
   * @param resource resource to delete.
   * @param force a flag controlling whether resources that are not in sync with the local file
   *          system will be tolerated
   * @param keepHistory a flag indicating whether or not to keep local history for the deleted
   *          resource
   * @param monitor monitor
   * @return {@code true} if successfully deleted. If the file could not be synced with the file
   *     system or the file did not exist in the first place, then {@code false} is returned.
   */
  public static boolean deleteIResource(final IResource resource, final boolean force, final boolean keepHistory,
      final IProgressMonitor monitor) {
    // Thrown before the try, so a null resource is never logged or reported as false.
    Objects.requireNonNull(resource, "Must provide a non-null file.");
    
    try {
      // Files and folders get a refresh and a case-insensitive existence check first. Any other
      // resource type, such as a project, goes straight to delete.
      if(resource instanceof IFile) {
        return deleteIFile((IFile) resource, force, keepHistory, monitor);
      } else if(resource instanceof IFolder) {
        return deleteIFolder((IFolder) resource, force, keepHistory, monitor);
      }
      // This path passes no keepHistory flag. It returns true on success with no existence check.
      resource.delete(force, monitor);
      return true;
    } catch (CoreException e) {
      logger.error("Error occurred when attempting to delete file: " + resource, e);
      return false;
    }
  }

  /**
   * Deletes an {@link IFile} from the file system. This is somewhat more robust than doing
   * {@link IFile#delete(boolean, boolean, IProgressMonitor)} directly, as it first checks that the
   * file exists within a project before attempting to delete it.
   * 
   * @param file {@link IFile} to delete
   * @param force a flag controlling whether resources that are not in sync with the local file
   *          system will be tolerated
   * @param keepHistory a flag indicating whether or not to keep local history for the deleted
   *          resource
   * @param monitor monitor
   * @return {@code true} if successfully deleted. If the file could not be synced with the file
   *     system or the file did not exist in the first place, then {@code false} is returned.
   */
  public static boolean deleteIFile(final IFile file, final boolean force, final boolean keepHistory,
      final IProgressMonitor monitor) {
    Objects.requireNonNull(file, "Must provide a non-null file.");
    try {
      // Brings the workspace in line with the disk before the existence check. The refresh result
      // is ignored: a failed refresh is logged inside refreshLocalIResource and the delete still
      // goes ahead.
      refreshLocalIResource(file, IResource.DEPTH_ZERO, monitor);
      // A file present only under a different letter case counts as existing. The delete below
      // still targets the handle passed in, not the case-variant match.
      if (!existsCaseInsensitive(file)) {
        return false;
      }
      file.delete(force, keepHistory, monitor);
      return true;
    } catch (CoreException e) {
      logger.error("Error occurred when attempting to delete file: " + file, e);
      return false;
    }
  }

  /**
   * Deletes an {@link IFolder} from the file system. This is somewhat more robust than doing
   * {@link IFolder#delete(boolean, boolean, IProgressMonitor)} directly, as it first checks that
   * the folder exists within a project before attempting to delete it.
   * 
   * @param folder folder to delete
   * @param force a flag controlling whether resources that are not in sync with the local file
   *          system will be tolerated
   * @param keepHistory a flag indicating whether or not to keep local history for the deleted
   *          resource
   * @param monitor monitor
   * @return {@code true} if successfully deleted. If the file could not be synced with the file
   *     system or the file did not exist in the first place, then {@code false} is returned.
   */
  public static boolean deleteIFolder(final IFolder folder, final boolean force,
      final boolean keepHistory, final IProgressMonitor monitor) {
    Objects.requireNonNull(folder, "Must provide a non-null folder.");
    try {
      // DEPTH_ONE also syncs the immediate children before the folder and its contents are
      // deleted.
      refreshLocalIResource(folder, IResource.DEPTH_ONE, monitor);
      if (!existsCaseInsensitive(folder)) {
        return false;
      }
      folder.delete(force, keepHistory, monitor);
      return true;
    } catch (CoreException e) {
      logger.error("Error occurred when attempting to delete folder: " + folder, e);
      return false;
    }
  }

  /**
   * Refresh the resource to the given depth.
   * Null safe for monitor.
   * @param resource the resource to refresh
   * @param depth the refresh depth
   * @param monitor to use if not {@code null}
   * @return {@code true} if the operation was successful, false otherwise.
   */
  public static boolean refreshLocalIResource(final IResource resource, final int depth, final IProgressMonitor monitor) {
    Objects.requireNonNull(resource, "Must provide a non-null resource.");
    try {
      // The monitor is passed through unchanged and may be null.
      resource.refreshLocal(depth, monitor);
      return true;
    } catch (CoreException e) {
      logger.error("Error occurred when attempting to refresh resource: " + resource, e);
      return false;
    }
  }

  /**
   * Creates a new empty file.
   * 
   * @see #createIFile(IFile, String, Charset, boolean, IProgressMonitor)
   * @see IFile#create(InputStream, boolean, IProgressMonitor)
   * 
   * @param file file to create
   * @param force a flag controlling whether resources that are not in sync with the local file
   *          system will be tolerated
   * @param monitor a progress monitor, or {@code null} if progress reporting is not desired
   * @return {@code true} if the resource was created, {@code false} otherwise
   */
  public static boolean createEmptyIFile(final IFile file, final boolean force,
      final IProgressMonitor monitor) {
    Objects.requireNonNull(file, "Must provide a non-null IFile.");
    // Same rules as createIFile: parent folders are made first, and false is returned if the file
    // already exists in any letter case.
    return createIFile(file, "", StandardCharsets.UTF_8, force, monitor);
  }

  /**
   * Creates a new file with contents and using a particular character set. If the file has a parent
   * that is an {@link IFolder}, {@link #mkdirs(IFolder)} is called automatically with the parent.
   * If the file already exists, nothing is changed and {@code false} is returned.
   * 
   * @see IFile#create(InputStream, boolean, IProgressMonitor)
   * 
   * @param file file to create
   * @param contents contents of the file
   * @param charset charset used (for example {@link StandardCharsets#UTF_8})
   * @param force a flag controlling whether resources that are not in sync with the local file
   *          system will be tolerated
   * @param monitor a progress monitor, or {@code null} if progress reporting is not desired
   * @return {@code true} if the resource was created, {@code false} otherwise
   */
  public static synchronized boolean createIFile(final IFile file, final String contents,
      final Charset charset, final boolean force, final IProgressMonitor monitor) {
    // Static synchronized, so all callers in this JVM serialize on IResourceUtils.class. Other
    // methods here take no lock.
    Objects.requireNonNull(file, "Must provide a non-null IFile.");
    Objects.requireNonNull(contents, "Must provide a non-null contents.");
    Objects.requireNonNull(charset, "Must provide a non-null charset.");
    try {
      // ensure that we have a parent existing if it is a folder
      if (file.getParent() != null && file.getParent() instanceof IFolder) {
        // Parent folders must exist before file.create. The mkdirs result is not checked, so a
        // failure there surfaces only through file.create below.
        mkdirs((IFolder) file.getParent());
      }
      // An existing file, in any letter case, is left unchanged and reported as false.
      if (existsCaseInsensitive(file)) {
        return false;
      }
      // The whole contents are encoded into memory with the given charset before the file is
      // written.
      file.create(new ByteArrayInputStream(contents.getBytes(charset)), force, monitor);
      return true;
    } catch(CoreException e) {
      // This status is logged at debug level only. Every other CoreException is logged as an
      // error. Both paths return false.
      if(e.getStatus().getCode() == IResourceStatus.CASE_VARIANT_EXISTS) {
        // A resource differing only in case already exists; log it and report failure.
        IStatus status = e.getStatus();
        // The conflicting path is available only on IResourceStatus. For other status types the
        // message is skipped, but the result is still false.
        if(status instanceof IResourceStatus) {
          logger.debug(MessageFormat.format(
              "A resource with a different case variant already exists. " +
              "Asked to create: {0} but variant exists: {1}", file, ((IResourceStatus) status).getPath()));
        }
        return false;
      }
      logger.error("Error occurred when attempting to create file: " + file, e);
      return false;
    }
  }

  /**
   * Sets a new file's contents and using a particular character set.
   * @see IFile#setContents(InputStream, boolean, boolean, IProgressMonitor)
   * 
   * @param file file to set contents
   * @param contents contents of the file
   * @param charset charset used (for example {@link StandardCharsets#UTF_8})
   * @param force a flag controlling whether resources that are not in sync with the local file
   *          system will be tolerated
   * @param keepHistory a flag indicating whether or not to keep local history for the
   *          resource
   * @param monitor a progress monitor, or {@code null} if progress reporting is not desired
   * @return {@code true} if successfully set, {@code false} otherwise
   */
  public static boolean setIFileContents(final IFile file, final String contents,
      final Charset charset, final boolean force, final boolean keepHistory,
      final IProgressMonitor monitor) {
    Objects.requireNonNull(file, "Must provide a non-null IFile.");
    Objects.requireNonNull(contents, "Must provide a non-null contents.");
    Objects.requireNonNull(charset, "Must provide a non-null charset.");
    try {
      // Only existing files are written. A missing file returns false and is not created.
      if (!existsCaseInsensitive(file)) {
        return false;
      }
      file.setContents(new ByteArrayInputStream(contents.getBytes(charset)), force, keepHistory,
          monitor);
      return true;
    } catch (CoreException e) {
      logger.error("Error occurred when attempting to create file: " + file, e);
      return false;
    }
  }

  /**
   * Creates a folder if it does not exist.
   * 
   * @param folder the folder
   * @param force a flag controlling whether resources that are not in sync with the local file
   *          system will be tolerated
   * @param local whether the folder should be created locally
   * @param monitor the progress monitor
   * @return {@code true} if the folder was created, {@code false} otherwise
   */
  public static boolean createIFolder(IFolder folder, final boolean force, final boolean local, final IProgressMonitor monitor) {
    Objects.requireNonNull(folder, "Must provide a non-null Ifolder.");
    try {      
      // Refreshing first lets a folder made outside the workspace count as existing.
      refreshLocalIResource(folder, IResource.DEPTH_ZERO, monitor);
      // An existing folder returns false, so false from here, and from mkdirsChecked, does not by
      // itself mean failure.
      if (existsCaseInsensitive(folder)) {
        return false;
      }
      folder.create(force, local, monitor);
      logger.trace("Created folder: " + folder);
      // The second refresh syncs the workspace with the folder just created.
      refreshLocalIResource(folder, IResource.DEPTH_ZERO, monitor);
      return true;
    } catch (CoreException e) {
      if(e.getStatus().getCode() == IResourceStatus.CASE_VARIANT_EXISTS) {
        // A resource differing only in case already exists; log it and report failure.
        IStatus status = e.getStatus();
        if(status instanceof IResourceStatus) {
          logger.debug(MessageFormat.format(
              "A resource with a different case variant already exists. " +
              "Asked to create: {0} but variant exists: {1}", folder, ((IResourceStatus) status).getPath()));
        }
        return false;
      }
      logger.error("Error occurred when attempting to create folder: " + folder, e);
      return false;
    }
  }
  
  /**
   * Calls {@link #getCaseInsensitive(IResource)} and returns non-null if successful.
   * @see #getCaseInsensitive(IResource)
   * @param resource supplied resource of any type
   * @return whether or not the resource exists case-insensitively
   */
  public static boolean existsCaseInsensitive(IResource resource) {
    // Null throws NullPointerException from getCaseInsensitive.
    if (getCaseInsensitive(resource) != null) {
      return true;
    }
    return false;
  }
  
  /**
   * Returns a resource that matches the name typed, but such that the name typed case sensitivity
   * does not need to exactly match the filesystem resource. If the supplied resource exists, it
   * will be returned. Otherwise, its parent is obtained. Given a valid parent container, all of the
   * parent's contents are obtained. For every resource in the parent container, the representation
   * of the case-insensitive name comparison is made, as demonstrated in {@link String#toUpperCase()}.
   * If a match is found, the matched resource is returned. Otherwise, {@code null} is returned.
   * If a valid resource is supplied but the parent container is not valid, then {@code null} is
   * returned.
   * @param resource the resource that is not {@code null}
   * @return the resource matching the resource supplied, or {@code null} if it does not exist or
   *     if the parent container provided is not valid.
   */
  @SuppressWarnings("unchecked")
  public static <T extends IResource> T getCaseInsensitive(final T resource) {
    Objects.requireNonNull(resource, "Must provide a non-null resource");
    // An exact match returns the supplied handle without listing the parent.
    if (resource.exists()) {
      return resource;
    }
    // The workspace root has no parent, so it yields null unless it exists.
    IContainer parent = resource.getParent();
    if(parent != null) {
      // ls refreshes the parent and lists only its immediate members. Members of every type are
      // compared, so the returned element's runtime type is whatever the matching member is.
      Collection<T> contents = ls(parent);
  
      for (T r : contents) {
        // compares the resource supplied to the resource type retrieved from the folder contents
        if (r.getFullPath().toString().toUpperCase().equals(resource.getFullPath().toString().toUpperCase())) {
          return r;
        }
      }
    }
    return null;
  }

  /**
   * Make all directories leading up to and creating the folder.
   * @param folder    folder in iProject
   * @param monitor
   * @return if the operation was successful
   * @throws CoreException
   */
  public static boolean mkdirsChecked(final IFolder folder, IProgressMonitor monitor) throws CoreException {
    // Recurses up to the first parent that is not a folder, such as the project. For /P/a/b/c this
    // creates a, then b, then c, top-down.
    if (folder.getParent() instanceof IFolder) {
      mkdirsChecked((IFolder) folder.getParent(), monitor);
    }
    // Reflects only this folder. Results for parents are ignored, and an already existing folder
    // gives false.
    return createIFolder(folder, true, true, monitor);
  }
  
  /**
   *  Folder make on steroids; will create the supplied folder and all parent folders as well.
   * @param folder    folder
   * @return          whether or not the operation can be completed
   */
  public static boolean mkdirs(final IFolder folder) {
    try {
      // Passes a NullProgressMonitor instead of null.
      return mkdirsChecked(folder, new NullProgressMonitor());
    } catch (CoreException e) {
      logger.error("Error occurred when attempting to create folder: " + folder, e);
      return false;
    }
  }

  /**
   * Returns the immediate members of a container as a collection. If the container does not
   * exist, or its members cannot be read, an empty collection is returned rather than
   * {@code null}.
   * <p>
   * The container itself is refreshed before its members are listed.
   *
   * @param iContainer the container to list
   * @return all resources existing within the container, after refreshing it.
   */
  public static <T extends IResource> Collection<T> ls(final IContainer iContainer) {
    try {
      // DEPTH_ZERO refreshes only the container itself before its members are read.
      refreshLocalIResource(iContainer, IResource.DEPTH_ZERO, null);
      // checks whether or not the supplied resource is valid.
      if (iContainer.exists()) {
        @SuppressWarnings("unchecked")
        T[] members = (T[]) iContainer.members();
        // Arrays.asList gives a fixed-size list backed by the array, so add and remove throw
        // UnsupportedOperationException.
        return members == null ? Collections.EMPTY_LIST : Arrays.asList(members);
      }
    } catch (CoreException e) {
      // A failure to read members is logged as a warning and yields an empty list. Callers cannot
      // tell it apart from an empty container.
      logger.warn(e);
    }
    // A container that does not exist also yields an empty, immutable list.
    return Collections.emptyList();
  }

  /**
   * @see #ls(IContainer)
   */
  public static Collection<IResource> ls(final IFolder iFolder) {
    // Fixes the element type to IResource for folder listings.
    return ls((IContainer)iFolder);
  }

  /**
   * Creates and opens a project if possible.
   * @param configProject iProject
   * @param monitor a monitor
   * @return {@code true} if project has been created or already exsits and was opened, {@code false}
   *     otherwise.
   */
  public static boolean createAnOpenProjectAsNeeded(IProject configProject, IProgressMonitor monitor) {
    // Short-circuits: opening is not attempted if creation fails. An existing project counts as
    // created.
    if (createProjectIfNotExist(configProject, monitor) && openIProjectIfNotOpen(configProject, monitor)) {
      return true;
    }
    return false;
  }

  /**
   * Opens the supplied project if it is not open.
   * 
   * @param project  iProject
   * @param monitor
   * @return {@code true} if the operation was successfull {@code false} otherwise
   */
  public static boolean openIProjectIfNotOpen(final IProject project, final IProgressMonitor monitor) {
    Objects.requireNonNull(project, "Must provide a non-null project.");
    // An already open project returns true without calling open.
    if (!project.isOpen()) {
      return open(project, monitor);
    }
    return true;
  }

  /**
   * Creates a project if it does not exist.
   * 
   * @param project
   * @param monitor
   * @return {@code true} if operation was successful, {@code false} otherwise
   */
  public static boolean createProjectIfNotExist(final IProject project, final IProgressMonitor monitor) {
    Objects.requireNonNull(project, "Must provide a non-null project.");
    // An existing project returns true. It is not opened here.
    if (!project.exists()) {
      return create(project, monitor);
    }
    return true;
  }
  
  /**
   * Creates a folder in the project if it does not exist.
   * @param project the project to use
   * @param folderName  the name of the folder
   * @param monitor the progress monitor
   * @return {@code null} if unsuccessful (means it's not accessible locally)
   */
  public static IFolder mkdirs(IProject project, final String folderName, final IProgressMonitor monitor) {
    try {
      // Returns null both on CoreException and when the project does not exist.
      return mkdirsChecked(project, folderName, monitor);
    } catch (CoreException e) {
      logger.error(MessageFormat.format("Error occurred when attempting to create folder: {0} in project {1}", folderName, project), e);
      return null;
    }
  }
  
  /**
   * Creates a folder in the project if it does not exist.
   * @param project the project to use
   * @param folderName  the name of the folder
   * @param monitor the progress monitor
   * @return {@code null} if unsuccessful (means it's not accessible locally)
   * @throws CoreException on fatal issue interacting with Eclipse IDE objects interactions
   */
  public static IFolder mkdirsChecked(IProject project, final String folderName, final IProgressMonitor monitor) throws CoreException {
    Objects.requireNonNull(project, "Must provide a non-null project.");
    Objects.requireNonNull(folderName, "Must provide a non-null name.");
    if (!project.exists()) {
      logger.error(MessageFormat.format("Error: the project {0} does not exist, so folder {1} could not be created.", project, folderName));
      return null;
    }
    // Path accepts several segments, so a name like a/b creates nested folders.
    IFolder folder = project.getFolder(new Path(folderName));
    // The boolean result is ignored. The folder handle is returned even if creation failed, so
    // null only signals a missing project.
    mkdirsChecked(folder,  monitor);
    return folder;
  }

  /**
   * Deletes the {@link IProject} using {@link IProject#delete(boolean, boolean, IProgressMonitor)},
   * logging any failure instead of throwing it.
   * 
   * @param project project to be deleted
   * @param deleteContent a flag controlling whether the project's content will be deleted
   * @param force a flag controlling whether resources that are not in sync with the local
   *          file system will be tolerated
   * @param monitor a progress monitor, or {@code null} if progress reporting is not desired
   * @return {@code true} in all cases; if an exception occurs, an error log is raised instead of
   *     throwing it.
   */
  public static boolean deleteIProject(final IProject project, final boolean deleteContent, final boolean force, final IProgressMonitor monitor) {    
    Objects.requireNonNull(project, "Must provide a non-null project.");
    try {
      // With deleteContent false, the project's files stay on disk and only the workspace entry is
      // removed.
      project.delete(deleteContent, force, monitor);
      return true;
    } catch(NullPointerException | CoreException e) {
      logger.error("Error occurred when attempting to delete project: " + project, e);
      // Always true, so callers cannot learn from the result whether the project was deleted.
      return true;
    }
  }
}
