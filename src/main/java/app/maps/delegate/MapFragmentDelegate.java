package app.maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import app.maps.dynamic.WrappedValue;
import app.maps.internal.BitmapDescriptorFactoryDelegate;

/**
 * Entry point to the maps service: attaches to an activity, creates map views and hands out the
 * icon and camera update factories.
 */
public interface MapFragmentDelegate extends IInterface {
    void attach(WrappedValue activity) throws RemoteException;

    MapViewDelegate createMapViewDelegate(WrappedValue inflater) throws RemoteException;

    BitmapDescriptorFactoryDelegate getBitmapDescriptorFactory() throws RemoteException;

    CameraUpdateFactoryDelegate getCameraUpdateFactory() throws RemoteException;

    int getApiVersion() throws RemoteException;

    void setContainerId(WrappedValue container, int id) throws RemoteException;
}
