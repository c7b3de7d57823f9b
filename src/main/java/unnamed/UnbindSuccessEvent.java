package unnamed;

/**
 * Posted on the bus after a bank card was unbound.
 */
public class UnbindSuccessEvent {
}
