package app.maps.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.maps.internal.BinderProxy;
import app.maps.internal.ParcelCodec;

/**
 * Each setter sends one int used as a boolean, 1 on and 0 off, under its own transaction code: 1,
 * 18 or 3.
 */
public final class UiSettingsDelegateProxy extends BinderProxy implements UiSettingsDelegate {
    public UiSettingsDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }

    @Override
    public final void setZoomGesturesEnabled() throws RemoteException {
        Parcel parcelNewParcel = newParcel();
        int flag = ParcelCodec.FLAG;
        // Sends 1, so zoom gestures are always turned on.
        parcelNewParcel.writeInt(1);
        transactVoid(parcelNewParcel, 1);
    }

    @Override
    public final void setCompassEnabled() throws RemoteException {
        Parcel parcelNewParcel = newParcel();
        int flag = ParcelCodec.FLAG;
        // Sends 0, so despite the name the compass is always turned off.
        parcelNewParcel.writeInt(0);
        transactVoid(parcelNewParcel, 18);
    }

    @Override
    public final void setScrollGesturesEnabled() throws RemoteException {
        Parcel parcelNewParcel = newParcel();
        int flag = ParcelCodec.FLAG;
        // Sends 0, so scroll gestures are always turned off.
        parcelNewParcel.writeInt(0);
        transactVoid(parcelNewParcel, 3);
    }
}
