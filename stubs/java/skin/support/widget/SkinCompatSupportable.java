// Stand-in for skin-support (skin.support:skin-support:4.0.5), which no registry here serves: only the members
// this app calls.
package skin.support.widget;

/** A view that re-reads its skinnable resources when SkinCompatManager changes the skin. */
public interface SkinCompatSupportable {
    void applySkin();
}
