package app.io;

import java.io.File;

/**
 * Holds a file and hands it out on every call; ConsumableFile hands it out only once.
 */
public class FileHolder {
    protected final File file;

    public FileHolder(File file) {
        this.file = file;
    }

    public File getFile() {
        return this.file;
    }
}
