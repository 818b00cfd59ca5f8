package com.priverix.sportlinked.networking;

import android.app.Activity;
import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.priverix.sportlinked.R;
import com.priverix.sportlinked.util.fragments.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import io.reactivex.CompletableObserver;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Observes a backend call. onBeforeCallback runs once before any result or error is handled, then
 * each result goes to onDone and the end to onComplete (for a Single right after its one result).
 * An error body with conditions goes to onConditionErrors, any other error to onOtherError; either
 * returns true to have the message shown here, false when it handled the error itself.
 * An observer made while a screen sets itself up or refreshes drops the answer once that screen's view is gone.
 */
public abstract class BaseObserver<T> implements SingleObserver<T>, Observer<T>, CompletableObserver {
    private boolean calledBack = false;
    private final BaseFragment screen = BaseFragment.atWork();

    public abstract void onDone(T payload);

    public abstract Context getContextForObserver();

    public void onBeforeCallback() {
    }

    /** False when the answer is for a screen that is gone; else runs onBeforeCallback, the first time. */
    private boolean beforeCallback() {
        if (screen != null && screen.getView() == null)
            return false;
        if (!calledBack) {
            calledBack = true;
            onBeforeCallback();
        }
        return true;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(T payload) {
        if (!beforeCallback())
            return;
        onDone(payload);
        onComplete();
    }

    @Override
    public void onNext(T payload) {
        if (!beforeCallback())
            return;
        onDone(payload);
    }

    @Override
    public void onComplete() {
        beforeCallback();
    }

    @Override
    public void onError(Throwable e) {
        if (!beforeCallback())
            return;
        JSONObject body = errorBody(e);
        try {
            if (body != null && body.has("conditions")) {
                if (onConditionErrors(body))
                    showError(ConditionError.describe(body));
                return;
            }
        } catch (JSONException ignored) {
        }
        if (onOtherError(e)) {
            Context context = getContextForObserver();
            if (context != null)
                showError(context.getString(e instanceof HttpException ? R.string.error_server : R.string.error_network));
        }
    }

    public boolean onConditionErrors(JSONObject message) throws JSONException {
        return true;
    }

    public boolean onOtherError(Throwable e) {
        return true;
    }

    private static JSONObject errorBody(Throwable e) {
        if (!(e instanceof HttpException) || ((HttpException) e).response().errorBody() == null)
            return null;
        try {
            return new JSONObject(((HttpException) e).response().errorBody().string());
        } catch (Exception unreadable) {
            return null;
        }
    }

    private void showError(String text) {
        Context context = getContextForObserver();
        if (context instanceof Activity && !((Activity) context).isFinishing())
            Crouton.makeText((Activity) context, text, Style.ALERT).show();
    }
}
