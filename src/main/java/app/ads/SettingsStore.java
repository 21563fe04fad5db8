package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

public final class SettingsStore {
    public final SharedPreferences prefs;

    public final boolean isRemoveAdsPurchased() {
        return this.prefs.getBoolean("remove_ads", false);
    }

    public final void setBaseLayer(int id) {
        prefs.edit()
        .putInt("base_layer", id)
        .apply();
    }

    public final void saveLocation(Location location) {
        prefs.edit()
                .putFloat("cache_latitude", (float) location.getLatitude())
                .putFloat("cache_longitude", (float) location.getLongitude())
                .putFloat("accuracy", location.getAccuracy())
                .apply();

    }

    public SettingsStore(Context context) {
        this.prefs = context.getSharedPreferences("dustbin_finder", Context.MODE_PRIVATE);
    }
}
