/*
 * Callback told when a push user id is registered or unregistered.
 */
package unnamed;

public interface PushCallback {

	void onRegistered(String uid);
	
	void onUnregistered(String uid);

}
