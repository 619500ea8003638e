package service;

import android.os.RemoteException;

public class RemoteManager {
    /**
     * The service itself, or a RemoteException when none is connected.
     */
    public static <T> T checkNotNull(T service) throws RemoteException {
        if (service == null) {
            throw new RemoteException("service not connected");
        }
        return service;
    }
}
