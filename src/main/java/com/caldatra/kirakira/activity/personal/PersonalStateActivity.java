/*
 * Shows a web page in a WebView under a header bar. The title and URL come from the launching
 * intent's "title" and "url" extras, and tapping the header goes back through BackClickListener.
 */
package com.caldatra.kirakira.activity.personal;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.BaseActivity;

public class PersonalStateActivity extends BaseActivity{
    private ImageView imgLeft;
    private TextView txtCenter;
    private RelativeLayout relaTop;
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_state);
        imgLeft=(ImageView)findViewById(R.id.include_img_left);
        imgLeft.setImageResource(R.mipmap.icon_back);
        txtCenter=(TextView)findViewById(R.id.include_txt_center);
        // Both extras must be present; getExtras returns null when the intent carries none, and
        // this line would then throw.
        txtCenter.setText(getIntent().getExtras().getString("title"));
        relaTop=(RelativeLayout)findViewById(R.id.include_rela_top);
        relaTop.setOnClickListener(new BackClickListener(this));
        webView=(WebView)findViewById(R.id.personal_state_web);
        webView.loadUrl(getIntent().getExtras().getString("url"));
        webView.setWebViewClient(new PersonalStateWebViewClient(this));
    }
}
