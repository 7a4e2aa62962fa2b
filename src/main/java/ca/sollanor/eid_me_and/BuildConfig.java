package ca.sollanor.eid_me_and;

/**
 * The app's build settings: this build is the debug build (screen capture allowed, custom
 * server setting offered).
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}
