/*
 * Lists filter resources as named thumbnail cards in the cartoon item layout, and reports taps by
 * adapter position to an OnItemClickListener. The list comes from the constructor and can be
 * replaced whole through setItems, which rebinds every visible row. Each row's look follows the
 * item's isSelect flag, so a caller flips flags and then notifies the adapter to show a new
 * selection.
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

import java.util.ArrayList;
import java.util.List;

import model.BaseStyleItem;
import model.FilterResource;

public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.SceneHolder> {

    public Context context;
    /**
     * The empty default is replaced by the constructor argument, so a null passed there or to
     * setItems breaks getItemCount.
     */
    public List<FilterResource> items = new ArrayList<>();
    public OnItemClickListener clickListener;

    public SceneAdapter(Context context, List<FilterResource> items) {
        this.context = context;
        this.items = items;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItems(List<FilterResource> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public SceneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Same layout resource as CartoonAdapter, so SceneHolder looks up the same four view ids.
        View view = LayoutInflater.from(context).inflate(R.layout.item_editor_cartoons, parent, false);
        return new SceneHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SceneHolder holder, @SuppressLint("RecyclerView") int position) {
        // A FilterResource is read as a BaseStyleItem; only name, isSelect and thumbnail are
        // bound.
        BaseStyleItem item = items.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position reported is the one this holder had when it was bound.
                    clickListener.onItemClick(position);
                }
            }
        });
        holder.nameText.setText(item.name);
        // Both branches set mask visibility and bar color, since a recycled holder still carries
        // the previous row's look.
        if (item.isSelect) {
            holder.selectedMask.setVisibility(View.VISIBLE);
            holder.bottomBar.setBackgroundColor(context.getColor(R.color.edit_item_bottom_select));
        } else {
            holder.selectedMask.setVisibility(View.GONE);
            holder.bottomBar.setBackgroundColor(context.getColor(R.color.edit_item_bottom_normal));
        }
        Glide.with(context).load(item.thumbnail).into(holder.thumbView);
    }

    public class SceneHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView thumbView;
        public View selectedMask;
        public View bottomBar;

        public SceneHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_item_name);
            thumbView = itemView.findViewById(R.id.iv_item_icon);
            selectedMask = itemView.findViewById(R.id.iv_selected_mask);
            bottomBar = itemView.findViewById(R.id.item_bottom_layout);
        }
    }
}
