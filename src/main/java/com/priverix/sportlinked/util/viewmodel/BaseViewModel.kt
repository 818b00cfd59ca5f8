package com.priverix.sportlinked.util.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * A screen's view model: its running requests, disposed with it, and its loading and error events.
 */
open class BaseViewModel : ViewModel() {
    val compositeDisposable = CompositeDisposable()

    val networkErrorSingleLiveEvent = SingleLiveEvent<Throwable>()
    val networkError: LiveData<Throwable> = networkErrorSingleLiveEvent

    private val isLoadingEvent = SingleLiveEvent<Boolean>()
    val isLoading: LiveData<Boolean> = isLoadingEvent

    fun isLoadingSingleLiveEvent(): SingleLiveEvent<Boolean> = isLoadingEvent

    override fun onCleared() {
        compositeDisposable.dispose()
    }
}
