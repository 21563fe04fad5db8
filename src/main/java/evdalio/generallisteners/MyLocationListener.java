package evdalio.generallisteners;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import app.leaderboard.LocateFragment;
import evdalio.interfaces.LocationChangeNotifier;

import studios.applab.evdalio.R;

public class MyLocationListener implements LocationListener {

	private AppCompatActivity activity;
	private LocateFragment fragment;
	private LocationChangeNotifier locationChangeNotifier;
	
	/**
	 * The context must be an AppCompatActivity that also implements LocationChangeNotifier, or
	 * either cast throws ClassCastException.
	 */
	public MyLocationListener(Context context) {
		activity = (AppCompatActivity) context;
		locationChangeNotifier = (LocationChangeNotifier) context;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		locationChangeNotifier.onLocationChanged(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Only GPS being switched on or off reaches the fragment. Changes to the network provider
		// are ignored.
		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			notifyLocateFragment();
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			notifyLocateFragment();
		}
	}
	
	/*
	 * notifies whenever user changes GPS settings
	 */
	private void notifyLocateFragment() {
		// The LOCATE page (the pager's page 1) is looked up lazily and cached. If it is not added yet, the
		// change is dropped and the lookup is retried next time.
		if (fragment == null) {
			fragment = (LocateFragment) activity.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
		}
		if (fragment != null) {
			fragment.updateLocationStatus();
		}
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

}
