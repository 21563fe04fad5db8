package app.maps.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.maps.dynamic.RemoteObject;
import app.maps.internal.BinderProxy;
import app.maps.internal.ParcelCodec;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Arguments are written in the order the remote side reads them, then sent under fixed codes: 8
 * centre, 9 centre with zoom, 10 bounds.
 */
public final class CameraUpdateFactoryDelegateProxy extends BinderProxy implements CameraUpdateFactoryDelegate {
    public CameraUpdateFactoryDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
    }

    @Override
    public final RemoteObject newLatLngZoom(LatLng latLng) throws RemoteException {
        Parcel parcelNewParcel = newParcel();
        ParcelCodec.writeParcelable(parcelNewParcel, latLng);
        // Zoom is always 18; callers only choose the centre.
        parcelNewParcel.writeFloat(18.0f);
        Parcel parcelTransactForResult = transactForResult(parcelNewParcel, 9);
        RemoteObject update = RemoteObject.Stub.asInterface(parcelTransactForResult.readStrongBinder());
        // The reply is recycled only after its binder has been read; reading it afterwards is not
        // allowed.
        parcelTransactForResult.recycle();
        return update;
    }

    @Override
    public final RemoteObject newLatLng(LatLng latLng) throws RemoteException {
        Parcel parcelNewParcel = newParcel();
        ParcelCodec.writeParcelable(parcelNewParcel, latLng);
        Parcel parcelTransactForResult = transactForResult(parcelNewParcel, 8);
        RemoteObject update = RemoteObject.Stub.asInterface(parcelTransactForResult.readStrongBinder());
        parcelTransactForResult.recycle();
        return update;
    }

    @Override
    public final RemoteObject newLatLngBounds(LatLngBounds latLngBounds) throws RemoteException {
        Parcel parcelNewParcel = newParcel();
        ParcelCodec.writeParcelable(parcelNewParcel, latLngBounds);
        // Padding around the bounds is fixed at 20 pixels.
        parcelNewParcel.writeInt(20);
        Parcel parcelTransactForResult = transactForResult(parcelNewParcel, 10);
        RemoteObject update = RemoteObject.Stub.asInterface(parcelTransactForResult.readStrongBinder());
        parcelTransactForResult.recycle();
        return update;
    }
}
