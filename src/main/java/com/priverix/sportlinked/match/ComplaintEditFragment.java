/*
 * Shows a played match's two team names and a text box; send posts the text with the match's
 * public id as a complaint to the backend, and once the backend answers the activity goes back.
 * The MatchResult comes from setArguments, which must run before initUIAfterToolbar.
 */
package com.priverix.sportlinked.match;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.match.logic.MatchComplaint;
import com.priverix.sportlinked.match.logic.MatchResult;
import com.priverix.sportlinked.match.service.MatchComplaintService;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.BaseToolbarFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A complaint about a played match (the MatchResult argument): the user writes it, and sending
 * it to the backend goes back.
 */
public class ComplaintEditFragment extends BaseToolbarFragment {
    private MatchResult match;

    @Override
    public void setArguments(Bundle args, boolean isPersistentArgs) {
        match = ArgsUtil.fromArgs(args, MatchResult.class);
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_complaint_edit;
    }

    @Override
    public int getTitle() {
        return R.string.complaint;
    }

    @Override
    public void initUIAfterToolbar() {
        ((TextView) findViewById(R.id.match)).setText(match.homeTeam.teamName + " - " + match.awayTeam.teamName);
        findViewById(R.id.send).setOnClickListener(this::send);
    }

    private void send(View v) {
        // Context and activity are taken while the fragment is attached, so the later callback
        // uses them and not the fragment.
        Context context = requireContext();
        NavigationActivity activity = (NavigationActivity) requireActivity();
        // The text is read when the button is tapped and sent as typed, untrimmed.
        String text = ((EditText) findViewById(R.id.complaint_text)).getText().toString();
        // The request runs on the io scheduler; the observer's callbacks come on the main thread.
        HttpApiCallerFactory.entity(context, true).create(MatchComplaintService.class)
                .sendMatchComplaint(new MatchComplaint(match.publicMatchId, text))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MatchComplaint>() {
                    @Override
                    public Context getContextForObserver() {
                        return context;
                    }

                    @Override
                    public void onDone(MatchComplaint sent) {
                        // Goes back only after the backend returns the complaint.
                        activity.forceOnBackPressed();
                    }
                });
    }
}
