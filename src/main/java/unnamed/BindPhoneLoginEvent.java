package unnamed;

/**
 * Posted on the bus after the login that follows binding a phone number.
 */
public class BindPhoneLoginEvent {
}
