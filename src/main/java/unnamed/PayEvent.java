package unnamed;

/**
 * Posted on the bus after a payment went through.
 */
public class PayEvent {
}
