/*
 * Holds the login or bind response data (user id, token and a bind status) that Gson maps from the
 * server's JSON by field name. loginSuccess applies a successful login. It stores the credentials
 * in UserSession and, for a non-empty token, saves and installs it as a Bearer header. It then
 * binds the push id to the user and posts the event chosen by the caller. Both login fragments
 * call it, passing different event types.
 */
package com.ralderia.merchant.android.login;

import android.content.Context;

import com.android.base.user.UserInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

import unnamed.HttpConfig;
import unnamed.PushManager2;
import unnamed.StringUtil;
import unnamed.UserSession;

public class LoginResult implements Serializable {

    /**
     * Status value 1 is the bind state and 0 the unbind state, and the static getters below return
     * the same numbers.
     */
    public static final int STATUS_BIND = 1;
    public static final int STATUS_UNBIND = 0;

    @Expose
    @SerializedName("userId")
    public String userId;

    @Expose
    @SerializedName("token")
    public String token;

    @Expose
    @SerializedName("status")
    public int status;

    /**
     * UserSession receives the raw token even when it is empty, but only a non-empty token is
     * saved and set as a header. For example, the token "t1" becomes "Bearer t1". The event is
     * posted last, so subscribers run after the credentials and push binding are in place.
     */
    public void loginSuccess(Context context, Object event){
        UserSession.getInstance().setCredentials(token, userId);
        if (!StringUtil.isEmpty(token)) {
            UserInfo.saveNewToken(context, "Bearer " + token, userId);
            HttpConfig.setAuthHeaders("Bearer " + token, userId);
        }
        PushManager2.getPushUtil().bindId(context,userId);
        EventBus.getDefault().post(event);
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static int getStatusUnbind(){
        return 0;
    }
    public static int getStatusBind(){
        return 1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "LoginResult{" +
                "token='" + token + '\'' +
                ", status=" + status +
                '}';
    }
}
