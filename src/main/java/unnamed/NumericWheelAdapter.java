/*
 * Supplies a wheel with numbers as strings. With no unit, the items are minValue to maxValue
 * inclusive. With the unit "minute", items run from minValue in steps of step. Any other unit
 * gives 11 items, and getItem returns null for every one of them.
 */
package unnamed;

public class NumericWheelAdapter implements WheelAdapter {
	
	
    /** The min value */
    private int minValue;
    
    /** The max value */
    private int maxValue;
    
    private String unit;
    private int step;

    /**
     * Constructor
     */
    public NumericWheelAdapter() {
        this(0, 9);
    }

    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
    	this(minValue, maxValue, null, 0);
    }
    /**
     * Constructor
     */
    public NumericWheelAdapter(int minValue, int maxValue, String unit, int step) {
    	this.minValue = minValue;
        this.maxValue = maxValue;
    	this.unit = unit;
    	this.step = step;
    }
    
    
    
    @Override
    public String getItem(int index) {
        if (index >= 0) {
        	if(unit == null) {
        		// The index wraps modulo the count. With a range of 1 to 12, index 13 gives 13 %
        		// 12 = 1, so the item is "2".
        		return Integer.toString(minValue + index % getItemsCount());
        	} else if(unit.equals("minute")) {
        		// % and * are evaluated left to right. With 0 to 59 and step 5, there are 12
        		// items, and index 3 gives 0 + 3 * 5, which is "15".
        		return Integer.toString(minValue + index % getItemsCount() * step);
        	}
            
        }
        return null;
    }

    @Override
    public int getItemsCount() {
    	if(unit == null) {
    		return maxValue - minValue + 1;
    	} else if(unit.equals("minute")) {
    		return (maxValue - minValue) / step + 1;
    	}
        return 11;
    }

    @Override
    public int getMaxLength() {
    	if(unit == null || unit.equals("minute")) {
    		int maxLen = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
            // Adds one place for a minus sign. For example, -5 to 12 uses "12" (length 2) plus 1,
            // which gives 3.
            return minValue < 0 ? maxLen + 1 : maxLen;
    	}
        return 11;
        
    }
}
