/*
 * Full-screen reader for one comic chapter. Its pages come either from a chapter list fetched over
 * the network or from chapters cached on disk; the launch bundle decides which, by whether it
 * carries an "indicate" string. Pages show either in a horizontal ViewPager or in a vertical
 * RecyclerView. AppPreferences keeps that choice through saveScreen/isScreenOn, and setScreen
 * switches the views to match. mIndex points into the chapter list, where index + 1 is treated as
 * the previous chapter and index - 1 as the next. When mModel is set, itemImg is reversed and
 * positions are mirrored as size - position - 1. Tapping a page toggles the overlay controls
 * through showLin and close.
 */
package com.caldatra.kirakira.activity.comic;

import com.nineoldandroids.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.BaseActivity;
import com.caldatra.kirakira.activity.OtherSourceActivity;
import com.caldatra.kirakira.adapter.ComicVertycalAdapter;
import com.caldatra.kirakira.adapter.MyContentPagerAdapter;
import com.caldatra.kirakira.cache.AppPreferences;
import com.caldatra.kirakira.cache.FileBitmapCache;
import com.caldatra.kirakira.cache.ShareHelper;
import com.caldatra.kirakira.context.ComicApi;
import com.caldatra.kirakira.context.MyApplication;
import com.caldatra.kirakira.dialog.LightDialog;
import com.caldatra.kirakira.dialog.NextEpisodePopup;
import com.caldatra.kirakira.model.comic.ComicDetail;
import com.caldatra.kirakira.model.personal.MyFileModel;
import com.caldatra.kirakira.service.ComicDownloader;
import com.caldatra.kirakira.view.LoadImageView;
import com.caldatra.kirakira.view.MainBottomView;
import com.caldatra.kirakira.view.ViewPager;
import com.caldatra.kirakira.view.ZoomFileImageView;
import com.caldatra.kirakira.view.ZoomFileImageView2;
import com.caldatra.kirakira.volley.RequestCallback;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements OnClickListener for the overlay buttons and ImageClickListener so page image views
 * can report taps (onClick(int)) and edge swipes (onPrevious/onNext) back here.
 */
public class ComicActivity extends BaseActivity implements View.OnClickListener, ZoomFileImageView2.ImageClickListener {

    /**
     * Starts as the launch bundle. In network mode loadNetWorkImg replaces it with a request
     * bundle, so launch keys can be read from it later only in file mode, as the share branch
     * does.
     */
    private Bundle bundle;

    private ComicApi comicApi;
    ViewPager viewPager;// 漫画容器
    MyContentPagerAdapter myContentPagerAdapter;// viewpaper-adapter
    private TextView txtTitle;// 上part-标题 TextView
    LinearLayout linTop;// 标题
    LinearLayout linBottom;// 底部控制
    private MainBottomView bottomPort;// 底部切换屏幕
    private MainBottomView bottomLight;// 底部调节亮度
    private MainBottomView bottomReadModel;// 底部阅读
    private MainBottomView bottomOtherResource;// 底部切换其他源
    private MainBottomView bottomCache;// 底部缓存下载
    private MainBottomView bottomShare;// 底部分享

    private ComicVertycalAdapter comicVertycalAdapter;

    /**
     * Image paths or URLs of the current chapter's pages; both adapters are constructed with this
     * same list, and in pager mode with mModel on it is held in reversed order.
     */
    List<String> itemImg = new ArrayList<String>();

    private ComicDetail.Data.ChapterList chapterList;
    List<ComicDetail.Data.ChapterList> chapterLists; // 当前漫画所有话
    private List<ComicDetail.Data.SourceList> sourceLists;
    /**
     * Only filled in file mode; chapters read from the launch bundle's "data" entry.
     */
    private List<MyFileModel.Chapter> imgFileModel; // 缓存中当前漫画Model
    /**
     * Position of the shown chapter in chapterLists or imgFileModel; previousChapter increments it
     * and nextChapter decrements it.
     */
    int mIndex;// 当前漫画 正在显示的话 数
    /**
     * Set when switching to landscape forced scroll mode while the pager was active, so returning
     * to portrait can restore the pager.
     */
    private boolean mPort;

