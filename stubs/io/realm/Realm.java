// Stand-in for Realm's io.realm.Realm (the Android-only Realm library can't run here). The objects of
// a configuration live in memory, shared by its open instances, and in its file as JSON (Gson): every
// commit writes the file, and the first instance opened after all were closed reads it again.
package io.realm;

import android.content.Context;
import android.os.Looper;

import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.ExclusionStrategy;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {
    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> stores = new HashMap<>();

    private final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration first");
        }
        return getInstance(configuration);
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        // The store is found by file path alone, so a second configuration for an already open
        // path shares the first one's store and settings; Realm instead throws when configurations
        // for the same file differ.
        Store store = stores.get(configuration.getPath());
        if (store == null) {
            store = new Store(configuration);
            stores.put(configuration.getPath(), store);
        }
        store.openCount++;
        // Each call gives a new instance, unlike Realm, which hands back the same
        // reference-counted instance to repeated calls on one thread.
        return new Realm(store);
    }

    /** Deletes the configuration's file, which no instance may have open. */
    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        if (stores.containsKey(configuration.getPath())) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                    + "Remember to close() all the instances of the Realm before deleting its file: " + configuration.getPath());
        }
        return !configuration.file.exists() || configuration.file.delete();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        if (closed) {
            return;
        }
        if (store.writer == this) {
            cancelTransaction();
        }
        closed = true;
        synchronized (Realm.class) {
            if (--store.openCount == 0) {
                stores.remove(store.configuration.getPath());
            }
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (store.writer == this) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        if (!store.configuration.allowWritesOnUiThread && Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Running transactions on the UI thread has been disabled");
        }
        store.lock.lock();
        store.writer = this;
        store.snapshot();
    }

    public void commitTransaction() {
        checkInTransaction();
        try {
            store.save(store.configuration.file);
        } finally {
            store.endTransaction();
        }
    }

    public void cancelTransaction() {
        checkInTransaction();
        store.rollback();
        store.endTransaction();
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (store.writer == this) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    List<Object> rows(Class<?> clazz) {
        checkOpen();
        synchronized (store) {
            // Reads see the shared in-memory tables, including rows that another instance's open
            // transaction has changed but not committed, unlike Realm, where each instance reads a
            // committed version.
            return new ArrayList<>(store.table(clazz));
        }
    }

    public void insert(Object object) {
        checkInTransaction();
        store.put(object, false, true);
    }

    public void insert(Collection<?> objects) {
        for (Object object : objects) {
            insert(object);
        }
    }

    public void insertOrUpdate(Object object) {
        checkInTransaction();
        store.put(object, true, true);
    }

    @SuppressWarnings("unchecked")
    public <E> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return (E) store.put(object, true, true);
    }

    public <E> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field key = primaryKey(clazz);
        if (key == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
        }
        E object = newInstance(clazz);
        set(key, object, primaryKeyValue);
        store.put(object, false, false);
        return object;
    }

    public <E> E copyFromRealm(E object) {
        checkOpen();
        // This stub copies any object, managed or not, and fields that hold other objects or lists
        // keep the same references; Realm throws IllegalArgumentException for an unmanaged or
        // deleted object and copies linked objects as well.
        return copy(object);
    }

    /** Writes the committed data of this Realm to a file that must not exist yet. */
    public void writeCopyTo(File destination) {
        checkOpen();
        if (destination.exists()) {
            throw new IllegalArgumentException("The destination file must not exist: " + destination);
        }
        synchronized (store) {
            // The copy is this stub's JSON form, not a Realm file.
            store.save(destination);
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (store.writer != this) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    /** The data of one configuration, shared by its open instances. */
    static final class Store {
        final RealmConfiguration configuration;
        final ReentrantLock lock = new ReentrantLock();
        int openCount;
        Realm writer;
        private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
        private Map<Class<?>, List<Object>> savedTables;
        private IdentityHashMap<Object, Object> savedValues;

        Store(RealmConfiguration configuration) {
            this.configuration = configuration;
            File file = configuration.file;
            if (!file.exists()) {
                return;
            }
            try {
                JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                // The stored schemaVersion is never read back, so a file written under another
                // version or schema loads as it is, unlike Realm, which compares versions and
                // needs a migration when the schema changes.
                for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("tables").entrySet()) {
                    Class<?> clazz = Class.forName(entry.getKey(), true, Realm.class.getClassLoader());
                    for (JsonElement row : entry.getValue().getAsJsonArray()) {
                        add(GSON.fromJson(row, clazz));
                    }
                }
            } catch (IOException | ClassNotFoundException | RuntimeException e) {
                throw new IllegalStateException("Can't read the Realm file " + file, e);
            }
            CompactOnLaunchCallback compact = configuration.compactOnLaunch;
            if (compact != null && compact.shouldCompact(file.length(), toJson().getBytes(StandardCharsets.UTF_8).length)) {
                save(file);
            }
        }

        List<Object> table(Class<?> clazz) {
            List<Object> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }

        private void add(Object object) {
            table(object.getClass()).add(object);
            if (object instanceof RealmObject) {
                ((RealmObject) object).store = this;
            }
        }

        /** Stores the object (a copy of it when asked), or with update, writes it over the row of the same primary key. */
        synchronized Object put(Object object, boolean update, boolean copyNew) {
            if (object instanceof RealmObject && ((RealmObject) object).store == this) {
                return object;
            }
            Field key = primaryKey(object.getClass());
            if (key != null) {
                Object value = get(key, object);
                for (Object row : table(object.getClass())) {
                    if (compare(get(key, row), value) == 0) {
                        if (!update) {
                            throw new IllegalArgumentException("Primary key value already exists: " + value);
                        }
                        copyFields(object, row);
                        return row;
                    }
                }
            }
            Object row = copyNew ? copy(object) : object;
            add(row);
            return row;
        }

        synchronized void delete(Object object) {
            // An open transaction by any instance on this store allows the delete, unlike Realm,
            // which needs the object's own Realm to be in a write transaction.
            if (writer == null) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction");
            }
            List<Object> table = table(object.getClass());
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    break;
                }
            }
            ((RealmObject) object).store = null;
        }

        synchronized void snapshot() {
            savedTables = new LinkedHashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
                savedTables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                for (Object row : entry.getValue()) {
                    savedValues.put(row, copy(row));
                }
            }
        }

        synchronized void rollback() {
            for (List<Object> table : tables.values()) {
                for (Object row : table) {
                    ((RealmObject) row).store = null;
                }
            }
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<Object, Object> entry : savedValues.entrySet()) {
                copyFields(entry.getValue(), entry.getKey());
                ((RealmObject) entry.getKey()).store = this;
            }
        }

        void endTransaction() {
            savedTables = null;
            savedValues = null;
            writer = null;
            lock.unlock();
        }

        private String toJson() {
            JsonObject root = new JsonObject();
            root.add("schemaVersion", new JsonPrimitive(configuration.schemaVersion));
            JsonObject json = new JsonObject();
            for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
                JsonArray rows = new JsonArray();
                for (Object row : entry.getValue()) {
                    rows.add(GSON.toJsonTree(row));
                }
                json.add(entry.getKey().getName(), rows);
            }
            root.add("tables", json);
            return root.toString();
        }

        void save(File file) {
            File tmp = new File(file.getPath() + ".tmp");
            try (Writer out = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
                out.write(toJson());
            } catch (IOException e) {
                throw new IllegalStateException("Can't write the Realm file " + file, e);
            }
            if (!tmp.renameTo(file)) {
                throw new IllegalStateException("Can't write the Realm file " + file);
            }
        }
    }

    // ---- the models' stored fields, read by reflection ----

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> new Date(json.getAsLong()))
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(Ignore.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && f.getAnnotation(Ignore.class) == null) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.getAnnotation(PrimaryKey.class) != null) {
                return f;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value instanceof Date ? new Date(((Date) value).getTime()) : value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copyFields(Object from, Object to) {
        for (Field f : fields(from.getClass())) {
            set(f, to, get(f, from));
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-argument constructor", e);
        }
    }

    /** An unmanaged copy of the object's stored fields. */
    @SuppressWarnings("unchecked")
    static <E> E copy(E object) {
        E copy = (E) newInstance(object.getClass());
        copyFields(object, copy);
        return copy;
    }

    /** Orders two field values: numbers by value, nulls first, others by their natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
