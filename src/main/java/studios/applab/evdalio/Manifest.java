/*
 * Holds the app's custom maps permission name as a string constant.
 */
package studios.applab.evdalio;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE="studios.applab.evdalio.permission.MAPS_RECEIVE";
  }
}
