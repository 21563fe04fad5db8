package evdalio.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import evdalio.dialogs.AlertDialogManager;
import evdalio.generallisteners.MyLocationListener;

import studios.applab.evdalio.R;

/**
 * All updates go to one MyLocationListener built from the same context, so that context must pass
 * its casts.
 */
public class GpsTracker {
	
	private Context context;
	private PackageManager packageManager;
	private LocationManager locationManager;
	private AlertDialogManager alertDialogManager;
	private MyLocationListener locationListener;
	
	/*
	 * The minimum distance (10 meters) to change Updates in meters
	 */
	private static final float MIN_DISTANCE = 10.0f;

	/*
	 * The minimum time (10 seconds) between updates in milliseconds
	 */
	private static final long MIN_TIME = 10000l;

	public GpsTracker(Context context) {
		this.context = context;
		packageManager = context.getPackageManager();
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		alertDialogManager = new AlertDialogManager(context);
		locationListener = new MyLocationListener(context);
	}

	/*
	 * Returns last known location returns null if no location is available 
	 * checks for gps provider at first if not available then find location
	 * using network provider
	 */
	public Location getLastKnownLocation() {
		if (locationManager != null) {
			// The GPS last fix is preferred. The network provider is asked only when there is no
			// GPS hardware or no GPS fix, and the result can still be null.
			if (isDeviceHasGPSProvider()) {
				Location location = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null)
					return location;
			}
			if (isDeviceHasNetworkProvider())
				return locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		return null;
	}

	/*
	 * Request for location updates, the minimum distance to change 
	 * Updates in meters : 10 
	 * the minimum time between updates in milliseconds : 10 seconds
	 * checks for gps provider at first if not available then find location
	 * using network provider
	 */
	public void registerForLocationUpdates() {
		if (locationManager != null) {
			// Only one provider is registered. GPS is used whenever the hardware exists, even if
			// it is switched off, and network only when there is no GPS hardware. Updates come at
			// least 10 s and 10 m apart.
			if (isDeviceHasGPSProvider()) {
				System.out.println("Device has GPS");
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE,
						locationListener);
			} else if (isDeviceHasNetworkProvider()) {
				System.out
						.println("Device doesn't has GPS. Using Network Provider");
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, MIN_TIME,
						MIN_DISTANCE, locationListener);
			}
		} else {
			Log.e("Location Services", "Devices doesn't support Location Services");
		}
	}

	// remove all Location Updates
	public void unregisterForLocationUpdates() {
		// The same listener instance serves either provider, so this removes whichever one was
		// registered.
		locationManager.removeUpdates(locationListener);
	}

	/*
	 * @return true, if the device has GPS returns false, if the device has no
	 * GPS
	 */
	public boolean isDeviceHasGPSProvider() {
		// This checks the hardware feature only, not whether the provider is switched on.
		// isGPSEnabled answers that.
		return packageManager
				.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
	}

	/*
	 * @return true, if the device has Network Provider returns false, if
	 * the device has no Network provider
	 */
	public boolean isDeviceHasNetworkProvider() {
		return packageManager
				.hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK);
	}

	/*
	 * @return true, if GPS is enabled @return false, if GPS is disabled
	 */
	public boolean isGPSEnabled() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/*
	 * @return true, if Network is enabled @return false, if Network is disabled
	 */
	public boolean isNetworkEnabled() {
		return locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
	
	// show gps alert for improving the accuracy 
	public void showGPSAlert() {
		alertDialogManager.showAlert(
				context.getString(R.string.improve_accuracy),
				context.getString(R.string.gps_alert_msg));
	}
}
