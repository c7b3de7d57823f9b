package unnamed;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter {

    /**
     * The text of item index, or null when there is none.
     */
    String getItem(int index);

    int getItemsCount();

    /**
     * The length of the longest item text, used to size the wheel.
     */
    int getMaxLength();
}
