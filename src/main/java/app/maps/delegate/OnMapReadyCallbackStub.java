/*
 * Receives the map-ready notification from the service over Binder and passes the map, wrapped in
 * a MapClient, to the callback held by the MapReadyCallbackAdapter subclass. When the binder lives
 * in this process, the local GoogleMapDelegate is used directly; otherwise a
 * GoogleMapDelegateProxy forwards its calls.
 */
package app.maps.delegate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.maps.client.MapReadyCallbackAdapter;
import app.maps.client.MapClient;
import app.maps.internal.BinderStub;
import app.maps.internal.ParcelCodec;

public abstract class OnMapReadyCallbackStub extends BinderStub {
    @Override
    public final boolean dispatchTransaction(int code, Parcel in, Parcel out) throws RemoteException {
        switch (code) {
            case 1:
                GoogleMapDelegate googleMapProxy;
                IBinder binder = in.readStrongBinder();
                if (binder == null) {
                    // A null binder reaches the callback as a MapClient holding a null map.
                    googleMapProxy = null;
                } else {
                    IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                    if (local instanceof GoogleMapDelegate) {
                        googleMapProxy = (GoogleMapDelegate) local;
                    } else {
                        googleMapProxy = new GoogleMapDelegateProxy(binder);
                    }
                }
                ParcelCodec.finishReading(in);
                ((MapReadyCallbackAdapter) this).callback.onMapReady(new MapClient(googleMapProxy));
                out.writeNoException();
                return true;
            default:
                // Any code other than 1 returns false, reporting the transaction as not handled.
                return false;
        }
    }

    public OnMapReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }
}
