/*
 * Loads the signed-in user's child perspectives, fetches each child's competition data and, when
 * the person-program toggle is on, their consents, then publishes the sorted elements as a
 * one-shot event. It also sends a single consent change and publishes the server's reply. The user
 * request becomes a stream of perspectives, each perspective fans out into its own requests, and
 * toList gathers every element before the main-thread callback sorts it. Failures from either flow
 * go to the inherited network error event, and each subscription is kept in compositeDisposable.
 */
package com.priverix.sportlinked.user.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData

import com.priverix.sportlinked.featuretoggle.FeatureToggle
import com.priverix.sportlinked.networking.HttpApiCallerFactory
import com.priverix.sportlinked.networking.LoadingPolicy
import com.priverix.sportlinked.user.UserOfficialInfoFragment
import com.priverix.sportlinked.user.helper.UserChildPerspective
import com.priverix.sportlinked.user.datamodel.UserEntity
import com.priverix.sportlinked.user.logic.Consents
import com.priverix.sportlinked.user.logic.User
import com.priverix.sportlinked.user.logic.UserCompetitionData
import com.priverix.sportlinked.user.service.ConsentsService
import com.priverix.sportlinked.user.service.UserCompetitionDataService
import com.priverix.sportlinked.user.service.UserService
import com.priverix.sportlinked.util.viewmodel.BaseViewModel
import com.priverix.sportlinked.util.viewmodel.SingleLiveEvent

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.comparisons.compareValues

import retrofit2.Retrofit

class OfficialViewModel : BaseViewModel() {

    /**
     * Only this view model can post; observers get the read-only initialPair view.
     */
    private val initialPairEvent = SingleLiveEvent<List<UserOfficialInfoFragment.UserChildCompetitionDataElement>>()
    val initialPair: LiveData<List<UserOfficialInfoFragment.UserChildCompetitionDataElement>> = initialPairEvent

    private val updateConsentsEvent = SingleLiveEvent<Consents>()
    val updateConsents: LiveData<Consents> = updateConsentsEvent

    /**
     * flatMap merges the per-child streams, so elements arrive in completion order, which is why
     * acceptInitialPairs sorts them. Any failing child request ends the whole chain, and only the
     * error is posted, with no partial list.
     */
    fun getOfficialInfoScreenData(context: Context, forceNetwork: Boolean) {
        // Only the per-child competition and consent requests follow forceNetwork; the user itself
        // is always loaded with cachedOrRefresh.
        val retrofit = HttpApiCallerFactory.entity(context, forceNetwork)

        compositeDisposable.add(
                HttpApiCallerFactory.entity(context, LoadingPolicy.cachedOrRefresh())
                        .create(UserService::class.java)
                        .user
                        .flatMapObservable(UserPerspectivesMapper.getInstance()::toPerspectives)
                        .flatMap(ChildCompetitionLoader(retrofit)::loadCompetitionData)
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(::acceptInitialPairs, ::acceptInitialPairError))
    }

    /**
     * possibleValues is nulled on the caller's own Consent object before it is wrapped and sent,
     * so the caller sees that change too.
     */
    fun updateConsents(context: Context, newConsent: Consents.Consent, receivedPersonId: String?) {
        newConsent.possibleValues = null
        compositeDisposable.add(
                HttpApiCallerFactory.entity(context, LoadingPolicy.refreshOrFail())
                        .create(ConsentsService::class.java)
                        .updateConsents(receivedPersonId, Consents(listOf(newConsent)).apply { personId = receivedPersonId })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { isLoadingSingleLiveEvent().postValue(true) }
                        .doFinally { isLoadingSingleLiveEvent().postValue(false) }
                        .subscribe(::acceptConsents, ::acceptUpdateConsentsError))
    }

    private fun acceptInitialPairs(userChildCompetitionDataElements: List<UserOfficialInfoFragment.UserChildCompetitionDataElement>) {
        // sortedWith returns a new list and is stable, so children with equal sortOrder keep their
        // arrival order.
        initialPairEvent.value = userChildCompetitionDataElements.sortedWith(PerspectiveSortOrderComparator())
    }

    private fun acceptInitialPairError(throwable: Throwable) {
        // Both flows post to the same networkErrorSingleLiveEvent, so the event alone does not
        // tell which request failed.
        networkErrorSingleLiveEvent.value = throwable
    }

    private fun acceptConsents(consents: Consents) {
        updateConsentsEvent.value = consents
    }

    private fun acceptUpdateConsentsError(throwable: Throwable) {
        networkErrorSingleLiveEvent.value = throwable
    }

    private class PerspectiveSortOrderComparator : Comparator<UserOfficialInfoFragment.UserChildCompetitionDataElement> {
        /**
         * Ascending by sortOrder, e.g. perspectives with sortOrder 3 and 1 end up as 1 then 3.
         */
        override fun compare(o1: UserOfficialInfoFragment.UserChildCompetitionDataElement, o2: UserOfficialInfoFragment.UserChildCompetitionDataElement) =
                compareValues(o1.userChildPerspective.sortOrder, o2.userChildPerspective.sortOrder)
    }

    private class ChildCompetitionLoader(private val retrofit: Retrofit) {

        /**
         * The competition request uses perspective.personId with the fixed arguments false and
         * null, and each reply is passed on to CompetitionElementMapper.
         */
        fun loadCompetitionData(userChildPerspective: UserChildPerspective) =
                retrofit.create(UserCompetitionDataService::class.java)
                        .getUserCompetitionData(userChildPerspective.personId, false, null)
                        .toObservable()
                        .flatMap(CompetitionElementMapper(retrofit, userChildPerspective)::buildCompetitionElement)
    }

    private class CompetitionElementMapper(private val retrofit: Retrofit, private val perspective: UserChildPerspective) {

        fun buildCompetitionElement(userCompetitionData: UserCompetitionData): ObservableSource<UserOfficialInfoFragment.UserChildCompetitionDataElement> =
                if (FeatureToggle.SHOW_PERSON_PROGRAM.isEnabled) {
                    retrofit.create(ConsentsService::class.java)
                            .getConsents(perspective.person?.personId)
                            .map(ConsentsElementMapper(perspective, userCompetitionData)::buildElement)
                            .toObservable()
                } else {
                    // With the toggle off, no second request is made and the element carries null
                    // consents.
                    Observable.just(UserOfficialInfoFragment.UserChildCompetitionDataElement(perspective, userCompetitionData, null))
                }

        /**
         * Holds the perspective and its competition data so that the consents reply can be joined
         * with them through a method reference.
         */
        private class ConsentsElementMapper(private val perspective: UserChildPerspective, private val data: UserCompetitionData) {

            fun buildElement(consents: Consents) = UserOfficialInfoFragment.UserChildCompetitionDataElement(perspective, data, consents)
        }
    }

    class UserPerspectivesMapper private constructor() {
        /**
         * Expands one user into a stream of Person-type child perspectives. If that stream is
         * empty, toList yields an empty list, which is still posted.
         */
        fun toPerspectives(user: User): ObservableSource<UserChildPerspective> =
                UserChildPerspective.getUserChildPerspectives(user, UserEntity.AccountType.Person)

        companion object {
            // Created eagerly; getInstance always returns this one object, since the constructor
            // is private.
            private val instance: UserPerspectivesMapper = UserPerspectivesMapper()
            fun getInstance() = OfficialViewModel.UserPerspectivesMapper.instance
        }
    }
}
