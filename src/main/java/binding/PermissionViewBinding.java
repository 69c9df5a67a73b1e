/*
 * Binds an inflated permission view by resolving its rows, their check boxes and the third row's
 * content text by id. bind is the only entry: it hands the view to the private constructor, which
 * fills every field through find in declaration order. The first id the layout lacks throws, so a
 * returned binding has no null fields.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.res2.ResourceIds;

/** Binding of the permission view: the rows, their check boxes and the third row's text. */
public final class PermissionViewBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final View permissionItem1;
    public final View permissionItem2;
    public final View permissionItem3;
    public final View permissionItemNotification;
    public final View permissionItemBackground;
    public final View permissionItemBackgroundToSetting;
    public final View permissionItemTitle3WhiteList;
    public final ImageView permissionItemCheckbox1;
    public final ImageView permissionItemCheckbox2;
    public final ImageView permissionItemCheckbox3;
    public final ImageView permissionItemCheckboxNotification;
    /**
     * Only the third row's content text is bound; the other rows' contents can't be reached
     * through this binding.
     */
    public final TextView permissionItemContent3;

    /**
     * The order of the lookups decides only which missing id gets reported, because the first
     * absent one in this sequence ends construction.
     */
    private PermissionViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
        permissionItem1 = find(rootView, ResourceIds.permission_item_1);
        permissionItem2 = find(rootView, ResourceIds.permission_item_2);
        permissionItem3 = find(rootView, ResourceIds.permission_item_3);
        permissionItemNotification = find(rootView, ResourceIds.permission_item_notification);
        permissionItemBackground = find(rootView, ResourceIds.permission_item_background);
        permissionItemBackgroundToSetting =
                find(rootView, ResourceIds.permission_item_background_to_setting);
        permissionItemTitle3WhiteList = find(rootView, ResourceIds.permission_item_title_3_white_list);
        permissionItemCheckbox1 = find(rootView, ResourceIds.permission_item_checkbox_1);
        permissionItemCheckbox2 = find(rootView, ResourceIds.permission_item_checkbox_2);
        permissionItemCheckbox3 = find(rootView, ResourceIds.permission_item_checkbox_3);
        permissionItemCheckboxNotification =
                find(rootView, ResourceIds.permission_item_checkbox_notification);
        permissionItemContent3 = find(rootView, ResourceIds.permission_item_content_3);
    }

    /** Throws, naming the view, when the layout lacks one of the views the permission view uses. */
    @NonNull
    public static PermissionViewBinding bind(@NonNull View rootView) {
        return new PermissionViewBinding(rootView);
    }

    /**
     * The result type is inferred from the target field; a view whose class does not match the
     * field's type fails with ClassCastException at that assignment, not inside find.
     */
    private static <T extends View> T find(View rootView, int id) {
        // findViewById searches rootView and its children and returns null if none has the id.
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
