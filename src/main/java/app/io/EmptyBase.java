/*
 * Base class with two constructors that do nothing; the int argument is ignored.
 */
package app.io;

public class EmptyBase {
    public EmptyBase(int i) {
    }

    public EmptyBase() {
    }
}
