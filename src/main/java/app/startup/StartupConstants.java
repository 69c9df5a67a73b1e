/*
 * Holds the string resource id that StartupManager compares metadata values against.
 */
package app.startup;

public abstract class StartupConstants {
    public static int androidx_startup = 2131951666;
}
