package app.remote;

import android.os.RemoteException;

/**
 * The connected service the tasks call.
 */
public interface RemoteService {
    void subscribe(Request request) throws RemoteException;

    void unsubscribe(Request request) throws RemoteException;

    void update(Request request) throws RemoteException;
}
