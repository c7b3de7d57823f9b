package unnamed;

/**
 * Bus event telling that the old login password was verified.
 */
public class PwdVerifiedEvent {
}
