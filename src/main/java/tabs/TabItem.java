package tabs;

/**
 * One bottom tab: its icon and the fragment class it shows. index is set by BottomTabLayout.addTab.
 */
public class TabItem {
    public final int iconRes;
    public final String fragmentClassName;
    public int index = -1;

    public TabItem(int iconRes, String fragmentClassName) {
        this.iconRes = iconRes;
        this.fragmentClassName = fragmentClassName;
    }
}
