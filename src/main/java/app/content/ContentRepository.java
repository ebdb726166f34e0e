/*
 * Stores and reads a streaming catalogue in the default Realm: categories, live and movie streams,
 * series, programme guide entries, favourites, category locks and playback positions. loadFromApi
 * chains the API fetches into one deferred Single whose success steps write each list through
 * saveCategories, saveStreamList and saveSeriesList, and getCachedApiSingle hands that chain out
 * once a user name and password are set. Read methods build queries filtered by stream type,
 * category id, lock state and the current profile's favourites, and the negative ids -1 to -6
 * select the All and Favorites entries of live, movie and series. Methods returning RealmResults
 * or a Flowable leave their Realm instance unclosed so the results stay live, while single-object
 * lookups return unmanaged copies. fetchEpgObservable streams parsed programmes into one
 * transaction and emits a running count.
 */
package app.content;

import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.topper865.api.XApi;
import com.topper865.core.common.AppPreferences;
import com.topper865.core.data.Category;
import com.topper865.core.data.Epg;
import com.topper865.core.data.Favorite;
import com.topper865.core.data.PlayerPosition;
import com.topper865.core.data.Profile;
import com.topper865.core.data.Series;
import com.topper865.core.data.Stream;
import com.topper865.core.data.UserInfo;

import epg.EpgParser;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import ja.CloseableKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import model.ChannelItem;
import model.ProgramItem;

import tasks.SearchTask;

