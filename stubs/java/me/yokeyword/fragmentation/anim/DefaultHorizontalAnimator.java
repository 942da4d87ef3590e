// Stand-in for Fragmentation (me.yokeyword:fragmentationx:1.0.2), which no registry here serves: only the
// members this app calls.
package me.yokeyword.fragmentation.anim;

/** Horizontal slides; the framework has only the left-in / right-out slides, used for going back. */
public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super(0, 0, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
