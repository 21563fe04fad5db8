package app.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A convenience stub for implementing a {@link
 * IInterface} by extending {@link Binder}.
 *
 */
public class BinderStub extends Binder implements IInterface {

    /**
     * Class Constructor
     *
     * @param descriptor the interface descriptor String
     */
    public BinderStub(String descriptor) {
        super();
        // Registers this object for the descriptor. queryLocalInterface can then return it
        // directly, so callers in the same process skip parceling.
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {

        // Codes above the last user transaction code are offered to the base implementation first;
        // all others must carry this interface's token.
        if (code > IBinder.LAST_CALL_TRANSACTION) {

            // On Transact the data.
            final boolean transact = super.onTransact(code, data, reply, flags);

            // A code the base class did not handle still reaches the subclass dispatch.
            return transact || dispatchTransaction(code, data, reply);
        } else {
            // enforceInterface throws SecurityException when the token written by the caller
            // differs from this descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }

        return dispatchTransaction(code, data, reply);
    }

    /**
     * Dispatch the transaction using code as the method id, data as the arguments,
     * and reply as the return value. Subclasses override this to handle their transactions.
     *
     * @param code  the method code
     * @param data  the method params
     * @param reply the method return value
     * @return true is the transaction succeeded
     * @throws RemoteException if an error occurred during the transaction
     */
    public boolean dispatchTransaction(int code, Parcel data,
                                       Parcel reply) throws RemoteException {
        // Subclasses must override this. The base implementation throws for every code.
        throw new NullPointerException();
    }


}
