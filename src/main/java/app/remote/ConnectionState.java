/*
 * Keeps the service given by onConnected until onDisconnected clears it, so a null from getService
 * means no service is connected.
 */
package app.remote;

/**
 * Holds the service while it is connected.
 */
public class ConnectionState {
    public RemoteService service;

    public void onConnected(RemoteService service) {
        this.service = service;
    }

    public void onDisconnected() {
        service = null;
    }

    public static RemoteService getService(ConnectionState state) {
        return state.service;
    }
}
