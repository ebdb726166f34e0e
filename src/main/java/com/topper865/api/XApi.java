package com.topper865.api;

import com.topper865.core.data.Category;
import com.topper865.core.data.Series;
import com.topper865.core.data.Stream;

import io.reactivex.Single;

import java.util.List;

/** The panel's player API. */
public interface XApi {
    Single<List<Category>> getLiveCategories();

    Single<List<Category>> getMovieCategories();

    Single<List<Category>> getSeriesCategories();

    Single<List<Stream>> getLiveStreams();

    Single<List<Stream>> getMovieStreams();

    Single<List<Series>> getSeries();
}
