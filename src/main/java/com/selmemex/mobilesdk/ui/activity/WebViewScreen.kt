package com.selmemex.mobilesdk.ui.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.selmemex.mobilesdk.R

internal class WebViewScreen : AppCompatActivity() {

    lateinit var pageUrl: String
    private val viewCache: MutableMap<Int, View?> = HashMap()

    /**
     * onCreate method, main entry point to WebViewScreen
     * it will initialize the WebView
     *
     * @param savedInstanceState: Bundle to allow restoring the activity's state and data
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lr_privacy_manager_webview_screen)
        intent?.let {
            // The launching intent must carry a "privacy_url" string extra. Without it this
            // throws, and pageUrl has to be set before loadUrl runs below.
            pageUrl = it.getStringExtra("privacy_url")!!
        }
        (findCachedView(R.id.pmWebView) as WebView).apply {
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.domStorageEnabled = true
            loadUrl(pageUrl)
        }
    }

    /**
     * findViewById wrapper. Possible expensive operation gets cached after first call
     * @param id resource id of View
     * @return View, or null if not found
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        // A missing view is stored as null and looked up again on every call. Only found views are
        // served from the cache.
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }
}
