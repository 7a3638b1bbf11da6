/*
 * Passes one text to four sharing handlers from the umeng socialize weixin and sso packages, each
 * built with the activity and an app id and key string pair. Each handler is given the text as its
 * target url and then added to the social SDK. The first handler also receives the app name as its
 * title, and shares to the WeChat circle.
 */
package com.caldatra.kirakira.cache;

import android.app.Activity;

import com.caldatra.kirakira.R;

public class ShareHelper {
	public ShareHelper() {

	}
	
	public static void shareToWeixinAndQQ(Activity activity, String text){
		com.umeng.socialize.weixin.controller.UMWXHandler wxCircleHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(activity,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
		wxCircleHandler.setTargetUrl(text);
		wxCircleHandler.setTitle(activity.getResources().getString(R.string.app_name));
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(activity,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
		wxHandler.setTargetUrl(text);
		wxHandler.addToSocialSDK();
		
		com.umeng.socialize.sso.UMQQSsoHandler qqHandler = new com.umeng.socialize.sso.UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqHandler.setTargetUrl(text);
		qqHandler.addToSocialSDK();
		
		com.umeng.socialize.sso.QZoneSsoHandler qqZoneHandler = new com.umeng.socialize.sso.QZoneSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqZoneHandler.setTargetUrl(text);
		qqZoneHandler.addToSocialSDK();
	}
}
