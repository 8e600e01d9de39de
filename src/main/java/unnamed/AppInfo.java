package unnamed;

/**
 * One app of the ad list as the start page shows it: a row, a grid cell or the card.
 */
public class AppInfo {
    String name;
    String packageName;
    String description;
    String iconUrl;
    String imageUrl;
    String size;
    String rating;
    String version;
    String updateTime;

    public AppInfo(String name, String packageName, String description, String iconUrl, String imageUrl) {
        this.name = name;
        this.packageName = packageName;
        this.description = description;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    /** The card's heading: the app's name. */
    public String getTitle() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** The banner image shown on the card. */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /** Shown in the app_rating view, beside the app_download label. */
    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** The ad list gives no update time, so rows show this empty. */
    public String getUpdateTime() {
        return updateTime;
    }
}
