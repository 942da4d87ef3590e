package takephoto.model;

import android.app.Activity;

/**
 * The activity that permission requests and result screens are started from.
 */
public class TContextWrap {
    private Activity activity;

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
