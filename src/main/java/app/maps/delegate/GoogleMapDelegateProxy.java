/*
 * Forwards each GoogleMapDelegate call to a map in another process over a binder. Every method
 * fills a fresh parcel with its arguments and sends it under its own transaction code. Calls with
 * no result go through transactVoid, while calls that return something use transactForResult, read
 * the reply, then recycle it. Each call is a separate transaction, so they need no fixed order.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.maps.client.InfoWindowClickAdapter;
import app.maps.dynamic.RemoteObject;
import app.maps.internal.BinderProxy;
import app.maps.internal.MarkerDelegate;
import app.maps.internal.MarkerProxy;
import app.maps.internal.ParcelCodec;
import app.maps.model.MarkerConfig;

/**
 * A map in another process. Transaction codes follow the interface's method order, 1 to 5.
 */
public final class GoogleMapDelegateProxy extends BinderProxy implements GoogleMapDelegate {
    public GoogleMapDelegateProxy(IBinder binder) {
        // The descriptor names the remote interface this proxy speaks for, and the host must
        // expect the same name.
        super(binder, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
    }

    @Override
    public final void setMapType(int type) throws RemoteException {
        Parcel send = newParcel();
        send.writeInt(type);
        transactVoid(send, 1);
    }

    @Override
    public final UiSettingsDelegate getUiSettings() throws RemoteException {
        // Code 2 sends no arguments; the reply holds one strong binder for the settings, wrapped
        // in a proxy.
        Parcel receive = transactForResult(newParcel(), 2);
        UiSettingsDelegate settings = new UiSettingsDelegateProxy(receive.readStrongBinder());
        // The binder is read before recycling, because the reply's data is gone once it is
        // recycled.
        receive.recycle();
        return settings;
    }

    @Override
    public final void moveCamera(RemoteObject update) throws RemoteException {
        Parcel send = newParcel();
        // The camera update travels as its binder, and a null update goes as a null binder.
        ParcelCodec.writeStrongInterface(send, update);
        transactVoid(send, 3);
    }

    @Override
    public final MarkerDelegate addMarker(MarkerConfig options) throws RemoteException {
        Parcel send = newParcel();
        ParcelCodec.writeParcelable(send, options);
        Parcel receive = transactForResult(send, 4);
        IBinder marker = receive.readStrongBinder();
        receive.recycle();
        // A null binder in the reply yields null rather than a proxy around nothing.
        return marker == null ? null : new MarkerProxy(marker);
    }

    @Override
    public final void setOnInfoWindowClickListener(InfoWindowClickAdapter listener) throws RemoteException {
        Parcel send = newParcel();
        // The adapter goes as a binder so that the host can call back into this process on clicks.
        ParcelCodec.writeStrongInterface(send, listener);
        transactVoid(send, 5);
    }
}
