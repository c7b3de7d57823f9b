package unnamed;

/**
 * Posted on the bus when a tab of a center tab page is selected.
 */
public class TabSelectEvent {
}
