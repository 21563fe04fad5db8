package common;

import app.maps.delegate.CameraUpdateFactoryDelegate;
import app.maps.internal.BitmapDescriptorFactoryDelegate;

/**
 * Process-wide state shared by the screens: the last known position (MainActivity writes it, the
 * search, locate and details screens read it), the map factories handed out by the maps host when
 * the map fragment is created, and the billing client's log events.
 */
public class BillingEventFactory {

    /** Last known position; 0.0 in either coordinate means none is known yet. */
    public static double latitude, longitude;

    /** Accuracy of the last position in meters; 0.0 when unknown. */
    public static float currentAccuracy;

    /** True once a fresh fix has arrived in this activity's life. */
    public static boolean isLocationAvailable;

    /** Set from the maps host when the map fragment is created. */
    public static BitmapDescriptorFactoryDelegate bitmapDescriptorFactory;

    public static CameraUpdateFactoryDelegate cameraUpdateFactory;
}
