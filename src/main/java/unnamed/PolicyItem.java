package unnamed;

/**
 * One choice of a PolicyPopup: the submitted code, a short title and a longer description.
 */
public class PolicyItem {
    private final String code;
    private final String title;
    private final String description;

    public PolicyItem(String code, String title, String description) {
        this.code = code;
        this.title = title;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
