package app.maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for dispatching transactions to a remote
 * {@link IBinder}. This is meant to be used alongside
 * {@link BinderStub}.
 *
 */
public class BinderProxy implements IInterface {

    // There are two final fields;
    public final IBinder binder;
    public final String descriptor;

    /**
     * Constructor
     *
     * @param binder     Binder Server.
     * @param descriptor the interface descriptor String
     */
    public BinderProxy(IBinder binder, String descriptor) {
        super();
        // Init fields
        this.binder = binder;
        //  Init values
        this.descriptor = descriptor;
    }

    /**
     * Instantiate a new empty parcel with the interface token written so
     * <code>fill</code> can be called.
     */
    public final Parcel newParcel() {

        // Every request starts with the interface token. Arguments must be written after it,
        // because the receiving side checks the token before reading.
        Parcel parcel = Parcel.obtain();

        // Write token
        parcel.writeInterfaceToken(descriptor);

        // Return final result
        return parcel;

    }

    /**
     * Executes a remote transaction that doesn't return a value.
     *
     * @param send the parcel to transmit
     * @param code the transaction code
     * @throws RemoteException if an error occurs while transacting, or the called method throws a
     *                         remote exception
     */
    public final void transactVoid(Parcel send, int code) throws RemoteException {
        // Declare the Receive
        Parcel receive = Parcel.obtain();

        // Flag 0 makes the call synchronous, so it waits for the reply. readException rethrows an
        // exception that the remote side wrote into the reply. Both parcels are recycled on every
        // path, so callers must not touch send afterwards.
        try {

            // Transact
            binder.transact(code, send, receive, 0);

            // Read Exception
            receive.readException();
        } finally {
            // Recycle the Send & Receive
            send.recycle();
            receive.recycle();
        }
    }

    /**
     * The IBinder remote class
     *
     * @return IBinder
     */
    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * Executes a remote transaction and returns the resulting parcel.
     *
     * @return the resulting Parcel whose data position is positioned just beyond the header
     * @throws RemoteException if an error occurs while transacting, or the called method throws a
     *                         remote exception
     */
    public final Parcel transactForResult(Parcel send, int code) throws RemoteException {
        // Declare the Parcel
        Parcel receive = Parcel.obtain();

        // send is always recycled. On success, receive goes back to the caller, who must read it
        // and then recycle it.
        try {
            // Transact it
            binder.transact(code, send, receive, 0);

            // Read the receive exception
            receive.readException();
        } catch (RuntimeException exception) {
            // On a runtime failure the reply is recycled before rethrowing, since the caller never
            // receives it.
            receive.recycle();
            throw exception;
        } finally {
            send.recycle();
        }

        // Results
        return receive;
    }


}
