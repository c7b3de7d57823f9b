package unnamed;

/**
 * Posted on the bus after a password login.
 */
public class PasswordLoginEvent {
}
