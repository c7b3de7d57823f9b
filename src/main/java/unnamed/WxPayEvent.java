package unnamed;

/**
 * WeChat pay result handed from the pay callback activity to the pay screens over the bus.
 */
public class WxPayEvent {

    public boolean success;

    /**
     * Why the payment failed; null when it succeeded.
     */
    public String message;

    /**
     * A successful payment.
     */
    public static WxPayEvent of() {
        WxPayEvent event = new WxPayEvent();
        event.success = true;
        return event;
    }

    /**
     * A failed or cancelled payment, with the text to show.
     */
    public static WxPayEvent of(String message) {
        WxPayEvent event = new WxPayEvent();
        event.success = false;
        event.message = message;
        return event;
    }
}
