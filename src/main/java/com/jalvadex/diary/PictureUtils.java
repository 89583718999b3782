/*
 * Image helpers for the photo views: one decodes a file shrunk to fit the screen, the other clears
 * a view and deletes the file behind it.
 */
package com.jalvadex.diary;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.widget.ImageView;

import java.io.File;

public class PictureUtils {

    /** The image at path, decoded at no more than the activity's window size. */
    public static Bitmap getScaledBitmap(String path, Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the image size into outWidth and outHeight, without decoding
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Doubles until both sides fit; for a 4000x3000 image on a 1080x1920 window, 4000/2=2000
        // is still too wide and 4000/4=1000 fits, so the factor is 4.
        while (options.outWidth / inSampleSize > size.x || options.outHeight / inSampleSize > size.y) {
            inSampleSize *= 2;
        }
        // New options, so inJustDecodeBounds is false and the second decode returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Clears the view of a deleted photo and removes its file. */
    public static void cleanImageView(ImageView imageView, File file) {
        imageView.setImageDrawable(null);
        file.delete();
    }
}
