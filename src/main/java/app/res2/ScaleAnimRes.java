/*
 * Holds a single mutable int identifier for a scale animation.
 */
package app.res2;

public abstract class ScaleAnimRes {
    public static int scale_with_alpha = 2130837542;
}
