package tabs;

/**
 * A view that shows the content of the tab selected in a BottomTabLayout.
 */
public interface TabContainer {
}
