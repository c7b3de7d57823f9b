package unnamed;

/**
 * Posted on the bus after a login through WeChat, when the signed-in account has changed.
 */
public class AccountChangeEvent {
}
