package com.xiaomi.ad.mediation;

/**
 * Stand-in for the Xiaomi mediation ads SDK's ad image: where it is fetched from.
 */
public class MMAdImage {
    private final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
