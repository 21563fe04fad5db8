/*
 * Reads and writes app settings in a private SharedPreferences file: login state, user id and
 * name, the GPS alert choice, the base layer and a cached location. Every setter goes through one
 * shared editor and calls commit, which writes synchronously, so each value is stored before the
 * setter returns. Getters supply a default for any key not yet written.
 */
package evdalio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

public class UserPreferences {
    
    private static final String PREFERENCES_NAME = "dustbin_finder";
    
    private static final String BASE_LAYER = "base_layer";
    private static final String SHOW_GPS_ALERT = "show_gps_alert";
    private static final String IS_LOGIN = "is_login_new";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";

    private static final String CACHE_LATITUDE = "cache_latitude";
    private static final String CACHE_LONGITUDE = "cache_longitude";
    private static final String ACCURACY = "accuracy";
    
    private SharedPreferences preferences;
    /**
     * One editor is created once and reused by all setters; each commit flushes whatever was put
     * since the last commit.
     */
    private SharedPreferences.Editor editor;
    
    public UserPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, 
                Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.commit();
    }
    
    public void setUserId(int userId) {
    	editor.putInt(USER_ID, userId);
    	editor.commit();
    }
    
    public int getUserId() {
    	// A result of -1 means no user id has been saved.
    	return preferences.getInt(USER_ID, -1);
    }
    
    public void setUsername(String username) {
    	editor.putString(USER_NAME, username);
    	editor.commit();
    }
    
    public String getUsername() {
    	return preferences.getString(USER_NAME, null);
    }
    
    public void setShowGPSAlert(boolean doShow) {
        editor.putBoolean(SHOW_GPS_ALERT, doShow);
        editor.commit();
    }
    
    public boolean doShowGPSAlert() {
        // The default is true, so the alert keeps showing until the dialog's negative button sets
        // this to false.
        return preferences.getBoolean(SHOW_GPS_ALERT, true);
    }
    
    public void setLoggedIn(boolean loggedIn) {
    	editor.putBoolean(IS_LOGIN, loggedIn);
        editor.commit();
    }
    
    public boolean isLoggedIn() {
        return preferences.getBoolean(IS_LOGIN, false);
    }
    
    public void setBaseLayer(int type) {
        editor.putInt(BASE_LAYER, type);
        editor.commit();
    }
    
    public int getBaseLayer() {
        // Layer 1 is used until the user picks another.
        return preferences.getInt(BASE_LAYER, 1);
    }
    
    public void setCacheLocation(Location location) {
    	// Coordinates are stored as float, so some digits are lost; for example, 12.345678901 is
    	// kept as roughly 12.345679.
    	editor.putFloat(CACHE_LATITUDE, (float) location.getLatitude());
    	editor.putFloat(CACHE_LONGITUDE, (float) location.getLongitude());
    	editor.putFloat(ACCURACY, location.getAccuracy());
    	editor.commit();
    }
    
    public Location getCacheLocation() {
    	Location location = null;
    	float latitude = preferences.getFloat(CACHE_LATITUDE, 0);
    	float longitude = preferences.getFloat(CACHE_LONGITUDE, 0);
    	float accuracy = preferences.getFloat(ACCURACY, 0);
    	
    	// A zero in either coordinate counts as no cache, so null is returned before anything is
    	// stored, and also for a real fix exactly on the equator or the prime meridian.
    	if (latitude != 0 && longitude != 0) {
    		// The GPS provider label is set no matter which provider produced the stored fix.
    		location = new Location(LocationManager.GPS_PROVIDER);
    		location.setLatitude(latitude);
    		location.setLongitude(longitude);
    		location.setAccuracy(accuracy);
    	}
    	return location;
    }
}
