package unnamed;

/**
 * Location results from the map wrapper.
 */
public interface MapCallback {

    void onLocated(double longitude, double latitude, String address, String target, String name, String city, String district);

    void onLocateFailed(String address);
}
