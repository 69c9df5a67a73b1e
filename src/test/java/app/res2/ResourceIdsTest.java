/*
 * Reflects over each holder class. Each static int field's value must resolve to a resource whose
 * entry name equals the field name and whose type is the one paired with that class.
 */
package app.res2;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource ids that app/res2 holds as numbers name resources of that name and type. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    /**
     * Pairs each holder with the resource type its ids must carry, as the classes hold them.
     * DimenRes is paired with integer, not dimen.
     */
    private static final Object[][] CLASSES = {
        {ArrayRes.class, "array"}, {ColorRes.class, "color"}, {DimenIds.class, "dimen"},
        {DimenRes.class, "integer"}, {DrawableRes.class, "drawable"}, {FontRes.class, "font"},
        {LayoutRes.class, "layout"},
        {MipmapRes.class, "mipmap"}, {NavigationRes.class, "navigation"}, {PageAnimRes.class, "anim"},
        {ResourceIds.class, "id"}, {ScaleAnimRes.class, "animator"}, {StringRes.class, "raw"},
        {StringResources.class, "string"}, {StyleRes.class, "style"},
    };

    @Test
    public void everyHeldIdNamesItsResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Object[] entry : CLASSES) {
            String type = (String) entry[1];
            for (Field field : ((Class<?>) entry[0]).getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                    continue;
                }
                int id = field.getInt(null);
                // Field names cannot hold dots, so for styles a field Theme_App is compared with
                // the entry name Theme.App.
                String name = type.equals("style") ? field.getName().replace('_', '.') : field.getName();
                // Used as the assertion message so a failure names the offending class and field.
                String where = ((Class<?>) entry[0]).getSimpleName() + "." + field.getName();
                assertEquals(where, name, res.getResourceEntryName(id));
                assertEquals(where, type, res.getResourceTypeName(id));
            }
        }
    }
}
