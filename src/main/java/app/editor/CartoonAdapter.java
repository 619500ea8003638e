/*
 * Shows cartoon entries as cards with a name, a Glide-loaded thumbnail and a selected look, and
 * reports taps by position to an OnItemClickListener. setItems swaps in the whole list and rebinds
 * every visible row. Selection lives in each item's isSelect flag, so a caller changes flags and
 * then refreshes the adapter.
 */
package app.editor;

import android.annotation.SuppressLint;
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

import java.util.List;

import model.BaseStyleItem;
import model.CartoonItem;

public class CartoonAdapter extends RecyclerView.Adapter<CartoonAdapter.CartoonHolder> {

    public Context context;
    /**
     * Null until setItems runs, and getItemCount calls size() on it, so setItems must come before
     * the adapter is attached to a RecyclerView.
     */
    public List<CartoonItem> items;
    public OnItemClickListener clickListener;

    public CartoonAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItems(List<CartoonItem> items) {
        this.items = items;
        // The whole data set is reported as changed, so every visible row rebinds with no per-item
        // animation.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public CartoonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_editor_cartoons, parent, false);
        return new CartoonHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartoonHolder holder, @SuppressLint("RecyclerView") int position) {
        // Read through BaseStyleItem, since only name, isSelect and thumbnail are bound.
        BaseStyleItem item = items.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Sends the position this holder was bound with.
                    clickListener.onItemClick(position);
                }
            }
        });
        holder.nameText.setText(item.name);
        // Both branches set mask and bar color, because a recycled holder still carries the
        // previous row's look.
        if (item.isSelect) {
            holder.selectedMask.setVisibility(View.VISIBLE);
            holder.bottomBar.setBackgroundColor(context.getColor(R.color.edit_item_bottom_select));
        } else {
            holder.selectedMask.setVisibility(View.GONE);
            holder.bottomBar.setBackgroundColor(context.getColor(R.color.edit_item_bottom_normal));
        }
        Glide.with(context).load(item.thumbnail).into(holder.thumbView);
    }

    public class CartoonHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView thumbView;
        public View selectedMask;
        public View bottomBar;

        public CartoonHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_item_name);
            thumbView = itemView.findViewById(R.id.iv_item_icon);
            selectedMask = itemView.findViewById(R.id.iv_selected_mask);
            bottomBar = itemView.findViewById(R.id.item_bottom_layout);
        }
    }
}
