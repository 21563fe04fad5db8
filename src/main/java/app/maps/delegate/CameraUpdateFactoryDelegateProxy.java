/*
 * Client-side proxy that builds camera updates by writing the arguments into a parcel, sending a
 * numbered transaction through BinderProxy, and wrapping the returned binder as a RemoteObject.
 * Each method follows the same order: build the parcel, write the arguments, transact, read the
 * strong binder from the reply, then recycle the reply before returning.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.maps.dynamic.RemoteObject;
import app.maps.internal.BinderProxy;
import app.maps.internal.ParcelCodec;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactoryDelegateProxy extends BinderProxy implements CameraUpdateFactoryDelegate {
    public CameraUpdateFactoryDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
    }

    @Override
    public final RemoteObject newLatLngZoom(LatLng latLng) throws RemoteException {
        Parcel send = newParcel();
        ParcelCodec.writeParcelable(send, latLng);
        // A fixed 18.0 float follows the position, so the caller's LatLng is the only input that
        // varies.
        send.writeFloat(18.0f);
        Parcel receive = transactForResult(send, 9);
        RemoteObject update = RemoteObject.Stub.asInterface(receive.readStrongBinder());
        // The binder has to be read out before recycle, because recycle returns the reply parcel
        // to the pool.
        receive.recycle();
        return update;
    }

    @Override
    public final RemoteObject newLatLng(LatLng latLng) throws RemoteException {
        Parcel send = newParcel();
        ParcelCodec.writeParcelable(send, latLng);
        Parcel receive = transactForResult(send, 8);
        RemoteObject update = RemoteObject.Stub.asInterface(receive.readStrongBinder());
        receive.recycle();
        return update;
    }

    @Override
    public final RemoteObject newLatLngBounds(LatLngBounds latLngBounds) throws RemoteException {
        Parcel send = newParcel();
        ParcelCodec.writeParcelable(send, latLngBounds);
        // A fixed int 20 is written after the bounds, and the request goes out under transaction
        // code 10.
        send.writeInt(20);
        Parcel receive = transactForResult(send, 10);
        RemoteObject update = RemoteObject.Stub.asInterface(receive.readStrongBinder());
        receive.recycle();
        return update;
    }
}
