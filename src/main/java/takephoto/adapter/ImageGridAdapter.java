/*
 * Binds image beans to square grid cells, reusing cells through a holder stored in each view's
 * tag. A selected bean shows a badge with its selectOrder number. When showCamera is on, position
 * 0 shows a camera icon instead of a photo. Other positions load the bean's path as a bitmap
 * through Glide over a placeholder. Positions outside the list are sized but left unbound.
 */
package takephoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.adapters.CustomGenericAdapter;

import java.util.ArrayList;

import takephoto.R;
import takephoto.bean.ImageBean;

/**
 * Custom GridView adapter that displays images in the grid
 */
public class ImageGridAdapter extends CustomGenericAdapter<ImageBean> {
    /**
     * When true, position 0 renders as the camera entry. It starts false.
     */
    boolean showCamera;

    public ImageGridAdapter(Context context, ArrayList<ImageBean> images) {
        super(context, images);
        this.showCamera = false;
    }

    /**
     * Takes effect on the next getView pass. It does not trigger a refresh by itself.
     */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GridViewHolder holder;

        if (view == null) {
            view = layoutInflater.inflate(R.layout.grid_view_cust_item_image_select, null);
            holder = new GridViewHolder();
            holder.imageView = (ImageView) view.findViewById(com.darsh.multipleimageselect.R.id.image_view_image_select);
            holder.cameraView = (ImageView) view.findViewById(R.id.image_view_camera);
            holder.countView = (TextView) view.findViewById(R.id.tv_select_count);
            holder.imageContainer = (FrameLayout) view.findViewById(R.id.fl_img_container);


            view.setTag(holder);

        } else {
            holder = (GridViewHolder) view.getTag();
        }

        holder.imageContainer.getLayoutParams().width = size;
        holder.imageContainer.getLayoutParams().height = size;

        // Out-of-range positions skip binding, so such a cell keeps whatever content its recycled
        // view last had.
        if (i >= 0 && i < arrayList.size()) {

            // The badge is evaluated before the camera check, so it is set for every in-range
            // position, position 0 included.
            if (arrayList.get(i).isSelected) {
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText(String.valueOf(arrayList.get(i).selectOrder));
            } else {
                holder.countView.setVisibility(View.GONE);
            }

            // The camera icon replaces the photo only when both conditions hold. With showCamera
            // off, index 0 is an ordinary image.
            if (i == 0 && showCamera) {
                holder.cameraView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                // Setting the icon only when the view has none avoids reassigning it on every
                // rebind.
                if (holder.cameraView.getDrawable() == null)
                    holder.cameraView.setImageResource(R.mipmap.icon_camera);
            } else {
                // Both visibilities are reset because a recycled view may come from the camera
                // cell.
                holder.cameraView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(arrayList.get(i).path)
                        .asBitmap()
                        .placeholder(com.darsh.multipleimageselect.R.drawable.image_placeholder)
                        .into(holder.imageView);
            }
        }

        return view;
    }

    private static class GridViewHolder {
        public ImageView imageView, cameraView;
        public TextView countView;
        public FrameLayout imageContainer;
    }
}
