package unnamed;

/**
 * Posted on the bus after the pay password was set.
 */
public class SetPayPwdSuccessEvent {
}
