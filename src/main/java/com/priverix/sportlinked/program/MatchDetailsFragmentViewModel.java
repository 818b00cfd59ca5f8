/*
 * Loads a match's facility, officials and info together, and lets an official fetch cancellation
 * reasons and send a cancellation status. Each result is published through live data for the
 * screen to observe. Callers must set programItemMatch, with its match, before any request,
 * because every call reads publicMatchId from it. Each request runs on the io scheduler, delivers
 * on the main thread and is added to the base class's composite disposable. Only the two
 * cancellation calls toggle the loading event, switching it off again on success or through
 * failed.
 */
package com.priverix.sportlinked.program;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.priverix.sportlinked.match.logic.MatchFacility;
import com.priverix.sportlinked.match.logic.MatchInfo;
import com.priverix.sportlinked.match.logic.MatchOfficial;
import com.priverix.sportlinked.match.logic.MatchOfficialStatus;
import com.priverix.sportlinked.match.logic.MatchOfficials;
import com.priverix.sportlinked.match.service.MatchDetailsService;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.networking.Tuple;
import com.priverix.sportlinked.official.logic.OfficialCancelReasons;
import com.priverix.sportlinked.official.service.OfficialCancellationService;
import com.priverix.sportlinked.program.logic.ProgramItemMatch;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.util.viewmodel.BaseViewModel;
import com.priverix.sportlinked.util.viewmodel.SingleLiveEvent;

import java.util.Optional;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Triple;
import retrofit2.Retrofit;

/**
 * What the match details screen and its tabs share: the match and whose details they are; and
 * what the match tab loads and sends.
 */
public class MatchDetailsFragmentViewModel extends BaseViewModel {
    /**
     * Must be set, with a non-null match, before any request method runs; each reads
     * match.publicMatchId from it.
     */
    public ProgramItemMatch programItemMatch;
    /**
     * May be null; none of the methods here read it.
     */
    @Nullable
    public UserChildPerspective userChildPerspective;

    /** Facility, officials and info of the match; a part the match has none of (404) is empty. */
    public final MutableLiveData<Triple<Optional<MatchFacility>, Optional<MatchOfficials>, Optional<MatchInfo>>> initialMatchFacility = new MutableLiveData<>();
    /** The reasons an official may give (x), for the official who asked (y). */
    public final SingleLiveEvent<Tuple<OfficialCancelReasons, MatchOfficial>> initialOfficialCancelReasons = new SingleLiveEvent<>();
    /** A cancellation the backend took. */
    public final SingleLiveEvent<MatchOfficialStatus> initialMatchOfficialStatus = new SingleLiveEvent<>();

    /**
     * The three requests are zipped, so initialMatchFacility gets one Triple only after all three
     * finish. A 404 on any of them becomes an empty part. Any other error ends the whole zip,
     * publishes no Triple and goes to the network-error event. This call never touches the loading
     * event.
     */
    public void getMatchDetails(Activity activity, boolean forceNetwork) {
        MatchDetailsService service = HttpApiCallerFactory.entity(activity, forceNetwork).create(MatchDetailsService.class);
        String publicMatchId = programItemMatch.match.publicMatchId;
        getCompositeDisposable().add(Single.zip(
                        optional(service.getMatchFacility(publicMatchId)),
                        optional(service.getMatchOfficials(publicMatchId)),
                        optional(service.getMatchInfo(publicMatchId)),
                        Triple::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(initialMatchFacility::setValue, getNetworkErrorSingleLiveEvent()::setValue));
    }

    /**
     * Wraps a success in Optional.of. An HttpException with code 404 resumes as Optional.empty(),
     * and every other error passes on unchanged. Example: facility and officials succeed but info
     * answers 404, giving Triple(facility, officials, empty).
     */
    private static <T> Single<Optional<T>> optional(Single<T> single) {
        return single.map(Optional::of).onErrorResumeNext(error -> error instanceof HttpException && ((HttpException) error).code() == 404
                ? Single.just(Optional.empty()) : Single.error(error));
    }

    /**
     * Always forces the network. Loading is switched on before subscribing and off on either
     * outcome.
     */
    public void getOfficialCancelReasons(MatchOfficial official, Activity activity) {
        Retrofit retrofit = HttpApiCallerFactory.entity(activity, true);
        isLoadingSingleLiveEvent().setValue(true);
        getCompositeDisposable().add(retrofit.create(OfficialCancellationService.class)
                .getOfficialCancelReasons(programItemMatch.match.publicMatchId, official.officialId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reasons -> {
                    isLoadingSingleLiveEvent().setValue(false);
                    // The official travels with the reasons, so the observer knows whose reasons
                    // they are.
                    initialOfficialCancelReasons.setValue(new Tuple<>(reasons, official));
                }, this::failed));
    }

    /**
     * Same pattern as getOfficialCancelReasons, but it publishes the status the backend returned,
     * not the one passed in.
     */
    public void insertMatchOfficialStatus(MatchOfficialStatus status, Context context) {
        isLoadingSingleLiveEvent().setValue(true);
        getCompositeDisposable().add(HttpApiCallerFactory.entity(context, true).create(OfficialCancellationService.class)
                .insertMatchOfficialStatus(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stored -> {
                    isLoadingSingleLiveEvent().setValue(false);
                    initialMatchOfficialStatus.setValue(stored);
                }, this::failed));
    }

    /**
     * Shared error path of both cancellation calls: it clears loading before reporting, so no
     * spinner is left on.
     */
    private void failed(Throwable error) {
        isLoadingSingleLiveEvent().setValue(false);
        getNetworkErrorSingleLiveEvent().setValue(error);
    }
}
