package studios.applab.evdalio;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  /** The backend's address; the system property "evdalio.backend" points runs and tests elsewhere. */
  public static final String BACKEND_URL = "https://backend.example/mobile/";

  public static String backend(String path) {
    return System.getProperty("evdalio.backend", BACKEND_URL) + path;
  }
}
