package unnamed;

import java.io.Serializable;

/**
 * Base of the results an upload hands back to IUploadCallback.onSuccess.
 */
public class BaseResult implements Serializable {
}
