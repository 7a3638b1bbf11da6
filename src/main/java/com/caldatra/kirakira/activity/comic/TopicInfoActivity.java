/*
 * Shows the books of one topic in a grid. onCreate puts the "name" extra in the title and sends a
 * request with f="topicDetail" and the "id" extra as topic_id through ComicApi.
 * TopicDetailCallback then stores the parsed TopicDetail on this activity, replaces the title with
 * the topic's name and fills the grid. Tapping a cell opens DetailBooksActivity for that book, and
 * tapping the top bar goes back.
 */
package com.caldatra.kirakira.activity.comic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.BaseActivity;
import com.caldatra.kirakira.adapter.TopicAdapter;
import com.caldatra.kirakira.context.ComicApi;
import com.caldatra.kirakira.model.comic.ComicSection;
import com.caldatra.kirakira.model.comic.TopicDetail;
import com.caldatra.kirakira.volley.RequestCallback;

public class TopicInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ComicApi comicApi;
	private Intent mIntent;
	// 顶部布局
	private RelativeLayout relaTop;
	private ImageView imgLeft;
	/**
	 * These fields have package access because TopicDetailCallback writes them directly when the
	 * response arrives.
	 */
	TextView txtCenter;
	GridView gridView;
	TopicDetail topicDetail;
	TopicAdapter topicDetailAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_info);
		comicApi = new ComicApi();
		if (getIntent() != null) {
			mIntent = getIntent();
			initView();
		}
		getTopicDetail(mIntent.getExtras().getInt("id"));
	}

	private void initView() {
		imgLeft = (ImageView) findViewById(R.id.include_img_left);
		imgLeft.setImageResource(R.mipmap.icon_back);
		txtCenter = (TextView) findViewById(R.id.include_txt_center);
		txtCenter.setText(mIntent.getExtras().getString("name"));
		gridView = (GridView) findViewById(R.id.comic_topic_grid);
		gridView.setOnItemClickListener(this);

		relaTop = (RelativeLayout) findViewById(R.id.include_rela_top);
		relaTop.setOnClickListener(this);
	}

	private void getTopicDetail(int id) {
		Bundle bundle = new Bundle();
		bundle.putString("f", "topicDetail");
		bundle.putInt("topic_id", id);
		comicApi.getComicTags(bundle, requestCallback);
	}

	/**
	 * Created during field initialisation, before onCreate runs, and holds this activity so the
	 * response can be written back into it.
	 */
	RequestCallback requestCallback = new TopicDetailCallback(this);

	@Override
	public void onClick(View v) {
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the same book list that TopicDetailCallback gave to TopicAdapter, so
		// the tapped cell and the book match; only the book id reaches DetailBooksActivity, under
		// "bookId".
		ComicSection.BookList topBook = new ComicSection.BookList();
		topBook.setId(topicDetail.getData().getBooks().get(position).getId());
		topBook.setTitle(topicDetail.getData().getBooks().get(position).getTitle());
		topBook.setCover(topicDetail.getData().getBooks().get(position).getCover());
		topBook.setAuthor(topicDetail.getData().getBooks().get(position).getAuthor());
		topBook.setDescription(topicDetail.getData().getBooks().get(position).getDescription());
		Intent intent = new Intent(this, DetailBooksActivity.class);
		intent.putExtra("bookId", topBook.getId());
		startActivity(intent);
	}
}
