/*
 * Runs a search screen with a text field above one container that holds either a history fragment
 * or a results fragment. onCreate wires the views, keeps the soft keyboard hidden and selects the
 * history fragment. When the launching intent carries a "searchkey" extra, it fills the field and
 * searches at once. Both that extra and the keyboard search action go through setSearchBookTxt,
 * which switches to the results fragment and asks it for page 0 of the key. Each fragment field is
 * created on its first selection and then reused, so each is given to the container only once.
 */
package com.caldatra.kirakira.activity.comic;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.BaseActivity;
import com.caldatra.kirakira.fragment.search.SearchContentFragment;
import com.caldatra.kirakira.fragment.search.SearchHistoryFragment;

/**
 * 搜索
 * 
 */

public class SearchComicActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener
{
	private EditText searchEditText;
	private TextView txtCancel;
	private FragmentManager fragmentManager;
	private InputMethodManager imm;
	private SearchHistoryFragment historyFragment;
	private SearchContentFragment contentFragment;
	private ImageView imgClear;
	private String searchKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_comic);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		fragmentManager = getSupportFragmentManager();
		
		initView();
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Index 0 is selected before the extras check, so historyFragment already exists when a
		// key from the intent leads into setSearchBookTxt.
		setTabSelection(0);
		if(getIntent().getExtras() != null)
		{
			
			searchKey = getIntent().getExtras().getString("searchkey");
			searchEditText.setText(searchKey);
			setSearchBookTxt(searchKey);
		}
		
	}
	
	/**
	 * 设置选中的内容界面
	 * 
	 * @param index
	 *            每个tab页对应的下标。0 搜索历史，1 搜索结果
	 */
	private void setTabSelection(int index)
	{
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉搜索历史Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		
		// Any index other than 0 selects the results fragment; the callers here pass only 0 or 1.
		switch(index)
		{
			case 0:
				if(historyFragment == null)
				{
					// 如果historyFragment为空，则创建一个并添加到界面上
					historyFragment = new SearchHistoryFragment();
					transaction.add(R.id.comic_search_content, historyFragment);
				}
				else
				{
					// 如果historyFragment不为空，则直接将它显示出来
					transaction.show(historyFragment);
				}
				break;
			
			default:
				if(contentFragment == null)
				{
					// 如果contentFragment为空，则创建一个并添加到界面上
					contentFragment = new SearchContentFragment();
					transaction.add(R.id.comic_search_content, contentFragment);
				}
				else
				{
					// 如果contentFragment不为空，则直接将它显示出来
					transaction.show(contentFragment);
				}
				break;
		}
		transaction.commit();
	}
	
	private void initView()
	{
		searchEditText = (EditText) findViewById(R.id.comic_search_edit_history);
		searchEditText.setOnEditorActionListener(this);
		txtCancel = (TextView) findViewById(R.id.comic_search_txt_cancel);
		txtCancel.setOnClickListener(this);
		imgClear = (ImageView) findViewById(R.id.comic_search_img_clear);
		imgClear.setOnClickListener(this);
	}
	
	/**
	 * 隐藏搜索历史Fragment，以防止有多个Fragment显示在界面上的情况
	 * 
	 * @param transaction
	 *            fragment事务
	 */
	private void hideFragments(FragmentTransaction transaction)
	{
		if(historyFragment != null)
		{
			transaction.hide(historyFragment);
		}
	}

	/**
	 * Selecting index 1 first ensures contentFragment is non-null. Old results are then cleared
	 * before page 0 is requested for key, so a new search never appends to the previous one.
	 */
	public void setSearchBookTxt(String key)
	{
		setTabSelection(1);
		contentFragment.clearData();
		contentFragment.getSearchContent(key, 0);
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// IME_NULL is accepted too, because a hardware Enter key reports that action id rather
		// than IME_ACTION_SEARCH.
		if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL)
		{
			/*
			 * 当按了搜索之后关闭软键盘
			 */
			String key = v.getText().toString();
			setSearchBookTxt(key);
			// The key is recorded in history after the search starts, exactly as typed, including
			// an empty string.
			historyFragment.setSearchHistory(key);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Returning false leaves the event unconsumed even when a search was run.
		return false;
	}
	
	@Override
	public void onClick(View v)
	{
		// Only the cancel text has its own case; every other view routed here, which is only
		// imgClear, empties the search field.
		switch(v.getId())
		{
			case R.id.comic_search_txt_cancel: 
				super.onBackPressed();
				break;
				
			default: 
				searchEditText.setText("");
		}
	}
}
