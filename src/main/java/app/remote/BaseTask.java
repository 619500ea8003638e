package app.remote;

import android.os.RemoteException;

/**
 * A call to the connected service. run() executes it, or cancels it when it needs the service and
 * none is connected, or when the call fails.
 */
public abstract class BaseTask {
    public final ConnectionState state;
    public final boolean needsService;

    public BaseTask(ConnectionState state, boolean needsService) {
        this.state = state;
        this.needsService = needsService;
    }

    public abstract void execute() throws RemoteException;

    public abstract void cancel();

    public final void run() {
        if (needsService && ConnectionState.getService(state) == null) {
            cancel();
            return;
        }
        try {
            execute();
        } catch (RemoteException e) {
            cancel();
        }
    }
}
