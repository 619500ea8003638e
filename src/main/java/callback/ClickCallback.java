package callback;

/**
 * Receives the item of the row that was tapped.
 */
public interface ClickCallback<T> {
    void onClick(T data);
}
