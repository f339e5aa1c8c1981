package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.LocalAds;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xiaomi mediation ads SDK's feed ad: texts naming its placement, pattern type 1,
 * a plain logo, and one image whose URL is the system property "xiaomi.ads.stub.image.url" (none
 * when it is unset).
 */
public class MMFeedAd {
    public static final String IMAGE_URL_PROPERTY = "xiaomi.ads.stub.image.url";

    private final String placementId;
    private final Bitmap adLogo;
    private final List<MMAdImage> imageList = new ArrayList<>();

    MMFeedAd(String placementId) {
        this.placementId = placementId;
        adLogo = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        adLogo.eraseColor(0xFF1565C0);
        String imageUrl = System.getProperty(IMAGE_URL_PROPERTY);
        if (!TextUtils.isEmpty(imageUrl)) {
            imageList.add(new MMAdImage(imageUrl));
        }
    }

    public String getTitle() {
        return "Ad " + placementId;
    }

    public String getDescription() {
        return "A local feed ad for placement " + placementId;
    }

    public String getCTAText() {
        return "Open " + placementId;
    }

    public int getPatternType() {
        return 1;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public List<MMAdImage> getImageList() {
        return imageList;
    }

    /**
     * Reports onAdShown, and makes each clickable view report onAdClicked. The close view is the
     * caller's own to handle; this stand-in plays no video, so videoListener is not used.
     */
    public void registerView(Context context, ViewGroup container, View closeView, List<View> clickableViews, List<View> creativeViews, FrameLayout.LayoutParams layoutParams, FeedAdInteractionListener listener, Object videoListener) {
        for (View view : clickableViews) {
            view.setOnClickListener(clicked -> listener.onAdClicked(this));
        }
        LocalAds.post(() -> listener.onAdShown(this));
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }
}
