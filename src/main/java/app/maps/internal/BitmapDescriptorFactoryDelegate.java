package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import app.maps.dynamic.RemoteObject;

/**
 * Both methods return a remote handle to a bitmap descriptor. The proxy uses transaction codes 1
 * and 4 for them.
 */
public interface BitmapDescriptorFactoryDelegate extends IInterface {

    /**
     * Returns a bitmap descriptor for a marker, using the given drawable resource as the image.
     *
     * @param resourceId the resource used for the bitmap image
     */
    RemoteObject getBitmapDescriptorByResource(int resourceId)
            throws RemoteException;

    /**
     * Returns a bitmap descriptor for a marker, using the default marker image.
     */
    RemoteObject getBitmapDescriptorDefault()
            throws RemoteException;

}
