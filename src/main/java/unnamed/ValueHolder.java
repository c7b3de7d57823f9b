/*
 * Wraps one int that is set at construction; it has a getter and no setter.
 */
package unnamed;

public class ValueHolder {

    private int value;

    public ValueHolder(int value) {

        this.value = value;

    }

    public int getValue() {

        return value;

    }

}
