// Stand-in for Realm's io.realm.RealmConfiguration (the Android-only Realm library can't run here):
// where a Realm's file lives (Context.getFilesDir()/<name>) and how it is opened.
package io.realm;

import java.io.File;

/**
 * A null or empty name is kept here, unlike Realm, whose Builder.name throws
 * IllegalArgumentException; so does a negative schemaVersion, which this stub also keeps.
 */
public class RealmConfiguration {
    final File file;
    final long schemaVersion;
    final boolean allowWritesOnUiThread;
    final CompactOnLaunchCallback compactOnLaunch;

    RealmConfiguration(Builder b) {
        file = new File(b.directory, b.name);
        schemaVersion = b.schemaVersion;
        allowWritesOnUiThread = b.allowWritesOnUiThread;
        compactOnLaunch = b.compactOnLaunch;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";
        private long schemaVersion;
        private boolean allowWritesOnUiThread;
        private CompactOnLaunchCallback compactOnLaunch;

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.applicationContext.getFilesDir();
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            this.allowWritesOnUiThread = allow;
            return this;
        }

        public Builder compactOnLaunch(CompactOnLaunchCallback callback) {
            this.compactOnLaunch = callback;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
