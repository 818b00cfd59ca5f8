/*
 * Runs the User Messaging Platform consent flow as an RxJava Completable. requestConsent wraps
 * requestConsentInfo, which asks the platform for updated consent info. showFormIfRequired then
 * either loads and shows the form through showConsentForm and showLoadedForm, or completes at
 * once. Every callback, whether it reports success or an error, ends with onComplete and never
 * with onError, so subscribers see completion even when the platform fails. showCookieWallIfNeeded
 * reads the shared cookieWallHandled flag and skips the request after a completed run, until
 * requestConsent is called again.
 */
package com.priverix.sportlinked.consentmanager

import android.app.Activity
import android.content.Context
import com.priverix.sportlinked.analytics.AnalyticsLogger
import com.priverix.sportlinked.user.logic.UserPersonalData
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Shows the UserMessagingPlatform consent form (cookie wall) when the consent status requires it.
 */
object ConsentManager {
    private val logger = Logger.getLogger(ConsentManager::class.java.name)

    /**
     * showCookieWallIfNeeded skips the whole consent request while this is true; it becomes true
     * when its consent request has completed. requestConsent sets it back to false every time it
     * is called.
     */
    private var cookieWallHandled = false

    private fun requestConsentInfo(personalData: UserPersonalData, activity: Activity, manager: ConsentManager, emitter: CompletableEmitter) {
        // An age equal to the threshold already counts as under age, so the request is tagged for
        // users at or below it.
        val isUserUnderAge = personalData.age <= UserPersonalData.underAgeThreshold

        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(isUserUnderAge)
            .build()

        // The info update runs asynchronously, and the emitter stays open until one of the two
        // callbacks completes it.
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            { showFormIfRequired(consentInformation, activity, emitter) },
            { error -> onConsentInfoError(manager, emitter, error) }
        )
    }

    private fun showFormIfRequired(consentInformation: ConsentInformation, activity: Activity, emitter: CompletableEmitter) {
        // Both conditions must hold: with status OBTAINED or NOT_REQUIRED, or with no form
        // available, the stream completes without showing any UI.
        if (consentInformation.isConsentFormAvailable && consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
            showConsentForm(activity, emitter)
        } else {
            emitter.onComplete()
        }

    }

    private fun onConsentInfoError(manager: ConsentManager, emitter: CompletableEmitter, error: FormError) {
        AnalyticsLogger.logCookieConsentSetupError()
        logger.log(Level.SEVERE, "${manager.javaClass.simpleName} INITIALIZATION ERROR ${error.message}")
        // Completing here instead of erroring lets the caller's chain go on, and through
        // showCookieWallIfNeeded it still marks the wall as handled.
        emitter.onComplete()
    }


    /**
     * Load the consent form, show the loaded form.
     * @param context our context, needs to be an activity for the UserMessagingPlatform to load the form.
     */
    fun showConsentForm(context: Context, emitter: CompletableEmitter?) {
        // A Context that is not an Activity fails here with ClassCastException before any form is
        // loaded.
        val activity = context as Activity
        UserMessagingPlatform.loadConsentForm(
            activity,
            { form -> showLoadedForm(activity, emitter, form) },
            { error -> onConsentFormLoadError(this, emitter, error) }
        )
    }

    private fun showLoadedForm(activity: Activity, emitter: CompletableEmitter?, form: ConsentForm) {
        form.show(activity) { error -> onConsentFormDismissed(emitter, error) }
    }

    private fun onConsentFormDismissed(emitter: CompletableEmitter?, error: FormError?) {
        // Success is logged on every dismissal, whatever the error argument holds; a null emitter,
        // which public callers of showConsentForm may pass, just skips completion.
        AnalyticsLogger.logCookieConsentSuccess()
        emitter?.onComplete()
    }

    private fun onConsentFormLoadError(manager: ConsentManager, emitter: CompletableEmitter?, error: FormError) {
        AnalyticsLogger.logCookieConsentFormError()
        logger.log(Level.SEVERE, "${manager.javaClass.simpleName} LOAD ERROR ${error.message}")
        emitter?.onComplete()
    }

    fun requestConsent(activity: Activity, personalData: UserPersonalData): Completable {
        cookieWallHandled = false

        // The consent request starts on each subscription, not when requestConsent returns, so
        // subscribing twice runs it twice.
        return Completable.create { emitter ->
            requestConsentInfo(
                personalData = personalData,
                activity = activity,
                manager = this@ConsentManager,
                emitter = emitter
            )
        }
    }

    fun showCookieWallIfNeeded(context: Context, personalData: UserPersonalData): Completable {
        return if (cookieWallHandled) {
            Completable.complete()
        } else {
            // The flag is set only on completion, so a subscription disposed before the form
            // closes leaves it false, and the next call asks again.
            requestConsent(context as Activity, personalData)
                .doOnComplete { cookieWallHandled = true }
        }
    }
}
