/*
 * File system backed by java.nio. stat reads basic attributes without following symbolic links and
 * maps them into a FileStat, returning null when the path cannot be read. move renames atomically
 * and replaces any existing target. Paths come from decoding each FileLocation's encoded path, and
 * any throwable from stat is rethrown unchanged through rethrow.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;

public final class NioFileSystem extends FileSystem2 {

	@Override
	public FileStat stat(FileLocation fileLocation) {
		try {
			fileLocation.getClass();
			Path path = Paths.get(fileLocation.encodedPath.decode());
			path.getClass();
			BasicFileAttributes readAttributes = null;
			// NoSuchFileException is a FileSystemException, so a missing path, like any other
			// file-system failure, leaves readAttributes null and stat returns null.
			try {
				readAttributes = Files.readAttributes(
						path,
								BasicFileAttributes.class,
						LinkOption.NOFOLLOW_LINKS
				);
			} catch (FileSystemException unused) {
			}
			if (readAttributes == null) {
				return null;
			}
			Path readSymbolicLink = null;
			// readSymbolicLink throws for paths that are not links, so the target is read only for
			// links, and it is passed only to PathLogger.parse.
			if (readAttributes.isSymbolicLink()) {
				readSymbolicLink = Files.readSymbolicLink(path);
			}

			boolean isRegularFile = readAttributes.isRegularFile();
			boolean isDirectory = readAttributes.isDirectory();
			String str = FileLocation.DIRECTORY_SEPARATOR;
			if (readSymbolicLink != null) {
				PathLogger.parse(readSymbolicLink.toString(), false);
			}
			Long valueOf = readAttributes.size();
			FileTime creationTime = readAttributes.creationTime();
			Long l = null;
			Long valueOf2 = creationTime != null ? toMillisOrNull(creationTime) : null;
			FileTime lastModifiedTime = readAttributes.lastModifiedTime();
			Long valueOf3 = lastModifiedTime != null ? toMillisOrNull(lastModifiedTime) : null;
			FileTime lastAccessTime = readAttributes.lastAccessTime();
			if (lastAccessTime != null) {
				l = toMillisOrNull(lastAccessTime);
			}
			return new FileStat(isRegularFile, isDirectory, valueOf, valueOf2, valueOf3, l);
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}

	/**
	 * A time of exactly 0 ms is turned into null, meaning no value; any other value, negative ones
	 * included, is kept.
	 */
	public static Long toMillisOrNull(FileTime fileTime) {
		long toMillis = fileTime.toMillis();
		Long valueOf = Long.valueOf(toMillis);
		if (toMillis != 0) {
			return valueOf;
		}
		return null;
	}

	@Override
	public String toString() {
		return "NioSystemFileSystem";
	}

	@Override
	public void move(FileLocation fileLocation, FileLocation fileLocation2) throws IOException {
		fileLocation2.getClass();
		try {
			Path path = Paths.get(fileLocation.encodedPath.decode());
			path.getClass();
			Path path2 = Paths.get(fileLocation2.encodedPath.decode());
			path2.getClass();
			// REPLACE_EXISTING overwrites the target as part of the single atomic step.
			Files.move(path, path2, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
		} catch (NoSuchFileException e) {
			// A missing source is turned into FileNotFoundException for callers that expect
			// java.io errors.
			throw new FileNotFoundException(e.getMessage());
		} catch (UnsupportedOperationException unused) {
			// Here nothing is moved: a report is logged and the method returns normally.
			Logger2.report("atomic move not supported");
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets callers write "throw rethrow(th)" so the compiler sees a throw,
		// while the original throwable, checked or not, propagates unchanged.
		throw (T) thrown;
	}

}
