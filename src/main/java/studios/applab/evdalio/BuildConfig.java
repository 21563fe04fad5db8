package studios.applab.evdalio;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
