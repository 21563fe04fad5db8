/*
 * Binder interface whose three methods each turn a position or a bounding box into a camera update
 * held in the remote process, returned as a RemoteObject handle; every call may throw
 * RemoteException.
 */
package app.maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import app.maps.dynamic.RemoteObject;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface CameraUpdateFactoryDelegate extends IInterface {
    @NonNull
    RemoteObject newLatLngZoom(@NonNull LatLng target) throws RemoteException;

    @NonNull
    RemoteObject newLatLng(@NonNull LatLng target) throws RemoteException;

    @NonNull
    RemoteObject newLatLngBounds(@NonNull LatLngBounds target) throws RemoteException;
}
