package app.io;

public class DefaultIntBase extends EmptyBase {
    public DefaultIntBase(int i) {
        // The argument is ignored: EmptyBase always gets 0 from either constructor.
        super(0);
    }

    public DefaultIntBase() {
        this(0);
    }
}
