/*
 * Binds image beans to square grid cells using the multiple-image-select library's layout and
 * resources. A selected bean gets a half-transparent overlay and a check drawable as the
 * foreground of the cell's root. An unselected bean has both cleared. Each image is loaded as a
 * bitmap with Glide, fit-centered over a placeholder, and cells are reused through a holder kept
 * in the view's tag.
 */
package takephoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.R;
import com.darsh.multipleimageselect.adapters.CustomGenericAdapter;

import java.util.ArrayList;

import takephoto.bean.ImageBean;

/**
 * Custom GridView adapter that displays images in the grid
 */
public class ImageSelectAdapter extends CustomGenericAdapter<ImageBean> {

    public ImageSelectAdapter(Context context, ArrayList<ImageBean> images) {
        super(context, images);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageViewHolder holder;

        if (view == null) {
            view = layoutInflater.inflate(R.layout.grid_view_item_image_select, null);
            holder = new ImageViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.image_view_image_select);
            holder.alphaView = view.findViewById(R.id.view_alpha);

            view.setTag(holder);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }

        // The image and the overlay take the same side length, so the overlay covers the image
        // exactly.
        holder.imageView.getLayoutParams().width = size;
        holder.imageView.getLayoutParams().height = size;

        holder.alphaView.getLayoutParams().width = size;
        holder.alphaView.getLayoutParams().height = size;

        // Positions outside the list leave the recycled cell's previous state untouched.
        if (i >= 0 && i < arrayList.size()) {
            if (arrayList.get(i).isSelected) {
                // The cast means the inflated root must be a FrameLayout. Any other root type
                // throws ClassCastException here.
                holder.alphaView.setAlpha(0.5f);
                ((FrameLayout) view).setForeground(context.getResources().getDrawable(R.drawable.ic_done_white));
            } else {
                // Both the alpha and the foreground are reset, because a recycled view may still
                // show a previously selected state.
                holder.alphaView.setAlpha(0.0f);
                ((FrameLayout) view).setForeground(null);
            }

            Glide.with(context)
                    .load(arrayList.get(i).path)
                    .asBitmap()
                    .fitCenter()
                    .placeholder(R.drawable.image_placeholder)
                    .into(holder.imageView);
        }

        return view;
    }

    private static class ImageViewHolder {
        public ImageView imageView;
        public View alphaView;
    }
}
