// Stand-in for skin-support (skin.support:skin-support:4.0.5), which no registry here serves: only the members
// this app calls.
package skin.support.utils;

public final class Slog {
    /** Debug logging switch; the stand-in logs nothing either way. */
    public static boolean DEBUG = false;

    private Slog() {
    }
}
