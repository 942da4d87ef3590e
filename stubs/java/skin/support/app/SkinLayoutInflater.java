// Stand-in for skin-support (skin.support:skin-support:4.0.5), which no registry here serves: only the members
// this app calls.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Creates a skinnable view for a tag name, or returns null to leave it to the normal inflation. */
public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}
