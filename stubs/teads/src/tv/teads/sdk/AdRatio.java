// Stand-in for the Teads SDK (not served here): the width-to-height ratio of an ad.
package tv.teads.sdk;

public class AdRatio {
    private final float widthOverHeight;

    public AdRatio(float widthOverHeight) {
        this.widthOverHeight = widthOverHeight;
    }

    public int calculateHeight(int width) {
        return Math.round(width / widthOverHeight);
    }
}
