package unnamed;

/**
 * Stand-in for the analytics kit's content event: keeps the name, type and id it is given.
 */
public class ContentEvent {
    public String contentName, contentType, contentId;

    public ContentEvent putContentName(String name) {
        contentName = name;
        return this;
    }

    public ContentEvent putContentType(String type) {
        contentType = type;
        return this;
    }

    public ContentEvent putContentId(String id) {
        contentId = id;
        return this;
    }
}
