// Stand-in for Realm's io.realm.RealmResults over the in-memory store (see Realm).
// Live: it runs its query again after any write. A change listener runs on the Looper of the thread
// that added it (at once on a thread without one).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    private final List<Object[]> listeners = new ArrayList<>();
    private boolean loadToTell;
    private List<E> rows;
    private long version = -1;

    RealmResults(RealmQuery<E> query, boolean async) {
        this.query = query;
        this.loadToTell = async;
    }

    private List<E> rows() {
        synchronized (Realm.TABLES) {
            if (version != Realm.version) {
                rows = query.run();
                version = Realm.version;
            }
            return rows;
        }
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    // Walks the rows as they were when the walk began
    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    @Override
    public boolean isValid() {
        // Always true here; in Realm it turns false once the Realm is closed.
        return true;
    }

    public RealmQuery<E> where() {
        return query.where(this);
    }

    public List<E> createSnapshot() {
        return new ArrayList<>(rows());
    }

    public boolean deleteAllFromRealm() {
        List<E> gone = rows();
        Realm.remove(gone);
        return !gone.isEmpty();
    }

    /** These results now and after each change. */
    public Flowable<RealmResults<E>> asFlowable() {
        return Flowable.create(emitter -> {
            OrderedRealmCollectionChangeListener<RealmResults<E>> listener = (results, changes) -> emitter.onNext(results);
            emitter.setCancellable(() -> removeChangeListener(listener));
            emitter.onNext(this);
            listen(listener, false);
        }, BackpressureStrategy.LATEST);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listen(listener, loadToTell);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        synchronized (Realm.TABLES) {
            listeners.removeIf(entry -> entry[0] == listener);
            if (listeners.isEmpty()) {
                Realm.OBSERVED.remove(this);
            }
        }
    }

    private void listen(OrderedRealmCollectionChangeListener<RealmResults<E>> listener, boolean tellLoad) {
        Looper looper = Looper.myLooper();
        // On a thread without a Looper the listener is still accepted, unlike Realm, which throws
        // IllegalStateException when a listener is added there.
        Object[] entry = {listener, looper == null ? null : new Handler(looper)};
        synchronized (Realm.TABLES) {
            listeners.add(entry);
            Realm.OBSERVED.add(this);
            loadToTell = false;
        }
        if (tellLoad) {
            tell(entry);
        }
    }

    void changed() {
        List<Object[]> entries;
        synchronized (Realm.TABLES) {
            entries = new ArrayList<>(listeners);
        }
        for (Object[] entry : entries) {
            tell(entry);
        }
    }

    @SuppressWarnings("unchecked")
    private void tell(Object[] entry) {
        Runnable call = () -> ((OrderedRealmCollectionChangeListener<RealmResults<E>>) entry[0]).onChange(this, null);
        if (entry[1] == null) {
            call.run();
        } else {
            ((Handler) entry[1]).post(call);
        }
    }
}
