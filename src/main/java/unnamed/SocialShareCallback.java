package unnamed;

/**
 * Outcome of a share started through SocialLoginHelper.
 */
public interface SocialShareCallback {
    void onShareSuccess(int targetPlatform);

    void onShareFailure(String msg);

    void onShareMessage(String desc);
}
