package unnamed;

/**
 * Input config of NjsEtInputType.ONLY_INT: whole numbers.
 */
public class IntInputConfig {
}
