// Stand-in for the Teads SDK (not served here): told of the ratio of a Teads ad.
package tv.teads.sdk.mediation;

import tv.teads.sdk.AdOpportunityTrackerView;
import tv.teads.sdk.AdRatio;

public interface TeadsAdapterListener {
    void onRatioUpdated(AdRatio adRatio);

    void adOpportunityTrackerView(AdOpportunityTrackerView trackerView);
}
