// Stand-in for Fragmentation swipe-back (me.yokeyword:fragmentationx-swipeback:1.0.2), which no registry here
// serves: only the members this app calls. The swipe-back switch is a stored flag; there is no gesture.
package me.yokeyword.fragmentation_swipeback;

import androidx.appcompat.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SwipeBackActivity extends AppCompatActivity {
    private boolean mSwipeBackEnable = true;

    /** Whether the activity, rather than a fragment, takes the swipe: true with at most one fragment on the stack. */
    public boolean swipeBackPriority() {
        return getSupportFragmentManager().getBackStackEntryCount() <= 1;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }
}
