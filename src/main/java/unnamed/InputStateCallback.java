package unnamed;

/**
 * Callback a form host hands to its items (FormItem.setInputStateCallback) to follow the state of
 * their input.
 */
public interface InputStateCallback {
}
