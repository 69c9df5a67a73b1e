package binding;

/**
 * Library-internal parts that stood in SettingsBinding: a shape-appearance state holder (four
 * corner treatments, four corner sizes, four edge treatments, under lost names), moved here
 * verbatim. Nothing in the app calls them, and their types are lost names of an unserved copy, so
 * this file stays out of the build (left-out.txt).
 */
final class SettingsBindingLibraryParts {
    /**
     * Variant 4 holding state objects: four z3.i, then four z3.a_2 built with 0.0F, then four
     * z3.e_2 built with 0.
     */
    public SettingsBindingLibraryParts() {
        layoutVariant = 4;
        rootLayout = new z3.i();
        panelLayout = new z3.i();
        contentView = new z3.i();
        toggleView = new z3.i();
        rowView = new z3.a_2(0.0F);
        dropdownView = new z3.a_2(0.0F);
        tagView = new z3.a_2(0.0F);
        spinnerView = new z3.a_2(0.0F);
        headerView = new z3.e_2(0);
        footerView = new z3.e_2(0);
        inputView = new z3.e_2(0);
        titleBar = new z3.e_2(0);
    }

    public static void recycle(v1.a_2 recyclable) {
        if (recyclable instanceof z3.i) {
            ((z3.i) recyclable).getClass();
            return;
        }
        if (recyclable instanceof z3.d_2) {
            ((z3.d_2) recyclable).getClass();
        }
    }

    /**
     * Casts follow the no-arg constructor's groups of four: rootLayout to toggleView, rowView to
     * spinnerView, and headerView to titleBar. Moving a slot to another group breaks its cast.
     */
    public z3.j_2 toStateHolder() {
        z3.j_2 holder = new z3.j_2(0);
        holder.a = (v1.a_2) rootLayout;
        holder.b = (v1.a_2) panelLayout;
        holder.c = (v1.a_2) contentView;
        holder.d = (v1.a_2) toggleView;
        holder.e = (z3.c_2) rowView;
        holder.f = (z3.c_2) dropdownView;
        holder.g = (z3.c_2) tagView;
        holder.h = (z3.c_2) spinnerView;
        holder.i = (z3.e_2) headerView;
        holder.j = (z3.e_2) footerView;
        holder.k = (z3.e_2) inputView;
        holder.l = (z3.e_2) titleBar;
        return holder;
    }
}
