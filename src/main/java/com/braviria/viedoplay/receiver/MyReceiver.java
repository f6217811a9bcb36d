/*
 * Receives JPush broadcasts and branches on the intent action, mostly just logging what arrived.
 * For custom messages and opened notifications it parses the EXTRA JSON string into a
 * NotificationBean kept in a field. When a notification is opened, it first starts HomeActivity if
 * no instance exists, then starts VideoDetailActivity with the bean's name, url, description and
 * icon. printBundle turns the extras into a log string, and every exception in onReceive is caught
 * and logged.
 */
package com.braviria.viedoplay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.braviria.viedoplay.bean.NotificationBean;
import com.braviria.viedoplay.ui.activity.HomeActivity;
import com.braviria.viedoplay.ui.activity.VideoDetailActivity;
import com.braviria.viedoplay.util.ActivityUtils;
import com.braviria.viedoplay.util.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的消息接收接口
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Set by both the custom-message and notification-opened branches. A parse failure leaves the
     * earlier value in place, and the opened branch reads whatever value the field then holds.
     */
    private NotificationBean mNotificationBean;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The outer try catches everything below and only logs the message. This includes a null
        // bundle from getExtras, which would fail inside printBundle.
        try {
            Bundle bundle = intent.getExtras();
            LogUtils.e("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            // Each branch matches one JPush action as a literal string; any action not listed here
            // is only logged.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.e("[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.e("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                String msgId = bundle.getString("cn.jpush.android.MSG_ID");
                String extra_str = bundle.getString("cn.jpush.android.EXTRA");
                LogUtils.e("收到了自定义消息@@消息" + "extra" + "是:" + extra_str);
                try {
                    // Only stores the parsed bean; a custom message opens no screen.
                    mNotificationBean = new Gson().fromJson(extra_str, NotificationBean.class);
                } catch (Exception e) {
                    LogUtils.e("JSONException =" + e.getMessage());
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.e("[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.e("[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.e("[MyReceiver] 用户点击打开了通知");
                String msgId = bundle.getString("cn.jpush.android.MSG_ID");
                LogUtils.e("收到了自定义消息@@消息" + "msgId" + "是:" + msgId);
                String extra_str = bundle.getString("cn.jpush.android.EXTRA");
                LogUtils.e("extra"+"=" +extra_str);
                try {
                    mNotificationBean = new Gson().fromJson(extra_str, NotificationBean.class);
                } catch (Exception e) {
                    LogUtils.e("JSONException =" + e.getMessage());
                }
                try {
                    // isForeground is passed the static HomeActivity.mainInstance. HomeActivity is
                    // started when it is not in the foreground and that instance is null, and also
                    // whenever the check throws.
                    boolean foreground = ActivityUtils.isForeground(HomeActivity.mainInstance);
                    LogUtils.e("foreground" + " " + foreground);
                    if (!foreground && (HomeActivity.mainInstance == null)) {
                        Intent openIntent = new Intent(context, HomeActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not
                        // an Activity.
                        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(openIntent);
                    }
                } catch (Exception e) {
                    LogUtils.e("Exception =" + e.getMessage());
                    Intent openIntent = new Intent(context, HomeActivity.class);
                    openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(openIntent);
                }


                // Runs for every opened notification, after any HomeActivity launch. If EXTRA was
                // absent, Gson returns null for the bean, getName throws, and the outer catch logs
                // it, so no detail screen opens.
                Intent videoIntent = new Intent(context, VideoDetailActivity.class);
                videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                videoIntent.putExtra("video_name", mNotificationBean.getName());
                videoIntent.putExtra("video_url", mNotificationBean.getUrl());
                videoIntent.putExtra("video_des", mNotificationBean.getDes());
                videoIntent.putExtra("video_icon", mNotificationBean.getIcon());
                context.startActivity(videoIntent);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.e("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.e("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.e("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.REGISTRATION_ID")) {
                LogUtils.e(String.valueOf(bundle.getString(key)));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA is skipped with a log line. Otherwise each top-level
                // JSON key is appended; for example, EXTRA {"a":1} yields
                // "key:cn.jpush.android.EXTRA, value: [a - 1]".
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.e("This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and the loop moves on to the next key.
                    LogUtils.e("Get message extra JSON error!");
                }

            } else {
                // Any other key is read as a string; Bundle.getString returns null for a value of
                // another type.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
