/*
 * Wraps one AlphaController in a final field so it can be shared.
 */
package app.titlebar;

public final class AlphaControllerHolder {

    public final AlphaController controller;

    public AlphaControllerHolder(AlphaController alphaController) {
        this.controller = alphaController;
    }
}
