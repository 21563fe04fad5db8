/*
 * Starts location updates from one provider and checks whether GPS is usable. startLocationUpdates
 * prefers the GPS provider when the device has that feature, otherwise the network provider, and
 * feeds updates to the MyLocationListener built in the constructor. When the needed permission is
 * missing it requests it from the activity instead of starting updates. Updates then begin only if
 * startLocationUpdates is called again after the grant.
 */
package app.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import evdalio.generallisteners.MyLocationListener;

public final class LocationHelper {

    public Context context;

    public PackageManager packageManager;

    public MyLocationListener locationListener;

    public LocationManager locationManager;

    public LocationHelper(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new MyLocationListener(context);
    }

    /**
     * Either provider asks for updates at most every 10000 ms and after at least 10 m of movement.
     * Permission requests use code 1 for fine and code 2 for coarse location, which the activity's
     * permission result callback receives. context must be an Activity for that cast.
     */
    public final void startLocationUpdates(){
        // getSystemService returns null when the service is unavailable; in that case only the
        // error log runs.
        if(locationManager != null){
            if(packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)){
                System.out.println("Device has GPS");
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            10000L, 10.0F,
                            locationListener);
                } else {
                    ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }
            }else if(packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK)){
                System.out.println("Device doesn't has GPS. Using Network Provider");
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            10000L, 10.0F,
                            locationListener);
                } else {
                    ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
                }
            }
        }else{
            Log.e("Location Services", "Devices doesn't support Location Services");
        }

    }


    /**
     * Returns true only when fine location permission is granted and the GPS provider is enabled;
     * missing permission or a disabled provider both give false.
     */
    public final boolean isGpsEnabled() {
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                return true;
            }
        }
        return false;
    }
}
