/*
 * Two public static int array identifiers with consecutive values.
 */
package app.res2;

public abstract class ArrayRes {
    public static int home_quote_array = 2130903040;
    public static int pro_array = 2130903041;
}
