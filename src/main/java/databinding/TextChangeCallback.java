package databinding;

/**
 * Told when a bound view's text changed, so that a two-way binding writes the new text back to
 * its model (the data binding library's InverseBindingListener).
 */
public interface TextChangeCallback {
    void onChange();
}
