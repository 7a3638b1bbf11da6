/*
 * Splash screen that zooms its image from normal size to 1.3 times on both axes over three
 * seconds. It attaches SplashAnimatorListener, built with this activity, to that animation, and
 * keeps a SplashHandler in handler.
 */
package com.caldatra.kirakira.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.caldatra.kirakira.R;

public class SplashActivity extends BaseActivity{

    private ImageView img;
    private ObjectAnimator objectAnimator;

    Handler handler = new SplashHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        img = (ImageView) findViewById(R.id.splash_img);
        propertyValuesHolder(img);
    }

    public void propertyValuesHolder(View target){
        // The values are scale factors: 1f is the image's normal size and 1.3f is 30% larger.
        PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat("scaleX",1f,1.3f);
        PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat("scaleY",1f,1.3f);
        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(target,pvhx,pvhy);
        objectAnimator.setDuration(3000L).start();
        objectAnimator.addListener(new SplashAnimatorListener(this));
    }

}
