package unnamed;

/**
 * Posted on the bus after a forgotten login password was reset.
 */
public class ResetPwdSuccessEvent {
}
