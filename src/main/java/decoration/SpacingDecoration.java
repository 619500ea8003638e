package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing around list items: left, top, right and bottom, each applied only on the edges that
 * getSpacingEdges turns on for that item's position (in that order).
 */
public abstract class SpacingDecoration extends RecyclerView.ItemDecoration {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public SpacingDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public abstract boolean[] getSpacingEdges(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean[] edges = getSpacingEdges(parent.getChildAdapterPosition(view));
        outRect.set(edges[0] ? left : 0, edges[1] ? top : 0, edges[2] ? right : 0, edges[3] ? bottom : 0);
    }
}
