/*
 * Receives location fixes forwarded from a listener, as MyLocationListener does for every update.
 */
package evdalio.interfaces;

import android.location.Location;

public interface LocationChangeNotifier {
	public void onLocationChanged(Location location);
}
