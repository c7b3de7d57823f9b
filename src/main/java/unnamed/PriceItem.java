/*
 * Converts the price field into parameters. A positive value goes under the item's key, and
 * "originalPrice" is written for any non-empty input. Example: "0" gives originalPrice 0 and no
 * key entry.
 */
package unnamed;

import java.util.HashMap;

/**
 * 房间价格表单
 */

public class PriceItem extends IntegerInputItem {
    public PriceItem(String key, String title, String hint, String message) {
        super(key, title, hint, message);
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        String text = getText();
        if (!StringUtil.isEmpty(text)) {
            long price = StringUtil.parseLong(text);
            if (price > 0) {
                params.put(this.key, price);
            }
            params.put("originalPrice",price);
        }
        return params;
    }
}
