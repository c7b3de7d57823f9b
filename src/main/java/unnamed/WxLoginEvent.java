package unnamed;

/**
 * WeChat authorization result for a WeChat login: the auth code that is exchanged for an access
 * token.
 */
public class WxLoginEvent {

    public String code;
}