    String comicName;
    /**
     * Source chosen at launch; onActivityResult compares it with the source picked in
     * OtherSourceActivity.
     */
    private int mSourceIndex;

    // viewPaper Seekbar
    SeekBar seekBar;
    private TextView txtProgress;// 上part-核对 TextView
    TextView txtLeftModel;// 上part-翻页 TextView
    private FileBitmapCache fileCache; // 漫画图片也缓存

    private NextEpisodePopup comicPopupWindow;
    /**
     * Receives the asynchronous result of comicApi.getChapterDetail issued in loadNetWorkImg.
     */
    RequestCallback loadComicCallback = new LoadComicCallback(this);

    AppPreferences dataSharedPreference;
    private LinearLayout linListTop;
    private LinearLayout linListBottom;
    private RecyclerView recyclerView;
    List<LoadImageView> netImageViews = new ArrayList<LoadImageView>();// from net
    private List<ZoomFileImageView> fileImageViews = new ArrayList<ZoomFileImageView>();
    /**
     * Fixed in initData; gates the other-source, cache and share behaviour and picks which chapter
     * list the overlay labels read.
     */
    private boolean isNetImg;
    /**
     * Toggled on every showLin call, so each tap alternates between showing and hiding the
     * overlay.
     */
    private boolean showLin = false;
    /**
     * Read once in onCreate by getModel; when true, pager mode shows pages in reversed order and
     * every pager/seekbar position is mirrored.
     */
    boolean mModel;
    /**
     * Gets message 1 half a second after the mode label is tapped in pager mode.
     */
    Handler handler = new ComicHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic);
        // 定义
        comicApi = new ComicApi();
        // 初始化
        initView();

        // Must exist before getModel and before initData, because setScreen and the listeners read
        // isScreenOn from it.
        dataSharedPreference = new AppPreferences(this,"preference_kirakira_check");

        getModel();

        // 获取传递参数
        if (getIntent() != null) {
            // Keys read here: "index" is the chapter to open and "name" the comic name used for
            // titles and downloads.
            bundle = getIntent().getBundleExtra("bundle");
            mIndex = bundle.getInt("index");
            comicName = bundle.getString("name");

            // Runs after initView because loading writes titles, adapters and seekbar limits into
            // the views found there.
            initData();

        }
    }

    private void getModel(){

        mModel=dataSharedPreference.isModelOn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // umeng
        com.umeng.analytics.MobclickAgent.onPageStart("ComicActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // umeng
        com.umeng.analytics.MobclickAgent.onPageEnd("ComicActivity");
    }

    /**
     * Looks up every view and registers this activity or an inner listener on it; all later code
     * assumes these fields are non-null.
     */
    private void initView() {

        // 上部
        linListTop = (LinearLayout) findViewById(R.id.comic_book_lin_list_top);
        linListTop.setOnClickListener(this);

        linListBottom = (LinearLayout) findViewById(R.id.comic_book_lin_list_bottom);
        linListBottom.setOnClickListener(this);

        txtProgress = (TextView) findViewById(R.id.comic_book_txt_progress);
        txtTitle = (TextView) findViewById(R.id.comic_comic_txt_title);

        // 内容
        recyclerView = (RecyclerView) findViewById(R.id.comic_book_list_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        txtLeftModel = (TextView) findViewById(R.id.comic_comic_txt_left_model);
        txtLeftModel.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.comic_book_viewpager_content);
        // PageListener keeps the seekbar in step with the pager and opens the overlay on the last
        // page.
        viewPager.setOnPageChangeListener(new PageListener());

        // 标题
        linTop = (LinearLayout) findViewById(R.id.comic_book_lin_top);
        linTop.setOnClickListener(this);

        linBottom = (LinearLayout) findViewById(R.id.comic_book_lin_bottom);

        // 链表滚动条
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekListener());

        bottomPort = (MainBottomView) findViewById(R.id.comic_book_button_port);
        bottomPort.setOnClickListener(this);

        bottomLight = (MainBottomView) findViewById(R.id.comic_book_button_light);
        bottomLight.setOnClickListener(this);

        bottomReadModel = (MainBottomView) findViewById(R.id.comic_book_button_readmodel);
        bottomReadModel.setOnClickListener(this);

        bottomOtherResource = (MainBottomView) findViewById(R.id.comic_book_button_other);
        bottomOtherResource.setOnClickListener(this);

        bottomCache = (MainBottomView) findViewById(R.id.comic_book_button_cache);
        bottomCache.setOnClickListener(this);

        bottomShare = (MainBottomView) findViewById(R.id.comic_book_button_share);
        bottomShare.setOnClickListener(this);

        // Side strips of the overlay; like the list-top and list-bottom strips, they route to
        // previousChapter and nextChapter in onClick.
        linLeft = (LinearLayout) findViewById(R.id.comic_book_lin_left);
        linLeft.setOnClickListener(this);

        linRight = (LinearLayout) findViewById(R.id.comic_book_lin_right);
        linRight.setOnClickListener(this);

        txtLeft = (TextView) findViewById(R.id.comic_book_txt_left);
        txtRight = (TextView) findViewById(R.id.comic_book_txt_right);

    }

    /**
     * Switches to scroll mode and saves it. A new adapter is built on each call; with fromFile the
     * adapter gets fileCache so it can read pages from the disk cache.
     */
    private void visRecyclerData(boolean fromFile) {

        dataSharedPreference.saveScreen(true);

        viewPager.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        if (fromFile) {
            comicVertycalAdapter = new ComicVertycalAdapter(ComicActivity.this, itemImg, comicName, fileCache);
        } else {
            comicVertycalAdapter = new ComicVertycalAdapter(ComicActivity.this, itemImg, comicName);
        }

        // The adapter is told the orientation: portrait passes ORIENTATION_PORTRAIT, any other
        // orientation passes 0.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            comicVertycalAdapter.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        } else {
            comicVertycalAdapter.setOrientation(0);
        }

        recyclerView.setAdapter(comicVertycalAdapter);

        recyclerView.addOnScrollListener(new RecyclerScrollListener());

        comicVertycalAdapter.setOnImgClick(this);
    }

    /**
     * Switches to pager mode and saves it; the chapter-jump strips belong only to the list's ends,
     * so they are hidden here.
     */
    private void visViewPager() {

        dataSharedPreference.saveScreen(false);

        viewPager.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);

        linListTop.setVisibility(View.INVISIBLE);
        linListBottom.setVisibility(View.INVISIBLE);

    }
    /**
     * Brings the views in line with the saved mode. In pager mode with mModel it reverses itemImg
     * in place and moves to the mirrored item; for example, 10 pages on item 2 go to item 10 - 2 -
     * 1 = 7, which keeps the same page on screen.
     */
    final void setScreen(){
        if (dataSharedPreference.isScreenOn()) {
            if (!isNetImg){
                // File-backed pages use the disk cache adapter; only the network branch also
                // refreshes the read-mode button.
                visRecyclerData(true);
            }else {
                visRecyclerData(false);
                bottomReadModel.setBottomImage(R.mipmap.icon_nav_yuedumoshi_state1);
                bottomReadModel.setBottomText(getResources().getString(R.string.fanye));
            }
        } else {
            if(mModel){
                txtLeftModel.setText(getResources().getString(R.string.right_model));
                Collections.reverse(itemImg);
                myContentPagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(itemImg.size()-viewPager.getCurrentItem()-1,false);
            }else {
                txtLeftModel.setText(getResources().getString(R.string.left_model));
            }
            visViewPager();
            bottomReadModel.setBottomImage(R.mipmap.icon_nav_yuedumoshi_state2);
            bottomReadModel.setBottomText(getResources().getString(R.string.juanzhi));
        }
    }
    /**
     * An "indicate" string in the launch bundle selects cached files; otherwise the chapter is
     * fetched over the network.
     */
    private void initData() {
        if (bundle.getString("indicate") != null) {
            // 文件的缓存
            isNetImg = false;
            // The index comes from the launch bundle, so it must be within the cached chapter
            // list.
            imgFileModel = (List<MyFileModel.Chapter>) bundle.getSerializable("data");
            loadFileImg(imgFileModel.get(mIndex));

        } else {
            // 从联网获取
            isNetImg = true;
            loadNetWorkImg();
        }
    }

    /**
     * Builds a FileBitmapCache rooted at the chapter's directory and one ZoomFileImageView per
     * page, with itemImg in step. It then resets the seekbar so its maximum is the last page index
     * (20 pages gives 19) and applies the saved view mode.
     */
    private void loadFileImg(MyFileModel.Chapter chapter) {

        fileCache = new FileBitmapCache();
        fileCache.initDiskCache(chapter.getPath());
        // Both lists are cleared first so that switching chapters replaces pages instead of
        // appending to them.
        fileImageViews.clear();
        itemImg.clear();
        // Shows the comic name from the launch bundle, not a chapter name.
        txtTitle.setText(bundle.getString("name"));
        for (int i = 0; i < chapter.getChapterInfos().size(); i++) {
            ZoomFileImageView imageView = new ZoomFileImageView(ComicActivity.this);
            imageView.setOnImgClick(this);
            fileImageViews.add(imageView);

            itemImg.add(chapter.getChapterInfos().get(i).getImgUrl());
        }

        myContentPagerAdapter = new MyContentPagerAdapter(ComicActivity.this, fileImageViews, itemImg, fileCache);
        viewPager.setAdapter(myContentPagerAdapter);

        seekBar.setMax(myContentPagerAdapter.getCount() - 1);
        seekBar.setProgress(0);

        setScreen();
    }

    /**
     * The chapter and source lists are read from the launch bundle only on the first call, because
     * the bundle field is overwritten below; later chapter switches reuse the stored lists.
     */
    private void loadNetWorkImg() {

        if (chapterLists == null) {
            // 章节数据
            sourceLists = (List<ComicDetail.Data.SourceList>) bundle.getSerializable("source");
            chapterLists = (List<ComicDetail.Data.ChapterList>) bundle.getSerializable("data");
            mSourceIndex = bundle.getInt("sourceIndex");
        }

        chapterList = chapterLists.get(mIndex);
        txtTitle.setText(chapterList.getName());
        // From here the field holds the request parameters: a "f" action of "listChapterDetail"
        // plus the chapter id.
        bundle = new Bundle();
        // 实际数据包
        bundle.putString("f", "listChapterDetail");
        bundle.putInt("chapter_id", chapterList.getId());
        comicApi.getChapterDetail(bundle, loadComicCallback);
    }

    private TextView txtLeft;
    private TextView txtRight;
    LinearLayout linLeft;
    LinearLayout linRight;

    /**
     * Mirrors the seekbar into txtProgress while dragging and jumps to the chosen page on release.
     */
    class SeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            //滑动中进度
            if (myContentPagerAdapter != null) {
                // Shows the current index over the last index, for example "5/19" for a 20-page
                // chapter.
                txtProgress.setText(progress + "/" + (myContentPagerAdapter.getCount() - 1));
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Scroll mode scrolls the list directly. Pager mode mirrors the index when mModel is set:
         * progress 5 of 20 pages selects item 20 - 5 - 1 = 14.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if(dataSharedPreference.isScreenOn()){
                recyclerView.scrollToPosition(seekBar.getProgress());
            }else {
                if(mModel){
                    viewPager.setCurrentItem(itemImg.size()-seekBar.getProgress() - 1);
                }else {
                    viewPager.setCurrentItem(seekBar.getProgress());
                }
            }

            txtProgress.setText(seekBar.getProgress() + "/" + (myContentPagerAdapter.getCount() - 1));
        }
    }

    /**
     * Flips the overlay state. When showing, the four bars fade from 0 to 0.8 alpha over 500 ms
     * and become visible at once, and their chapter labels are refreshed for the current index;
     * when hiding, close() handles the fade-out.
     */
    private void showLin() {

        showLin = !showLin;

        if (showLin) {

            // 动画显示
            ObjectAnimator alphaAnimationTopIn = ObjectAnimator.ofFloat(linTop, "Alpha", 0, 0.8f);
            alphaAnimationTopIn.setDuration(500).start();
            ObjectAnimator alphaAnimationBottomIn = ObjectAnimator.ofFloat(linBottom, "Alpha", 0, 0.8f);
            alphaAnimationBottomIn.setDuration(500).start();
            ObjectAnimator alphaAnimationLeftIn = ObjectAnimator.ofFloat(linLeft, "Alpha", 0, 0.8f);
            alphaAnimationLeftIn.setDuration(500).start();
            ObjectAnimator alphaAnimationRightIn = ObjectAnimator.ofFloat(linRight, "Alpha", 0, 0.8f);
            alphaAnimationRightIn.setDuration(500).start();

            linTop.setVisibility(View.VISIBLE);
            linBottom.setVisibility(View.VISIBLE);
            linLeft.setVisibility(View.VISIBLE);
            linRight.setVisibility(View.VISIBLE);

            if (isNetImg) {
                netImgSwitch();
            } else {
                fileImgSwitch();
            }

        } else {
            close();
        }
    }

    /**
     * The left label names chapter mIndex + 1 and the right names mIndex - 1; at either end it
     * shows a fixed end-of-list message. For example, with 3 chapters and mIndex 0, the left shows
     * chapter 1 and the right says it is the last.
     */
    private void netImgSwitch() {

        // 切换 向下
        if (chapterLists.size() == 1) {
            // A single chapter has no neighbour on either side, so both edge messages are shown.
            txtLeft.setText("已经是第一章节");
            txtRight.setText("已经是最后一章节");
        } else if (mIndex - 1 < 0) {
            txtLeft.setText(chapterLists.get(mIndex + 1).getName());
            txtRight.setText("已经是最后一章节");
        } else if (mIndex + 1 >= chapterLists.size()) {
            txtLeft.setText("已经是第一章节");
            txtRight.setText(chapterLists.get(mIndex - 1).getName());
        } else {
            txtLeft.setText(chapterLists.get(mIndex + 1).getName());
            txtRight.setText(chapterLists.get(mIndex - 1).getName());
        }
    }

    /**
     * Same labelling as netImgSwitch over the cached chapters; a list of one or zero chapters
     * shows both edge messages.
     */
    private void fileImgSwitch() {

        if (imgFileModel.size() > 1) {
            if (mIndex - 1 < 0) {
                txtLeft.setText(imgFileModel.get(mIndex + 1).getName());
                txtRight.setText("已经是最后一章节");
            } else if (mIndex + 1 >= imgFileModel.size()) {
                txtLeft.setText("已经是第一章节");
                txtRight.setText(imgFileModel.get(mIndex - 1).getName());
            } else {
                txtLeft.setText(imgFileModel.get(mIndex + 1).getName());
                txtRight.setText(imgFileModel.get(mIndex - 1).getName());
            }
        } else {
            txtLeft.setText("已经是第一章节");
            txtRight.setText("已经是最后一章节");
        }
    }

    /**
     * Fades the four overlay bars from 0.8 to 0 over 500 ms and attaches an end listener bound to
     * this activity to each animator.
     */
    private void close() {

        /**
         * 动画 隐藏
         */

        ObjectAnimator alphaAnimationTopOut = ObjectAnimator.ofFloat(linTop, "Alpha", 0.8f, 0);
        alphaAnimationTopOut.setDuration(500).start();
        ObjectAnimator alphaAnimationBottomOut = ObjectAnimator.ofFloat(linBottom, "Alpha", 0.8f, 0);
        alphaAnimationBottomOut.setDuration(500).start();
        ObjectAnimator alphaAnimationLeftOut = ObjectAnimator.ofFloat(linLeft, "Alpha", 0.8f, 0);
        alphaAnimationLeftOut.setDuration(500).start();
        ObjectAnimator alphaAnimationRightOut = ObjectAnimator.ofFloat(linRight, "Alpha", 0.8f, 0);
        alphaAnimationRightOut.setDuration(500).start();

        // 关闭动画 监听
        alphaAnimationTopOut.addListener(new TopCloseListener(this));
        alphaAnimationBottomOut.addListener(new BottomCloseListener(this));
        alphaAnimationLeftOut.addListener(new LeftCloseListener(this));
        alphaAnimationRightOut.addListener(new RightCloseListener(this));

    }

    /**
     * Request code 2 belongs to the other-source button. A different source returns its sourceId
     * with result code 2 and closes this screen; picking the same source leaves the reader open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 2) {
            // 切换源
            if (mSourceIndex != data.getExtras().getInt("sourceIndex")) {
                Intent intent = new Intent();
                intent.putExtra("sourceId", data.getExtras().getInt("sourceId"));
                setResult(2, intent);
                finish();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The list's top strip moves to the previous chapter and its bottom strip to the next,
            // matching the side strips below.
            case R.id.comic_book_lin_list_top:
                previousChapter();
                break;
            case R.id.comic_book_lin_list_bottom:
                nextChapter();
                break;

            case R.id.comic_book_lin_left:
                previousChapter();
                break;
            case R.id.comic_book_lin_right:
                nextChapter();
                break;

            case R.id.comic_book_lin_top:
                onBackPressed();
                break;

            case R.id.comic_comic_txt_left_model:
                // Works only in pager mode: it hides the overlay, shows centred instructions and
                // posts message 1 to the handler after 500 ms.
                if (!dataSharedPreference.isScreenOn()) {
                    close();
                    Toast toast = Toast.makeText(MyApplication.getInstance(), getResources().getString(R.string.model_instructions), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL,0,0);
                    toast.show();
                    handler.sendEmptyMessageDelayed(1, 500);
                }

                break;
            case R.id.comic_book_button_port:
                // 横屏 竖屏 切换

                switch (getResources().getConfiguration().orientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        // 竖屏切横屏
                        bottomPort.setBottomImage(R.mipmap.icon_nav_shuping);
                        bottomPort.setBottomText(getResources().getString(R.string.shuping));
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        if (!dataSharedPreference.isScreenOn()) {
                            mPort = true;
                        }
                        dataSharedPreference.saveScreen(true);
                        setScreen();
                        // In this branch setScreen has just run visRecyclerData, so the adapter
                        // exists and is told the landscape value 0.
                        comicVertycalAdapter.setOrientation(0);
                        break;

                    default:
                        // 横屏切竖屏
                        bottomPort.setBottomImage(R.mipmap.icon_nav_hengping);
                        bottomPort.setBottomText(getResources().getString(R.string.hengping));
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        if(mPort){
                            mPort=false;
                            dataSharedPreference.saveScreen(false);
                        }else {
                            dataSharedPreference.saveScreen(true);
                        }
                        setScreen();
                        comicVertycalAdapter.setOrientation(Configuration.ORIENTATION_PORTRAIT);
                        break;
                }
                break;

            case R.id.comic_book_button_light:
                close();
                LightDialog lightDialog = new LightDialog();
                lightDialog.show(getSupportFragmentManager(), "");
                break;

            // Network mode only: sends the source list and current index to OtherSourceActivity
            // under request code 2, which onActivityResult handles.
            case R.id.comic_book_button_other:
                if (isNetImg) {
                    close();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", (Serializable) sourceLists);
                    bundle.putInt("sourceIndex", mSourceIndex);
                    toResultActivity(ComicActivity.this, OtherSourceActivity.class, bundle, 2);
                }
                break;

            // Network mode only: opens a popup whose choices are handled by CachePopupListener.
            case R.id.comic_book_button_cache:
                if (isNetImg) {
                    close();
                    comicPopupWindow = new NextEpisodePopup(ComicActivity.this);
                    comicPopupWindow.setListener(new CachePopupListener());

                    View mainView = findViewById(R.id.comic_book_group_rela);
                    comicPopupWindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;

            // Network mode reuses the share controller held by DetailBooksActivity. File mode
            // builds its share content from the launch bundle's bookId, cover and name, which is
            // still intact because file mode never replaces the bundle.
            case R.id.comic_book_button_share:
                if (isNetImg) {
                    DetailBooksActivity.mController.openShare(ComicActivity.this, false);
                } else {
                    ShareHelper.shareToWeixinAndQQ(ComicActivity.this, "http://api.comic-reader.example/book.php?id=" + this.bundle.getInt("bookId"));
                    UMSocialService mController = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("http://comic-reader.example/");

                    // 设置分享内容
                    mController.setShareContent("暂无介绍");
                    // 设置分享图片, 参数2为图片的url地址
                    UMImage image = new UMImage(ComicActivity.this, this.bundle.getString("cover"));
                    image.setTitle(this.bundle.getString("name"));
                    image.setTargetUrl("http://api.comic-reader.example/book.php?id=" + this.bundle.getInt("bookId"));
                    //设置默认分享
                    mController.setShareMedia(image);
                    mController.openShare(ComicActivity.this, false);
                }
                break;
            // Read-mode toggling works only in portrait. When entering scroll mode with mModel
            // set, itemImg is reversed back to natural order before setScreen builds the list
            // adapter.
            case R.id.comic_book_button_readmodel:

                close();
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (!dataSharedPreference.isScreenOn()) {
                        dataSharedPreference.saveScreen(true);
                        if (mModel){
                            Collections.reverse(itemImg);
                        }
                        // 滚动格式
                        Snackbar.make(v, getResources().getString(R.string.comicModel), Snackbar.LENGTH_SHORT).show();
                    } else {
                        dataSharedPreference.saveScreen(false);
                        Snackbar.make(v, getResources().getString(R.string.comicCloseModel), Snackbar.LENGTH_SHORT).show();
                    }

                    setScreen();

                    // Carries the position over to the new view. In scroll mode with mModel, pager
                    // item 14 of 20 scrolls the list to 20 - 14 - 1 = 5.
                    if (dataSharedPreference.isScreenOn()) {
                        if (mModel){
                            recyclerView.scrollToPosition(itemImg.size()-viewPager.getCurrentItem() - 1);
                        }else {
                            recyclerView.scrollToPosition(viewPager.getCurrentItem());
                        }
                    } else {
                        if(mModel){
                            viewPager.setCurrentItem(itemImg.size()-viewPager.getCurrentItem()-1);
                        }else {
                            viewPager.setCurrentItem(seekBar.getProgress());
                        }
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Any scroll hides the overlay if it is fully shown. At the bottom of the list it reveals the
     * next-chapter strip and at the top the previous-chapter strip; elsewhere it hides both.
     */
    class RecyclerScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if(linBottom.getAlpha()>=0.8){
                close();
            }

            // Offset plus visible height reaching the total range means the last pixel of content
            // is on screen. This test runs before the top test, so it wins when both hold.
            if(recyclerView.computeVerticalScrollOffset() + recyclerView.getHeight() >= recyclerView.computeVerticalScrollRange()) {
              linListBottom.setVisibility(View.VISIBLE);
            }else if(recyclerView.computeVerticalScrollOffset()==0){
                linListTop.setVisibility(View.VISIBLE);
            }else {
                linListTop.setVisibility(View.INVISIBLE);
                linListBottom.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Moves to index + 1 if one exists, reloads from the same source as before and hides the
     * overlay; it does nothing at the end of the list.
     */
    private void previousChapter() {

        if (isNetImg) {
            if (mIndex + 1 < chapterLists.size()) {
                mIndex += 1;
                loadNetWorkImg();
                close();
            }
        } else if (mIndex + 1 < imgFileModel.size()) {
            mIndex = mIndex + 1;
            loadFileImg(imgFileModel.get(mIndex));
            close();
        }

    }

    /**
     * Mirror of previousChapter: moves to index - 1 if it is not below 0.
     */
    private void nextChapter() {

        if (isNetImg) {
            if (mIndex - 1 >= 0) {
                mIndex -= 1;
                loadNetWorkImg();
                close();
            }
        } else {
            if (mIndex - 1 >= 0) {
                mIndex = mIndex - 1;
                loadFileImg(imgFileModel.get(mIndex));
                close();
            }
        }

    }

    /**
     * Called by page image views. On the first pager item it changes chapter; otherwise it steps
     * back one page.
     */
    @Override
    public void onPrevious() {
        if (viewPager.getCurrentItem() == 0) {
            previousChapter();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    /**
     * On the last pager item it loads the next chapter; otherwise it advances one page.
     */
    @Override
    public void onNext() {
        if (viewPager.getCurrentItem() == myContentPagerAdapter.getCount() - 1) {
            nextChapter();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    /**
     * A page tap toggles the overlay and syncs the seekbar. Scroll mode uses the tapped position;
     * pager mode uses the current item, mirrored when mModel is set. The orientation button then
     * advertises the opposite orientation.
     */
    @Override
    public void onClick(int position) {
        // 点击显示 隐藏
        showLin();

        if(dataSharedPreference.isScreenOn()){
            seekBar.setProgress(position);
        }else {
            if(mModel){
                seekBar.setProgress(itemImg.size()-viewPager.getCurrentItem()-1);
            }else {
                seekBar.setProgress(viewPager.getCurrentItem());
            }
        }

        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                bottomPort.setBottomImage(R.mipmap.icon_nav_hengping);
                bottomPort.setBottomText(getResources().getString(R.string.hengping));
                break;

            default:
                bottomPort.setBottomImage(R.mipmap.icon_nav_shuping);
                bottomPort.setBottomText(getResources().getString(R.string.shuping));
                break;
        }
    }

    /**
     * In network mode it returns the current chapter id and index with result code 1 before
     * finishing; file mode finishes with no result.
     */
    @Override
    public void onBackPressed() {
        if (isNetImg) {
            // 结果返回目录页面,记录阅读页
            Intent intent=new Intent(ComicActivity.this, DetailBooksActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("chapter",chapterLists.get(mIndex).getId());
            bundle.putInt("pages",mIndex);
            intent.putExtras(bundle);
            setResult(1, intent);
        }

        finish();
    }

    /**
     * Keeps the seekbar in the natural page order: with mModel and 20 pages, pager position 3 sets
     * progress 16.
     */
    class PageListener implements ViewPager.PageChangeListener {

        // 当前滑动的位置
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if(mModel){
                seekBar.setProgress(itemImg.size()-position-1);
            }else {
                seekBar.setProgress(position);
            }

            // Reaching the last pager item calls showLin, which toggles, so the overlay opens if
            // it was hidden and closes if it was shown.
            if(position==myContentPagerAdapter.getCount()-1) {
                showLin();
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Queues downloads of the following chapters, which sit at lower indices. Each local list
     * shadows the field, so the field is reached through ComicActivity.this.
     */
    class CachePopupListener implements NextEpisodePopup.NextEpisodeListener {
        @Override
        public void onCancel() {
            comicPopupWindow.dismiss();
        }

        @Override
        public void onCacheNext() {

            comicPopupWindow.dismiss();

            List<ComicDetail.Data.ChapterList> chapterLists = new ArrayList<>();
            // Index 0 has no following chapter, so the user is told it is the last one instead.
            if (mIndex - 1 >= 0) {
                chapterLists.add(ComicActivity.this.chapterLists.get(mIndex - 1));
                new ComicDownloader(chapterLists, comicName);
                Snackbar.make(findViewById(R.id.comic_book_group_rela), getResources().getString(R.string.startcache), Snackbar.LENGTH_SHORT).show();
            }else {
                Snackbar.make(findViewById(R.id.comic_book_group_rela), getResources().getString(R.string.lastchapter), Snackbar.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNextFive() {
            comicPopupWindow.dismiss();
            List<ComicDetail.Data.ChapterList> chapterLists = new ArrayList<>();
            // With at least five chapters below, it takes indices mIndex - 1 down to mIndex - 5;
            // for example, mIndex 7 gives 6, 5, 4, 3 and 2.
            if (mIndex - 5 >= 0) {
                for (int i = 1; i < 6; i++) {
                    chapterLists.add(ComicActivity.this.chapterLists.get(mIndex - i));
                }
                new ComicDownloader(chapterLists, comicName);
                Snackbar.make(findViewById(R.id.comic_book_group_rela), getResources().getString(R.string.startcache), Snackbar.LENGTH_SHORT).show();
            }else if(mIndex>0){
                // fewer than five chapters left: cache all of them down to index 0
                for (int i = 1; i <= mIndex; i++) {
                    chapterLists.add(ComicActivity.this.chapterLists.get(mIndex - i));
                }
                new ComicDownloader(chapterLists, comicName);
                Snackbar.make(findViewById(R.id.comic_book_group_rela), getResources().getString(R.string.startcache), Snackbar.LENGTH_SHORT).show();
            }else {
                Snackbar.make(findViewById(R.id.comic_book_group_rela), getResources().getString(R.string.lastchapter), Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
