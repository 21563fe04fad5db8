/*
 * Client side of the marker delegate interface, sending each call over the binder under the marker
 * interface token. Calls without a result go through transactVoid, which recycles both parcels.
 * Calls with a result read their value from the reply of transactForResult and then recycle it
 * themselves.
 */
package app.maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class MarkerProxy extends BinderProxy implements MarkerDelegate {
    public MarkerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IMarkerDelegate");
    }

    @Override
    public final void remove() throws RemoteException {
        transactVoid(newParcel(), 1);
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel receive = transactForResult(newParcel(), 2);
        String id = receive.readString();
        receive.recycle();
        return id;
    }

    @Override
    public final void setPosition(LatLng position) throws RemoteException {
        // The position is written after the token by ParcelCodec.writeParcelable, and the call
        // then goes out as transaction code 3.
        Parcel send = newParcel();
        ParcelCodec.writeParcelable(send, position);
        transactVoid(send, 3);
    }

    @Override
    public final void setTitle(String title) throws RemoteException {
        Parcel send = newParcel();
        // Parcel.writeString accepts null, so a null title or snippet is sent as a null string.
        send.writeString(title);
        transactVoid(send, 5);
    }

    @Override
    public final void setSnippet(String snippet) throws RemoteException {
        Parcel send = newParcel();
        send.writeString(snippet);
        transactVoid(send, 7);
    }

    @Override
    public final boolean equalsRemote(MarkerDelegate marker) throws RemoteException {
        Parcel send = newParcel();
        ParcelCodec.writeStrongInterface(send, marker);
        Parcel receive = transactForResult(send, 16);
        // The remote side answers booleans as an int and any nonzero value reads as true: 1 gives
        // true, 0 gives false.
        boolean booleanFlag = receive.readInt() != 0;
        receive.recycle();
        return booleanFlag;
    }

    @Override
    public final int remoteHashCode() throws RemoteException {
        Parcel receive = transactForResult(newParcel(), 17);
        int hashCode = receive.readInt();
        receive.recycle();
        return hashCode;
    }

    @Override
    public final void showInfoWindow() throws RemoteException {
        transactVoid(newParcel(), 11);
    }

    @Override
    public final boolean isInfoWindowShown() throws RemoteException {
        Parcel receive = transactForResult(newParcel(), 13);
        boolean isInfoWindowShown = receive.readInt() != 0;
        receive.recycle();
        return isInfoWindowShown;
    }

}
