/*
 * Client side of the bitmap descriptor factory interface. Each call builds a parcel headed by the
 * interface token, sends it over the binder with a fixed transaction code, and turns the strong
 * binder in the reply into a RemoteObject. The reply parcel from transactForResult belongs to the
 * caller, so each method recycles it after reading.
 */
package app.maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.maps.dynamic.RemoteObject;

public final class BitmapDescriptorFactoryProxy extends BinderProxy
        implements BitmapDescriptorFactoryDelegate {
    public BitmapDescriptorFactoryProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }

    @Override
    public final RemoteObject getBitmapDescriptorByResource(int resourceId)
            throws RemoteException {
        Parcel send = newParcel();
        send.writeInt(resourceId);
        Parcel receive = transactForResult(send, 1);
        RemoteObject bitmapDescriptor = RemoteObject.Stub.asInterface(receive.readStrongBinder());
        receive.recycle();
        return bitmapDescriptor;
    }

    @Override
    public final RemoteObject getBitmapDescriptorDefault()
            throws RemoteException {
        // Nothing follows the interface token here: the default image needs no arguments.
        Parcel receive = transactForResult(newParcel(), 4);
        RemoteObject bitmapDescriptor = RemoteObject.Stub.asInterface(receive.readStrongBinder());
        receive.recycle();
        return bitmapDescriptor;
    }
}
