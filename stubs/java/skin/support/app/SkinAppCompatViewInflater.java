// Stand-in for skin-support-appcompat (skin.support:skin-support-appcompat:4.0.5), which no registry here
// serves: only the members this app calls. Accepted by SkinCompatManager.addInflater; it creates no views of
// its own (the app's skinnable views implement SkinCompatSupportable themselves).
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SkinAppCompatViewInflater implements SkinLayoutInflater {
    public SkinAppCompatViewInflater() {
    }

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
