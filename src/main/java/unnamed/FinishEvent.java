package unnamed;

/**
 * Bus event asking the bank card verification page to close.
 */
public class FinishEvent {
}
