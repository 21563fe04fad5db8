/*
 * Serializable holder for one leaderboard entry: a user name with points kept both as a number and
 * as display text. The fields are public and also reachable through getters and setters.
 */
package evdalio.utils;

import java.io.Serializable;

public class Leader implements Serializable {

	public long pointsValue;
	public String pointsText;
	public String username;
	
	public long getPointsValue() {
		return pointsValue;
	}
	public void setPointsValue(long pointsValue) {
		this.pointsValue = pointsValue;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPointsText() {
		return pointsText;
	}
	public void setPointsText(String points) {
		pointsText = points;
	}
}
