// Stand-in for skin-support (skin.support:skin-support:4.0.5), which no registry here serves: only the members
// this app calls. Resolves built-in skin resources by name suffix: "white" becomes "white_night" for skin "night".
package skin.support.content.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import skin.support.utils.SkinPreference;

public final class SkinCompatResources {
    private SkinCompatResources() {
    }

    /** The id of the current skin's variant of resId, or resId itself when there is no skin or no variant. */
    public static int getTargetResId(Context context, int resId) {
        String skinName = SkinPreference.getInstance().getSkinName();
        if (resId == 0 || TextUtils.isEmpty(skinName)) {
            return resId;
        }
        try {
            Resources res = context.getResources();
            int target = res.getIdentifier(res.getResourceEntryName(resId) + "_" + skinName,
                    res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            return target != 0 ? target : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }

    /** The current skin's drawable (or colour as a drawable) for resId; null when resId is not found. */
    public static Drawable getDrawable(Context context, int resId) {
        try {
            return context.getResources().getDrawable(getTargetResId(context, resId), context.getTheme());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
