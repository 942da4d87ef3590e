// Stand-in for BadgeView (q.rorbin:badgeview:1.1.3), which no registry here serves: only the members this app
// calls.
package q.rorbin.badgeview;

import android.view.View;

/** A number badge over a target view. */
public interface Badge {

    /** Above 0 shows the number (99+ past 99), -1 (any negative) a plain dot, 0 hides the badge. */
    Badge setBadgeNumber(int badgeNumber);

    /** Corner or edge of the target where the badge sits, as Gravity flags (e.g. Gravity.END | Gravity.TOP). */
    Badge setBadgeGravity(int gravity);

    Badge bindTarget(View view);
}
