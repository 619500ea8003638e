/*
 * Binds a list of Folder objects to rows inflated from item_folder_selector. Each row shows the
 * folder's name, the size of its images list as the photo count, and a cover that Glide loads from
 * coverPath(). setData swaps in the whole list and redraws every row. A tap hands that row's
 * Folder to the callback set through setClickCallback, and does nothing while none is set.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorvevo.jtcamera.R;

import java.util.ArrayList;
import java.util.List;

import callback.ClickCallback;
import model.Folder;

/**
 * The picker's folder drop-down: each folder's cover, name and photo count.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {
    public Context context;
    /**
     * Starts empty, so getItemCount is 0 until setData is called.
     */
    public List<Folder> items = new ArrayList<>();
    public ClickCallback<Folder> clickCallback;

    public FolderAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Folder> items) {
        // The given list is held by reference and read by getItemCount, so it must not be null.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setClickCallback(ClickCallback<Folder> clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.item_folder_selector, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
        Folder folder = items.get(position);
        holder.nameView.setText(folder.name);
        holder.countView.setText(String.valueOf(folder.images.size()));
        Glide.with(context).load(folder.coverPath()).into(holder.coverView);
        // Each bind captures this position's Folder, while clickCallback is read at tap time, so a
        // callback set after binding still receives taps.
        holder.itemView.setOnClickListener(v -> {
            if (clickCallback != null) {
                clickCallback.onClick(folder);
            }
        });
    }

    public static class FolderHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView nameView;
        public TextView countView;

        /**
         * Looks the three child views up once per holder, so binding a recycled row only sets
         * their content.
         */
        public FolderHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            nameView = itemView.findViewById(R.id.item_title);
            countView = itemView.findViewById(R.id.tv_desc);
        }
    }
}
