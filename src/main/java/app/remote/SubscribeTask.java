/*
 * Runs one subscribe call for a request: execute gets the owner's service through
 * ConnectionState.getService, checks it with RemoteManager.checkNotNull and hands it the request,
 * while cancel instead completes the request with a null result.
 */
package app.remote;

import android.os.RemoteException;

import service.RemoteManager;

public final class SubscribeTask extends BaseTask {
    public final ConnectionState owner;
    public final Request request;

    public SubscribeTask(ConnectionState owner, Request request) {
        super(owner, true);
        this.owner = owner;
        this.request = request;
    }

    @Override public final void execute() throws RemoteException {
        RemoteManager.checkNotNull(ConnectionState.getService(owner)).subscribe(request);
    }

    @Override public final void cancel() {
        request.onResult(null);
    }
}
