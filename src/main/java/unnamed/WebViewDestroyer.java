/*
 * A Runnable that destroys the owner's WebView when it runs.
 */
package unnamed;

import android.webkit.WebView;

import com.google.android.gms.internal.ads.zzfpm;

public final class WebViewDestroyer implements Runnable
{

    public final zzfpm owner;
    public final WebView webView;

    public WebViewDestroyer(zzfpm owner)
    {
        this.owner = owner;
        // The view is read once here, so run destroys this instance whatever the owner's later
        // state.
        webView = zzfpm.b(owner);
    }

    @Override
    public final void run()
    {
        webView.destroy();
    }
}
