/*
 * Answers a request by sending the view's zzK() signals back through zze under the name
 * nativeAdViewSignalsReady; the map argument is not used.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbja;
import com.google.android.gms.internal.ads.zzbng;
import com.google.android.gms.internal.ads.zzcjk;

import java.util.Map;

import org.json.JSONObject;

public final class NativeAdViewSignalsHandler implements zzbng
{

    @Override
    public final void zza(final Object obj, final Map map)
    {
        zzcjk view = (zzcjk) obj;
        zzbja signalSource = view.zzK();
        // Both null checks fall through to the empty-object reply, so exactly one reply is sent
        // either way.
        if (signalSource != null)
        {
            JSONObject signals = signalSource.zza();
            if (signals != null)
            {
                view.zze("nativeAdViewSignalsReady", signals);
                return;
            }
        }
        // No signals available: report an empty object instead
        view.zze("nativeAdViewSignalsReady", new JSONObject());
    }
}
