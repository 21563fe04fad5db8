/*
 * Process-wide static holder for the user's latest position; the fields are 0, null and false
 * until something sets them.
 */
package evdalio.utils;

public class UserLocation {
	public static double latitude, longitude;
	public static float accuracy;
	public static String address;
	public static boolean isFreshLocationReceived = false;
}
