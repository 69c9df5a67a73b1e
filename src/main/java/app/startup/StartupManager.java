/*
 * Process-wide singleton that runs androidx.startup Initializer classes named in a metadata
 * Bundle, creating each one at most once and caching its result by class. discoverInitializers
 * selects keys whose value equals the startup string resource and hands each class to
 * initializeComponent. That method builds the class through its no-argument constructor, first
 * initializes any dependencies it lists that are not yet cached, and then calls create with the
 * application context. A set of classes under construction detects cycles, and the initialized map
 * shares results across all calls. Both methods are synchronized on the instance.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import androidx.startup.Initializer;

public final class StartupManager {
    /**
     * Guards only the first creation of instance in getInstance.
     */
    public static final Object lock = new Object();
    /**
     * volatile lets the unlocked null check in getInstance see a fully constructed manager.
     */
    public static volatile StartupManager instance;
    public final Context context;
    public final HashSet pendingClasses;
    public final HashMap initialized;

    public StartupManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.pendingClasses = new HashSet();
        this.initialized = new HashMap();
    }

    /**
     * The context from the first call builds the instance; contexts passed to later calls are
     * ignored.
     */
    public static StartupManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new StartupManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Collects every metadata key whose value equals the startup marker string and whose class
     * implements Initializer, then initializes all collected classes. Null metadata does
     * nothing, and an unknown class name becomes a StartupException.
     */
    public final synchronized void discoverInitializers(Bundle metadata) {
        String startupProviderStr2 = this.context.getString(StartupConstants.androidx_startup);
        if (metadata != null) {
            try {
                // One set is shared by every class started in this call, and a class is removed
                // from it once it finishes.
                HashSet hashSet = new HashSet();
                for (String key : metadata.keySet()) {
                    // getString returns the null default for keys whose value is not a string, so
                    // those keys never match.
                    if (startupProviderStr2.equals(metadata.getString(key, null))) {
                        Class<?> cls = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(cls)) {
                            this.pendingClasses.add(cls);
                        }
                    }
                }
                // pendingClasses keeps classes from earlier calls, but any class already in
                // initialized just returns its cached result.
                for (Class<?> componentClass : (HashSet<Class<?>>) this.pendingClasses) {
                    this.initializeComponent(componentClass, hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    /**
     * initializingClasses holds the classes on the current dependency path. If A depends on B and
     * B depends on A, A is added, B is added, and meeting A again raises the cycle error.
     */
    public final synchronized Object initializeComponent(Class componentClass, HashSet initializingClasses) {
        boolean tracingEnabled = androidx.tracing.Trace.isEnabled();
        try {
            if (tracingEnabled) {
                String simpleName = componentClass.getSimpleName();
                Trace.beginSection(simpleName);
            }
            if (!initializingClasses.contains(componentClass)) {
                if (!this.initialized.containsKey(componentClass)) {
                    initializingClasses.add(componentClass);
                    try {
                        Constructor<?> constructor = componentClass.getDeclaredConstructor();
                        Object startupComponent2 = constructor.newInstance();
                        List dependencies = ((Initializer) startupComponent2).dependencies();
                        if (!dependencies.isEmpty()) {
                            for (Object obj : dependencies) {
                                Class dependency = (Class) obj;
                                // A dependency that is already cached is skipped, so a class
                                // shared by several components is created only once.
                                if (!this.initialized.containsKey(dependency)) {
                                    this.initializeComponent(dependency, initializingClasses);
                                }
                            }
                        }
                        Object result = ((Initializer) startupComponent2).create(this.context);
                        // Removing the class after create keeps a class reached again through
                        // another branch from counting as a cycle. If A needs B and C and both
                        // need D, D is removed after its first run and then served from the cache.
                        initializingClasses.remove(componentClass);
                        this.initialized.put(componentClass, result);
                        return result;
                    } catch (Throwable e) {
                        // Any failure in this block, including a cycle or a StartupException
                        // raised by a nested dependency call, is rethrown wrapped in a new
                        // StartupException.
                        throw new StartupException(e);
                    }
                } else {
                    return this.initialized.get(componentClass);
                }
            } else {
                String className = componentClass.getName();
                throw new IllegalStateException("Cannot initialize ".concat(className) + ". Cycle detected.");
            }
        } finally {
            Trace.endSection();
        }
    }
}
