package unnamed;

/**
 * Posted on the bus after a reply to a comment, so the comment lists reload.
 */
public class ScoreFilterEvent {
}
