/*
 * Callback contract for showing an ad: reports a single shown entry, a list, or an error message.
 */
package unnamed;

public interface AdShowCallback {
    void onAdShown(MediaEntry entry);
    void onAdShown(MediaEntryList list);
    void onError(String errMsg);
}
