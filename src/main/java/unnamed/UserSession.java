/*
 * Eagerly created singleton holding the current access token and user id, which setCredentials
 * replaces together.
 */
package unnamed;

/**
 * 存取 用户token数据的类
 *
 */
public class UserSession {

	private static UserSession instance = new UserSession();

	private String token;// 访问令牌
	private String userId;// 用户id

	private UserSession() {

	}

	public static UserSession getInstance() {
		return instance;
	}

	public void setCredentials(String token, String id) {
		this.token = token;
		this.userId = id;
	}
}
