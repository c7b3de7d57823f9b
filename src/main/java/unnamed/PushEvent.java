package unnamed;

/**
 * Posted on the bus when the store data changed (a push message or a store form was sent), so the home screen checks the store again.
 */
public class PushEvent {
}
