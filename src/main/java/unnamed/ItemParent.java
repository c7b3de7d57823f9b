package unnamed;

/**
 * The owner that starts activities for its form items and routes the results back to them.
 */
public interface ItemParent extends ActivityResultListener {
}
