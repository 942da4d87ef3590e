// Stand-in for skin-support-constraint-layout (skin.support:skin-support-constraint-layout:4.0.5), which no
// registry here serves: only the members this app calls. Accepted by SkinCompatManager.addInflater; it creates
// no views of its own.
package skin.support.constraint.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;

public class SkinConstraintViewInflater implements SkinLayoutInflater {
    public SkinConstraintViewInflater() {
    }

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
