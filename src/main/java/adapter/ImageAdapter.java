/*
 * Binds ImageItem objects to grid cells inflated from item_album_content. For an item with
 * isCamera set, the cell shows only the camera image and loads nothing. Otherwise it hides the
 * camera image and Glide loads item.path into the photo view. setData replaces the list and
 * redraws all cells, and a tap passes the cell's item to the callback set with setClickCallback,
 * if any.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorvevo.jtcamera.R;

import java.util.ArrayList;
import java.util.List;

import callback.ClickCallback;
import model.ImageItem;

/**
 * The picker's grid: each photo, or the camera tile for the item marked isCamera.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
    public Context context;
    public List<ImageItem> items = new ArrayList<>();
    public ClickCallback<ImageItem> clickCallback;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ImageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setClickCallback(ClickCallback<ImageItem> clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_album_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        ImageItem item = items.get(position);
        // Both visibilities are set on every bind because holders are recycled: a cell that last
        // showed the camera tile must have it hidden when it now shows a photo, and the reverse.
        holder.cameraView.setVisibility(item.isCamera ? View.VISIBLE : View.GONE);
        holder.imageView.setVisibility(item.isCamera ? View.GONE : View.VISIBLE);
        // The camera tile starts no Glide load, so its photo view keeps its last image but stays
        // hidden.
        if (!item.isCamera) {
            Glide.with(context).load(item.path).into(holder.imageView);
        }
        // The listener captures this bind's item, so a recycled cell reports the item it currently
        // shows.
        holder.itemView.setOnClickListener(v -> {
            if (clickCallback != null) {
                clickCallback.onClick(item);
            }
        });
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView cameraView;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_content);
            cameraView = itemView.findViewById(R.id.image_camera);
        }
    }
}
