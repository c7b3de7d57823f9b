package unnamed;

/**
 * Posted on the bus after the pay password was changed.
 */
public class PayPwdChangedEvent {
}
