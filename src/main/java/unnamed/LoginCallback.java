package unnamed;

/**
 * Posted on the event bus by LoginResult.loginSuccess after an SMS code login.
 */
public class LoginCallback {
}
