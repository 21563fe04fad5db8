/*
 * Binder interface for map UI settings; no method takes an argument, so each implementation fixes
 * the value it sends.
 */
package app.maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

public interface UiSettingsDelegate extends IInterface {
    void setZoomGesturesEnabled() throws RemoteException;
    void setCompassEnabled() throws RemoteException;
    void setScrollGesturesEnabled() throws RemoteException;
}
