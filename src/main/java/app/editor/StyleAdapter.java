/*
 * Lists effects as named thumbnail cards in the cartoon item layout, marking the selected one with
 * a mask and a bottom bar color, and reports taps by adapter position to an OnItemClickListener.
 * There is no list until setItems runs; that call swaps in the whole list and rebinds every
 * visible row. A new selection shows only after the caller updates the items' isSelect flags and
 * refreshes the adapter.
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
import model.Effect;

public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleHolder> {

    public Context context;
    /**
     * Null until setItems; getItemCount calls size() on it, so the list must be set before the
     * adapter is attached.
     */
    public List<Effect> items;
    public OnItemClickListener clickListener;


    public StyleAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public void setItems(List<Effect> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public StyleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_editor_cartoons, parent, false);
        return new StyleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StyleHolder holder, @SuppressLint("RecyclerView") int position) {
        // An Effect is bound through BaseStyleItem, reading only name, isSelect and thumbnail.
        BaseStyleItem item = items.get(position);
        
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Passes the position this holder had when it was bound.
                    clickListener.onItemClick(position);
                }
            }
        });
        holder.nameText.setText(item.name);
        // Both branches are needed: a recycled holder keeps the mask visibility and bar color of
        // the row it showed before.
        if (item.isSelect) {
            holder.selectedMask.setVisibility(View.VISIBLE);
            holder.bottomBar.setBackgroundColor(context.getColor(R.color.edit_item_bottom_select));
        } else {
            holder.selectedMask.setVisibility(View.GONE);
            holder.bottomBar.setBackgroundColor(context.getColor(R.color.edit_item_bottom_normal));
        }
        Glide.with(context).load(item.thumbnail).into(holder.thumbView);
    }
    
    public class StyleHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView thumbView;
        public View selectedMask;
        public View bottomBar;


        public StyleHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_item_name);
            thumbView = itemView.findViewById(R.id.iv_item_icon);
            selectedMask = itemView.findViewById(R.id.iv_selected_mask);
            bottomBar = itemView.findViewById(R.id.item_bottom_layout);
        }
    }
}
