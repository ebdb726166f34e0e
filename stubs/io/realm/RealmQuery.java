// Stand-in for Realm's io.realm.RealmQuery over the in-memory store (see Realm), under the
// obfuscated member names the app calls. Conditions test fields by name; whole numbers of any
// width compare by value; a later sort takes priority over an earlier one; the limit applies last.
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

    /** equalTo(String, Boolean) */
    public RealmQuery<E> l(String field, Boolean value) {
        return test(field, v -> same(v, value));
    }

    /** equalTo(String, Integer) */
    public RealmQuery<E> m(String field, Integer value) {
        return test(field, v -> same(v, value));
    }

    /** equalTo(String, Long) */
    public RealmQuery<E> n(String field, Long value) {
        return test(field, v -> same(v, value));
    }

    /** equalTo(String, String) */
    public RealmQuery<E> o(String field, String value) {
        return test(field, v -> same(v, value));
    }

    /** equalTo(String, String, Case) */
    public RealmQuery<E> p(String field, String value, Case casing) {
        return test(field, v -> v == null || value == null ? v == value : fold(v, casing).equals(fold(value, casing)));
    }

    /** contains(String, String, Case) */
    public RealmQuery<E> e(String field, String value, Case casing) {
        return test(field, v -> v != null && fold(v, casing).contains(fold(value, casing)));
    }

    /** notEqualTo(String, Integer) */
    public RealmQuery<E> G(String field, Integer value) {
        return test(field, v -> !same(v, value));
    }

    /** in(String, Integer[]) */
    public RealmQuery<E> x(String field, Integer[] values) {
        return test(field, v -> {
            for (Integer value : values) {
                if (same(v, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** isEmpty(String): an empty string or list. */
    public RealmQuery<E> A(String field) {
        return test(field, v -> v instanceof Collection ? ((Collection<?>) v).isEmpty() : "".equals(v));
    }

    /** lessThan(String, int) */
    public RealmQuery<E> C(String field, int value) {
        return D(field, value);
    }

    /** lessThan(String, long) */
    public RealmQuery<E> D(String field, long value) {
        return test(field, v -> v != null && ((Number) v).longValue() < value);
    }

    /** greaterThan(String, int) */
    public RealmQuery<E> u(String field, int value) {
        return v(field, value);
    }

    /** greaterThan(String, long) */
    public RealmQuery<E> v(String field, long value) {
        return test(field, v -> v != null && ((Number) v).longValue() > value);
    }

    /** and(): conditions are joined by and already. */
    public RealmQuery<E> b() {
        return this;
    }

    /** sort(String) */
    public RealmQuery<E> I(String field) {
        return J(field, Sort.ASCENDING);
    }

    /** sort(String, Sort) */
    public RealmQuery<E> J(String field, Sort sort) {
        Comparator<Object> next = (a, b) -> compare(Realm.value(a, field), Realm.value(b, field));
        if (sort == Sort.DESCENDING) {
            next = next.reversed();
        }
        order = order == null ? next : next.thenComparing(order);
        return this;
    }

    /** limit(long) */
    public RealmQuery<E> F(long limit) {
        this.limit = limit;
        return this;
    }

    /** findAll() */
    public RealmResults<E> q() {
        return new RealmResults<>(this, false);
    }

    /** findAllAsync(): loaded at once; its first change listener is told of the load. */
    public RealmResults<E> r() {
        return new RealmResults<>(this, true);
    }

    /** findFirst() */
    public E s() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** count() */
    public long f() {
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
