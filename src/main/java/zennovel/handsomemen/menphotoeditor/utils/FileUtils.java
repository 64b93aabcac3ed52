/*
 * Turns a Uri returned by a picker into a File. It reads the path directly for file Uris and asks
 * the content resolver for the MediaStore DATA column for content Uris; any other scheme gives
 * null.
 */
package zennovel.handsomemen.menphotoeditor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {

    /**
     * The file behind a picked Uri: a file Uri gives its path, a content Uri the file named by
     * its MediaStore DATA column. Null when there is none.
     */
    public static File getFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // Only the DATA column is projected. A null cursor, an empty result or a null value
            // all fall through to the final null.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException when the provider
                        // has no DATA column, instead of returning -1.
                        String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        if (data != null) {
                            return new File(data);
                        }
                    }
                } finally {
                    // Runs on every path, including the early return above.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
