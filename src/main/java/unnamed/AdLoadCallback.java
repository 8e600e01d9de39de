/*
 * Callback contract for an ad load: delivers a single item, a list, or an error message.
 */
package unnamed;

public interface AdLoadCallback {
    void onAdLoaded(MediaItem adItem);
    void onAdLoaded(MediaItemList adList);
    void onError(String errMsg);
}
