package unnamed;

/**
 * Posted on the bus after the login that follows registration.
 */
public class LoginEvent {
}
