/*
 * Turns a Uri picked by the editor into a file path and reads that file into one String. The two
 * static methods are used in that order: the path from convertUriToFilePath is passed on to
 * readFile.
 */
package com.briridex.notespro;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileReader;
import java.io.IOException;

/**
 * File access for the editor's "open a file" action.
 */
public class FileUtil {
	
	/**
	 * A file: Uri gives its path; a content: Uri is looked up through the ContentResolver's data
	 * column. Gives null when the path cannot be found.
	 */
	public static String convertUriToFilePath(final Context _context, final Uri _uri) {
		if (ContentResolver.SCHEME_FILE.equals(_uri.getScheme())) {
			return _uri.getPath();
		}
		String _path = null;
		// Only the first row's data column is read, and a query with no rows leaves _path null.
		// getColumnIndexOrThrow throws IllegalArgumentException if the provider has no such
		// column.
		Cursor _cursor = _context.getContentResolver().query(_uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
		if (_cursor != null) {
			if (_cursor.moveToFirst()) {
				_path = _cursor.getString(_cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
			_cursor.close();
		}
		return _path;
	}
	
	/**
	 * The whole text of the file; an unreadable file gives what was read before the error.
	 */
	public static String readFile(String _path) {
		StringBuilder _sb = new StringBuilder();
		try (FileReader _reader = new FileReader(_path)) {
			char[] _buffer = new char[1024];
			int _length;
			// The buffer is reused, so only the first _length chars of each read are appended.
			while ((_length = _reader.read(_buffer)) > 0) {
				_sb.append(_buffer, 0, _length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return _sb.toString();
	}
}
