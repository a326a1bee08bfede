/*
 * Creates a new, uniquely named JPEG file in a subfolder of the shared Pictures directory, and
 * picks a MIME type for a file chooser from the mimeTypes array, which starts empty until a caller
 * replaces it.
 */
package app.webview.chrome;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.text.StringsKt;

public final class ImageFileHelper {
    public final Context context;
    public String[] mimeTypes;

    public ImageFileHelper(Context context) {
        this.context = context;
        this.mimeTypes = new String[0];
    }
    /**
     * Create image file
     *
     * @return File Image file, or null if it could not be created
     */

    public final File createImageFile() {
        try {
            // The prefix has the form IMG_ then yyyyMMdd_HHmmss then an underscore, so file names
            // sort by creation time.
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            StringBuilder sb = new StringBuilder();
            sb.append("IMG_");
            sb.append(timestamp);
            sb.append("_");
            String prefix = sb.toString();
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AllSocialNetworks");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // createTempFile adds a random part between prefix and .jpg, so two calls in the same
            // second still get distinct files.
            return File.createTempFile(prefix, ".jpg", directory);
        } catch (Exception e) {
            // Any failure, such as an unwritable directory, yields null, so callers must check the
            // result.
            return null;
        }
    }

    public final String getMimeType() {
        String mimeType;
        if (mimeTypes.length > 0) {
            String firstType = mimeTypes[0];

            if (firstType != null && !StringsKt.isBlank(firstType)) {
                mimeType = mimeTypes[0];
            } else {
                mimeType = "*/*";
            }
        }
        else mimeType =  "*/*";

        if (StringsKt.contains(mimeType, "image", true))
            return "image/*";

        else  return mimeType;

    }
}
