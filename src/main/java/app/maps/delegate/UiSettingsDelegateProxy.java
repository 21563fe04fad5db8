/*
 * Proxy that sends each UI setting as one fixed int through transactVoid, with the transaction
 * code selecting the remote method.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.maps.internal.BinderProxy;

public final class UiSettingsDelegateProxy extends BinderProxy implements UiSettingsDelegate {
    public UiSettingsDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }

    @Override
    public final void setZoomGesturesEnabled() throws RemoteException {
        Parcel send = newParcel();
        // Sends 1 under code 1, while the compass and scroll methods below send 0 under codes 18
        // and 3.
        send.writeInt(1);
        transactVoid(send, 1);
    }

    @Override
    public final void setCompassEnabled() throws RemoteException {
        Parcel send = newParcel();
        send.writeInt(0);
        transactVoid(send, 18);
    }

    @Override
    public final void setScrollGesturesEnabled() throws RemoteException {
        Parcel send = newParcel();
        send.writeInt(0);
        transactVoid(send, 3);
    }
}
