package unnamed;

/**
 * Bus event asking the payment code page to refresh.
 */
public class RefreshEvent {
}
