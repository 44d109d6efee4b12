/*
 * Maps a kind number to one java.nio.file.Files call, casting the two untyped arguments to the
 * parameter types that call needs and returning its result boxed as an Object. A wrong argument
 * type fails with ClassCastException before any file is touched, and I/O failures from Files pass
 * out as IOException. Varargs parameters must arrive as ready-built arrays in o2.
 */
package app.bridge;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.DirectoryStream;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.UserPrincipal;
import java.util.Set;

import org.apache.commons.io.function.IOBiFunction;

/**
 * Runs one of several {@link Files} operations on two arguments, chosen by kind.
 */
public final class FilesOperation implements IOBiFunction {
	public final int kind;
	
	public FilesOperation(int kind) { super(); this.kind = kind; }
	
	@Override public final Object apply(Object o1, Object o2) throws IOException {
		switch (kind) {
			// Ignores both arguments and only returns the CONTINUE constant.
			case 0: return FileVisitResult.CONTINUE;
			case 1: return Files.walkFileTree((Path) o1, (FileVisitor<? super Path>) o2);
			case 2: return Files.createDirectories((Path) o1, (FileAttribute<?>[]) o2);
			case 3: return Files.createLink((Path) o1, (Path) o2);
			// The number of bytes copied comes back boxed as a Long.
			case 4: return Files.copy((Path) o1, (OutputStream) o2);
			case 5: return Files.newBufferedReader((Path) o1, (Charset) o2);
			case 6: return Files.newDirectoryStream((Path) o1, (DirectoryStream.Filter<? super Path>) o2);
			case 7: return Files.getPosixFilePermissions((Path) o1, (LinkOption[]) o2);
			// Here o2 is a glob pattern string, not a filter; for example "*.txt" lists only
			// entries ending in .txt.
			case 8: return Files.newDirectoryStream((Path) o1, (String) o2);
			case 9: return Files.setLastModifiedTime((Path) o1, (FileTime) o2);
			case 10: return Files.getOwner((Path) o1, (LinkOption[]) o2);
			case 11: return Files.readAllLines((Path) o1, (Charset) o2);
			case 12: return Files.setOwner((Path) o1, (UserPrincipal) o2);
			// Streams and channels returned by this kind and by kinds 5, 6, 8, 14, 17, 18, 22 and
			// the default stay open until the caller closes them.
			case 13: return Files.lines((Path) o1, (Charset) o2);
			case 14: return Files.newByteChannel((Path) o1, (OpenOption[]) o2) ;
			case 15: return Files.setPosixFilePermissions((Path) o1, (Set<PosixFilePermission>) o2);
			case 16: return Files.createFile((Path) o1, (FileAttribute<?>[]) o2);
			case 17: return Files.newInputStream((Path) o1, (OpenOption[]) o2);
			case 18: return Files.walk((Path) o1, (FileVisitOption[]) o2);
			// Unlike the other kinds, o1 is a name prefix string rather than a Path.
			case 19: return Files.createTempDirectory((String) o1, (FileAttribute<?>[]) o2);
			case 20: return Files.isSameFile((Path) o1, (Path) o2);
			case 21: return Files.getLastModifiedTime((Path) o1, (LinkOption[]) o2);
			case 22: return Files.newBufferedWriter((Path) o1, (OpenOption[]) o2);
			case 23: return Files.createDirectory((Path) o1, (FileAttribute<?>[]) o2);
			
			// Any kind outside 0 to 23, including negatives, opens an output stream.
			default: return Files.newOutputStream((Path) o1, (OpenOption[]) o2);
		}
	}
}
