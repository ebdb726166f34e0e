// Stand-in for Realm (io.realm.Realm), whose native library cannot run on the JVM: one in-memory
// store per process, shared by every instance.
// Stored rows are objects the store owns (live, like managed objects); objects go in and come out
// as field-by-field copies. Rows are keyed by the model's @PrimaryKey field when it has one.
// Transactions run on the caller's thread, one at a time; a cancelled one is rolled back. Results
// with change listeners are told after each commit.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class Realm implements Closeable {
    static final Map<Class<?>, List<Object>> TABLES = new LinkedHashMap<>();
    private static final Map<Class<?>, Map<Object, Object>> KEYS = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();
    static final Set<RealmResults<?>> OBSERVED = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final ReentrantLock WRITE = new ReentrantLock();
    // Bumped by every write; results run their query again when it has moved
    static long version;
    // Rows and field copies of each class as they were before the open transaction touched it
    private static Map<Class<?>, List<Object[]>> undo;

    private boolean writing;

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Returns a new object on every call and needs no Realm.init first, unlike Realm, which
     * requires init and hands back a cached, reference-counted instance per thread.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /**
     * Lists only the classes that have had a table made by a write or delete so far, unlike Realm,
     * whose configuration lists every model class in the schema.
     */
    public RealmConfiguration getConfiguration() {
        synchronized (TABLES) {
            return new RealmConfiguration(new LinkedHashSet<Class>(TABLES.keySet()));
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, null);
    }

    public void executeTransaction(Transaction transaction) {
        WRITE.lock();
        synchronized (TABLES) {
            undo = new HashMap<>();
        }
        writing = true;
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (writing) {
                cancelTransaction();
            }
            throw e;
        }
        if (writing) {
            commitTransaction();
        }
    }

    /** Runs at once on the caller's thread. */
    public void executeTransactionAsync(Transaction transaction) {
        executeTransaction(transaction);
    }

    public void commitTransaction() {
        List<RealmResults<?>> observed;
        synchronized (TABLES) {
            undo = null;
            version++;
            observed = new ArrayList<>(OBSERVED);
        }
        writing = false;
        WRITE.unlock();
        for (RealmResults<?> results : observed) {
            results.changed();
        }
    }

    public void cancelTransaction() {
        synchronized (TABLES) {
            for (Map.Entry<Class<?>, List<Object[]>> entry : undo.entrySet()) {
                List<Object> rows = TABLES.get(entry.getKey());
                rows.clear();
                KEYS.remove(entry.getKey());
                for (Object[] saved : entry.getValue()) {
                    rows.add(copy(saved[1], saved[0]));
                    index(saved[0]);
                }
            }
            undo = null;
            version++;
        }
        writing = false;
        WRITE.unlock();
    }

    @Override
    public void close() {
        if (writing) {
            cancelTransaction();
        }
    }

    /** Fails when the primary key is taken. */
    public <E extends RealmModel> E copyToRealm(E object) {
        return put(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return put(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(put(object, true));
        }
        return stored;
    }

    public void insertOrUpdate(RealmModel object) {
        put(object, true);
    }

    /** A detached copy. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        // Copies any object, stored or not, unlike Realm, which throws IllegalArgumentException
        // for an unmanaged or deleted object.
        synchronized (TABLES) {
            return copy(object, (E) create(object.getClass()));
        }
    }

    /**
     * Like put, this runs outside a transaction too, where Realm would throw
     * IllegalStateException.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (TABLES) {
            table(clazz).clear();
            KEYS.remove(clazz);
        }
    }

    /**
     * There is no write-transaction check, so the copy methods store at any time, unlike Realm,
     * which throws IllegalStateException when they are called outside a transaction.
     */
    @SuppressWarnings("unchecked")
    private static <E> E put(E object, boolean update) {
        synchronized (TABLES) {
            Class<?> clazz = object.getClass();
            List<Object> rows = table(clazz);
            Field key = primaryKey(clazz);
            Object row = key == null ? null : keys(clazz).get(read(key, object));
            if (row != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + read(key, object));
            }
            if (row == null) {
                row = create(clazz);
                rows.add(row);
            }
            copy(object, row);
            index(row);
            return (E) row;
        }
    }

    static void remove(Collection<?> objects) {
        synchronized (TABLES) {
            Map<Object, Boolean> gone = new IdentityHashMap<>();
            Set<Class<?>> classes = new LinkedHashSet<>();
            for (Object object : objects) {
                gone.put(object, true);
                classes.add(object.getClass());
            }
            int removed = 0;
            for (Class<?> clazz : classes) {
                List<Object> rows = table(clazz);
                int before = rows.size();
                rows.removeIf(gone::containsKey);
                removed += before - rows.size();
                KEYS.remove(clazz);
            }
            if (removed != gone.size()) {
                throw new IllegalStateException("Object is not stored in the Realm");
            }
        }
    }

    static List<Object> rows(Class<?> clazz) {
        synchronized (TABLES) {
            List<Object> rows = TABLES.get(clazz);
            return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
        }
    }

    static Object value(Object row, String field) {
        Field f = fields(row.getClass()).get(field);
        if (f == null) {
            throw new IllegalArgumentException("Invalid field name: '" + field + "' in " + row.getClass().getSimpleName());
        }
        return read(f, row);
    }

    // A table about to be written: saved first for rollback when the open transaction has not touched it yet
    private static List<Object> table(Class<?> clazz) {
        List<Object> rows = TABLES.computeIfAbsent(clazz, c -> new ArrayList<>());
        if (undo != null && !undo.containsKey(clazz)) {
            List<Object[]> saved = new ArrayList<>();
            for (Object row : rows) {
                saved.add(new Object[]{row, copy(row, create(clazz))});
            }
            undo.put(clazz, saved);
        }
        version++;
        return rows;
    }

    private static Map<Object, Object> keys(Class<?> clazz) {
        return KEYS.computeIfAbsent(clazz, c -> {
            Map<Object, Object> keys = new HashMap<>();
            Field key = primaryKey(c);
            for (Object row : TABLES.getOrDefault(c, Collections.emptyList())) {
                keys.put(read(key, row), row);
            }
            return keys;
        });
    }

    private static void index(Object row) {
        Field key = primaryKey(row.getClass());
        if (key != null) {
            keys(row.getClass()).put(read(key, row), row);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz).values()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    private static Map<String, Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            Map<String, Field> fields = new LinkedHashMap<>();
            for (Class<?> k = c; k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic()) {
                        f.setAccessible(true);
                        fields.put(f.getName(), f);
                    }
                }
            }
            return fields;
        });
    }

    private static <T> T copy(Object from, T to) {
        try {
            for (Field f : fields(from.getClass()).values()) {
                f.set(to, f.get(from));
            }
            return to;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object create(Class<?> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-argument constructor", e);
        }
    }

    private static Object read(Field f, Object row) {
        try {
            return f.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
