package app.util;

import android.graphics.Matrix;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Loads images from URLs into ImageViews through Glide.
 */
public class ImageLoader {
    private boolean shutdown;

    /**
     * Shows the image at url, cached under key, with placeholderRes while it loads. A non-null
     * matrix is applied to the image (ScaleType MATRIX).
     */
    public void displayImage(String url, String key, ImageView imageView, int placeholderRes, Matrix matrix) {
        if (shutdown) {
            return;
        }
        if (matrix != null) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(matrix);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        Glide.with(imageView).load(url).signature(new ObjectKey(key)).placeholder(placeholderRes).into(imageView);
    }

    /**
     * Stops loading new images.
     */
    public void shutdown() {
        shutdown = true;
    }
}