import org.joda.time.DateTime;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public final class ContentRepository {
    /**
     * Sole instance; the lambdas and helpers below reach instance methods through it, as in
     * INSTANCE.saveCategories inside loadFromApi.
     */
    public static final ContentRepository INSTANCE = new ContentRepository();

    /**
     * Holds the chain built by the latest loadFromApi call; it is null until then, and each later
     * call replaces it.
     */
    private static Single cachedApiSingle;

    private ContentRepository() {}

    /**
     * Bridges a Function1 to an RxJava callback: the helper calls the function with the emitted
     * item and drops its Unit result, and checkNotNullParameter throws if the function reference
     * is null. consumeSaveResult, consumeStepResult, consumeSeriesResult, consumeChannelStep and
     * consumeStreamResult follow the same pattern.
     */
    private static final void consumeCategoryResult(Function1 function, Object object) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(object);
    }

    /**
     * Same bridge for flatMap steps: the function's result is cast to SingleSource, so the
     * function must return a Single, otherwise the cast throws ClassCastException. The other map
     * helpers work the same way.
     */
    private static final SingleSource mapApiResult(Function1 function, Object object) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        return (SingleSource) function.invoke(object);
    }

    private static final SingleSource mapSingleResult(Function1 function, Object object) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        return (SingleSource) function.invoke(object);
    }

    private static final void consumeSaveResult(Function1 function, Object object) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(object);
    }

    private static final void consumeStepResult(Function1 function, Object object) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(object);
    }

    private static final SingleSource mapSeriesResult(Function1 function, Object object) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        return (SingleSource) function.invoke(object);
    }

    private static final void consumeSeriesResult(Function1 function, Object object) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(object);
    }

    private static final SingleSource mapChannelResult(Function1 function, Object object) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        return (SingleSource) function.invoke(object);
    }

    private static final void consumeChannelStep(Function1 function, Object object) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(object);
    }

    private static final SingleSource mapStreamResult(Function1 function, Object object) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        return (SingleSource) function.invoke(object);
    }

    private static final void consumeStreamResult(Function1 function, Object object) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(object);
    }

    /**
     * The answer leaves the lambda through favoriteRef.element. A favourite matches on profile key, type
     * and reference. With no current profile the key is null, so only favourites stored without a
     * profile match.
     */
    private static final void checkFavoriteExists(String type, int reference, Ref.BooleanRef favoriteRef, Realm it) {
        Intrinsics.checkNotNullParameter(type, "$type");
        Intrinsics.checkNotNullParameter(favoriteRef, "$isFavorite");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        RealmQuery query = it.where(Favorite.class);
        Profile profile = AppPreferences.INSTANCE.getCurrentProfile();
        favoriteRef.element = query.equalTo("profileId", profile != null ? profile.getKey() : null).equalTo("type", type)
                .equalTo("reference", reference).findFirst() != null;
    }

    // Keeps profiles, playback positions and favourites; every other model is wiped
    private static final void deleteNonUserData(Realm it) {
        // getRealmObjectClasses lists every model class in the schema, so any model class added
        // later is deleted here too unless it joins the three exceptions in the condition. Each
        // deleted class is logged under the Logout tag.
        for (Class modelClass : (Set<Class>) it.getConfiguration().getRealmObjectClasses()) {
            if (!Intrinsics.areEqual(modelClass, Profile.class) && !Intrinsics.areEqual(modelClass, PlayerPosition.class) && !Intrinsics.areEqual(modelClass, Favorite.class)) {
                it.delete(modelClass);
                Log.d("Logout", modelClass.getName() + " -- Deleted");
            }
        }
    }

    // Drops stored categories the API no longer returns, carries lock flags over
    // and puts the "All" and "Favorites" entries in front
    private static final void replaceCategories(String type, List data, Integer[] extras, Realm it) {
        Intrinsics.checkNotNullParameter(type, "$type");
        Intrinsics.checkNotNullParameter(extras, "$pair");
        // The query is scoped to one type, so a refresh of live categories never touches movie or
        // series rows; matching below compares categoryId only.
        RealmResults list = it.where(Category.class).equalTo("type", type).findAll();
        Intrinsics.checkNotNullExpressionValue(list, "list");
        ArrayList deleteCategories = new ArrayList<>();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object cat = iterator.next();
            Category category = (Category) cat;
            Object apiCat = null;
            Iterator iterator2 = data.iterator();
            while (iterator2.hasNext()) {
                Object candidate = iterator2.next();
                Category category2 = (Category) candidate;
                // The reserved-id test sits inside the loop over data, so a stored All or
                // Favorites row counts as matched as soon as the first API category is examined;
                // data is not empty here because saveCategories skips empty lists. Example: stored
                // ids {-1, -2, 7, 9} and API ids {7, 12} leave only 9 to delete.
                if (category.getCategoryId() == category2.getCategoryId() || ArraysKt.contains(extras, Integer.valueOf(category.getCategoryId()))) {
                    apiCat = candidate;
                    break;
                }
            }
            if (apiCat == null) {
                deleteCategories.add(cat);
            }
        }
        Iterator deleteIterator = deleteCategories.iterator();
        while (deleteIterator.hasNext()) {
            RealmObject staleCategory = (Category) deleteIterator.next();
            if (staleCategory != null) {
                staleCategory.deleteFromRealm();
            }
        }
        // The locked query runs after the deletions, so only surviving stored categories pass
        // their flag on. The flag is copied onto the matching API object because
        // copyToRealmOrUpdate below overwrites every field of an existing row, which would
        // otherwise replace the stored lock with the API object's value.
        Iterable lockedCategories = list.where().equalTo("locked", true).findAll();
        Intrinsics.checkNotNullExpressionValue(lockedCategories, "list.where().equalTo(\"locked\", true).findAll()");
        for (Category lockedCat : (Iterable<Category>) lockedCategories) {
            Object apiCat = null;
            Iterator apiIterator = data.iterator();
            while (apiIterator.hasNext()) {
                Object candidate = apiIterator.next();
                if (((Category) candidate).getCategoryId() == lockedCat.getCategoryId()) {
                    apiCat = candidate;
                    break;
                }
            }
            Category apiCategory = (Category) apiCat;
            if (apiCategory != null) {
                apiCategory.setLocked(true);
            }
        }
        // All is inserted last at index 0, pushing Favorites to index 1, so data ends as [All,
        // Favorites, API categories...]; for live the two ids are -1 and -2.
        data.add(0, new Category(extras[1].intValue(), "Favorites", 0, false, type, extras[0].intValue()));
        data.add(0, new Category(extras[0].intValue(), "All", 0, false, type, extras[1].intValue()));
        // Upsert by primary key: rows whose id already exists are overwritten and new ids are
        // inserted, all inside the caller's transaction.
        it.copyToRealmOrUpdate(data);
    }

    /**
     * Gives each category its position in the API list as order and its type, then runs
     * replaceCategories in a synchronous transaction. Example: a movie list [Action, Drama] gets
     * orders 0 and 1 and type movie, then the reserved ids -3 and -4. A null or empty list stores
     * nothing and is only reported to Bugsnag, so the stored categories of that type stay as they
     * were.
     */
    private final void saveCategories(List categories, String type) {
        if (categories != null) {
            Iterator iterator = categories.iterator();
            int sortOrder = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int next = sortOrder + 1;
                // sortOrder only turns negative after passing Integer.MAX_VALUE items;
                // throwIndexOverflow then throws instead of letting a negative order be assigned.
                if (sortOrder < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                Category category = (Category) item;
                category.setType(type);
                category.setOrder(sortOrder);
                sortOrder = next;
            }
        }
        // Ids of the "All" and "Favorites" categories of this type
        Integer[] extras;
        if (Intrinsics.areEqual(type, "live")) {
            extras = new Integer[]{-1, -2};
        } else if (Intrinsics.areEqual(type, "movie")) {
            extras = new Integer[]{-3, -4};
        } else {
            // Any type other than live and movie, series included, gets -5 and -6.
            extras = new Integer[]{-5, -6};
        }
        // executeTransaction runs on the calling thread, so the categories are stored before
        // saveCategories returns and before loadFromApi moves to its next fetch. An exception
        // inside the transaction rolls it back and is rethrown.
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            if (!(categories == null || categories.isEmpty())) {
                realm.executeTransaction(transactionRealm -> replaceCategories(type, categories, extras, transactionRealm));
            } else {
                Bugsnag.notify(new Throwable("saveCategories:result is null or empty:" + realm));
            }
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    /**
     * Replaces the whole Series table: every stored series is deleted first, unlike streams and
     * categories, which are merged. Null director, genre, cast, cover, release date and plot
     * become empty strings before each copy. A copy that throws is printed and that item skipped,
     * so the remaining items are still written in the same transaction.
     */
    private static final void writeSeries(Realm realm, List data, Realm realmTransaction) {
        Intrinsics.checkNotNullParameter(data, "$data");
        // Deletion and copies share one transaction, so other readers see either the old table or
        // the new one once it commits.
        realm.delete(Series.class);
        for (Series series : (List<Series>) data) {
            if (series.getDirector() == null) {
                series.setDirector("");
            }
            if (series.getGenre() == null) {
                series.setGenre("");
            }
            if (series.getCast() == null) {
                series.setCast("");
            }
            if (series.getCover() == null) {
                series.setCover("");
            }
            if (series.getReleaseDate() == null) {
                series.setReleaseDate("");
            }
            if (series.getPlot() == null) {
                series.setPlot("");
            }
            try {
                realmTransaction.copyToRealm(series);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs writeSeries in a synchronous transaction on the default Realm; the list is written
     * before the method returns, and an exception escaping the transaction fails the loadFromApi
     * step that called it.
     */
    private final void saveSeriesList(List data) {
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            realm.executeTransaction(transactionRealm -> writeSeries(realm, data, transactionRealm));
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    // Drops stored streams the API no longer returns and carries favourite flags over
    private static final void writeStreams(String type, List data, Realm it) {
        Intrinsics.checkNotNullParameter(type, "$type");
        Intrinsics.checkNotNullParameter(data, "$data");
        // Scoped to one streamType, so a live refresh leaves movie streams alone; incoming data is
        // matched to stored rows by streamId only.
        Iterable list = it.where(Stream.class).equalTo("streamType", type).findAll();
        Intrinsics.checkNotNullExpressionValue(list, "list");
        ArrayList deleteStreams = new ArrayList<>();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object stream = iterator.next();
            Stream stream2 = (Stream) stream;
            Object apiStream = null;
            Iterator iterator2 = data.iterator();
            while (iterator2.hasNext()) {
                Object candidate = iterator2.next();
                Stream stream3 = (Stream) candidate;
                if (stream2.getStreamId() == stream3.getStreamId()) {
                    apiStream = candidate;
                    break;
                }
            }
            if (apiStream == null) {
                deleteStreams.add(stream);
            }
        }
        // Example: stored live streams 1 (favourite) and 2, API returns 1 and 3: stream 2 is
        // deleted, incoming 1 takes favourite true from the stored row, then 1 is overwritten and
        // 3 inserted. Without the copy the upsert would set stream 1's flag to the API value. Each
        // lookup scans the whole API list, so the work grows with stored count times incoming
        // count.
        ArrayList favorites = new ArrayList<>();
        for (Object element : list) {
            if (((Stream) element).isFavorite()) {
                favorites.add(element);
            }
        }
        for (Stream fav : (ArrayList<Stream>) favorites) {
            Object apiStream2 = null;
            Iterator iterator3 = data.iterator();
            while (iterator3.hasNext()) {
                Object candidate = iterator3.next();
                Stream stream4 = (Stream) candidate;
                if (fav.getStreamId() == stream4.getStreamId()) {
                    apiStream2 = candidate;
                    break;
                }
            }
            Stream stream5 = (Stream) apiStream2;
            if (stream5 != null) {
                stream5.setFavorite(fav.isFavorite());
            }
        }
        Iterator deleteIterator = deleteStreams.iterator();
        while (deleteIterator.hasNext()) {
            RealmObject staleStream = (Stream) deleteIterator.next();
            if (staleStream != null) {
                staleStream.deleteFromRealm();
            }
        }
        it.copyToRealmOrUpdate(data);
    }

    /**
     * Synchronous transaction around writeStreams; an exception rolls the transaction back and is
     * rethrown, which turns the matching doOnSuccess step of loadFromApi into an error and stops
     * the chain there.
     */
    private final void saveStreamList(List data, String type) {
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            realm.executeTransaction(transactionRealm -> writeStreams(type, data, transactionRealm));
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    /**
     * Runs once for each subscription to fetchEpgObservable. Programmes that stopped over a week
     * ago are pruned through deleteOldEpgs, then the import is queued as an async transaction on a
     * background thread, so this method returns at once and counts reach the emitter from that
     * thread. startTime is kept only for the duration log in finishEpgDownload.
     */
    private static final void importEpgFrom(String url, ObservableEmitter emitter) {
        Intrinsics.checkNotNullParameter(url, "$url");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        // The running count lives in progress.element because the lambdas below cannot reassign a local
        // variable.
        Ref.IntRef progress = new Ref.IntRef();
        long startTime = System.currentTimeMillis();
        INSTANCE.deleteOldEpgs();
        // The Realm instance used to queue the transaction is not closed here; the transaction
        // itself receives its own instance.
        Realm.getDefaultInstance().executeTransactionAsync(transactionRealm -> downloadEpg(url, progress, emitter, startTime, transactionRealm));
    }

    /**
     * Each parsed programme is upserted into the transaction realm; completion commits and closes
     * it through finishEpgDownload, and an error cancels the transaction and passes the error to
     * the emitter. The empty handlers given to subscribe include an error consumer, which keeps
     * RxJava from sending the error to its global handler, since the real handling sits in
     * doOnError.
     */
    private static final void downloadEpg(String url, Ref.IntRef progress, ObservableEmitter emitter, long startTime, Realm realm) {
        Intrinsics.checkNotNullParameter(url, "$url");
        Intrinsics.checkNotNullParameter(progress, "$progress");
        Intrinsics.checkNotNullParameter(emitter, "$emitter");
        // Fetching and parsing are done by EpgParser; every emitted item is cast to Epg in onEpg,
        // so the parser must emit Epg objects.
        Observable epgObservable = new EpgParser(url).parse();
        // Stores each parsed programme and reports the running count
        Function1 onEpg = epg -> {
            realm.copyToRealmOrUpdate((Epg) epg);
            // Counting starts at 1: after the third programme is stored, progress.element is 3 and
            // the emitter receives 3.
            int count = ++progress.element;
            emitter.onNext(count);
            return Unit.INSTANCE;
        };
        Observable downloadObservable = epgObservable.doOnNext(item -> consumeEpgItem(onEpg, item))
                .doOnComplete(() -> finishEpgDownload(realm, emitter, startTime, progress));
        Function1 onError = error -> {
            // cancelTransaction discards every programme copied so far in this import, so a
            // failure part way through stores none of them.
            realm.cancelTransaction();
            emitter.onError((Throwable) error);
            ((Throwable) error).printStackTrace();
            return Unit.INSTANCE;
        };
        downloadObservable.doOnError(item -> consumeEpgError(onError, item)).subscribe(item -> { }, error -> { });
    }

    private static final void consumeEpgItem(Function1 function, Object object) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(object);
    }

    /**
     * The commit comes before onComplete so that subscribers reacting to completion find the new
     * programmes committed. The update time is then saved in preferences, and the elapsed time is
     * logged in whole seconds by integer division, e.g. 95400 ms logs 95. The realm is closed
     * last, after the count query that needs it open.
     */
    private static final void finishEpgDownload(Realm realm, ObservableEmitter emitter, long startTime, Ref.IntRef progress) {
        Intrinsics.checkNotNullParameter(emitter, "$emitter");
        Intrinsics.checkNotNullParameter(progress, "$progress");
        realm.commitTransaction();
        emitter.onComplete();
        AppPreferences.INSTANCE.setEpgLastUpdated(System.currentTimeMillis());
        Log.d("Core", "Took " + ((System.currentTimeMillis() - startTime) / 1000) + " seconds to parse and save " + progress.element + " Program items");
        Log.d("Core", "Total Items in Database " + realm.where(Epg.class).count());
        realm.close();
    }

    private static final void consumeEpgError(Function1 function, Object object) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(object);
    }

    /**
     * Toggles by favourite id: an existing row with that id is deleted, otherwise the passed
     * object is stamped with the current time in milliseconds as added and inserted. The match is
     * on id alone, unlike checkFavoriteExists, which matches on profile, type and reference.
     */
    private static final void updateFavorite(Favorite favorite, Realm it) {
        Intrinsics.checkNotNullParameter(favorite, "$favorite");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        RealmObject existsFavorite = (Favorite) it.where(Favorite.class).equalTo("id", favorite.getId()).findFirst();
        if (existsFavorite != null) {
            existsFavorite.deleteFromRealm();
        } else {
            favorite.setAdded(new DateTime().getMillis());
            it.insertOrUpdate(favorite);
        }
    }

    /**
     * Flips the lock on an unmanaged copy and writes it back; insertOrUpdate replaces the stored
     * row that has the same primary key.
     */
    private static final void toggleCategoryLock(Category cat, Realm it) {
        cat.setLocked(!cat.getLocked());
        it.insertOrUpdate(cat);
    }

    /**
     * Stores the url exactly as given, while getPlayerPosition and getPlayerPercent look up the
     * url followed by the current profile key, so a save is found only if its url already carries
     * that suffix.
     */
    private static final void writePlayerPosition(String url, long position, int percent, Realm it) {
        Intrinsics.checkNotNullParameter(url, "$url");
        it.insertOrUpdate(new PlayerPosition(url, position, percent));
    }

    /**
     * The delete is queued asynchronously, so this method returns before old programmes are gone.
     */
    public final void deleteOldEpgs() {
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            realm.executeTransactionAsync(transactionRealm -> deleteOldEpg(transactionRealm));
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    // Removes programmes that ended over a week ago
    private static final void deleteOldEpg(Realm realm) {
        // Example: if now is day 10 at 12:00, the cutoff is day 3 at 12:00; a programme that
        // stopped at 11:59 that day is deleted and one that stopped at 12:01 is kept.
        long dateToBeforeEpg = new DateTime().minusDays(7).getMillis();
        realm.where(Epg.class).lessThan("stopTimestamp", dateToBeforeEpg).findAll().deleteAllFromRealm();
    }

    /**
     * Reads the user info from preferences on each call; nothing is cached here.
     */
    private final UserInfo currentUser() {
        return AppPreferences.INSTANCE.getUserInfo();
    }

    /**
     * A positive id counts movie streams in that category; any other id, including -3 and -4,
     * returns the profile's movie favourite count from countFavorites. Example: with three movies
     * in category 12, countMovies(12) returns 3. The try-with-resources closes this method's Realm
     * before countFavorites opens its own.
     */
    public final long countMovies(long category) {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmQuery q = realm.where(Stream.class);
            q.equalTo("streamType", "movie");
            if (category > 0) {
                q.equalTo("categoryId", Long.valueOf(category));
                return q.count();
            }
        }
        return INSTANCE.countFavorites("movie");
    }

    /**
     * Matches names containing the keyword, ignoring case, sorted by num. -1 adds no category
     * filter, -2 narrows to the profile's live favourites, and any other id filters on that
     * category. The window is stored on the Stream companion before the query, so it is shared by
     * all Stream objects and the latest call wins. The Flowable emits the async results once
     * loaded and again when they change; the Realm instance stays open.
     */
    public final Flowable searchLiveStreams(String keyword, boolean includeEvents, boolean hideLocked, long category, long start, long end) {
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        Realm realm = Realm.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(realm, "this");
        RealmQuery q = realm.where(Stream.class).equalTo("streamType", "live").contains("name", keyword, Case.INSENSITIVE);
        if (!includeEvents) {
            q.isEmpty("events");
        }
        q.sort("num");
        if (!(category == -1 || category == -2)) {
            q.equalTo("categoryId", category);
        }
        if (category == -2) {
            INSTANCE.applyFavoriteFilter(realm, q, "live");
        }
        if (hideLocked) {
            for (Category category2 : (Iterable<Category>) realm.where(Category.class).equalTo("locked", true).equalTo("type", "live").findAll()) {
                q.notEqualTo("categoryId", category2.getCategoryId());
            }
        }
        Stream.Companion.setStart(start);
        Stream.Companion.setEnd(end);
        Flowable results = q.findAllAsync().asFlowable();
        Intrinsics.checkNotNullExpressionValue(results, "getDefaultInstance().run\u2026ts.asFlowable()\n        }");
        return results;
    }

    /**
     * archiveOnly keeps streams with tvArchive equal to 1, and favoritesOnly narrows to the
     * profile's live favourites. Only A_TO_Z and Z_TO_A sort here; any other SortOrder, NEW_ON_TOP
     * included, leaves the results unsorted. Each locked live category adds one notEqualTo, so
     * with none locked the lock filter adds nothing.
     */
    public final RealmResults getLiveStreams(boolean archiveOnly, boolean favoritesOnly, boolean hideLocked, SortOrder sort) {
        Intrinsics.checkNotNullParameter(sort, "sort");
        Realm realm = Realm.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(realm, "this");
        RealmQuery q = realm.where(Stream.class).equalTo("streamType", "live");
        if (archiveOnly) {
            q.equalTo("tvArchive", 1);
        }
        if (favoritesOnly) {
            INSTANCE.applyFavoriteFilter(realm, q, "live");
        }
        if (sort == SortOrder.A_TO_Z) {
            q.sort("name", Sort.ASCENDING);
        } else if (sort == SortOrder.Z_TO_A) {
            q.sort("name", Sort.DESCENDING);
        }
        if (hideLocked) {
            for (Category category : (Iterable<Category>) realm.where(Category.class).equalTo("locked", true).equalTo("type", "live").findAll()) {
                q.notEqualTo("categoryId", category.getCategoryId());
            }
        }
        RealmResults results = q.findAllAsync();
        Intrinsics.checkNotNullExpressionValue(results, "getDefaultInstance().run\u2026.findAllAsync()\n        }");
        return results;
    }

    /**
     * Same filters as getLiveStreams without the archive option; NEW_ON_TOP sorts by added, newest
     * first. The Realm instance stays open for the async results.
     */
    public final RealmResults getMovies(boolean favoritesOnly, boolean hideLocked, SortOrder sort) {
        Intrinsics.checkNotNullParameter(sort, "sort");
        Realm realm = Realm.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(realm, "this");
        RealmQuery q = realm.where(Stream.class).equalTo("streamType", "movie");
        if (favoritesOnly) {
            INSTANCE.applyFavoriteFilter(realm, q, "movie");
        }
        if (sort == SortOrder.A_TO_Z) {
            q.sort("name", Sort.ASCENDING);
        } else if (sort == SortOrder.Z_TO_A) {
            q.sort("name", Sort.DESCENDING);
        } else if (sort == SortOrder.NEW_ON_TOP) {
            q.sort("added", Sort.DESCENDING);
        }
        if (hideLocked) {
            for (Category category : (Iterable<Category>) realm.where(Category.class).equalTo("locked", true).equalTo("type", "movie").findAll()) {
                q.notEqualTo("categoryId", category.getCategoryId());
            }
        }
        RealmResults results = q.findAllAsync();
        Intrinsics.checkNotNullExpressionValue(results, "getDefaultInstance().run\u2026.findAllAsync()\n        }");
        return results;
    }

    // Limits the query to the current profile's favourites of the given type
    private final RealmQuery applyFavoriteFilter(Realm realm, RealmQuery streamQuery, String type) {
        RealmQuery favoriteQuery = realm.where(Favorite.class).equalTo("type", type);
        Profile profile = AppPreferences.INSTANCE.getCurrentProfile();
        Iterable favorites = favoriteQuery.equalTo("profileId", profile != null ? profile.getKey() : null).findAll();
        Intrinsics.checkNotNullExpressionValue(favorites, "where<Favorite>().equalT\u2026ntProfile?.key).findAll()");
        // Collects the reference of each matching favourite and adds an in filter on the stream
        // query, which is changed in place and also returned. Series favourites are matched
        // against seriesId, live and movie favourites against streamId.
        Collection ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(favorites, 10));
        for (Favorite favorite : (Iterable<Favorite>) favorites) {
            ids.add(Integer.valueOf(favorite.getReference()));
        }
        streamQuery.in(Intrinsics.areEqual(type, "series") ? "seriesId" : "streamId", (Integer[]) ids.toArray(new Integer[0]));
        return streamQuery;
    }

    /**
     * Every favourite type for the current profile; with no profile the key is null, so only
     * favourites stored without a profile come back.
     */
    public final RealmResults getAllFavorites() {
        Realm realm = Realm.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(realm, "allFavorites$lambda$94");
        RealmQuery q = realm.where(Favorite.class);
        Profile profile = AppPreferences.INSTANCE.getCurrentProfile();
        return q.equalTo("profileId", profile != null ? profile.getKey() : null).findAllAsync();
    }

    /**
     * Sorts on the Favorite rows' own name and added fields, not on the streams they point to;
     * other SortOrder values leave them unsorted.
     */
    public final RealmResults getFavorites(String type, SortOrder sort) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(sort, "sort");
        Realm realm = Realm.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(realm, "getFavorites$lambda$93");
        RealmQuery query = realm.where(Favorite.class);
        Profile profile = AppPreferences.INSTANCE.getCurrentProfile();
        RealmQuery q = query.equalTo("profileId", profile != null ? profile.getKey() : null).equalTo("type", type);
        if (sort == SortOrder.A_TO_Z) {
            q.sort("name", Sort.ASCENDING);
        } else if (sort == SortOrder.Z_TO_A) {
            q.sort("name", Sort.DESCENDING);
        } else if (sort == SortOrder.NEW_ON_TOP) {
            q.sort("added", Sort.DESCENDING);
        }
        return q.findAllAsync();
    }

    /**
     * Uses findAll, so the results are loaded before the method returns, unlike the findAllAsync
     * lookups around it.
     */
    public final RealmResults getRecentMovies(boolean hideLocked) {
        Realm realm = Realm.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(realm, "this");
        RealmQuery q = realm.where(Stream.class).equalTo("streamType", "movie").sort("added", Sort.DESCENDING);
        if (hideLocked) {
            for (Category category : (Iterable<Category>) realm.where(Category.class).equalTo("locked", true).equalTo("type", "movie").findAll()) {
                q.notEqualTo("categoryId", category.getCategoryId());
            }
        }
        return q.findAll();
    }

    /**
     * The showAll and showFavourites flags hide -3 and -4. With showEmpty false, every stored
     * category of every type is counted through countMovies, each call opening and closing its own
     * Realm. countMovies returns the movie favourite count for ids of zero or below, so with no
     * movie favourites both -3 and -4 count zero and are left out.
     */
    public final RealmResults getMovieCategories(boolean showAll, boolean showFavourites, boolean showEmpty, boolean hideLocked) {
        Realm realm = Realm.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(realm, "this");
        RealmQuery q = realm.where(Category.class).equalTo("type", "movie").sort("order");
        if (!showAll) {
            q.notEqualTo("categoryId", -3);
        }
        if (!showFavourites) {
            q.notEqualTo("categoryId", -4);
        }
        if (hideLocked) {
            q.equalTo("locked", false);
        }
        if (!showEmpty) {
            for (Category category : (Iterable<Category>) realm.where(Category.class).findAll()) {
                if (INSTANCE.countMovies(category.getCategoryId()) == 0) {
                    q.notEqualTo("categoryId", category.getCategoryId());
                }
            }
        }
        RealmResults results = q.findAllAsync();
        Intrinsics.checkNotNullExpressionValue(results, "getDefaultInstance().run\u2026.findAllAsync()\n        }");
        return results;
    }

    /**
     * All series, most recently modified first, with no limit; the Realm instance stays open for
     * the async results.
     */
    public final RealmResults getLatestSeries() {
        Realm realm = Realm.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(realm, "getLatestSeries$lambda$48");
        RealmQuery q = realm.where(Series.class);
        return q.sort("lastModified", Sort.DESCENDING).findAllAsync();
    }

    /**
     * A null keyword is searched as the empty string. -3 adds no category filter, -4 narrows to
     * movie favourites, and any other id filters on that category; NEW_ON_TOP sorts by added.
     */
    public final RealmResults searchMovies(String keywords, long category, SortOrder sort) {
        Intrinsics.checkNotNullParameter(sort, "sort");
        Realm realm = Realm.getDefaultInstance();
        RealmQuery query = realm.where(Stream.class).contains("name", keywords != null ? keywords : "", Case.INSENSITIVE).equalTo("streamType", "movie");
        if (sort == SortOrder.A_TO_Z) {
            query.sort("name", Sort.ASCENDING);
        } else if (sort == SortOrder.Z_TO_A) {
            query.sort("name", Sort.DESCENDING);
        } else if (sort == SortOrder.NEW_ON_TOP) {
            query.sort("added", Sort.DESCENDING);
        }
        RealmResults results;
        if (category == -3) {
            results = query.findAllAsync();
            Intrinsics.checkNotNullExpressionValue(results, "q.findAllAsync()");
        } else if (category == -4) {
            Intrinsics.checkNotNullExpressionValue(realm, "searchMovies$lambda$86");
            Intrinsics.checkNotNullExpressionValue(query, "q");
            results = INSTANCE.applyFavoriteFilter(realm, query, "movie").findAllAsync();
            Intrinsics.checkNotNullExpressionValue(results, "favorites(q, Favorite.TYPE_MOVIE).findAllAsync()");
        } else {
            results = query.equalTo("categoryId", category).findAllAsync();
            Intrinsics.checkNotNullExpressionValue(results, "q.equalTo(\"categoryId\", categoryId).findAllAsync()");
        }
        return results;
    }

    /**
     * The flag order differs from getMovieCategories, with showEmpty before showFavourites, and
     * there is no lock filter. countSeries returns the series favourite count for ids of zero or
     * below, so -5 and -6 are hidden as empty when showEmpty is false and no series favourites
     * exist.
     */
    public final RealmResults getSeriesCategories(boolean showAll, boolean showEmpty, boolean showFavourites) {
        Realm realm = Realm.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(realm, "this");
        RealmQuery q = realm.where(Category.class).equalTo("type", "series").sort("order");
        if (!showAll) {
            q.notEqualTo("categoryId", -5);
        }
        if (!showFavourites) {
            q.notEqualTo("categoryId", -6);
        }
        if (!showEmpty) {
            for (Category category : (Iterable<Category>) realm.where(Category.class).findAll()) {
                if (INSTANCE.countSeries(category.getCategoryId()) == 0) {
                    q.notEqualTo("categoryId", category.getCategoryId());
                }
            }
        }
        RealmResults results = q.findAllAsync();
        Intrinsics.checkNotNullExpressionValue(results, "getDefaultInstance().run\u2026.findAllAsync()\n        }");
        return results;
    }

    /**
     * Hides -1 and -2 by flag and locked rows when hideLocked is set. The empty check uses
     * countLiveStreams, whose ids of zero or below count live favourites instead of channels.
     */
    public final RealmResults getLiveCategories(boolean showAll, boolean showFavourites, boolean hideLocked, boolean showEmpty) {
        Realm realm = Realm.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(realm, "this");
        RealmQuery q = realm.where(Category.class).equalTo("type", "live").sort("order");
        if (!showAll) {
            q.notEqualTo("categoryId", -1);
        }
        if (!showFavourites) {
            q.notEqualTo("categoryId", -2);
        }
        if (hideLocked) {
            q.equalTo("locked", false);
        }
        if (!showEmpty) {
            for (Category category : (Iterable<Category>) realm.where(Category.class).findAll()) {
                if (INSTANCE.countLiveStreams(category.getCategoryId()) == 0) {
                    q.notEqualTo("categoryId", category.getCategoryId());
                }
            }
        }
        RealmResults results = q.findAllAsync();
        Intrinsics.checkNotNullExpressionValue(results, "getDefaultInstance().run\u2026.findAllAsync()\n        }");
        return results;
    }

    /**
     * The live categories of the lock screen, in menu order and without the reserved ids. With
     * requireActiveCategories, categories without channels are left out.
     */
    public final RealmResults<Category> observeDefault(boolean requireActiveCategories) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery q = realm.where(Category.class).equalTo("type", "live").greaterThan("categoryId", -1).sort("order");
        if (requireActiveCategories) {
            // Each live category costs one countLiveStreams call, which opens and closes its own
            // Realm.
            for (Category category : (Iterable<Category>) realm.where(Category.class).equalTo("type", "live").findAll()) {
                if (INSTANCE.countLiveStreams(category.getCategoryId()) == 0) {
                    q.notEqualTo("categoryId", category.getCategoryId());
                }
            }
        }
        return q.findAllAsync();
    }

    // The same listing, without the locked categories unless includeLocked is set.
    public final RealmResults<Category> observeAlternate(boolean includeLocked) {
        RealmQuery q = Realm.getDefaultInstance().where(Category.class).equalTo("type", "live").greaterThan("categoryId", -1).sort("order");
        if (!includeLocked) {
            q.equalTo("locked", false);
        }
        return q.findAllAsync();
    }

    /**
     * isFavorite narrows to the profile's series favourites through seriesId; NEW_ON_TOP sorts by
     * lastModified, and the default branch leaves the order unsorted.
     */
    public final RealmResults getSeries(boolean isFavorite, SortOrder sort) {
        Intrinsics.checkNotNullParameter(sort, "sort");
        Realm realm = Realm.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(realm, "getAllSeries$lambda$73");
        RealmQuery q = realm.where(Series.class);
        if (isFavorite) {
            INSTANCE.applyFavoriteFilter(realm, q, "series");
        }
        switch (sort) {
            case A_TO_Z:
                q.sort("name", Sort.ASCENDING);
                break;
            case Z_TO_A:
                q.sort("name", Sort.DESCENDING);
                break;
            case NEW_ON_TOP:
                q.sort("lastModified", Sort.DESCENDING);
                break;
            default:
                break;
        }
        RealmResults results = q.findAllAsync();
        Intrinsics.checkNotNullExpressionValue(results, "getDefaultInstance().run\u2026.findAllAsync()\n        }");
        return results;
    }

    /**
     * A null keyword is searched as the empty string. -5 adds no category filter, -6 narrows to
     * series favourites, and any other id filters on that category.
     */
    public final RealmResults searchSeries(String keyword, long category, SortOrder sort) {
        Intrinsics.checkNotNullParameter(sort, "sort");
        Realm realm = Realm.getDefaultInstance();
        RealmQuery query = realm.where(Series.class).contains("name", keyword != null ? keyword : "", Case.INSENSITIVE);
        if (sort == SortOrder.A_TO_Z) {
            query.sort("name", Sort.ASCENDING);
        } else if (sort == SortOrder.Z_TO_A) {
            query.sort("name", Sort.DESCENDING);
        } else if (sort == SortOrder.NEW_ON_TOP) {
            query.sort("lastModified", Sort.DESCENDING);
        }
        RealmResults results;
        if (category == -5) {
            results = query.findAllAsync();
            Intrinsics.checkNotNullExpressionValue(results, "q.findAllAsync()");
        } else if (category == -6) {
            Intrinsics.checkNotNullExpressionValue(realm, "searchSeries$lambda$90");
            Intrinsics.checkNotNullExpressionValue(query, "q");
            results = INSTANCE.applyFavoriteFilter(realm, query, "series").findAllAsync();
            Intrinsics.checkNotNullExpressionValue(results, "favorites(q, Favorite.TYPE_SERIES).findAllAsync()");
        } else {
            results = query.equalTo("categoryId", category).findAllAsync();
            Intrinsics.checkNotNullExpressionValue(results, "q.equalTo(\"categoryId\", categoryId).findAllAsync()");
        }
        return results;
    }

    /**
     * The reserved ids delegate to getSeries: -5 gives every series and -6 the profile's series
     * favourites, both with the same sort.
     */
    public final RealmResults getSeriesByCategory(long categoryId, SortOrder sort) {
        Intrinsics.checkNotNullParameter(sort, "sort");
        if (categoryId == -5) {
            return getSeries(false, sort);
        }
        if (categoryId == -6) {
            return getSeries(true, sort);
        }
        Realm realm = Realm.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(realm, "this");
        RealmQuery q = realm.where(Series.class).equalTo("categoryId", categoryId);
        switch (sort) {
            case A_TO_Z:
                q.sort("name", Sort.ASCENDING);
                break;
            case Z_TO_A:
                q.sort("name", Sort.DESCENDING);
                break;
            case NEW_ON_TOP:
                q.sort("lastModified", Sort.DESCENDING);
                break;
            default:
                break;
        }
        RealmResults results = q.findAllAsync();
        Intrinsics.checkNotNullExpressionValue(results, "{\n            Realm.getD\u2026)\n            }\n        }");
        return results;
    }

    /**
     * Reserved ids delegate: -1 gives every live stream with archiveOnly honoured and no lock
     * filter, -2 the live favourites with archiveOnly ignored, -3 every movie with locked
     * categories hidden, and -4 the movie favourites with locked categories hidden. Other ids
     * filter on categoryId without a streamType condition; NEW_ON_TOP sorts by added.
     */
    public final RealmResults getStreamsByCategory(long categoryId, boolean archiveOnly, SortOrder sort) {
        Intrinsics.checkNotNullParameter(sort, "sort");
        if (categoryId == -1) {
            return getLiveStreams(archiveOnly, false, false, sort);
        }
        if (categoryId == -2) {
            return getLiveStreams(false, true, false, sort);
        }
        if (categoryId == -3) {
            return getMovies(false, true, sort);
        }
        if (categoryId == -4) {
            return getMovies(true, true, sort);
        }
        Realm realm = Realm.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(realm, "getDefaultInstance()");
        RealmQuery q = realm.where(Stream.class).equalTo("categoryId", categoryId);
        if (archiveOnly) {
            q.equalTo("tvArchive", 1);
        }
        switch (sort) {
            case A_TO_Z:
                q.sort("name", Sort.ASCENDING);
                break;
            case Z_TO_A:
                q.sort("name", Sort.DESCENDING);
                break;
            case NEW_ON_TOP:
                q.sort("added", Sort.DESCENDING);
                break;
            default:
                break;
        }
        RealmResults results = q.findAllAsync();
        Intrinsics.checkNotNullExpressionValue(results, "{\n                val q \u2026dAllAsync()\n            }");
        return results;
    }

    /**
     * Series of the same category, the given one excluded, most recently modified first, at most
     * limit rows. Example: limit 10 with 25 matches returns the 10 newest.
     */
    public final RealmResults getRelatedSeries(Series series, long limit) {
        Intrinsics.checkNotNullParameter(series, "stream");
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        RealmResults results;
        try {
            RealmQuery q = realm.where(Series.class);
            q.equalTo("categoryId", series.getCategoryId());
            q.notEqualTo("seriesId", series.getSeriesId());
            q.sort("lastModified", Sort.DESCENDING);
            q.limit(limit);
            results = q.findAllAsync();
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            // The realm stays open for the live results; only a failed query closes it.
            if (failure != null) CloseableKt.a(realm, failure);
        }
        Intrinsics.checkNotNullExpressionValue(results, "getDefaultInstance().use\u2026.findAllAsync()\n        }");
        return results;
    }

    /**
     * Streams of the same category, the given one excluded, newest added first, at most limit
     * rows.
     */
    public final RealmResults getRelatedStreams(Stream stream, long limit) {
        Intrinsics.checkNotNullParameter(stream, "stream");
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        RealmResults results;
        try {
            RealmQuery q = realm.where(Stream.class);
            q.equalTo("categoryId", stream.getCategoryId());
            q.notEqualTo("streamId", stream.getStreamId());
            q.sort("added", Sort.DESCENDING);
            q.limit(limit);
            results = q.findAllAsync();
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            // The realm stays open for the live results; only a failed query closes it.
            if (failure != null) CloseableKt.a(realm, failure);
        }
        Intrinsics.checkNotNullExpressionValue(results, "getDefaultInstance().use\u2026.findAllAsync()\n        }");
        return results;
    }

    /**
     * Any stream type qualifies; ids with no stored stream are simply absent, and the results are
     * not ordered to follow the ids array.
     */
    public final RealmResults getStreamsByIds(Integer[] ids) {
        Intrinsics.checkNotNullParameter(ids, "ids");
        Realm realm = Realm.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(realm, "getDefaultInstance()");
        RealmQuery q = realm.where(Stream.class);
        q.in("streamId", ids);
        RealmResults results = q.findAllAsync();
        Intrinsics.checkNotNullExpressionValue(results, "q.findAllAsync()");
        return results;
    }

    /**
     * copyFromRealm returns an unmanaged copy, not tied to this Realm instance; null when no
     * series has that id.
     */
    public final Series getSeriesById(int seriesId) {
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            Intrinsics.checkNotNullExpressionValue(realm, "it");
            RealmQuery q = realm.where(Series.class);
            Intrinsics.checkNotNullExpressionValue(q, "this.where(T::class.java)");
            Series found = (Series) q.equalTo("seriesId", seriesId).findFirst();
            return found != null ? (Series) realm.copyFromRealm(found) : null;
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    /**
     * Same lookup for streams: an unmanaged copy of the match, or null.
     */
    public final Stream getStreamById(int streamId) {
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            Intrinsics.checkNotNullExpressionValue(realm, "it");
            RealmQuery q = realm.where(Stream.class);
            Intrinsics.checkNotNullExpressionValue(q, "this.where(T::class.java)");
            Stream stream = (Stream) q.equalTo("streamId", streamId).findFirst();
            return stream != null ? (Stream) realm.copyFromRealm(stream) : null;
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    public final Stream getNextStream(int num, long category) {
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            Intrinsics.checkNotNullExpressionValue(realm, "it");
            RealmQuery q = realm.where(Stream.class);
            Intrinsics.checkNotNullExpressionValue(q, "this.where(T::class.java)");
            // A positive id limits the search to one category and -2 to the profile's live
            // favourites; any other id leaves every live stream in range. The result is null when
            // no row qualifies.
            if (category > 0) {
                q.equalTo("categoryId", category);
            } else if (category == -2) {
                INSTANCE.applyFavoriteFilter(realm, q, "live");
            }
            // Sorting by num ascending and keeping num above the given one makes findFirst the
            // next channel number. Example: live nums 3, 5 and 8 with num 5 return stream 8; num 8
            // returns null, with no wrap-around.
            Stream stream = (Stream) q.sort("num").greaterThan("num", num).equalTo("streamType", "live").findFirst();
            return stream != null ? (Stream) realm.copyFromRealm(stream) : null;
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    /**
     * Mirror of getNextStream: sorted by num descending and kept below the given num. Example:
     * live nums 3, 5 and 8 with num 5 return 3; num 3 returns null.
     */
    public final Stream getPreviousStream(int num, long category) {
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            Intrinsics.checkNotNullExpressionValue(realm, "it");
            RealmQuery q = realm.where(Stream.class);
            Intrinsics.checkNotNullExpressionValue(q, "this.where(T::class.java)");
            if (category > 0) {
                q.equalTo("categoryId", category);
            } else if (category == -2) {
                INSTANCE.applyFavoriteFilter(realm, q, "live");
            }
            Stream stream = (Stream) q.sort("num", Sort.DESCENDING).lessThan("num", num).equalTo("streamType", "live").findFirst();
            return stream != null ? (Stream) realm.copyFromRealm(stream) : null;
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    /**
     * The write is queued asynchronously, so a getPlayerPosition call right after may still see
     * the previous value.
     */
    public final void savePlayerPosition(String url, long position, int percent) {
        Intrinsics.checkNotNullParameter(url, "url");
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            realm.executeTransactionAsync(transactionRealm -> writePlayerPosition(url, position, percent, transactionRealm));
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    /**
     * Looks up the url with the current profile key appended and returns 0 when no row matches.
     * Example: url abc with key k1 looks for abck1; with no profile, string concatenation appends
     * the text null, giving abcnull.
     */
    public final long getPlayerPosition(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            RealmQuery query = realm.where(PlayerPosition.class);
            Profile profile = AppPreferences.INSTANCE.getCurrentProfile();
            PlayerPosition player = (PlayerPosition) query.equalTo("url", url + (profile != null ? profile.getKey() : null)).findFirst();
            return player != null ? player.getPosition() : 0L;
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    /**
     * Same key as getPlayerPosition; returns 0 when nothing was saved.
     */
    public final int getPlayerPercent(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            RealmQuery query = realm.where(PlayerPosition.class);
            Profile profile = AppPreferences.INSTANCE.getCurrentProfile();
            PlayerPosition player = (PlayerPosition) query.equalTo("url", url + (profile != null ? profile.getKey() : null)).findFirst();
            return player != null ? player.getPercent() : 0;
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    /**
     * Returns the chain only when the stored user has a non-empty name and password and
     * loadFromApi has run; otherwise it returns a Single that fails with No User Set. Nothing in
     * the chain runs until it is subscribed, and its save steps run again for each subscription.
     */
    public final Single getCachedApiSingle() {
        if (currentUser().getUsername().length() > 0 && currentUser().getPassword().length() > 0 && cachedApiSingle != null) {
            Intrinsics.checkNotNull(cachedApiSingle);
            return cachedApiSingle;
        }
        Single f = Single.error(new Throwable("No User Set"));
        Intrinsics.checkNotNullExpressionValue(f, "{\n            Single.err\u2026\"No User Set\"))\n        }");
        return f;
    }

    // Loads categories, streams and series one after another, storing each result
    public final void loadFromApi(XApi api) {
        Intrinsics.checkNotNullParameter(api, "api");
        Single liveCategories = api.getLiveCategories();
        Function1 saveLiveCategories = list -> {
            INSTANCE.saveCategories((List) list, "live");
            return Unit.INSTANCE;
        };
        // A null or empty category list only reaches Bugsnag in saveCategories, so the chain still
        // continues to the next fetch.
        Single liveCategoriesSaved = liveCategories.doOnSuccess(item -> consumeCategoryResult(saveLiveCategories, item));
        Function1 loadMovieCategories = it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            return api.getMovieCategories();
        };
        Single movieCategories = liveCategoriesSaved.flatMap(item -> mapApiResult(loadMovieCategories, item));
        Function1 saveMovieCategories = list -> {
            INSTANCE.saveCategories((List) list, "movie");
            return Unit.INSTANCE;
        };
        Single movieCategoriesSaved = movieCategories.doOnSuccess(item -> consumeSaveResult(saveMovieCategories, item));
        Function1 loadSeriesCategories = it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            return api.getSeriesCategories();
        };
        Single seriesCategories = movieCategoriesSaved.flatMap(item -> mapSingleResult(loadSeriesCategories, item));
        Function1 saveSeriesCategories = list -> {
            INSTANCE.saveCategories((List) list, "series");
            return Unit.INSTANCE;
        };
        Single seriesCategoriesSaved = seriesCategories.doOnSuccess(item -> consumeStepResult(saveSeriesCategories, item));
        Function1 loadLiveStreams = it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            return api.getLiveStreams();
        };
        Single liveStreams = seriesCategoriesSaved.flatMap(item -> mapChannelResult(loadLiveStreams, item));
        Function1 saveLiveStreams = list -> {
            Intrinsics.checkNotNullExpressionValue(list, "data");
            INSTANCE.saveStreamList((List) list, "live");
            return Unit.INSTANCE;
        };
        Single liveStreamsSaved = liveStreams.doOnSuccess(item -> consumeChannelStep(saveLiveStreams, item));
        Function1 loadMovieStreams = it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            return api.getMovieStreams();
        };
        Single movieStreams = liveStreamsSaved.flatMap(item -> mapStreamResult(loadMovieStreams, item));
        Function1 saveMovieStreams = list -> {
            Intrinsics.checkNotNullExpressionValue(list, "data");
            INSTANCE.saveStreamList((List) list, "movie");
            return Unit.INSTANCE;
        };
        Single movieStreamsSaved = movieStreams.doOnSuccess(item -> consumeStreamResult(saveMovieStreams, item));
        Function1 loadSeries = it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            return api.getSeries();
        };
        Single series = movieStreamsSaved.flatMap(item -> mapSeriesResult(loadSeries, item));
        Function1 saveSeries = list -> {
            Intrinsics.checkNotNullExpressionValue(list, "data");
            INSTANCE.saveSeriesList((List) list);
            return Unit.INSTANCE;
        };
        cachedApiSingle = series.doOnSuccess(item -> consumeSeriesResult(saveSeries, item));
    }

    /**
     * The guide rows of a category, or with a keyword of the live channels whose name holds it:
     * each channel with its programmes from two hours ago to a day ahead. filterChannels leaves out
     * channels without programmes; sortChannels orders the channels of a category. All and
     * Favorites, like the keyword search, leave out the channels of locked categories.
     */
    public final SearchTask getEpg(String keyword, boolean filterChannels, SortOrder sortChannels, int category) {
        return new SearchTask(() -> {
            // The window is computed when the task runs, not when getEpg is called. Example: at
            // 20:00 the window runs from 18:00 to 20:00 the next day.
            long start = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2);
            long end = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1);
            // With a keyword, blockingFirst holds the thread running the task until the async
            // search results are delivered. Without one, -1 and -2 go to getLiveStreams with
            // hideLocked on, and any other id goes to getStreamsByCategory with the archive filter
            // off.
            Iterable<Stream> streams = !keyword.isEmpty()
                    ? (Iterable<Stream>) searchLiveStreams(keyword, true, true, category, start, end).blockingFirst()
                    : category == -1 || category == -2 ? getLiveStreams(false, category == -2, true, sortChannels)
                    : getStreamsByCategory(category, false, sortChannels);
            List<ChannelItem> rows = new ArrayList<>();
            for (Stream stream : streams) {
                List<ProgramItem> programmes = new ArrayList<>();
                // A stream without an EPG channel id gets an empty list, so filterChannels drops
                // it as well.
                if (stream.getEpgChannelId() != null) {
                    // getEpgForChannel keeps programmes that start after its start, so it is asked from
                    // the beginning and the programmes that ended before the window are left out here.
                    for (Epg epg : (Iterable<Epg>) getEpgForChannel(stream.getEpgChannelId(), 0, end)) {
                        // A programme stopping exactly at start is dropped; the upper bound comes
                        // from getEpgForChannel, which keeps only programmes stopping before end.
                        if (epg.getStopTimestamp() <= start) {
                            continue;
                        }
                        // String.valueOf turns a null title into the text null, while a null
                        // description becomes an empty string.
                        programmes.add(new ProgramItem(epg.getId(), String.valueOf(epg.getTitle()),
                                epg.getDescription() == null ? "" : epg.getDescription(), epg.getStartTimestamp(), epg.getStopTimestamp()));
                    }
                }
                if (!filterChannels || !programmes.isEmpty()) {
                    rows.add(new ChannelItem(stream.getStreamId(), String.valueOf(stream.getName()), stream.getStreamIcon(), programmes));
                }
            }
            return rows;
        });
    }

    public final Observable fetchEpgObservable(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // Cold: importEpgFrom runs for each subscriber, so two subscriptions start two imports.
        // Subscribers receive one count per stored programme and completion after the commit.
        Observable create = Observable.create(emitter -> importEpgFrom(url, emitter));
        Intrinsics.checkNotNullExpressionValue(create, "create { emitter ->\n    \u2026\n//\n//            }\n    }");
        return create;
    }

    /**
     * Names of up to limit movies containing the query, ignoring case, in ascending order; a null
     * query is searched as the empty string. findAll loads the rows synchronously, and the names
     * are copied into a plain list before the method ends.
     */
    public final List searchMovieNames(String query, long limit) {
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            RealmQuery q = realm.where(Stream.class);
            q.contains("name", query != null ? query : "", Case.INSENSITIVE);
            q.sort("name", Sort.ASCENDING);
            q.equalTo("streamType", "movie");
            q.limit(limit);
            Iterable found = q.findAll();
            Intrinsics.checkNotNullExpressionValue(found, "q.findAll()");
            List result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(found, 10));
            for (Stream stream : (Iterable<Stream>) found) {
                result.add(stream.getName());
            }
            return result;
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    /**
     * Same as searchMovieNames for series, which carry no stream type filter.
     */
    public final List searchSeriesNames(String query, long limit) {
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            RealmQuery q = realm.where(Series.class);
            q.contains("name", query != null ? query : "", Case.INSENSITIVE);
            q.sort("name", Sort.ASCENDING);
            q.limit(limit);
            Iterable found = q.findAll();
            Intrinsics.checkNotNullExpressionValue(found, "q.findAll()");
            List result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(found, 10));
            for (Series series : (Iterable<Series>) found) {
                result.add(series.getName());
            }
            return result;
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    /**
     * Same as searchMovieNames for live streams.
     */
    public final List searchLiveNames(String query, long limit) {
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            RealmQuery q = realm.where(Stream.class);
            q.contains("name", query != null ? query : "", Case.INSENSITIVE);
            q.sort("name", Sort.ASCENDING);
            q.equalTo("streamType", "live");
            q.limit(limit);
            Iterable found = q.findAll();
            Intrinsics.checkNotNullExpressionValue(found, "q.findAll()");
            List result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(found, 10));
            for (Stream stream : (Iterable<Stream>) found) {
                result.add(stream.getName());
            }
            return result;
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    /**
     * A null channel id returns null without opening a Realm. Both time bounds are strict, so a
     * programme ending exactly now is excluded, and the channel id is compared ignoring case,
     * unlike getEpgForChannel. With no sort, findFirst takes the first match in the query's
     * natural order if programmes overlap.
     */
    public final Epg getCurrentEpg(String channelId) {
        if (channelId == null) {
            return null;
        }
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            RealmQuery query = realm.where(Epg.class);
            query.lessThan("startTimestamp", System.currentTimeMillis());
            query.greaterThan("stopTimestamp", System.currentTimeMillis());
            query.equalTo("channelId", channelId, Case.INSENSITIVE);
            Epg found = (Epg) query.findFirst();
            return found != null ? (Epg) realm.copyFromRealm(found) : null;
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    /**
     * Matches any programme of the channel that starts after now; with no sort, findFirst returns
     * the first match in the query's natural order rather than by start time.
     */
    public final Epg getNextEpg(String channelId) {
        if (channelId == null) {
            return null;
        }
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            RealmQuery query = realm.where(Epg.class);
            query.greaterThan("startTimestamp", System.currentTimeMillis());
            query.equalTo("channelId", channelId, Case.INSENSITIVE);
            Epg found = (Epg) query.findFirst();
            return found != null ? (Epg) realm.copyFromRealm(found) : null;
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    /**
     * An unmanaged copy of the programme with that id, or null.
     */
    public final Epg getEpgById(int id) {
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            Intrinsics.checkNotNullExpressionValue(realm, "it");
            RealmQuery q = realm.where(Epg.class);
            Intrinsics.checkNotNullExpressionValue(q, "this.where(T::class.java)");
            Epg found = (Epg) q.equalTo("id", id).findFirst();
            return found != null ? (Epg) realm.copyFromRealm(found) : null;
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    /**
     * Both bounds are strict: startTimestamp above start and stopTimestamp below end, with the
     * channel id matched exactly. Example: a 10:00 to 14:00 window keeps a 10:30 to 11:00
     * programme but drops one starting at 10:00 or ending at 14:00. The Realm instance stays open
     * for the async results.
     */
    public final RealmResults getEpgForChannel(String id, long start, long end) {
        Intrinsics.checkNotNullParameter(id, "id");
        Realm realm = Realm.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(realm, "getDefaultInstance()");
        RealmQuery query = realm.where(Epg.class);
        query.equalTo("channelId", id);
        query.greaterThan("startTimestamp", start).and().lessThan("stopTimestamp", end);
        query.sort("startTimestamp", Sort.ASCENDING);
        RealmResults results = query.findAllAsync();
        Intrinsics.checkNotNullExpressionValue(results, "query.sort(\"startTimesta\u2026ASCENDING).findAllAsync()");
        return results;
    }

    /**
     * Synchronous, so the favourite has been added or removed by the time the method returns.
     */
    public final void toggleFavorite(Favorite favorite) {
        Intrinsics.checkNotNullParameter(favorite, "favorite");
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            realm.executeTransaction(transactionRealm -> updateFavorite(favorite, transactionRealm));
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    /**
     * The transaction runs on the calling thread, so isFavorite.element is set before it is
     * returned; it stays false when no favourite matches.
     */
    public final boolean isFavorite(String type, int reference) {
        Intrinsics.checkNotNullParameter(type, "type");
        Ref.BooleanRef isFavorite = new Ref.BooleanRef();
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            realm.executeTransaction(transactionRealm -> checkFavoriteExists(type, reference, isFavorite, transactionRealm));
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
        return isFavorite.element;
    }

    /**
     * A positive id counts series in that category; any other id returns the profile's series
     * favourite count.
     */
    public final long countSeries(long category) {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmQuery q = realm.where(Series.class);
            if (category > 0) {
                q.equalTo("categoryId", Long.valueOf(category));
                return q.count();
            }
        }
        return INSTANCE.countFavorites("series");
    }

    /**
     * category must be a managed, valid Realm object, since copyFromRealm requires one; the
     * unmanaged copy is what toggleCategoryLock flips and writes back. The stored lock is then
     * carried over API refreshes by replaceCategories.
     */
    public final void toggleCategory(Category category) {
        Intrinsics.checkNotNullParameter(category, "category");
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            Category realmCat = (Category) realm.copyFromRealm(category);
            realm.executeTransaction(transactionRealm -> toggleCategoryLock(realmCat, transactionRealm));
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

    /**
     * A positive id counts live streams in that category; any other id returns the profile's live
     * favourite count.
     */
    public final long countLiveStreams(long category) {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmQuery q = realm.where(Stream.class);
            q.equalTo("streamType", "live");
            if (category > 0) {
                q.equalTo("categoryId", Long.valueOf(category));
                return q.count();
            }
        }
        return INSTANCE.countFavorites("live");
    }

    /**
     * Counts favourites of one type for the current profile; with no profile the key is null, so
     * only favourites stored without a profile are counted.
     */
    public final long countFavorites(String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        try (Realm realm = Realm.getDefaultInstance()) {
            Intrinsics.checkNotNullExpressionValue(realm, "countFavorites$lambda$95");
            RealmQuery q = realm.where(Favorite.class);
            Profile profile = AppPreferences.INSTANCE.getCurrentProfile();
            long f = q.equalTo("profileId", profile != null ? profile.getKey() : null).equalTo("type", type).count();
            return f;
        }
    }

    /**
     * Resets the EPG update time to 0 and clears the session data and time, then queues the
     * deletion of everything except profiles, playback positions and favourites. The deletion is
     * asynchronous, so the old catalogue can still be read right after this method returns.
     */
    public final void clearUserSession() {
        AppPreferences preferences = AppPreferences.INSTANCE;
        preferences.setEpgLastUpdated(0L);
        preferences.setSessionData("");
        preferences.setSessionTime(0L);
        Realm realm = Realm.getDefaultInstance();
        Throwable failure = null;
        try {
            realm.executeTransactionAsync(transactionRealm -> deleteNonUserData(transactionRealm));
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.a(realm, failure);
        }
    }

}
