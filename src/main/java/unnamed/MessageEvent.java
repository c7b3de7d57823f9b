package unnamed;

/**
 * Bus event asking the account security page to reload the pay password state.
 */
public class MessageEvent {
}
