/*
 * Tests workspace helpers: creating, hiding, listing, writing and deleting project files and
 * folders; case-variant lookups and failures on missing resources; cache and temporary file paths;
 * and UTF-8 file and memento round trips. Each test makes its own project with a nanoTime suffix,
 * since all tests share one workspace.
 */
package com.ibm.pdtools.common.component.core.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.pdtools.common.component.core.EclipseRuntime;
import com.ibm.pdtools.common.component.core.model.PDHost;
import com.ibm.pdtools.common.component.jhost.core.model.IHostProviderName;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkspaceFilesTest {

	@BeforeAll
	static void boot() throws Exception {
		EclipseRuntime.start();
	}

	private static IProject newProject() {
		// The nanoTime suffix keeps project names unique across tests in the shared workspace.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("files" + System.nanoTime());
		assertTrue(IResourceUtils.createAnOpenProjectAsNeeded(project, null));
		return project;
	}

	@Test
	void createsListsWritesAndDeletesWorkspaceFiles() throws Exception {
		IProject project = newProject();
		assertTrue(project.isOpen());
		assertTrue(IResourceUtils.setHidden(project, true) && project.isHidden());
		IFolder folder = IResourceUtils.mkdirs(project, "a/b", null);
		assertTrue(folder.exists());
		IFile file = folder.getFile("x.txt");
		assertTrue(IResourceUtils.createIFile(file, "a", UTF_8, true, null));
		// The new content replaces "a", and the bytes read back equal the UTF-8 encoding, so the
		// given charset is used.
		assertTrue(IResourceUtils.setIFileContents(file, "\u00fc\u20ac", UTF_8, true, false, null));
		assertArrayEquals("\u00fc\u20ac".getBytes(UTF_8), file.getContents().readAllBytes());
		assertEquals(List.of(file), List.copyOf(IResourceUtils.ls(folder)));
		assertTrue(IResourceUtils.deleteIFile(file, true, false, null));
		assertFalse(file.exists());
	}

	@Test
	void caseVariantsAndMissingResources() {
		IProject project = newProject();
		IFile file = project.getFile("c/d/Name.txt");
		assertTrue(IResourceUtils.createEmptyIFile(file, true, null));
		IFile variant = project.getFile("c/d/NAME.TXT");
		// Looking up "NAME.TXT" returns the existing "Name.txt".
		assertEquals(file, IResourceUtils.getCaseInsensitive(variant));
		// Creation fails when a case variant already exists, for the file here and for folder "C"
		// against "c".
		assertFalse(IResourceUtils.createIFile(variant, "x", UTF_8, true, null));
		assertFalse(IResourceUtils.createIFolder(project.getFolder("C"), true, true, null));
		assertTrue(IResourceUtils.mkdirs(project.getFolder("e/f")) && project.getFolder("e/f").exists());

		IFile missing = project.getFile("c/none.txt");
		// Writing to a missing file returns false and does not create it.
		assertFalse(IResourceUtils.setIFileContents(missing, "x", UTF_8, true, false, null));
		assertFalse(missing.exists());
		assertFalse(IResourceUtils.deleteIFile(missing, true, false, null));
		assertFalse(IResourceUtils.deleteIFolder(project.getFolder("none"), true, false, null));
		assertTrue(IResourceUtils.ls(project.getFolder("none")).isEmpty());
		// mkdirs on a project that does not exist returns null.
		assertNull(IResourceUtils.mkdirs(ResourcesPlugin.getWorkspace().getRoot().getProject("none" + System.nanoTime()), "x", null));
	}

	@Test
	void cacheAndTemporaryFiles() throws Exception {
		String name = "cache" + System.nanoTime();
		IHostProviderName resource = new IHostProviderName() {
			@Override
			public String copyName() {
				return "??";
			}

			@Override
			public IPDHost getSystem() {
				return PDHost.create("host1", "localhost", 1);
			}
		};
		// Base64 of "???" is "Pz8/", and '/' becomes '-'
		IFile cache = PDFileSystemUtil.getLocalCacheFile(" " + name + " ", resource, "?", ".txt");
		// The spaces around the name are dropped, and host ID "host1" becomes the folder "HOST1".
		assertEquals("/" + name + "/HOST1/Pz8-.txt", cache.getFullPath().toString());
		// Getting the cache file also creates its folders and hides the project.
		assertTrue(cache.getParent().exists() && cache.getProject().isHidden());

		IFile temp = PDFileSystemUtil.getTempFile(name);
		assertEquals("/" + name + "/TMP", temp.getParent().getFullPath().toString());
		assertTrue(IResourceUtils.createEmptyIFile(temp, true, null));
		java.io.File onDisk = temp.getLocation().toFile();
		// Deleting by project name removes the file on disk as well.
		PDFileSystemUtil.deleteAllTemporaryFiles(name);
		assertFalse(onDisk.exists());
		// An empty name is accepted without error, while a blank name of spaces throws.
		PDFileSystemUtil.deleteAllTemporaryFiles("");
		assertThrows(IllegalArgumentException.class, () -> PDFileSystemUtil.deleteAllTemporaryFiles("  "));
	}

	@Test
	void utf8FilesAndMementosRoundTrip(@TempDir Path dir) throws Exception {
		File file = dir.resolve("m.xml").toFile();
		XMLMemento memento = XMLMemento.createWriteRoot("root");
		memento.createChild("c").putString("v", "Gr\u00fc\u00dfe \u20ac");
		PDXMLMementoUtils.saveMementoToFile(file.getPath(), memento);
		// The memento round trip keeps the non-ASCII characters.
		assertEquals("Gr\u00fc\u00dfe \u20ac", PDXMLMementoUtils.loadMementoFromFile(file).getChild("c").getString("v"));

		PDFileUtils.writeFile(file, "\u00e4\u20ac");
		assertArrayEquals("\u00e4\u20ac".getBytes(UTF_8), Files.readAllBytes(file.toPath()));
		// Non-XML content gives WorkbenchException; a missing file, or writing into a missing
		// directory, gives IOException.
		assertThrows(WorkbenchException.class, () -> PDXMLMementoUtils.loadMementoFromFile(file));
		assertThrows(IOException.class, () -> PDXMLMementoUtils.loadMementoFromFile(new File(dir.toFile(), "none.xml")));
		assertThrows(IOException.class, () -> PDFileUtils.writeFile(new File(dir.toFile(), "none/x.txt"), "x"));
	}
}
