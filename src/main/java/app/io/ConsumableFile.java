package app.io;

import java.io.File;

public final class ConsumableFile extends FileHolder {

    /**
     * Public and never reset by this class; setting it from outside also withholds the file.
     */
    public boolean consumed;

    public ConsumableFile(File file) {
        super(file);
    }

    // Hands out the file only once; later calls return null
    @Override
    public final File getFile() {
        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return this.file;
    }
}
