package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import javax.annotation.Nullable;

/**
 * Each method is a blocking binder call. RemoteException means the remote side failed or is gone.
 */
public interface MarkerDelegate extends IInterface {

    /**
     * Call remove on marker.
     */
    void remove() throws RemoteException;

    /**
     * Get the id.
     */
    String getId() throws RemoteException;

    /**
     * Set the marker position
     */
    void setPosition(LatLng position) throws RemoteException;

    /**
     * Set title.
     */
    void setTitle(@Nullable String title) throws RemoteException;

    /**
     * Set snippet.
     */
    void setSnippet(@Nullable String snippet) throws RemoteException;

    /**
     * Equality check to another marker.
     */
    boolean equalsRemote(MarkerDelegate marker) throws RemoteException;

    /**
     * Returns the hashCode of the marker
     */
    int remoteHashCode() throws RemoteException;

    /**
     * Shows the info window of the marker.
     */
    void showInfoWindow() throws RemoteException;

    /**
     * Returns whether the info window of the marker is shown.
     */
    boolean isInfoWindowShown() throws RemoteException;
}
