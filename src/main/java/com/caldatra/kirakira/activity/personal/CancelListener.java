package com.caldatra.kirakira.activity.personal;

import android.view.View;

import b.a.a.b_2;

class CancelListener implements View.OnClickListener{
    final PersonalOffLineActivity activity;

    final b_2 dialog;

    CancelListener(final PersonalOffLineActivity context, final b_2 dlg){
        activity=context;
        dialog=dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.b();
    }
}
