package unnamed;

/**
 * Posted on the bus when the merchant logs out or switches account; open screens close on it.
 */
public class LogoutEvent {
}
