/*
 * Shows sticker groups as rows, where each row is itself a RecyclerView laid out as a six-column
 * grid and backed by a StickerDetailAdapter over that group's resources. The ClickCallback given
 * here is handed to every inner adapter, so a tap on any sticker in any group reaches the same
 * listener with the StickerItem.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.FilterGroup;
import model.StickerItem;
import decoration.SpacingDecoration;
import app.util.DensityUtils;
import callback.ClickCallback;

import com.dorvevo.jtcamera.R;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {

    public Context context;
    public List<FilterGroup<StickerItem>> items = new ArrayList<>();
    public ClickCallback<StickerItem> clickListener;

    public StickerAdapter(Context context, List<FilterGroup<StickerItem>> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Set this before rows are bound; rows bound earlier keep the listener they were handed at
     * bind time.
     */
    public void setClickListener(ClickCallback<StickerItem> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_editor_sticker, parent, false);
        return new StickerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerHolder holder, @SuppressLint("RecyclerView") int position) {
        FilterGroup<StickerItem> group = items.get(position);
        // The inflated root of item_editor_sticker is cast straight to RecyclerView, so that
        // layout's root has to be a RecyclerView.
        RecyclerView rv = (RecyclerView) holder.itemView;
        // A fresh inner adapter is built on every bind, so a recycled row drops the previous
        // group's stickers and shows the current group's.
        StickerDetailAdapter adapter = new StickerDetailAdapter(context, group.resources);
        adapter.setClickListener(clickListener);
        rv.setAdapter(adapter);
        // Six stickers per row; a group of 14 fills two full rows and puts 2 in a third.
        rv.setLayoutManager(new GridLayoutManager(context, 6));
        // Spacing of 2.5dp, converted to pixels, goes on two sides of each sticker. A row bound
        // again already has it.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new SpacingDecoration(DensityUtils.dpToPx(context, 2.5f), 0, DensityUtils.dpToPx(context, 2.5f), 0) {
                @Override
                public boolean[] getSpacingEdges(int position) {
                    // only the first and third side get spacing
                    boolean[] sides = new boolean[4];
                    sides[0] = true;sides[2] = true;
                    return sides;
                }
            });
        }
    }


    public class StickerHolder extends RecyclerView.ViewHolder {

        public StickerHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
