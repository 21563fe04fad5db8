package common;

import app.maps.delegate.CameraUpdateFactoryDelegate;
import app.maps.internal.BitmapDescriptorFactoryDelegate;

import com.android.billingclient.api.c_2;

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

    /** A billing client lifecycle event, such as 12 (the connection ends). */
    public static String createLifecycleEvent(int event) {
        return "lifecycle event " + event;
    }

    /**
     * A billing operation that failed (operation 2 purchase flow, 3 acknowledge, 6 connect,
     * 7 product details, 9 owned purchases), why, and the result it gave.
     */
    public static String createFailureEvent(int reason, int operation, c_2 result) {
        return "operation " + operation + " failed, reason " + reason + ": " + result;
    }

    /** A billing operation that succeeded. */
    public static String successEvent(int operation) {
        return "operation " + operation + " succeeded";
    }
}
