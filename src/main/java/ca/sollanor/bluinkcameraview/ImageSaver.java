/*
 * Writes a Bitmap as a full-quality PNG to a file whose folder and name are set through chained
 * setters. The path is resolved only when save runs. It is either a folder under the shared
 * Pictures directory or an app-private directory from Context.getDir, and the defaults are images
 * and image.png. Write errors are printed and swallowed; only non-Exception throwables propagate
 * to the caller.
 */
package ca.sollanor.bluinkcameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {
    private Context context;
    private String directoryName = "images";
    private String fileName = "image.png";
    private boolean usePublicDirectory;

    public ImageSaver(Context context) {
        this.context = context;
    }

    /**
     * A failed mkdirs is only logged and the File is still returned, so opening it then fails
     * inside save's catch.
     */
    private File getImageFile() {
        File directory;
        if (this.usePublicDirectory) {
            directory = getExternalDirectory(this.directoryName);
        } else {
            // Mode 0 is Context.MODE_PRIVATE, and getDir creates the directory if it does not
            // exist.
            directory = this.context.getDir(this.directoryName, 0);
        }
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e("ImageSaver", "Error creating directory " + directory);
        }
        return new File(directory, this.fileName);
    }

    private File getExternalDirectory(String albumName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
    }

    public void save(Bitmap bitmapImage) {
        Log.d("ImageSaver", String.format("Saving image %s", this.fileName));
        FileOutputStream fos = null;
        try {
            try {
                fos = new FileOutputStream(getImageFile());
                // Quality 100 is passed, though PNG compression is lossless and does not use it.
                bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            }
        } catch (Throwable th) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Setters affect only later saves, since the file path is resolved inside save.
     */
    public ImageSaver setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
        return this;
    }

    public ImageSaver setUsePublicDirectory(boolean usePublicDirectory) {
        this.usePublicDirectory = usePublicDirectory;
        return this;
    }

    public ImageSaver setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }
}
