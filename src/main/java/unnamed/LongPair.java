/*
 * A pair of long values, start and end, set in the constructor and readable only through getters.
 */
package unnamed;

public class LongPair {
    private long start, end;

    public LongPair(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getEnd() {
        return end;
    }

    public long getStart() {

        return start;
    }

}
