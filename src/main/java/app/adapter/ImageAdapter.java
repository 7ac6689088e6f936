/*
 * Shows image thumbnails loaded by path through an ImageLoader, sized 72 by 128 dp. When rotated
 * is set, each thumbnail is turned 270 degrees and its width and height are swapped.
 */
package app.adapter;

import android.graphics.Matrix;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter;
import app.util.ImageLoader;

import com.melterex.update.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ImageAdapter extends BaseAdapter<String, BaseViewHolder> {
    public final ImageLoader loader;

    public int thumbWidth;
    public int thumbHeight;

    public boolean rotated = false;
    /**
     * Built once with a 270-degree rotation and passed to the loader only while rotated is true.
     */
    public final Matrix matrix = new Matrix();

    public ImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
        matrix.postRotate(270f);
        loader = new ImageLoader();
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {
        ImageView image = holder.findView(com.syravo.vephone.R.id.adapter_item);
        if (image != null) {
            ViewGroup.LayoutParams lp = image.getLayoutParams();
            if (rotated) {
                //旋转时宽高互换
                lp.width = thumbHeight;
                lp.height = thumbWidth;
            } else {
                lp.width = thumbWidth;
                lp.height = thumbHeight;
            }
            image.setLayoutParams(lp);
            loader.displayImage(item, item, image, R.color.black,
                    rotated ? matrix : null);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Computed on attach from the adapter context's display metrics; before that both sizes
        // are 0.
        thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getContext().getResources().getDisplayMetrics());
        thumbHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 128, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Shuts down the loader created in the constructor.
     */
    public void recycle() {
        loader.shutdown();
    }

    /**
     * Only stores the flag; rows already bound keep their size and rotation until they are bound
     * again.
     */
    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }
}
