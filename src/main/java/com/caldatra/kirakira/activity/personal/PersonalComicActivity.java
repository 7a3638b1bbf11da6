/*
 * Shows the chapters of one downloaded comic and opens the reader on the chosen chapter. onCreate
 * reads the book id, cover, name and a serialized MyFileModel from the launching intent's "bundle"
 * extra and lists the model's chapters. It then fills each chapter's page list from a
 * comma-separated url.txt in that chapter's folder. Tapping the header goes back, tapping the top
 * strip opens the book's detail screen, and tapping a row opens ComicActivity with the chapter
 * list and that row's position.
 */
package com.caldatra.kirakira.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.BaseActivity;
import com.caldatra.kirakira.activity.comic.ComicActivity;
import com.caldatra.kirakira.activity.comic.DetailBooksActivity;
import com.caldatra.kirakira.adapter.ChapterAdapter;
import com.caldatra.kirakira.model.personal.MyFileModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonalComicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView imgLeft;
    private TextView txtCenter;
    private RelativeLayout relaTop;
    private ListView mListView;
    private MyFileModel myFileModel;
    private LinearLayout linTop;
    private int bookId;
    private String cover, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_comic);
        initView();
        if (getIntent() != null) {
            // The "bundle" extra and its "data" entry must be present; if either is missing, the
            // calls below throw NullPointerException.
            Bundle bundle = getIntent().getBundleExtra("bundle");
            bookId = bundle.getInt("bookId");
            cover = bundle.getString("cover");
            name = bundle.getString("name");
            myFileModel = (MyFileModel) bundle.getSerializable("data");
            txtCenter.setText(myFileModel.getName());
            mListView.setAdapter(new ChapterAdapter(this, R.layout.adapter_percomic, myFileModel.getChapter()));
            initFileModel();
        }
    }

    private void initFileModel() {
        // Index i selects both the url.txt that is read and the chapter that receives the pages,
        // so the two stay aligned. For example, a file containing "a.jpg,b.jpg" gives that chapter
        // two ChapterInfo entries in that order.
        for (int i = 0; i < myFileModel.getChapter().size(); i++) {
            String[] imgUrl = getImgUrl(i).split(",");
            List<MyFileModel.Chapter.ChapterInfo> chapterInfos = new ArrayList<MyFileModel.Chapter.ChapterInfo>();
            for (String url : imgUrl) {
                MyFileModel.Chapter.ChapterInfo chapterInfo = new MyFileModel.Chapter.ChapterInfo();
                chapterInfo.setImgUrl(url);
                chapterInfos.add(chapterInfo);
            }
            myFileModel.getChapter().get(i).setChapterInfos(chapterInfos);
        }
    }

    private void initView() {
        imgLeft = (ImageView) findViewById(R.id.include_img_left);
        txtCenter = (TextView) findViewById(R.id.include_txt_center);
        imgLeft.setImageResource(R.mipmap.icon_back);
        relaTop = (RelativeLayout) findViewById(R.id.include_rela_top);
        relaTop.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.personal_comic_list);
        mListView.setOnItemClickListener(this);
        linTop = (LinearLayout) findViewById(R.id.personal_comic_top);
        linTop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The header bar goes back. The only other view registered with this listener is the top
        // strip, which opens DetailBooksActivity with bookId.
        switch (v.getId()) {
            case R.id.include_rela_top:
                super.onBackPressed();
                break;
            default:
                Bundle bundle = new Bundle();
                bundle.putInt("bookId", bookId);
                Intent intent = new Intent(this, DetailBooksActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Lines of the chapter's url.txt are joined with no separator, so a URL list spread over
     * several lines must break at commas to split correctly. Any read error is printed, and the
     * initial empty result is returned.
     */
    private String getImgUrl(int index) {
        String str = "";
        try {
            File file = new File(myFileModel.getChapter().get(index).getPath() + "/url.txt");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String temp = "";
            StringBuffer buffer = new StringBuffer();
            while ((temp = reader.readLine()) != null) {
                buffer.append(temp);
            }
            reader.close();
            str = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] imgUrl = getImgUrl(position).split(",");
        Bundle bundle = new Bundle();
        // The reader gets the tapped index, the full chapter list (whose chapterInfos
        // initFileModel has already filled) and the book fields received in onCreate, with
        // "indicate" set to "file".
        bundle.putInt("index", position);
        bundle.putString("indicate", "file");
        bundle.putString("cover", cover);
        bundle.putInt("bookId", bookId);
        bundle.putString("name", name);
        bundle.putSerializable("data", (Serializable) myFileModel.getChapter());
        toActivity(this, ComicActivity.class, bundle);
    }
}
