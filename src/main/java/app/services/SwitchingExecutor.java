package app.services;

import java.util.concurrent.Executor;

/**
 * Inline modes run on the caller's thread, so exceptions reach the caller. New-thread mode does
 * not pass them back.
 */
public final class SwitchingExecutor implements Executor {
    public final int mode;

    public SwitchingExecutor(int mode) {
        this.mode = mode;
    }

    // Modes 0 and 1 run the command inline; any other mode runs it on a new thread.
    @Override
    public final void execute(Runnable command) {
        if( this.mode != 0 ) {
            if( this.mode != 1 ) {
                new Thread(command).start();
            } else {
                command.run();
            }
        } else {
            command.run();
        }
    }
}
