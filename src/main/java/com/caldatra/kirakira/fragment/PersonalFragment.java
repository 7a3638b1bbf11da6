/*
 * Shows the personal page, a set of rows that each lead somewhere else. onCreateView binds five
 * rows and registers this fragment as their click listener. onClick picks the target by view id:
 * the offline and task screens, a cache-clearing popup, or PersonalStateActivity loaded with a
 * title and page address for the statement or about page. onResume and onPause report the page to
 * analytics under one name.
 */
package com.caldatra.kirakira.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.personal.PersonalOffLineActivity;
import com.caldatra.kirakira.activity.personal.PersonalStateActivity;
import com.caldatra.kirakira.activity.personal.PersonalTaskActivity;
import com.caldatra.kirakira.dialog.CacheDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人页面
 *
 * rela 资源 id
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {

    private View mView;

    private RelativeLayout relaOffLine, relaTask, relaClear, relaState, relaAbout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_personal, container, false);

        // All five rows share this fragment as listener, so onClick must tell them apart by view
        // id.
        relaClear = (RelativeLayout) mView.findViewById(R.id.personal_clear);
        relaClear.setOnClickListener(this); // 清理缓存
        relaOffLine = (RelativeLayout) mView.findViewById(R.id.personal_offline);
        relaOffLine.setOnClickListener(this); // 离线
        relaTask = (RelativeLayout) mView.findViewById(R.id.personal_task);
        relaTask.setOnClickListener(this); // 任务
        relaState = (RelativeLayout) mView.findViewById(R.id.personal_state); //声明
        relaState.setOnClickListener(this);
        relaAbout = (RelativeLayout) mView.findViewById(R.id.personal_about); // 关于我们
        relaAbout.setOnClickListener(this);


        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PersonalFragment"); //统计页面，"PersonalFragment"为页面名称，可自定义

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonalFragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_offline: //下载
                startActivity(new Intent(getActivity(), PersonalOffLineActivity.class));
                break;
            case R.id.personal_task: // 任务页
                startActivity(new Intent(getActivity(), PersonalTaskActivity.class));
                break;
            case R.id.personal_clear: // 清理缓存
                // The popup is sized from the fragment's root view as measured at click time, not
                // at creation.
                CacheDialog cacheDialog = new CacheDialog(getActivity(), mView.getWidth(), mView.getHeight());
                // Anchored below the activity's top bar, so the hosting activity's layout must
                // contain include_main_top.
                cacheDialog.showAsDropDown(getActivity().findViewById(R.id.include_main_top));
                break;
            case R.id.personal_state: //声明页

                Intent intent = new Intent(getActivity(), PersonalStateActivity.class);
                intent.putExtra("title", getResources().getString(R.string.shenming));
                intent.putExtra("url", "http://api.comics.example/tool/sm.html");
                startActivity(intent);
                break;
            // Of the five registered rows only personal_about has no case of its own, so this
            // branch serves the about row, and any other id would open the about page too.
            default:
                Intent intentAbout = new Intent(getActivity(), PersonalStateActivity.class);
                intentAbout.putExtra("title", getResources().getString(R.string.about));
                intentAbout.putExtra("url", "http://api.comics.example/tool/about.html");
                startActivity(intentAbout);
                break;
        }
    }

}
