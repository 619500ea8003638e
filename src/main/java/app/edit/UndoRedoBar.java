/*
 * Connects the undo and redo buttons to a history of edit states. Clicks step through the history
 * and show the reached state's bitmap in the activity, and the bar listens for history changes to
 * enable or dim each button.
 */
package app.edit;

import android.view.View;
import android.widget.ImageView;

import com.dorvevo.jtcamera.R;
import com.dorvevo.jtcamera.activity.PhotoEditActivity;

import history.BitmapHistory;
import model.EditState;

public class UndoRedoBar implements View.OnClickListener, BitmapHistory.Listener {
    public View rootView;
    public ImageView undoButton;
    public ImageView redoButton;
    /**
     * Created here; its change events reach onChanged once the constructor registers this bar as a
     * listener.
     */
    public BitmapHistory history = new BitmapHistory();
    public PhotoEditActivity activity;

    public UndoRedoBar(PhotoEditActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        undoButton = rootView.findViewById(R.id.iv_undo);
        undoButton.setOnClickListener(this);

        redoButton = this.rootView.findViewById(R.id.iv_redo);
        redoButton.setOnClickListener(this);
        // Runs once before the listener is added, so the buttons match the history from the start.
        refreshButtons();
        history.addListener(this);
    }

    /**
     * INVISIBLE rather than GONE keeps the buttons' space in the layout while they are hidden.
     */
    public void setButtonsVisible(boolean visible) {
        undoButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        redoButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onChanged(BitmapHistory history) {
        refreshButtons();
    }

    @Override
    public void onClick(View v) {
        if (v == undoButton) {
            undo();
        } else if (v == redoButton) {
            redo();
        }
    }

    public EditState currentState() {
        return history.currentState();
    }

    public int historySize() {
        return this.history.size();
    }

    public void pushState(EditState state) {
        history.push(state);
    }

    /**
     * If the reached state's bitmap is null or already recycled, the history still moves but
     * nothing is shown.
     */
    public void undo() {
        EditState state = history.undo();
        if (state.bitmap != null && !state.bitmap.isRecycled()) {
            activity.showImage(state, false);
        }
    }

    public void redo() {
        EditState state = history.redo();
        if (state.bitmap != null && !state.bitmap.isRecycled()) {
            activity.showImage(state, false);
        }
    }

    /**
     * Disabled buttons are dimmed to half opacity and no longer receive clicks.
     */
    public void refreshButtons() {
        if (history.canUndo()) {
            undoButton.setEnabled(true);
            undoButton.setAlpha(1f);
        } else {
            undoButton.setEnabled(false);
            undoButton.setAlpha(0.5f);
        }

        if (history.canRedo()) {
            redoButton.setEnabled(true);
            redoButton.setAlpha(1f);
        } else {
            redoButton.setEnabled(false);
            redoButton.setAlpha(0.5f);
        }
    }
}
