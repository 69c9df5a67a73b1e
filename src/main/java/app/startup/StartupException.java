/*
 * Unchecked exception that carries an integer code. Its constructors build the message from a
 * missing-feature lookup, from a wrapped cause, or from the code alone. getMessage replaces any
 * message with a fixed composite-exception header when the code is 3.
 */
package app.startup;

import java.util.Arrays;

public class StartupException extends RuntimeException {
    public final int code;

    public StartupException(String errMsg, int code) {
        super( errMsg );
        this.code = code;
    }

    public StartupException(Throwable exception) {
        super( exception );

        // Wrapping a cause always sets code 0.
        this.code = 0;
    }

    public StartupException(String feature, String[] normalizedFeature, String[] records) {
        super( "Could not find '" + feature + "'. Looked for: " + Arrays.toString( normalizedFeature ) + ", but only found: " + Arrays.toString( records ) + "." );
        // The lookup-failure constructor always uses code 10, whatever lists are passed.
        this.code = 10;
    }

    public StartupException(int code) {
        // Only code 6 gets a message; every other code leaves the message null.
        super( code != 0 && code == 6 ? "Message was missing required fields.  (Lite runtime could not determine which fields were missing)." : null );
        this.code = code;
    }

    public StartupException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    @Override
    public String getMessage() {
        if(this.code != 3) {
            return super.getMessage();
        } else {
            return "Chain of Causes for CompositeException In Order Received =>";
        }
    }
}
