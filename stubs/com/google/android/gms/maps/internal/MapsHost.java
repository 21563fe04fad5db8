/*
 * Stand-in for the Google Play services maps host: the module inside the Play services app that
 * renders maps and serves the maps client's binder interfaces. It is not served here and is not
 * rebuilt. This plain stand-in keeps the books that the client's calls ask for (map type, UI
 * settings, camera target, zoom and bounds, markers with ids, positions, titles, snippets, icons
 * and info-window state), hands the map to getMapAsync callbacks and info-window clicks to the
 * registered listener through their binders, and shows one coloured TextView naming the map type
 * and the marker count. It draws no tiles, fetches nothing and has no touch gestures.
 */
package com.google.android.gms.maps.internal;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.maps.client.InfoWindowClickAdapter;
import app.maps.client.MapReadyCallbackAdapter;
import app.maps.delegate.CameraUpdateFactoryDelegate;
import app.maps.delegate.GoogleMapDelegate;
import app.maps.delegate.MapFragmentDelegate;
import app.maps.delegate.MapViewDelegate;
import app.maps.delegate.UiSettingsDelegate;
import app.maps.dynamic.RemoteObject;
import app.maps.dynamic.WrappedValue;
import app.maps.internal.BinderStub;
import app.maps.internal.BitmapDescriptorFactoryStub;
import app.maps.internal.MarkerDelegate;
import app.maps.internal.MarkerStub;
import app.maps.model.MarkerConfig;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public final class MapsHost extends BinderStub implements MapFragmentDelegate {

    public static final int API_VERSION = 1;
    public static final Icons ICONS = new Icons();
    public static final Cameras CAMERAS = new Cameras();
    static final String[] TYPE_NAMES = {"none", "normal", "satellite", "terrain", "hybrid"};

    public MapsHost() {
        super("com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }

    /** The plain view needs no activity. */
    @Override
    public void attach(WrappedValue activity) {
    }

    @Override
    public HostMapView createMapViewDelegate(WrappedValue inflater) {
        return new HostMapView();
    }

    @Override
    public Icons getBitmapDescriptorFactory() {
        return ICONS;
    }

    @Override
    public Cameras getCameraUpdateFactory() {
        return CAMERAS;
    }

    @Override
    public int getApiVersion() {
        return API_VERSION;
    }

    /** The view goes where the fragment puts it. */
    @Override
    public void setContainerId(WrappedValue container, int id) {
    }

    /** Sends one binder (the map, or a clicked marker) to a client listener under code 1. */
    static void send(IInterface listener, String descriptor, IBinder argument) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            data.writeStrongBinder(argument);
            listener.asBinder().transact(1, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /** A map view; its lifecycle calls change nothing in a plain view. */
    public static final class HostMapView extends BinderStub implements MapViewDelegate {
        public final HostMap map = new HostMap();

        HostMapView() {
            super("com.google.android.gms.maps.internal.IMapViewDelegate");
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
        }

        @Override
        public void initialize(WrappedValue context, GoogleMapOptions options, Bundle bundle) {
        }

        @Override
        public RemoteObject onCreateView(WrappedValue inflater, WrappedValue container, Bundle savedInstanceState) {
            map.view = new TextView(((LayoutInflater) inflater.value).getContext());
            map.view.setGravity(Gravity.CENTER);
            map.show();
            return new WrappedValue(map.view);
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroyView() {
        }

        @Override
        public void onSaveInstanceState(Bundle savedInstanceState) {
        }

        @Override
        public void onLowMemory() {
        }

        @Override
        public void onDestroy() {
        }

        /** The ready map goes to the callback later on the main thread, through its binder. */
        @Override
        public void getMapAsync(final MapReadyCallbackAdapter callback) {
            new Handler(Looper.getMainLooper()).post(
                    () -> send(callback, "com.google.android.gms.maps.internal.IOnMapReadyCallback", map));
        }
    }

    public static final class HostMap extends BinderStub implements GoogleMapDelegate {
        public int mapType = GoogleMap.MAP_TYPE_NORMAL;
        public final HostUiSettings uiSettings = new HostUiSettings();
        public LatLng cameraTarget;
        public float zoom;
        public LatLngBounds cameraBounds;
        public final List<HostMarker> markers = new ArrayList<>();
        public int nextMarkerId;
        public InfoWindowClickAdapter infoWindowClickListener;
        public GoogleMap.OnInfoWindowClickListener olderInfoWindowClickListener;
        public TextView view;

        HostMap() {
            super("com.google.android.gms.maps.internal.IGoogleMapDelegate");
        }

        @Override
        public void setMapType(int type) {
            mapType = type;
            show();
        }

        @Override
        public HostUiSettings getUiSettings() {
            return uiSettings;
        }

        /** A camera made by Cameras: bounds are kept as asked, a zoom of 0 keeps the zoom. */
        @Override
        public void moveCamera(RemoteObject update) {
            Camera camera = (Camera) ((WrappedValue) update).value;
            cameraTarget = camera.target;
            cameraBounds = camera.bounds;
            if (camera.zoom != 0) {
                zoom = camera.zoom;
            }
        }

        @Override
        public HostMarker addMarker(MarkerConfig options) {
            HostMarker marker = new HostMarker(this, "m" + nextMarkerId++, options);
            markers.add(marker);
            show();
            return marker;
        }

        @Override
        public void setOnInfoWindowClickListener(InfoWindowClickAdapter listener) {
            infoWindowClickListener = listener;
        }

        /** A tap on the marker's info window goes to the registered listener. */
        public void clickInfoWindow(HostMarker marker) {
            if (infoWindowClickListener != null) {
                send(infoWindowClickListener, "com.google.android.gms.maps.internal.IOnInfoWindowClickListener", marker);
            } else if (olderInfoWindowClickListener != null) {
                olderInfoWindowClickListener.onInfoWindowClick(new Marker(marker));
            }
        }

        void show() {
            if (view != null) {
                boolean light = mapType == GoogleMap.MAP_TYPE_NORMAL;
                view.setBackgroundColor(light ? 0xFFDCE8D2 : 0xFF2F4A3A);
                view.setTextColor(light ? Color.BLACK : Color.WHITE);
                String type = mapType >= 0 && mapType < TYPE_NAMES.length ? TYPE_NAMES[mapType] : "type " + mapType;
                view.setText("Map: " + type + ", " + markers.size() + " markers");
            }
        }
    }

    /**
     * A marker. MarkerStub attaches no descriptor, so a client that looks the marker up finds no
     * local object and calls it through MarkerProxy: this answers to the proxy's token and codes.
     */
    public static final class HostMarker extends MarkerStub {
        public final HostMap map;
        public final String id;
        public LatLng position;
        public String title;
        public String snippet;
        /** The drawable resource of the icon, 0 for the default marker. */
        public int icon;
        public boolean infoWindowShown;

        HostMarker(HostMap map, String id, MarkerConfig options) {
            this.map = map;
            this.id = id;
            position = options.position;
            title = options.title;
            snippet = options.snippet;
            icon = options.icon == null ? 0 : (Integer) ((WrappedValue) options.icon.remote).value;
        }

        @Override
        public void remove() {
            map.markers.remove(this);
            map.show();
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void setPosition(LatLng position) {
            this.position = position;
        }

        @Override
        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public void setSnippet(String snippet) {
            this.snippet = snippet;
        }

        @Override
        public boolean equalsRemote(MarkerDelegate marker) {
            return marker != null && marker.asBinder() == this;
        }

        @Override
        public int remoteHashCode() {
            return hashCode();
        }

        /** One info window is open at a time. */
        @Override
        public void showInfoWindow() {
            for (HostMarker marker : map.markers) {
                marker.infoWindowShown = marker == this;
            }
        }

        @Override
        public boolean isInfoWindowShown() {
            return infoWindowShown;
        }

        @Override
        public String getInterfaceDescriptor() {
            return "com.google.android.gms.maps.model.internal.IMarkerDelegate";
        }

        @Override
        public boolean dispatchTransaction(int code, Parcel in, Parcel out) {
            Object result = null;
            switch (code) {
                case 1: remove(); break;
                case 2: result = id; break;
                case 3: setPosition(in.readInt() != 0 ? LatLng.CREATOR.createFromParcel(in) : null); break;
                case 5: setTitle(in.readString()); break;
                case 7: setSnippet(in.readString()); break;
                case 11: showInfoWindow(); break;
                case 13: result = infoWindowShown ? 1 : 0; break;
                case 16: result = in.readStrongBinder() == this ? 1 : 0; break;
                case 17: result = remoteHashCode(); break;
                default: return false;
            }
            out.writeNoException();
            if (result instanceof String) {
                out.writeString((String) result);
            } else if (result != null) {
                out.writeInt((Integer) result);
            }
            return true;
        }
    }

    /** Marker images: the drawable resource, 0 for the default marker. */
    public static final class Icons extends BitmapDescriptorFactoryStub {
        @Override
        public RemoteObject getBitmapDescriptorByResource(int resourceId) {
            return new WrappedValue(resourceId);
        }

        @Override
        public RemoteObject getBitmapDescriptorDefault() {
            return new WrappedValue(0);
        }
    }

    /** Camera moves, as the client's proxy describes them: a zoom goes to 18. */
    public static final class Cameras extends BinderStub implements CameraUpdateFactoryDelegate {
        Cameras() {
            super("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
        }

        @Override
        public RemoteObject newLatLngZoom(LatLng target) {
            return new WrappedValue(new Camera(target, 18f, null));
        }

        @Override
        public RemoteObject newLatLng(LatLng target) {
            return new WrappedValue(new Camera(target, 0, null));
        }

        @Override
        public RemoteObject newLatLngBounds(LatLngBounds bounds) {
            return new WrappedValue(new Camera(new LatLng(
                    (bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2), 0, bounds));
        }
    }

    static final class Camera {
        final LatLng target;
        final float zoom;
        final LatLngBounds bounds;

        Camera(LatLng target, float zoom, LatLngBounds bounds) {
            this.target = target;
            this.zoom = zoom;
            this.bounds = bounds;
        }
    }

    /** As the client's proxy sends them: zoom gestures on, compass and scroll gestures off. */
    public static final class HostUiSettings extends BinderStub implements UiSettingsDelegate {
        public boolean zoomGesturesEnabled = true;
        public boolean compassEnabled = true;
        public boolean scrollGesturesEnabled = true;

        HostUiSettings() {
            super("com.google.android.gms.maps.internal.IUiSettingsDelegate");
        }

        @Override
        public void setZoomGesturesEnabled() {
            zoomGesturesEnabled = true;
        }

        @Override
        public void setCompassEnabled() {
            compassEnabled = false;
        }

        @Override
        public void setScrollGesturesEnabled() {
            scrollGesturesEnabled = false;
        }
    }
}
