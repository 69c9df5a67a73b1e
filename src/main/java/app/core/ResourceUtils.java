/*
 * Static helpers that read colors, dimensions, drawables and strings from the Resources returned
 * by PageManager.getResources2(). The two string lookups catch any exception, report it through
 * Logger inside a DispatchLambda, and return the resource id as decimal text, so a bad id gives
 * visible text instead of an exception.
 */
package app.core;

import androidx.core.content.res.ResourcesCompat;

import app.log.DispatchLambda;
import app.log.Logger;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public abstract class ResourceUtils {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        // The returned Resources is discarded, so this call only runs once, when the class first
        // loads.
        PageManager.getResources2();
    }

    public static int getColor2(int resId)
    {
        return PageManager.getResources2()
                .getColor(resId);
    }

    public static int getDimensionPixelSize2(int resId)
    {
        return PageManager.getResources2()
                .getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(int resId) {
        Resources resources = PageManager.getResources2();
        Resources.Theme theme = PageManager.getApplication().getTheme();
        // The application theme is passed so that theme attributes referenced by the drawable can
        // resolve.
        return ResourcesCompat.getDrawable( resources, resId, theme );
    }

    public static String getString2(int resId)
    {
        try
        {
            return PageManager.getResources2()
                    .getString(resId);
        }
        catch( Exception e )
        {
            Logger.report( new DispatchLambda( e ) );
            // For example, id 2131951666 with no matching string comes back as "2131951666".
            return "" + resId;
        }
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        try {
            return PageManager.getResources2().getString(resId, formatArgs);
        } catch( Exception e )
        {
            Logger.report( new DispatchLambda( e ) );
        }

        // Reached only when the formatted lookup or the formatting itself threw, because the try
        // returns directly on success.
        return "" + resId;
    }
}
