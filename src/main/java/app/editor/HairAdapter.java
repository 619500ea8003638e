/*
 * Shows hair options as thumbnail-only cells with a selection mask, and passes the tapped HairItem
 * itself, not its position, to a ClickCallback. The list comes only from the constructor and there
 * is no setter, so changes go into that same list, followed by a notify call.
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

import com.bumptech.glide.Glide;
import com.dorvevo.jtcamera.R;

import java.util.ArrayList;
import java.util.List;

import model.HairItem;
import callback.ClickCallback;

public class HairAdapter extends RecyclerView.Adapter<HairAdapter.HairHolder> {

    public Context context;
    /**
     * The empty default is overwritten by the constructor argument, so a null list passed there
     * makes getItemCount fail.
     */
    public List<HairItem> items = new ArrayList<>();
    public ClickCallback<HairItem> clickListener;

    public HairAdapter(Context context, List<HairItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setClickListener(ClickCallback<HairItem> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public HairHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_editor_hair, parent, false);
        return new HairHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HairHolder holder, @SuppressLint("RecyclerView") int position) {
        HairItem item = items.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Delivers the item object captured at bind time, so the callback gets that
                    // object even if the list is reordered afterwards.
                    clickListener.onClick(item);
                }
            }
        });

        Glide.with(context).load(item.thumbnail).into(holder.thumbView);

        // Both branches set visibility because a recycled holder keeps the mask state of the row
        // it last showed.
        if (item.isSelect) {
            holder.selectedMask.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMask.setVisibility(View.GONE);
        }
    }

    public class HairHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public View selectedMask;

        public HairHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_item_icon);
            selectedMask = itemView.findViewById(R.id.iv_selected_mask);
        }
    }
}
