/*
 * Opens a details screen when the info window of a dustbin marker is tapped. The dustbin is looked
 * up by marker id in the map passed in, which is the same keying MarkerLayer uses when it adds
 * pins. Its fields are copied into intent extras, and LocatedByActivity is started through the
 * fragment, so the result comes back to that fragment. Taps on the user's own position marker from
 * LocationLayer are ignored.
 */
package evdalio.generallisteners;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import evdalio.activities.LocatedByActivity;
import evdalio.layers.LocationLayer;
import evdalio.utils.Dustbin;

import java.util.HashMap;

public class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
	
	private Fragment fragment;
	private LocationLayer locationLayer;
	private HashMap<String, Dustbin> dustbins;
	/**
	 * Holds the last dustbin whose window was tapped; it stays null until the first such tap.
	 */
	public Dustbin dustbin;	
	
	public InfoWindowClickListener(Fragment fragment,  
			HashMap<String, Dustbin> dustbins,
			LocationLayer locationLayer) {
		this.fragment = fragment;
		this.dustbins = dustbins;
		this.locationLayer = locationLayer;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// If the location layer has not placed its marker yet, its marker is null, equals returns
		// false and every tap is treated as a dustbin tap.
		if (!marker.equals(locationLayer.marker)) {
			// start LocatedByActivity, user will be able to see the details of the dustbin
			String dustbinId = marker.getId();
			dustbin = dustbins.get(dustbinId);
			
			int dustbinUserId = dustbin.getId();
			int userId = dustbin.getUserId();
			String username = dustbin.getUsername();
			String pointsText = dustbin.getPointsText();
			long pointsValue = dustbin.getPointsValue();
			double latitude = dustbin.getLatitude();
			double longitude = dustbin.getLongitude();
			String voteStatus = dustbin.getVoteStatus();
			int upVotes = dustbin.getUpVotes();
			
			Bundle extras = new Bundle();
			
			extras.putInt("dustbin_id", dustbinUserId);
			extras.putInt("user_id", userId);
			extras.putString("username", username);
			extras.putString("points_text", pointsText);
			extras.putLong("points_value", pointsValue);
			extras.putDouble("latitude", latitude);
			extras.putDouble("longitude", longitude);
			extras.putString("vote_status", voteStatus);
			extras.putInt("up_votes", upVotes);
			
			Intent intent = new Intent(fragment.getActivity(), LocatedByActivity.class);
			intent.putExtras(extras);
			// Request code 0; the result goes to the fragment's onActivityResult rather than the
			// activity's.
			fragment.startActivityForResult(intent, 0);
		}
	}

}
