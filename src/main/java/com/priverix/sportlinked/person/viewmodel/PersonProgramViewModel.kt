/*
 * Loads a person's program through PersonProgramService and republishes it as LiveData: the
 * request runs on the IO scheduler, results come back on the main thread, a success sets
 * personProgramEvent and a failure sets networkErrorSingleLiveEvent from BaseViewModel.
 */
package com.priverix.sportlinked.person.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData

import com.priverix.sportlinked.networking.HttpApiCallerFactory
import com.priverix.sportlinked.person.logic.PersonProgram
import com.priverix.sportlinked.person.service.PersonProgramService
import com.priverix.sportlinked.util.viewmodel.BaseViewModel
import com.priverix.sportlinked.util.viewmodel.SingleLiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PersonProgramViewModel : BaseViewModel() {

    val personProgramEvent = SingleLiveEvent<PersonProgram>()

    /**
     * Same object as personProgramEvent, only typed as LiveData.
     */
    val personProgram: LiveData<PersonProgram> = personProgramEvent


    fun getPersonProgram(
        context: Context,
        forceNetwork: Boolean,
        receivedPersonId: String
    ) {
        // forceNetwork only reaches the caller factory. observeOn(mainThread) is needed because
        // both handlers assign .value, which LiveData requires on the main thread; the
        // subscription is kept in compositeDisposable with the others.
        compositeDisposable.add(HttpApiCallerFactory.entity(context,forceNetwork)
            .create(PersonProgramService::class.java).getPersonProgram(
                receivedPersonId,
                true
            )

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ProgramSuccessHandler().invoke(it) }, { ErrorHandler().invoke(it) })

        )
    }


    /**
     * A new handler is built for each emission; being inner lets it write the view model's event.
     */
    private inner class ProgramSuccessHandler : (PersonProgram) -> Unit {

        override fun invoke(it: PersonProgram) {
            publishProgram(it)
        }

        private fun publishProgram(it: PersonProgram) {
            personProgramEvent.value = it
        }
    }

    private inner class ErrorHandler : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            networkErrorSingleLiveEvent.value = it
        }
    }

}
