package unnamed;

/**
 * Input config of NjsEtInputType.PWD: passwords.
 */
public class PasswordInputConfig {
}
