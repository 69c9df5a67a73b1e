package app.io;

public class DefaultIntBase extends IntBase {
    public DefaultIntBase(int i) {
        // The argument is ignored: IntBase always gets 0 from either constructor.
        super(0);
    }

    public DefaultIntBase() {
        this(0);
    }
}
