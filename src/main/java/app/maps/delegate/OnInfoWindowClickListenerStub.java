/*
 * Receives info-window clicks from the map service over Binder and opens a details screen for the
 * clicked dustbin marker. dispatchTransaction unpacks the marker binder and wraps it as a
 * MarkerEntry. Unless that entry is the user's own location marker, it looks up the DustbinRecord
 * by marker id in the handler's map and stores it as the selected record. It then copies the
 * record's fields into a Bundle and starts LocatedByActivity from the handler's fragment with
 * request code 0.
 */
package app.maps.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import handlers.MapEventHandler;
import app.maps.client.InfoWindowClickAdapter;
import app.maps.internal.BinderStub;
import app.maps.internal.MarkerDelegate;
import app.maps.internal.MarkerProxy;
import app.maps.internal.ParcelCodec;
import app.maps.model.MapRuntimeException;
import app.maps.model.MarkerEntry;
import app.model.DustbinRecord;

import com.safedk.android.utils.Logger;

import evdalio.activities.LocatedByActivity;

public abstract class OnInfoWindowClickListenerStub extends BinderStub {

    @Override
    public final boolean dispatchTransaction(int code, Parcel in, Parcel out) throws RemoteException {
        // Only code 1 is handled; any other code returns false, reporting the transaction as not
        // handled.
        switch (code) {
            case 1:
                MarkerDelegate proxy;
                IBinder binder = in.readStrongBinder();
                if (binder == null) {
                    proxy = null;
                } else {
                    // queryLocalInterface returns the object itself when the marker lives in this
                    // process, so no proxy is needed; otherwise calls go through a MarkerProxy.
                    IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
                    if (local instanceof MarkerDelegate) {
                        proxy = (MarkerDelegate) local;
                    } else {
                        proxy = new MarkerProxy(binder);
                    }
                }
                ParcelCodec.finishReading(in);
                // These casts require the concrete subclass to be an InfoWindowClickAdapter whose
                // listener is a MapEventHandler, otherwise ClassCastException.
                MarkerEntry entry = new MarkerEntry(proxy);
                MapEventHandler listener = (MapEventHandler) ((InfoWindowClickAdapter) this).listener;
                // Clicking the user's own location marker opens nothing. Before it exists, every
                // marker is a dustbin's.
                if (!entry.equals(listener.ownLocation.marker)) {
                    String id = null;
                    try {
                        // getId is itself a Binder call, and its RemoteException is wrapped in the
                        // unchecked MapRuntimeException.
                        id = entry.delegate.getId();
                    } catch (RemoteException e) {
                        throw new MapRuntimeException(e);
                    }
                    DustbinRecord markerData = listener.markers.get(id);
                    // Kept on the handler as the currently selected record before the screen is
                    // opened.
                    listener.selectedRecord = markerData;
                    int dustbinId = markerData.dustbinId;
                    int userId = markerData.userId;
                    String username = markerData.username;
                    String pointsText = markerData.pointsText;
                    long points = markerData.pointsValue;
                    double lat = markerData.latitude;
                    double lon = markerData.longitude;

                    String vote = markerData.voteStatus;
                    int upVotes = markerData.upVotes;

                    Bundle bundle = new Bundle();
                    // These keys are the names LocatedByActivity has to read, so renaming one here
                    // needs the same change there.
                    bundle.putInt("dustbin_id", dustbinId);
                    bundle.putInt("user_id", userId);
                    bundle.putString("username", username);
                    bundle.putString("points_text", pointsText);
                    bundle.putLong("points_value", points);
                    bundle.putDouble("latitude", lat);
                    bundle.putDouble("longitude", lon);
                    bundle.putString("vote_status", vote);
                    bundle.putInt("up_votes", upVotes);

                    Intent intent = new Intent(listener.fragment.getActivity(), LocatedByActivity.class);
                    intent.putExtras(bundle);
                    // Request code 0 is the value the fragment's onActivityResult will see for
                    // this screen.
                    startFragmentActivityForResult(listener.fragment, intent, 0);
                }
                // The reply records success even when the own-location marker was skipped.
                out.writeNoException();
                return true;
            default:
                return false;
        }
    }

    public OnInfoWindowClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
    }

    public static void startFragmentActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        // Logs a fixed message before the call; a null intent returns without starting anything.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
