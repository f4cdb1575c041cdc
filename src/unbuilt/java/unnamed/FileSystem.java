/*
 * Abstract file system whose shared SYSTEM instance is picked at class load: the NIO-backed one
 * when java.nio.file.Files can be loaded, otherwise the basic FileSystem2.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

public abstract class FileSystem {

	public static final FileSystem2 SYSTEM;

	public abstract void createDirectory(FileLocation dir) throws IOException;

	public final boolean exists(FileLocation path) {
		// A path exists exactly when its metadata can be read, so any null metadata counts as
		// absent.
		FileStat stat = metadataOrNull(path);
		return stat != null;
	}

	public abstract void copy(FileLocation source, FileLocation target) throws IOException;

	public abstract void delete(FileLocation path) throws IOException;

	public abstract SharedFileHandle sink(FileLocation parent);

	public abstract FileSource source(FileLocation parent);

	public abstract SharedFileHandle appendingSink(FileLocation parent);

	public abstract FileStat metadataOrNull(FileLocation path);

	static {
		FileSystem2 fileSystem;
		try {
			Class.forName("java.nio.file.Files");
			fileSystem = new NioFileSystem();
		} catch (ClassNotFoundException e) {
			fileSystem = new FileSystem2();
		}
		SYSTEM = fileSystem;

		String root = System.getProperty("java.io.tmpdir");
		// getClass() throws NullPointerException here if java.io.tmpdir is unset, which fails
		// class initialization.
		root.getClass();
		PathFactory.fromString(root, false);
		new PlatformFileSystem(Objects.requireNonNull(PlatformFileSystem.class.getClassLoader()));
	}
}
