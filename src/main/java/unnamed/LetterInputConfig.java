package unnamed;

/**
 * Input config of NjsEtInputType.ONLY_Letter: letters only.
 */
public class LetterInputConfig {
}
