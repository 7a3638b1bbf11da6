package com.caldatra.kirakira.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.a.a.ac;
import com.a.a.m;
import com.caldatra.kirakira.R;

public class SplashActivity extends BaseActivity{

    private ImageView img;
    private m objectAnimator;

    Handler handler = new SplashHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        img = (ImageView) findViewById(R.id.splash_img);
        propertyValuesHolder(img);
    }

    public void propertyValuesHolder(View target){
        ac pvhx = ac.a("scaleX",1f,1.3f);
        ac pvhy = ac.a("scaleY",1f,1.3f);
        objectAnimator = m.a(target,pvhx,pvhy);
        objectAnimator.a_(3000L).a();
        objectAnimator.a(new SplashAnimatorListener(this));
    }

}
