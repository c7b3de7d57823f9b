package unnamed;

/**
 * Posted on the bus after a bank card was added.
 */
public class BankAddedEvent {
}
