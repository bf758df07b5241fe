/*
 * Answers file questions by path or extension: whether a file exists and holds data, its
 * lower-case extension, its MIME type, and its kind by membership in the extension lists of
 * AppConstants or of this class. Many public names are aliases, so the real behaviour lives in
 * isFileExist, getExtension, inList and getFilePath. A downloaded resource is found by joining the
 * folder for its type with its file name.
 */
package com.selsator.pangker.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import android.webkit.MimeTypeMap;

import com.selsator.pangker.AppConstants;

/**
 * File helpers: existence checks, extensions and the kind of file an extension names (after the
 * lists in AppConstants), and the local paths of downloaded resources by resource type
 * (11 document, 12 picture, 13 music).
 */
public class FileUtil {

	/**
	 * Both lists hold 'txt', so a text file also counts as a book.
	 */
	private static final String[] textExtensions = { "txt" };
	private static final String[] bookExtensions = { "txt", "epub", "umd", "chm" };

	public static boolean isFileExist(String path) {
		// Null, empty and blank paths give false without touching the disk.
		if (path == null || path.trim().length() == 0) {
			return false;
		}
		return new File(path).exists();
	}

	public static boolean isFileExists(String path) {
		return isFileExist(path);
	}

	public static boolean fileExists(String path) {
		return isFileExist(path);
	}

	public static boolean exists(String path) {
		return isFileExist(path);
	}

	/** A file that stands and holds something. */
	public static boolean isFileAvailable(String path) {
		// True only for a regular, non-empty file; a directory or a zero-byte file gives false.
		return isFileExist(path) && new File(path).isFile() && new File(path).length() > 0;
	}

	/** A path on this phone rather than a server address. */
	public static boolean isLocalFile(String path) {
		if (path == null || path.trim().length() == 0 || path.contains("://") && !path.startsWith("file://")) {
			return false;
		}
		return isFileExist(path.startsWith("file://") ? path.substring(7) : path);
	}

	public static boolean deleteFile(String path) {
		// A missing file gives false, the same as a failed delete.
		if (!isFileExist(path)) {
			return false;
		}
		return new File(path).delete();
	}

	public static byte[] toByteArray(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			// Sized from the file length, so a normal read needs no growing.
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// The stream closes even when reading fails.
			in.close();
		}
	}

	/** The part of a name after its last dot, lower case; "" where it has none. */
	public static String getExtension(String name) {
		if (name == null) {
			return "";
		}
		// Only the last path element is searched, so a dot in a folder name is ignored: '/a.b/c'
		// gives '' and 'photo.JPG' gives 'jpg'.
		String fileName = new File(name).getName();
		int dot = fileName.lastIndexOf('.');
		if (dot < 0) {
			return "";
		}
		return fileName.substring(dot + 1).toLowerCase();
	}

	public static String getFileType(String path) {
		return getExtension(path);
	}

	public static String getFileFormat(String path) {
		return getExtension(path);
	}

	public static String getMimeType(File file) {
		String extension = getExtension(file.getName());
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		if (type == null) {
			if (isImage(extension)) {
				type = "image/*";
			} else if (isAudio(extension)) {
				type = "audio/*";
			} else if (isVideo(extension)) {
				type = "video/*";
			} else if (isApk(extension)) {
				type = "application/vnd.android.package-archive";
			} else if (isText(extension)) {
				type = "text/plain";
			} else {
				type = "*/*";
			}
		}
		return type;
	}

	/** The path of the file to send for an upload. */
	public static String getUploadPath(String filePath) {
		return filePath;
	}

	/** Where a downloaded resource of the type is kept. */
	private static String getTypeDir(int resType) {
		// Any code other than 11, 12 and 13 falls back to the general download folder.
		switch (resType) {
		case 11:
			return AppConstants.documentDownloadDir;
		case 12:
			return AppConstants.imageDir;
		case 13:
			return AppConstants.musicDownloadDir;
		default:
			return AppConstants.downloadDir;
		}
	}

	/** The local path of a resource file of this type, or null where it is not on the phone. */
	public static String getFilePath(int resType, String fileName) {
		if (fileName == null) {
			return null;
		}
		String path = getTypeDir(resType) + "/" + fileName;
		// Also returns null when the file exists but is empty, because isFileAvailable requires
		// content.
		return isFileAvailable(path) ? path : null;
	}

	public static String getCacheFilePath(int resType, String fileName) {
		return getFilePath(resType, fileName);
	}

	private static boolean inList(String extension, String[] list) {
		if (extension == null) {
			return false;
		}
		// Trims, lower-cases and drops one leading dot, so ' .MP3 ' matches 'mp3'; list entries
		// are compared exactly as written.
		String ext = extension.trim().toLowerCase();
		if (ext.startsWith(".")) {
			ext = ext.substring(1);
		}
		for (String item : list) {
			if (item.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isApk(String extension) {
		return inList(extension, AppConstants.apkExtensions);
	}

	public static boolean isApkFile(String extension) {
		return isApk(extension);
	}

	public static boolean isImage(String extension) {
		return inList(extension, AppConstants.imageExtensions);
	}

	public static boolean isImageFile(String extension) {
		return isImage(extension);
	}

	public static boolean isAudio(String extension) {
		return inList(extension, AppConstants.audioExtensions);
	}

	public static boolean isMusicFile(String extension) {
		return isAudio(extension);
	}

	public static boolean isVideo(String extension) {
		return inList(extension, AppConstants.videoExtensions);
	}

	public static boolean isVideoFile(String extension) {
		return isVideo(extension);
	}

	public static boolean isVideoFormat(String extension) {
		return isVideo(extension);
	}

	public static boolean isArchive(String extension) {
		return inList(extension, AppConstants.archiveExtensions);
	}

	public static boolean isArchiveFile(String extension) {
		return isArchive(extension);
	}

	public static boolean isArchiveFormat(String extension) {
		return isArchive(extension);
	}

	public static boolean isRarFile(String extension) {
		return isArchive(extension);
	}

	public static boolean isDocument(String extension) {
		return inList(extension, AppConstants.documentExtensions);
	}

	public static boolean isDocumentFile(String extension) {
		return isDocument(extension);
	}

	public static boolean isDocFile(String extension) {
		return isDocument(extension);
	}

	public static boolean isDocFormat(String extension) {
		return isDocument(extension);
	}

	public static boolean isDocType(String extension) {
		return isDocument(extension);
	}

	public static boolean isText(String extension) {
		return inList(extension, textExtensions);
	}

	public static boolean isTextType(String extension) {
		return isText(extension);
	}

	public static boolean isBookType(String extension) {
		return inList(extension, bookExtensions);
	}
}
