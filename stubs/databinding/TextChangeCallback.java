package databinding;

/**
 * Stand-in for the data binding runtime's InverseBindingListener (Maven Central does not serve
 * that runtime): told when a bound view's text changed, so that a two-way binding writes the new
 * text back to its model.
 */
public interface TextChangeCallback {
    void onChange();
}
