package unnamed;

/**
 * A view drawn with rounded corners and a stroke through RoundCornerHelper.
 */
public interface RoundCornerView {
    void setStrokeColor(int strokeColor);
}
