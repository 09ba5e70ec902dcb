package com.drarovel.all_in_one.common.base.adapter;

import androidx.lifecycle.MutableLiveData;

import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.BaseViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

/**
 * View model of a list fetched page by page with requests of type R: a subclass fetches one page
 * in onFetchData and posts the rows (of type T) on dataResponse and the outcome on status.
 * fetchDataIfNecessary fetches only while nothing is loaded, so a screen that is created again
 * keeps its rows; onReset forgets them.
 */
public abstract class BasePaginatedViewModel<T, R> extends BaseViewModel {
    public MutableLiveData<List<T>> dataResponse = new MutableLiveData<>();
    public MutableLiveData<Status> status = new MutableLiveData<>();

    public BasePaginatedViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection) {
        super(compositeDisposable, networkConnection);
    }

    public void fetchDataIfNecessary(R request) {
        if (dataResponse.getValue() == null && status.getValue() != Status.FETCHING) {
            status.setValue(Status.FETCHING);
            compositeDisposable.add(onFetchData(request));
        }
    }

    /** The same for lists whose pages depend on the segment's slug. */
    public void fetchDataIfNecessary(R request, String slug) {
        if (dataResponse.getValue() == null && status.getValue() != Status.FETCHING) {
            status.setValue(Status.FETCHING);
            compositeDisposable.add(onFetchData(request, slug));
        }
    }

    public void onReset() {
        dataResponse.setValue(null);
    }

    /** Fetches one page; subclasses override this form or the one with the slug. */
    public DisposableSingleObserver<List<T>> onFetchData(R request) {
        return onFetchData(request, null);
    }

    public DisposableSingleObserver<List<T>> onFetchData(R request, String slug) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " fetches no pages");
    }
}
