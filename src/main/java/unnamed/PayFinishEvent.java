package unnamed;

/**
 * Bus event telling that a red envelope payment finished.
 */
public class PayFinishEvent {
}
