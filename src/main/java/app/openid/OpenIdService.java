/*
 * Binder interface for a remote OpenID service. Stub.asInterface returns the in-process
 * implementation when the binder has one for this descriptor, and otherwise wraps the binder in a
 * Proxy. The Proxy's getOpenId sends the package name, signature and type as transaction 1 and
 * reads back a single string.
 */
package app.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdService extends IInterface {
    abstract class Stub extends Binder implements OpenIdService {

        public static OpenIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A non-null result means the binder is a local object registered under this
            // descriptor, so calls can skip parceling.
            IInterface localInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            boolean sameInterface = localInterface != null && localInterface instanceof OpenIdService;
            if (sameInterface) {
                return (OpenIdService) localInterface;
            }
            // Any other binder is treated as remote, and each call is sent across the binder.
            return new Proxy(binder);
        }

        public static class Proxy implements OpenIdService {

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends the three strings as transaction 1 and returns the reply string.
             */
            public String getOpenId(String pkgName, String signature, String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // This token must match the descriptor the receiving side checks, or the call
                    // is rejected there.
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(pkgName);
                    data.writeString(signature);
                    data.writeString(type);
                    // Flag 0 makes this a blocking two-way call that fills the reply parcel before
                    // returning.
                    remote.transact(1, data, reply, 0);
                    // An exception that the remote side wrote into the reply is rethrown here,
                    // before the result string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are returned to the pool in the finally block, so they are
                    // released even when the transaction or reading throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
