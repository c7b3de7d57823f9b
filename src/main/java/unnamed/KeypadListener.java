package unnamed;

/**
 * Receives the code typed on a keypad when its confirm key is pressed.
 */
public interface KeypadListener {

    void onSureKey(String code);
}
