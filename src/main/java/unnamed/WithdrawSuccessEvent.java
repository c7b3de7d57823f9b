package unnamed;

/**
 * Posted on the bus after a withdrawal or recharge went through, so balance screens reload.
 */
public class WithdrawSuccessEvent {
}
