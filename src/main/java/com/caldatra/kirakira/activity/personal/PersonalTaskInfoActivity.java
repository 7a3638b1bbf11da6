/*
 * Screen whose only behavior is to return to the previous screen when the header bar is tapped.
 */
package com.caldatra.kirakira.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.BaseActivity;

public class PersonalTaskInfoActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout relaTop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_task_info);
        initView();
    }

    private void initView() {
        relaTop=(RelativeLayout)findViewById(R.id.include_rela_top);
        relaTop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the header bar registers this listener, so the switch sees just that id; any other
        // id does nothing.
        switch (v.getId()){
            case R.id.include_rela_top:
                super.onBackPressed();
        }
    }
}
