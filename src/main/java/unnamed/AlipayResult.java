package unnamed;

import java.util.Map;

/**
 * Result map of an Alipay payV2 call: resultStatus ("9000" means paid) and memo.
 */
public class AlipayResult {
    private String resultStatus;
    private String memo;

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
