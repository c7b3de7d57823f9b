package unnamed;

/**
 * Posted on the bus after the pay password was set. It is the MessageEvent that the account
 * security page reloads on (the bus delivers an event to its supertypes' subscribers too).
 */
public class SetPayPwdSuccessEvent extends MessageEvent {
}
