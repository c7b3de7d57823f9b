package unnamed;

/**
 * Posted on the bus after the login password was changed.
 */
public class PwdChangedEvent {
}
