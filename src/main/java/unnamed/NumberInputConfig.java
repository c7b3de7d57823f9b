package unnamed;

/**
 * Input config of NjsEtInputType.ONLY_NUMBER: digits only.
 */
public class NumberInputConfig {
}
