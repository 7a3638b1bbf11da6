/*
 * Passes one text to four sharing handlers from the umeng socialize weixin and sso packages, each
 * built with the activity and an app id and key string pair. Each handler is given the text via d
 * and then has i called. The first handler also receives the app name via a, and d(true).
 */
package com.caldatra.kirakira.cache;

import android.app.Activity;

import com.caldatra.kirakira.R;

public class PageViewTracker {
	public PageViewTracker() {

	}
	
	public static void shareToWeixinAndQQ(Activity activity, String text){
		com.umeng.socialize.weixin.a.a_2 wxCircleHandler = new com.umeng.socialize.weixin.a.a_2(activity,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
		wxCircleHandler.d(text);
		wxCircleHandler.a(activity.getResources().getString(R.string.app_name));
		wxCircleHandler.d(true);
		wxCircleHandler.i();
		com.umeng.socialize.weixin.a.a_2 wxHandler = new com.umeng.socialize.weixin.a.a_2(activity,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
		wxHandler.d(text);
		wxHandler.i();
		
		com.umeng.socialize.sso.i qqHandler = new com.umeng.socialize.sso.i(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqHandler.d(text);
		qqHandler.i();
		
		com.umeng.socialize.sso.b_2 qqZoneHadler = new com.umeng.socialize.sso.b_2(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqZoneHadler.d(text);
		qqZoneHadler.i();
	}
}
