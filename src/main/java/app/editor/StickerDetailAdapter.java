/*
 * Fills one grid of sticker thumbnails for a single group, loading each image with Glide and
 * handing the tapped StickerItem to a ClickCallback. StickerAdapter builds one of these per group
 * row and passes its own callback in, so this adapter holds no selection state and offers no way
 * to replace its list.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import model.StickerItem;

import com.bumptech.glide.Glide;
import com.dorvevo.jtcamera.R;

import java.util.ArrayList;
import java.util.List;

import callback.ClickCallback;

public class StickerDetailAdapter extends RecyclerView.Adapter<StickerDetailAdapter.StickerDetailHolder> {

    public Context context;
    public List<StickerItem> items = new ArrayList<>();
    public ClickCallback<StickerItem> clickListener;

    public StickerDetailAdapter(Context context, List<StickerItem> items) {
        this.context = context;
        // The list is kept as given, so a null list makes getItemCount fail.
        this.items = items;
    }

    public void setClickListener(ClickCallback<StickerItem> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public StickerDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_editor_sticker_inner, parent, false);
        return new StickerDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerDetailHolder holder, @SuppressLint("RecyclerView") int position) {
        StickerItem item = items.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Passes on the StickerItem captured at bind time; nothing fires while no
                    // callback is set.
                    clickListener.onClick(item);
                }
            }
        });

        Glide.with(context).load(item.thumbnail).into(holder.thumbView);
    }


    public class StickerDetailHolder extends RecyclerView.ViewHolder {
        /**
         * Only the thumbnail view is looked up; the inner cell binds no name or selection views.
         */
        public ImageView thumbView;

        public StickerDetailHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_item_icon);
        }
    }
}
