package app.remote;

/**
 * A call to the service; onResult answers it, with null when the call was cancelled.
 */
public interface Request {
    void onResult(Object result);
}
