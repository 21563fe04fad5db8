/*
 * Binder interface that mirrors the Android view lifecycle for a map hosted in another process.
 * The host forwards onCreate, onStart, onResume, onPause, onStop, onDestroyView, onDestroy, state
 * saving and low-memory calls, while onCreateView returns the map's view as a RemoteObject handle.
 */
package app.maps.delegate;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import app.maps.client.MapReadyCallbackAdapter;
import app.maps.dynamic.RemoteObject;
import app.maps.dynamic.WrappedValue;

import com.google.android.gms.maps.GoogleMapOptions;

import javax.annotation.Nullable;

public interface MapViewDelegate extends IInterface {
    void onCreate(@NonNull Bundle savedInstanceState) throws RemoteException;

    /**
     * Init MapView
     */
    void initialize(@NonNull WrappedValue context, @Nullable GoogleMapOptions options, @NonNull Bundle bundle) throws RemoteException;

    @NonNull
    RemoteObject onCreateView(@NonNull WrappedValue inflater, @NonNull WrappedValue container, @NonNull Bundle savedInstanceState) throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onSaveInstanceState(@NonNull Bundle savedInstanceState) throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onDestroy() throws RemoteException;

    /**
     * The map arrives later through the adapter's callback rather than as a return value;
     * OnMapReadyCallbackStub delivers it.
     */
    void getMapAsync(MapReadyCallbackAdapter callback) throws RemoteException;
}
