/*
 * Callback that setAlpha invokes with each alpha value it applies.
 */
package app.titlebar;

public interface AlphaListener {
    void onAlphaChanged(float alpha);
}
