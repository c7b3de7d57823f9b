package unnamed;

/**
 * Global FastDFS upload settings: the storage group that FastDfsClient uploads go to. A null or
 * empty group leaves the choice to the tracker.
 */
public class FastDfsInitializer {

    static volatile String groupName;

    /**
     * The first non-empty entry names the group; none means any group.
     */
    public void init(String[] groups) {
        String group = null;
        if (groups != null) {
            for (String entry : groups) {
                if (entry != null && entry.trim().length() > 0) {
                    group = entry.trim();
                    break;
                }
            }
        }
        groupName = group;
    }
}
