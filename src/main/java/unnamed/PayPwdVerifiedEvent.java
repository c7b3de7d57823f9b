package unnamed;

/**
 * Bus event telling that the old pay password was verified.
 */
public class PayPwdVerifiedEvent {
}
