/*
 * Wraps the private "dustbin_finder" preferences file. It reads the "remove_ads" flag written by
 * BillingManager.grantRemoveAds and saves the chosen base layer and the last location. Writes use
 * apply(), which updates memory at once and disk in the background.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

public final class SettingsStore {
    public final SharedPreferences preferences;

    public final boolean isRemoveAdsPurchased() {
        return this.preferences.getBoolean("remove_ads", false);
    }

    public final void setBaseLayer(int id) {
        preferences.edit()
        .putInt("base_layer", id)
        .apply();
    }

    /**
     * Latitude and longitude are narrowed from double to float before storing.
     */
    public final void saveLocation(Location location) {
        preferences.edit()
                .putFloat("cache_latitude", (float) location.getLatitude())
                .putFloat("cache_longitude", (float) location.getLongitude())
                .putFloat("accuracy", location.getAccuracy())
                .apply();

    }

    public SettingsStore(Context context) {
        this.preferences = context.getSharedPreferences("dustbin_finder", Context.MODE_PRIVATE);
    }
}
