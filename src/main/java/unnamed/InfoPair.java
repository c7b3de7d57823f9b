package unnamed;

/**
 * A label and the value shown beside it, e.g. "总价" and "12.50".
 */
public class InfoPair {

    private final String label;
    private final String value;

    public InfoPair(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
