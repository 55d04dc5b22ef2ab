package com.callebex.tpexp.tpclient.utils;

import com.callebex.tpexp.tpclient.component.CompModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Category;

/**
 * Outside debug mode pages, components and list files are read from the application jar: they
 * are copied out to temporary files, which the callers mark deleteOnExit.
 */
public class FileUtils {
	private static Category logger = Category.getInstance(FileUtils.class);

	/**
	 * Copies the class-path resource at path (e.g. "comps/comps.txt") to a temporary file. A path
	 * ending in "/" names a directory: its files are copied into a temporary directory.
	 * 
	 * @return the copy, or null when path is null, not found or cannot be copied
	 */
	public static File getFileFromJar(String path) {
		if (path == null || path.length() == 0)
			return null;
		// Class loader resource paths take no leading "/".
		URL url = FileUtils.class.getClassLoader().getResource(path);
		if (url == null)
			return null;
		try {
			if (path.endsWith("/"))
				return copyDir(url, path);
			String name = path.substring(path.lastIndexOf('/') + 1);
			// The original name is kept as the suffix, so the extension survives, e.g.
			// "tp<digits>_comps.txt".
			File f = File.createTempFile("tp", "_" + name);
			InputStream in = url.openStream();
			try {
				Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				// The stream is closed even when the copy fails.
				in.close();
			}
			return f;
		} catch (Exception e) {
			logger.error("error", e);
			return null;
		}
	}

	/**
	 * Page "a.b.page" is the jar entry freepage/a/b/page.freepage.
	 */
	public static File getPageFileFromJar(String pagename) {
		return getFileFromJar("freepage/" + pagename.replace('.', '/') + ".freepage");
	}

	/**
	 * Component "a.b.name" is the jar entry comps/a/b/name.compmodel.
	 */
	public static File getCompFromJar(String compname) {
		return getCompFromJar(compname, CompModel.endwith);
	}

	/**
	 * Another file of a component, e.g. postfix ".table" gives comps/a/b/name.table. The name may
	 * already use "/" instead of ".".
	 */
	public static File getCompFromJar(String compname, String postfix) {
		// ".table" and "table" give the same entry.
		if (!postfix.startsWith("."))
			postfix = "." + postfix;
		// A "/" already in the name is left as it is.
		return getFileFromJar("comps/" + compname.replace('.', '/') + postfix);
	}

	public static void copyFile(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private static File copyDir(URL url, String path) throws Exception {
		File dir = Files.createTempDirectory("tp").toFile();
		// Registered before its files. deleteOnExit deletes in reverse order of registration, so
		// the files go first and then the emptied directory.
		dir.deleteOnExit();
		// Inside a jar the entries are scanned; otherwise the URL is a folder on disk.
		if ("jar".equals(url.getProtocol())) {
			JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
			for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements();) {
				JarEntry entry = en.nextElement();
				String name = entry.getName();
				// Only files directly under path are copied. With "comps/", "comps/a.txt" is taken
				// and "comps/x/b.txt" is skipped.
				if (entry.isDirectory() || !name.startsWith(path) || name.indexOf('/', path.length()) >= 0)
					continue;
				File f = new File(dir, name.substring(path.length()));
				InputStream in = jar.getInputStream(entry);
				try {
					// No REPLACE_EXISTING is needed: the directory is new and each name occurs
					// once.
					Files.copy(in, f.toPath());
				} finally {
					in.close();
				}
				f.deleteOnExit();
			}
		} else {
			// listFiles gives null when the folder cannot be listed.
			File[] files = new File(url.toURI()).listFiles();
			if (files != null)
				for (File src : files) {
					if (!src.isFile())
						continue;
					File f = new File(dir, src.getName());
					copyFile(src, f);
					f.deleteOnExit();
				}
		}
		return dir;
	}
}
