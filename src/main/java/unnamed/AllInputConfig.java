package unnamed;

/**
 * Input config of NjsEtInputType.ALL: any text.
 */
public class AllInputConfig {
}
