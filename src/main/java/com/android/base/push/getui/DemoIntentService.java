/*
 * Receives events from the Getui push SDK and passes two of them to the listener held by
 * PushManager2. Pass-through payloads are acknowledged back to Getui and handed to onUnregistered,
 * and arriving notifications hand their content to onRegistered. Command results are dispatched by
 * action code to handlers that map the SDK result code to a string resource. Online-state changes
 * are only logged, and client-id, click, pid and feedback events do nothing.
 */
package com.android.base.push.getui;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.ralderia.merchant.android.R;

import unnamed.PushManager2;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class DemoIntentService extends GTIntentService {

	/**
	 * The Android framework creates services through this public no-argument constructor.
	 */
	public DemoIntentService() {
	}

	/**
	 * The count is static, so it is shared across service instances for the life of the process.
	 * It grows only when a payload equals the push_transmission_data string.
	 */
	private static int messageCount = 0;

	@Override
	public void onReceiveServicePid(Context context, int pid) {

	}
	
	/**
	 * 处理透传消息
	 */
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		// Runs for each pass-through message. The task id and message id read below are needed for
		// the feedback call.
		Log.e("ttt", "  ge push  onReceiveMessageData:"+msg);
		String appid = msg.getAppid();
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();
		byte[] payload = msg.getPayload();
		String pkg = msg.getPkgName();
		String cid = msg.getClientId();

		// 回复给个推，检查push的app返回结果
		boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid,
				messageid, 90001);

		// Without a payload nothing is forwarded. The bytes are decoded with the platform default
		// charset before they reach the listener.
		if (payload != null) {
			String data = new String(payload);
			Log.e("ttt", "  ge push  data:"+data);
			// The result of getListener is used without a null check, so a listener is expected to
			// be registered before messages arrive.
			PushManager2.getListener().onUnregistered(data);

			if (data.equals(getResources().getString(R.string.push_transmission_data))) {
				data = data + "-" + messageCount;
				messageCount++;
			}
		}
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		
	}
	
	/**
	 * 是上线还是离线
	 */
	@Override
	public void onReceiveOnlineState(Context context, boolean bOnline) {
		
		// Only logs the new state; nothing else reacts to going online or offline.
		Log.e("ttt", "  ge push  online:"+bOnline);
	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage cmdMessage) {
		
	}

	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
		// For an arriving notification, only its text content is forwarded, through onRegistered.
		Log.e("ttt", "  ge push  onNotificationMessageArrived:"+msg.getContent());
		PushManager2.getListener().onRegistered(msg.getContent());
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		// Each cast below depends on the SDK sending the subclass that matches the action. Actions
		// not listed are ignored.
		int action = cmdMessage.getAction();

		// 10009 设置标签，10010 绑定别名，10011 解绑别名，10006 第三方回执
		if (action == 10009) {
			handleSetTagResult((SetTagCmdMessage) cmdMessage);
		} else if (action == 10010) {
			handleBindAliasResult((BindAliasCmdMessage) cmdMessage);
		} else if (action == 10011) {
			handleUnBindAliasResult((UnBindAliasCmdMessage) cmdMessage);
		} else if (action == 10006) {
			handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
		}
	}

	/**
	 * Maps the set-tag result code to a string resource. The code string is parsed with
	 * Integer.valueOf, so a null or non-numeric code throws NumberFormatException. For example,
	 * "20003" selects add_tag_error_repeat, while an unlisted value such as "20007" keeps the
	 * default.
	 */
	private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
		String sn = setTagCmdMsg.getSn();
		String code = setTagCmdMsg.getCode();
		// This default covers codes not listed below, and 20005 also selects it explicitly.
		int text = R.string.add_tag_unknown_exception;

		switch (Integer.valueOf(code)) {
			case 0:
				text = R.string.add_tag_success;
				break;

			case 20001:
				text = R.string.add_tag_error_count;
				break;

			case 20002:
				text = R.string.add_tag_error_frequency;
				break;

			case 20003:
				text = R.string.add_tag_error_repeat;
				break;

			case 20004:
				text = R.string.add_tag_error_unbind;
				break;

			case 20005:
				text = R.string.add_tag_unknown_exception;
				break;

			case 20006:
				text = R.string.add_tag_error_null;
				break;

			case 20008:
				text = R.string.add_tag_error_not_online;
				break;

			case 20009:
				text = R.string.add_tag_error_black_list;
				break;

			case 20010:
				text = R.string.add_tag_error_exceed;
				break;

			default:
				break;
		}
		
	}

	/**
	 * Uses the same scheme as the tag handler, with the 300xx alias codes. For example, "0" picks
	 * bind_alias_success, "30005" picks bind_alias_error_cid_lost, and unlisted codes keep
	 * bind_alias_unknown_exception.
	 */
	private void handleBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
		String sn = bindAliasCmdMessage.getSn();
		String code = bindAliasCmdMessage.getCode();

		int text = R.string.bind_alias_unknown_exception;
		switch (Integer.valueOf(code)) {
			case 0:
				text = R.string.bind_alias_success;
				break;
			case 30001:
				text = R.string.bind_alias_error_frequency;
				break;
			case 30002:
				text = R.string.bind_alias_error_param_error;
				break;
			case 30003:
				text = R.string.bind_alias_error_request_filter;
				break;
			case 30004:
				text = R.string.bind_alias_unknown_exception;
				break;
			case 30005:
				text = R.string.bind_alias_error_cid_lost;
				break;
			case 30006:
				text = R.string.bind_alias_error_connect_lost;
				break;
			case 30007:
				text = R.string.bind_alias_error_alias_invalid;
				break;
			case 30008:
				text = R.string.bind_alias_error_sn_invalid;
				break;
			default:
				break;
		}
		
	}

	/**
	 * Matches the bind handler code for code, choosing the unbind_alias resources instead. It is
	 * reached for action 10011.
	 */
	private void handleUnBindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
		String sn = unBindAliasCmdMessage.getSn();
		String code = unBindAliasCmdMessage.getCode();

		int text = R.string.unbind_alias_unknown_exception;
		switch (Integer.valueOf(code)) {
			case 0:
				text = R.string.unbind_alias_success;
				break;
			case 30001:
				text = R.string.unbind_alias_error_frequency;
				break;
			case 30002:
				text = R.string.unbind_alias_error_param_error;
				break;
			case 30003:
				text = R.string.unbind_alias_error_request_filter;
				break;
			case 30004:
				text = R.string.unbind_alias_unknown_exception;
				break;
			case 30005:
				text = R.string.unbind_alias_error_cid_lost;
				break;
			case 30006:
				text = R.string.unbind_alias_error_connect_lost;
				break;
			case 30007:
				text = R.string.unbind_alias_error_alias_invalid;
				break;
			case 30008:
				text = R.string.unbind_alias_error_sn_invalid;
				break;
			default:
				break;
		}
		
	}

	/**
	 * Feedback receipts for action 10006 are accepted and dropped.
	 */
	private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {

	}

}
