/*
 * Callback that receives the adapter position of a tapped row.
 */
package app.editor;

public interface OnItemClickListener {
    void onItemClick(int pos);
}
