/*
 * Callback for success, error and cancel outcomes, each with a message.
 */
package unnamed;

public interface StatCallback {
	void onSuccess(String message);

	void onError(String errorMessage);

	void onCancel(String errorMessage);
}
