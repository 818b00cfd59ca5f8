/*
 * Shows a web page inside the app: newInstance stores its address and title in the arguments,
 * initUIAfterToolbar loads that address once the view exists, and onResume sets the title text in
 * the toolbar each time the screen shows.
 */
package com.priverix.sportlinked.util.fragments;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.priverix.sportlinked.R;

/** A web page shown inside the app, with its title in the toolbar. */
public class InternalWebViewFragment extends BaseToolbarFragment implements DetailFragment {
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";

    public static InternalWebViewFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_TITLE, title);
        InternalWebViewFragment fragment = new InternalWebViewFragment();
        // Arguments are kept when the fragment is made again, so both later reads use
        // requireArguments.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_internal_web_view;
    }

    /** The title is text, not a resource: set in onResume below. */
    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    public void onResume() {
        // With getTitle 0 the base sets no title, so the text below is the only one.
        super.onResume();
        ActionBar actionBar = getActivity() instanceof AppCompatActivity ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
        if (actionBar != null)
            actionBar.setTitle(requireArguments().getString(KEY_TITLE));
    }

    @Override
    public void initUIAfterToolbar() {
        WebView webView = (WebView) findViewById(R.id.web_view);
        // With a client set, followed links open in this view instead of another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(requireArguments().getString(KEY_URL));
    }
}
