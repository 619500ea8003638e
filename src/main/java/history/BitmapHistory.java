package history;

import java.util.ArrayList;
import java.util.List;

import model.EditState;

/**
 * The edit history: a list of states and the position of the one shown. A push after an undo
 * drops the states ahead of it. Listeners hear of every change.
 */
public class BitmapHistory {
    public final List<EditState> states = new ArrayList<>();
    public int position = -1;
    public final List<Listener> listeners = new ArrayList<>();

    public void push(EditState state) {
        while (states.size() > position + 1) {
            states.remove(states.size() - 1);
        }
        states.add(state);
        position = states.size() - 1;
        notifyChanged();
    }

    /**
     * Steps back and returns the state now shown; at the first state it stays there.
     */
    public EditState undo() {
        if (canUndo()) {
            position--;
            notifyChanged();
        }
        return currentState();
    }

    /**
     * Steps forward and returns the state now shown; at the newest state it stays there.
     */
    public EditState redo() {
        if (canRedo()) {
            position++;
            notifyChanged();
        }
        return currentState();
    }

    public EditState currentState() {
        return position < 0 ? null : states.get(position);
    }

    public int size() {
        return states.size();
    }

    public boolean canUndo() {
        return position > 0;
    }

    public boolean canRedo() {
        return position < states.size() - 1;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void notifyChanged() {
        for (Listener listener : listeners) {
            listener.onChanged(this);
        }
    }

    public interface Listener {
        void onChanged(BitmapHistory history);
    }
}
