// Stand-in for Realm's io.realm.RealmQuery over the in-memory store (see Realm).
// Conditions test fields by name; whole numbers of any width compare by value; a later sort takes
// priority over an earlier one; the limit applies last.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

public final class RealmQuery<E> {
    private final Class<E> clazz;
    private final RealmResults<E> base;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;
    private long limit = Long.MAX_VALUE;

    RealmQuery(Class<E> clazz, RealmResults<E> base) {
        this.clazz = clazz;
        this.base = base;
    }

    /**
     * Field names are checked only when a row is tested, so an unknown name passes on an empty
     * table, unlike Realm, which throws IllegalArgumentException when the condition is added.
     */
    private RealmQuery<E> test(String field, Predicate<Object> condition) {
        conditions.add(row -> condition.test(Realm.value(row, field)));
        return this;
    }

    private static boolean same(Object a, Object b) {
        return a instanceof Number && b instanceof Number
                ? ((Number) a).longValue() == ((Number) b).longValue() : Objects.equals(a, b);
    }

    private static String fold(Object text, Case casing) {
        return casing == Case.INSENSITIVE ? ((String) text).toLowerCase(Locale.ROOT) : (String) text;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof String) {
            int folded = String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
            return folded != 0 ? folded : ((String) a).compareTo((String) b);
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return test(field, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return test(field, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return test(field, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return test(field, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String field, String value, Case casing) {
        return test(field, v -> v == null || value == null ? v == value : fold(v, casing).equals(fold(value, casing)));
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return test(field, v -> v != null && fold(v, casing).contains(fold(value, casing)));
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return test(field, v -> !same(v, value));
    }

    public RealmQuery<E> in(String field, Integer[] values) {
        return test(field, v -> {
            for (Integer value : values) {
                if (same(v, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** An empty string or list. */
    public RealmQuery<E> isEmpty(String field) {
        return test(field, v -> v instanceof Collection ? ((Collection<?>) v).isEmpty() : "".equals(v));
    }

    public RealmQuery<E> lessThan(String field, int value) {
        return lessThan(field, (long) value);
    }

    public RealmQuery<E> lessThan(String field, long value) {
        return test(field, v -> v != null && ((Number) v).longValue() < value);
    }

    public RealmQuery<E> greaterThan(String field, int value) {
        return greaterThan(field, (long) value);
    }

    public RealmQuery<E> greaterThan(String field, long value) {
        return test(field, v -> v != null && ((Number) v).longValue() > value);
    }

    /** Conditions are joined by and already. */
    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String field, Sort sort) {
        Comparator<Object> next = (a, b) -> compare(Realm.value(a, field), Realm.value(b, field));
        if (sort == Sort.DESCENDING) {
            next = next.reversed();
        }
        order = order == null ? next : next.thenComparing(order);
        return this;
    }

    /**
     * Any value is taken: 0 yields no rows here, while Realm throws IllegalArgumentException for a
     * limit below 1.
     */
    public RealmQuery<E> limit(long limit) {
        this.limit = limit;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, false);
    }

    /** Loaded at once; its first change listener is told of the load. */
    public RealmResults<E> findAllAsync() {
        // This works on any thread, unlike Realm, which throws IllegalStateException for an async
        // query on a thread without a Looper.
        return new RealmResults<>(this, true);
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    RealmQuery<E> where(RealmResults<E> results) {
        return new RealmQuery<>(clazz, results);
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> found = new ArrayList<>();
        rows:
        for (Object row : base != null ? base : Realm.rows(clazz)) {
            for (Predicate<Object> condition : conditions) {
                if (!condition.test(row)) {
                    continue rows;
                }
            }
            found.add((E) row);
        }
        if (order != null) {
            found.sort(order);
        }
        return found.size() > limit ? new ArrayList<>(found.subList(0, (int) limit)) : found;
    }
}
