// Stand-in for skin.support.widget.SkinCompatSupportable (Android-skin-support): a view that
// takes the skin's colours again when asked.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
