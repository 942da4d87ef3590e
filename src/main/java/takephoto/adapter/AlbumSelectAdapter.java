/*
 * Binds a list of albums to grid cells, reusing each inflated cell through a view holder kept in
 * the cell's tag. Position 0 is drawn as a camera tile showing only a camera icon. Every other
 * position shows the album name and loads the album cover with Glide, center-cropped over a
 * placeholder. Each cell is forced to a square whose side is the base class's `size` field.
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
import com.darsh.multipleimageselect.models.Album;

import java.util.ArrayList;

import takephoto.R;

/**
 * Custom GridView adapter that displays images in the grid
 */
public class AlbumSelectAdapter extends CustomGenericAdapter<Album> {

    public AlbumSelectAdapter(Context context, ArrayList<Album> albums) {
        super(context, albums);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AlbumViewHolder holder;

        // A new cell is inflated only when no recycled view is passed in, so the findViewById
        // lookups run once per cell.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.grid_view_cust_item_album_select, null);
            holder = new AlbumViewHolder();
            holder.imageSelect = (ImageView) view.findViewById(R.id.image_view_image_select);
            holder.cameraView = (ImageView) view.findViewById(R.id.image_view_camera);
            holder.imageContainer = (FrameLayout) view.findViewById(R.id.fl_img_container);
            holder.albumName = (TextView) view.findViewById(R.id.text_view_album_name);

            view.setTag(holder);
        } else {
            holder = (AlbumViewHolder) view.getTag();
        }

        // Width and height both take `size`, so every cell is square and follows whatever value
        // the base class currently holds.
        holder.imageContainer.getLayoutParams().width = size;
        holder.imageContainer.getLayoutParams().height = size;

        holder.albumName.setText(arrayList.get(i).name);

        // Index 0 always becomes the camera tile, whatever album sits there. Its name is still set
        // above but hidden here.
        if (i == 0) {
            holder.cameraView.setVisibility(View.VISIBLE);
            holder.imageSelect.setVisibility(View.GONE);
            holder.albumName.setVisibility(View.GONE);
            // The icon is assigned only while the view has no drawable, so rebinding a recycled
            // camera tile does not reload the resource.
            if (holder.cameraView.getDrawable() == null)
                holder.cameraView.setImageResource(R.mipmap.icon_camera);
        } else {
            // A recycled view may have been the camera tile, so each visibility is reset
            // explicitly in both branches.
            holder.cameraView.setVisibility(View.GONE);
            holder.imageSelect.setVisibility(View.VISIBLE);
            holder.albumName.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(arrayList.get(i).cover)
                    .placeholder(com.darsh.multipleimageselect.R.drawable.image_placeholder)
                    .centerCrop()
                    .into(holder.imageSelect);
        }

        return view;
    }

    /**
     * Caches the child views of one cell so getView skips repeated lookups.
     */
    private static class AlbumViewHolder {
        public ImageView imageSelect, cameraView;
        public TextView albumName;
        public FrameLayout imageContainer;
    }
}
