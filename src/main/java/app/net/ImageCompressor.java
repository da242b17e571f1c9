/*
 * The first decode reads only the bounds to pick a power-of-two sample size, and the second
 * decodes the scaled bitmap. The bitmap is recycled whether the write succeeds or fails.
 */
package app.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evnono.erp.application.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片缩到长边不超过 MAX_SIDE、存为 JPEG 副本，返回副本路径；读写失败时返回原路径
 */
public class ImageCompressor {
    public static final int MAX_SIDE = 1280;

    public static String compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: for 4000×3000, 4000/1 and 4000/2 are both above 1280, then 4000/4 = 1000 fits,
        // so inSampleSize is 4. Because it only doubles, the result can land well under MAX_SIDE.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded gives null here, and the input path is returned without
        // writing anything.
        if (bitmap == null) return path;
        File file = new File(App.getContext().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
