/*
 * Base screen for the app's activities that wraps navigation so forward moves play a slide-left
 * animation and back presses a slide-right one. Subclasses call toActivity, toSplash or
 * toResultActivity to start another screen. The Bundle overloads put the caller's bundle under the
 * extra key "bundle", which receivers read back with getBundleExtra. initMaterialDialog builds a
 * warning dialog and stores it in mMaterialDialog, so DialogCancelListener and dialogDismiss can
 * close it later. Pause and resume are reported to the analytics agent.
 */
package com.caldatra.kirakira.activity;

import me.drakeet.materialdialog.MaterialDialog;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.caldatra.kirakira.R;

public class BaseActivity extends FragmentActivity {

    /**
     * The dialog built by the latest initMaterialDialog call; it is null until one runs, and each
     * call replaces it.
     */
    MaterialDialog mMaterialDialog;
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    @Override
    public void onBackPressed() {
        finish();
        // overridePendingTransition has to come right after finish or startActivity to replace the
        // default animation with the slide-right pair.
        overridePendingTransition(R.anim.translate_to_right,R.anim.translate_to_right_hide);
        super.onBackPressed();
    }

    public void toActivity(Context context, Class<? extends Activity> subActivity){
        Intent intent = new Intent(context,subActivity);
        startActivity(intent);
        overridePendingTransition(R.anim.translate_to_left, R.anim.translate_to_left_hide);
    }

    /**
     * Works like toActivity without extras, but fades with the alpha pair instead of sliding.
     */
    public void toSplash(Context context, Class<? extends Activity> subActivity){
        Intent intent = new Intent(context,subActivity);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha, R.anim.alpha_invis);
    }

    public void toActivity(Context context, Class<? extends Activity> subActivity,Bundle bundle){
        Intent intent = new Intent(context,subActivity);
        intent.putExtra("bundle",bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.translate_to_left, R.anim.translate_to_left_hide);
    }

    /**
     * Starts subActivity for a result; requestCode comes back in onActivityResult, and the bundle
     * travels under the "bundle" extra, which is where OtherSourceActivity reads it.
     */
    public void toResultActivity(Context context, Class<? extends Activity> subActivity,Bundle bundle,int requestCode){
        Intent intent = new Intent(context,subActivity);
        intent.putExtra("bundle",bundle);
        startActivityForResult(intent,requestCode);
        overridePendingTransition(R.anim.translate_to_left, R.anim.translate_to_left_hide);
    }

    /**
     * The confirm button runs listener, and the cancel button only dismisses the dialog through
     * DialogCancelListener.
     */
    public void initMaterialDialog(Context context,String string, View.OnClickListener listener){
        mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle(getResources().getString(R.string.warning));
        mMaterialDialog.setMessage(string);
        mMaterialDialog.setPositiveButton(getResources().getString(R.string.sure),listener);
        mMaterialDialog.setNegativeButton(getResources().getString(R.string.cancel),new DialogCancelListener(this));
        mMaterialDialog.show();
    }

    /**
     * Shows a custom view instead of a text message, and labels the confirm button from
     * R.string.collection.
     */
    public void initMaterialDialog(Context context, View view, View.OnClickListener listener){
        mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle(getResources().getString(R.string.warning));
        mMaterialDialog.setContentView(view);
        mMaterialDialog.setPositiveButton(getResources().getString(R.string.collection),listener);
        mMaterialDialog.setNegativeButton(getResources().getString(R.string.cancel),new DialogCancelListener(this));
        mMaterialDialog.show();
    }

    /**
     * Must follow an initMaterialDialog call, because mMaterialDialog is null before then.
     */
    public void dialogDismiss(){
        mMaterialDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        overridePendingTransition(R.anim.translate_to_right,R.anim.translate_to_right_hide);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reported in pairs with onResume below.
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
