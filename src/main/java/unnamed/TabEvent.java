/*
 * Event object carrying a tab's event string, posted on the default EventBus when a tab is
 * selected.
 */
package unnamed;

public class TabEvent {

    private String event;

    public TabEvent(String event) {
        this.event = event;
    }

}
