package com.drarovel.all_in_one.common.base;

import androidx.lifecycle.MutableLiveData;

import com.drarovel.all_in_one.common.NetworkConnection;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the food and grocery view models: they keep their calls in compositeDisposable, which
 * the screen clears when it is destroyed, and post messages for the user on message, which the
 * base screens show as a toast.
 */
public class BaseViewModel {
    protected CompositeDisposable compositeDisposable;
    protected NetworkConnection networkConnection;
    public MutableLiveData<String> message = new MutableLiveData<>();

    public BaseViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection) {
        this.compositeDisposable = compositeDisposable;
        this.networkConnection = networkConnection;
    }

    /** Cancels the calls still held when the screen goes away. */
    public void onCleared() {
        compositeDisposable.clear();
    }
}
