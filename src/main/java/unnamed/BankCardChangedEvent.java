package unnamed;

/**
 * Bus event telling that the bank cards changed.
 */
public class BankCardChangedEvent {
}
