/*
 * Lets the user pick chapters of one comic and starts downloading them. onCreate reads the comic's
 * name, ids, cover and chapter list from the launch bundle and loads or creates the DownComic
 * record. It then marks chapters already recorded as downloaded in the grid adapter. Picks collect
 * in materialButtonList from grid taps, select-all and the adapter's text-view callback. The
 * download button checks for an empty pick and for Wi-Fi; startDownLoadService then hands the
 * sorted picks to DownLoadComicService, records them as chapter rows and clears the picks.
 */
package com.caldatra.kirakira.activity.comic;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.BaseActivity;
import com.caldatra.kirakira.activity.personal.PersonalTaskActivity;
import com.caldatra.kirakira.adapter.DownloadChapterAdapter;
import com.caldatra.kirakira.cache.NetworkUtil;
import com.caldatra.kirakira.database.DownComicChapterDao;
import com.caldatra.kirakira.database.DownComicDao;
import com.caldatra.kirakira.model.comic.ComicDetail;
import com.caldatra.kirakira.model.dao.DownComic;
import com.caldatra.kirakira.model.dao.DownComicChapter;
import com.caldatra.kirakira.service.DownLoadComicService;
import com.caldatra.kirakira.view.ItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class ComicDownActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ItemClickListener {
    private ImageView imgTopLeft;
    private TextView txtTopTitle;
    private Button btnSelect,btnDownLoad;
    private GridView gridChapterView;

    private DownloadChapterAdapter comicDownLoadAdapter;
    /**
     * Downloaded chapter records handed to the adapter; setBtnDownLoad only appends to this list,
     * so it grows with each batch.
     */
    private List<DownComicChapter> comicDownLoad;
    /**
     * materialButtonList holds the chapters picked for download; comicBookDetail is the full
     * chapter list from the launch bundle, indexed by grid position.
     */
    private List<ComicDetail.Data.ChapterList> materialButtonList,comicBookDetail;
    /**漫画名称*/
    private String comicName;
    /**漫画ID*/
    private int bookId;
    /**漫画来源ID*/
    private int sourceId;
    private String cover;

    private DownComicDao downDao;
    /**
     * Stored record for this book and source, loaded or created by queryDownComic; updataDao
     * writes new chapters onto it.
     */
    private DownComic downComic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_down);
        initView();
        if(getIntent()!=null){
            Bundle bundle = getIntent().getBundleExtra("bundle");
            comicName = bundle.getString("comicName");
            bookId = bundle.getInt("bookId");
            sourceId = bundle.getInt("sourceId");
            cover = bundle.getString("cover");
            // queryDownComic runs before setBtnDownLoad because that method reads downComic's
            // chapters; comicDownLoad and the adapter must also exist before that call.
            queryDownComic();
            // The "data" extra is cast unchecked to the chapter list; the adapter and every
            // position-based lookup below use this same list.
            comicBookDetail = (List<ComicDetail.Data.ChapterList>)bundle.getSerializable("data");
            comicDownLoadAdapter=new DownloadChapterAdapter(ComicDownActivity.this, R.layout.adapter_download_grid,comicBookDetail);
            comicDownLoadAdapter.setOnTextViewClickListener(this);
            gridChapterView.setAdapter(comicDownLoadAdapter);
            materialButtonList = new ArrayList<>();
            comicDownLoad = new ArrayList<>();
            setBtnDownLoad();
        }
    }

    private void initView(){
        imgTopLeft = (ImageView)findViewById(R.id.include_img_left);
        imgTopLeft.setOnClickListener(this);
        imgTopLeft.setImageResource(R.mipmap.icon_back);
        txtTopTitle = (TextView)findViewById(R.id.include_txt_center);
        txtTopTitle.setText(getResources().getString(R.string.downloadcomic));
        gridChapterView=(GridView)findViewById(R.id.comic_down_grid_chapter);
        btnSelect=(Button)findViewById(R.id.comic_down_btn_selectall);
        btnSelect.setOnClickListener(this);
        btnDownLoad=(Button)findViewById(R.id.comic_down_btn_download);
        btnDownLoad.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.include_img_left://返回
                super.onBackPressed();
                break;
            case R.id.comic_down_btn_selectall://全选and取消
                // The button's label holds the select-all state: if it reads the cancel text,
                // everything is selected now, so this click clears.
                for (int i=0;i<comicBookDetail.size();i++) {
                    if (btnSelect.getText().equals(getResources().getString(R.string.cancel))) {
                        comicDownLoadAdapter.clearSelection();
                    } else {
                        comicDownLoadAdapter.selectAllAvailable();
                    }
                }
                if (btnSelect.getText().equals(getResources().getString(R.string.cancel))){
                    btnSelect.setText(getResources().getString(R.string.selectAll));
                    addOrRemove(false);
                }else{
                    btnSelect.setText(getResources().getString(R.string.cancel));
                    // Removing every chapter first keeps chapters that were already picked from
                    // being added twice; the add then skips positions the adapter reports as
                    // downloaded.
                    addOrRemove(false);
                    addOrRemove(true);
                }
                break;
            case R.id.comic_down_btn_download://开始下载
                btnDownLoad(v);
                break;
        }
    }

    /**
     * 全选、取消全选的方法
     * @param addOrRemove
     */
    private void addOrRemove(boolean addOrRemove) {
        // Downloaded positions come back as strings, so each index is compared as
        // String.valueOf(i); for example, with "2" in the list, chapter 2 is never added.
        List<String> ids = comicDownLoadAdapter.getDownloadedPositions();
        for (int i = 0; i <comicBookDetail.size() ; i++) {
            if (addOrRemove) {
                if ( !ids.contains(String.valueOf(i))) {
                    materialButtonList.add(comicBookDetail.get(i));
                }
            }else {
                // Removal is by element equality and takes out one occurrence per chapter.
                materialButtonList.remove(comicBookDetail.get(i));
            }
        }
    }

    /**
     * 初始化提示框
     * @param vi
     */
    private void initMaterialDialog(final View vi) {
        // Shown only off Wi-Fi; what the sure button does is left to DownloadClickListener, which
        // is given this activity, the clicked view and the dialog.
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(getResources().getString(R.string.warning));
        dialog.setMessage(getResources().getString(R.string.net_3g_waring));
        dialog.setPositiveButton(getResources().getString(R.string.sure), new DownloadClickListener(this,vi,dialog));
        dialog.setNegativeButton(getResources().getString(R.string.cancel),new DownloadCancelListener(this,dialog));
        dialog.show();
    }

    /**
     * 当前状态下，判断是否发在WIFI环境中（当前联网状态是否WIFI）
     * @param vi
     */
    private void btnDownLoad(View vi) {
        // With no picks only a short Snackbar appears; otherwise Wi-Fi goes straight to the
        // service and any other connection asks first.
        if(materialButtonList.size() <= 0){
            Snackbar.make(vi,getResources().getString(R.string.notcheck),Snackbar.LENGTH_SHORT).show();
        }else {
            if(!NetworkUtil.isWifiConnected(this)){
               initMaterialDialog(vi);
            }else {
               startDownLoadService(vi);
            }
        }
    }

    class PersonalTaskClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Action of the Snackbar shown after a download starts; it opens the personal task
            // screen.
            toActivity(ComicDownActivity.this,PersonalTaskActivity.class);
        }
    }
    /**
     * 开启下载服务
     * @param vi
     */
    final void startDownLoadService(View vi){
        // Picks are ordered with ChapterIdComparator before they go to the service, so the service
        // and the stored records get them in that order.
        Comparator<ComicDetail.Data.ChapterList> com = new ChapterIdComparator(this);
        Collections.sort(materialButtonList, com);
        Intent intent = new Intent(ComicDownActivity.this,DownLoadComicService.class);
        Bundle bundle = new Bundle();
        // a copy: the picks are cleared below, and a started service is handed the intent's own objects
        bundle.putSerializable("data", new ArrayList<>(materialButtonList));
        bundle.putString("name",comicName);
        intent.putExtra("bundle", bundle);
        startService(intent);
        // Records are written before the picks are cleared, since updataDao iterates the same
        // list.
        updataDao(materialButtonList);
        materialButtonList.clear();
        Snackbar.make(vi, getResources().getString(R.string.withinDownload), Snackbar.LENGTH_SHORT)
              .setAction(getResources().getString(R.string.watch), new PersonalTaskClickListener()).show();
    }

    /**
     * 查询是否有本漫画的信息缓存
     */
    private void queryDownComic(){
        downDao = new DownComicDao(ComicDownActivity.this);
        // Lookup uses the book id together with the source id, so one book from two sources gets
        // two records.
        if (downDao.existsByBookAndSource(bookId, sourceId)) {//有此漫画的记录信息
            downComic = downDao.findByBookAndSource(bookId, sourceId);
        } else {//创建新的DownComic
            downComic = new DownComic();
            downComic.setBookId(bookId);
            downComic.setSourceId(sourceId);
            downComic.setName(comicName);
            downComic.setCover(cover);
            ArrayList<DownComicChapter> downComicChapters = new ArrayList<DownComicChapter>();
            downComic.setDownComicChapters(downComicChapters);
            // A new record starts with an empty chapter list and is stored at once.
            downDao.addComic(downComic);
        }
    }

    /**
     * 设定已经缓存章节不可以再被点击
     */
    private void setBtnDownLoad(){
        // A null or empty chapter list leaves the adapter untouched.
        if(downComic.getDownComicChapters()!=null&&downComic.getDownComicChapters().size()!=0){
            for(DownComicChapter downComicChapter:downComic.getDownComicChapters()){
                comicDownLoad.add(downComicChapter);
            }
            comicDownLoadAdapter.setDownloadedChapters(comicDownLoad);
        }
    }

    /**
     * 创建选中章节的缓存记录
     * @param chapters
     */
    private void updataDao(List<ComicDetail.Data.ChapterList> chapters){
        // Each picked chapter becomes a DownComicChapter holding only its id and the owning
        // DownComic, and each one is stored as it is built.
        List<DownComicChapter> downComicChapterList=new ArrayList<DownComicChapter>();
        DownComicChapterDao downComicChapterDao = new DownComicChapterDao(this);
        for(int i=0;i<chapters.size();i++) {//点击下载内容，创建下载好章节的数据库接口
            DownComicChapter downComicChapter = new DownComicChapter();
            downComicChapter.setChapterId(chapters.get(i).getId());
            downComicChapter.setComic(downComic);
            downComicChapterDao.addChapter(downComicChapter);
            downComicChapterList.add(downComicChapter);
        }
        // The record's chapter list is replaced by this batch's entries before updateComic, and
        // setBtnDownLoad then appends them to comicDownLoad so the grid marks them.
        downComic.setDownComicChapters(downComicChapterList);
        downDao.updateComic(downComic);
        setBtnDownLoad();
    }

    @Override
    public void textViewClick(int position, View view) {
        // The clicked view's tag must hold a Boolean: true adds the chapter at position, false
        // removes it.
        if((Boolean)view.getTag()){
            materialButtonList.add(comicBookDetail.get(position));
        }else{
            materialButtonList.remove(comicBookDetail.get(position));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid taps toggle: a chapter already picked is removed, any other is added.
        if(materialButtonList.contains(comicBookDetail.get(position))){
            materialButtonList.remove(comicBookDetail.get(position));
        }else{
            materialButtonList.add(comicBookDetail.get(position));
        }
    }
}
