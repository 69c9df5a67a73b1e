package app.color;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Turns a colour resource id into the colour for the context's theme. */
public final class ColorResolver {
    private ColorResolver() {
    }

    public static int resolveColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
