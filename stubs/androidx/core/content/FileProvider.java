/* Stand-in for androidx.core's FileProvider (not to be had here): the content URI of a file under
 * the given authority, the file's path as the URI's path. */
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
