/*
 * Shows the detail page for one comic book: it fetches the book's detail from the server and fills
 * in the title, author, tag buttons, a blurred cover backdrop and a two-page info/chapter pager.
 * It also lets the user collect, share, download or continue reading. Per-book state lives in
 * local ORMLite tables reached through DbHelper (collection rows, reading progress and chosen
 * source). Each query method caches its rows in a field, and the matching update or delete method
 * later reads that field for the row id. onCreate records search history, reads the stored source
 * and requests the detail. getComicDetail then parses it, builds the tag buttons (which also
 * starts the cover download), picks a default source when none is stored and creates the
 * fragments. Activity results from the reader update progress, and results from the source picker
 * store the new source and reload the chapters into the existing fragments.
 */
package com.caldatra.kirakira.activity.comic;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.BaseActivity;
import com.caldatra.kirakira.adapter.MyFragmentPagerAdapter;
import com.caldatra.kirakira.listener.OnScrollBottomListener;
import com.caldatra.kirakira.cache.AppPreferences;
import com.caldatra.kirakira.cache.BitmapCache;
import com.caldatra.kirakira.cache.DbHelper;
import com.caldatra.kirakira.cache.JsonParser;
import com.caldatra.kirakira.cache.LoadingDialog;
import com.caldatra.kirakira.cache.ShareHelper;
import com.caldatra.kirakira.cache.StackBlur;
import com.caldatra.kirakira.context.ComicApi;
import com.caldatra.kirakira.database.SearchHistoryDao;
import com.caldatra.kirakira.fragment.comic.ComicChapterFragment;
import com.caldatra.kirakira.fragment.comic.ComicInfoFragment;
import com.caldatra.kirakira.model.comic.ComicDetail;
import com.caldatra.kirakira.model.dao.ComicSource;
import com.caldatra.kirakira.model.dao.MyCollection;
import com.caldatra.kirakira.model.dao.SearchHistory;
import com.caldatra.kirakira.model.dao.WatchComicProgress;
import com.caldatra.kirakira.view.FlowLayout;
import com.caldatra.kirakira.view.MaterialButton;
import com.caldatra.kirakira.view.MaterialLinearLayout;
import com.caldatra.kirakira.view.ObservableScrollView;
import com.caldatra.kirakira.view.ViewpagerIndicator;
import com.caldatra.kirakira.volley.RequestCallback;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailBooksActivity extends BaseActivity implements View.OnClickListener, OnScrollBottomListener, ViewpagerIndicator.OnTextClickListener {

    private RelativeLayout relaTitle;
    private TextView txtTitle;
    private LinearLayout linBackGroup;
    ViewPager viewPager;
    private ImageView imgTitle;
    private MaterialLinearLayout btnShare, btnCollection;
    private MaterialButton btnReadComic, btnDownLoad;
    private TextView txtAuthorName, txtBookName, txtCollection;
    private FlowLayout flowLayout;
    private RelativeLayout relaDetailBook;
    int viewHeight, linHeight;
    LinearLayout linBackground;
    ComicDetail comicDetail;
    private ComicApi comicApi;
    /**
     * Id of the book shown, read from the "bookId" intent extra; every DB query and server request
     * in this class is filtered by it.
     */
    private int mBookId;
    private ArrayList<Fragment> mFragments;
    private MyFragmentPagerAdapter fragmentPagerAdapter;
    private ViewpagerIndicator viewpagerIndicator;
    private ComicInfoFragment mComicInfoFragment;
    private ComicChapterFragment mComicChapterFragment;
    /**
     * Process-wide bitmap cache; CoverLoadTask only reads from it before falling back to a network
     * download.
     */
    private BitmapCache bitmapCache = BitmapCache.getInstance();
    private AppPreferences dataSharedPreference;
    private SearchHistoryDao searchDao;
    /**
     * True when a collection row exists for this book; drives whether the collection button adds
     * or removes a row.
     */
    private boolean isCollection;
    private ImageView imgCollection;
    /**
     * Rows last fetched by queryMyCollection; disMyCollection deletes the first one, so it must be
     * refreshed before use.
     */
    private List<MyCollection> collections;
    /**
     * Holds at most one entry, the stored reading progress for this book, and is rebuilt on each
     * queryWatchProgress call.
     */
    private List<WatchComicProgress> watchComicProgresses;
    /**
     * Holds at most one entry, the stored source row for this book; updateComicSources reuses its
     * id to overwrite that row.
     */
    private List<ComicSource> comicSources;
    private LoadingDialog showDialog;
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Source the chapters are loaded from; -1 means none chosen yet, in which case
     * loadListBookDetail leaves source_id out of the request.
     */
    private int mSourceId;
    private String bookUrl;

    /**
     * Static, so the share content set by the most recently loaded detail page replaces any
     * earlier one.
     */
    public static UMSocialService mController;

    /**
     * Set when a new source is being loaded from an activity result, so the next onResume shows
     * the loading dialog again; otherResourceCallBack dismisses it.
     */
    private boolean isOtherResult;
    private ObservableScrollView observableScrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_books);
        showDialog = LoadingDialog.getInstance();
        // The dialog stays up until the cover is shown or an alternate-source reload finishes.
        showDialog.show(getSupportFragmentManager(), "");
        searchDao = new SearchHistoryDao(this);
        initView();
        if (getIntent() != null) {
            mBookId = getIntent().getExtras().getInt("bookId");
            // Adds a history row only once per book, so reopening the same comic creates no
            // duplicate.
            if (!searchDao.existsForBook(mBookId)) {
                SearchHistory history = new SearchHistory(mBookId);
                searchDao.addHistory(history);
            }
            comicApi = new ComicApi();
            bookUrl = "http://api.comic.example/book.php?id=" + mBookId;
            // Must run after mBookId is set, because initData reads the stored source and builds
            // the request from it.
            initData();
            ShareHelper.shareToWeixinAndQQ(this, bookUrl);
            // Any nonzero count means collected; a failed query returns 1, so the book is then
            // shown as collected.
            isCollection = queryMyCollection() == 0 ? false :
                    true;
            if (isCollection) {
                txtCollection.setText(getResources().getString(R.string.com_collection));
                imgCollection.setImageResource(R.mipmap.icon_xiangxishuji_shoucang_press);
            } else {
                txtCollection.setText(getResources().getString(R.string.collection));
            }
        }
        btnShare.setOnClickListener(new DetailBooksClickListener(this));
    }

    /**
     * Prepares the Umeng share payload: the description as text and the cover image titled with
     * the book name, linking to bookUrl.
     */
    private void initShareContent(String description, String cover, String title) {
        mController = UMServiceFactory.getUMSocialService("http://comic.example/");
        mController.setShareContent(description);
        UMImage umImage = new UMImage(getApplicationContext(), cover);
        umImage.setTitle(title);
        umImage.setTargetUrl(bookUrl);
        mController.setShareMedia(umImage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DetailBooksActivity");
        if (isOtherResult) {
            showDialog.show(getSupportFragmentManager(), "");
        }
        isOtherResult = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DetailBooksActivity");
    }

    /**
     * Binds the layout views and registers this activity as the scroll callback, so scroll events
     * reach onScrollBottom.
     */
    private void initView() {
        dataSharedPreference = new AppPreferences(this, "preference_kirakira_check");
        linBackGroup = (LinearLayout) findViewById(R.id.comic_detail_lin_group);
        observableScrollView = (ObservableScrollView) findViewById(R.id.comic_detail_scroll_group);
        observableScrollView.setOnScrollCallback(this);
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerContent);
        flowLayout = (FlowLayout) findViewById(R.id.comic_detail_flow);
        relaDetailBook = (RelativeLayout) findViewById(R.id.comic_detail_rela_book);
        linBackground = (LinearLayout) findViewById(R.id.comic_detail_book);
        txtTitle = (TextView) findViewById(R.id.comic_detail_txt_title);
        relaTitle = (RelativeLayout) findViewById(R.id.comic_detail_rela_title);
        relaTitle.setOnClickListener(this);
        txtBookName = (TextView) findViewById(R.id.comic_detail_title_title);
        txtAuthorName = (TextView) findViewById(R.id.comic_detail_title_author);
        imgTitle = (ImageView) findViewById(R.id.comic_detail_img);
        imgCollection = (ImageView) findViewById(R.id.comic_detail_img_collection);
        btnDownLoad = (MaterialButton) findViewById(R.id.comic_detail_btn_download);
        btnDownLoad.setOnClickListener(this);
        btnReadComic = (MaterialButton) findViewById(R.id.comic_detail_btn_read);
        btnReadComic.setOnClickListener(this);
        btnCollection = (MaterialLinearLayout) findViewById(R.id.comic_detail_btn_collection);
        btnCollection.setOnClickListener(this);
        txtCollection = (TextView) findViewById(R.id.comic_detail_btn_collection_txt) ;
        btnShare = (MaterialLinearLayout) findViewById(R.id.comic_detail_btn_share);
    }

    /**
     * Builds the info page (index 0) and the chapter page (index 1). Other code reads mFragments
     * by these positions, so their order matters, and the indicator and pager are kept in step in
     * both directions.
     */
    private void initFragment() {
        viewpagerIndicator = (ViewpagerIndicator) findViewById(R.id.comic_detail_indicator);
        viewpagerIndicator.setOnTextClick(this);

        mComicInfoFragment = new ComicInfoFragment();
        mComicChapterFragment = new ComicChapterFragment();
        mFragments = new ArrayList<Fragment>();
        mFragments.add(mComicInfoFragment);
        mFragments.add(mComicChapterFragment);

        // mFragments is only assigned here, so otherResourceCallBack depends on getComicDetail
        // having run first.
        fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        viewPager = (ViewPager) findViewById(R.id.comic_detail_viewpager);
        viewPager.setAdapter(fragmentPagerAdapter);

        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * The stored source is read first so that mSourceId is settled before it goes into the detail
     * request.
     */
    private void initData() {
        queryComicSources();
        loadListBookDetail(mBookId, mSourceId, new DetailBooksInitCallback(this));
    }

    /**
     * Sends f=listBookDetail with book_id and, unless sourceId is -1, source_id; for example book
     * 42 with source 7 sends all three keys, while book 42 with source -1 sends only the first
     * two.
     */
    private void loadListBookDetail(int mBookId, int sourceId, RequestCallback callback) {
        Bundle args = new Bundle();
        args.putString("f", "listBookDetail");
        args.putInt("book_id", mBookId);
        if (sourceId != -1) {
            args.putInt("source_id", sourceId);
        }
        comicApi.getChapterList(args, callback);
    }


    /**
     * Passes the server's JSON straight to getComicDetail for parsing and display.
     */
    RequestCallback bookDetailCallBack = new RequestCallback() {
        @Override
        protected void requestCallback(JSONObject result) {
            getComicDetail(result);
        }

    };

    /**
     * Used after a source change: it replaces comicDetail and passes the raw JSON to both existing
     * fragments instead of rebuilding the page.
     */
    RequestCallback otherResourceCallBack = new RequestCallback() {
        @Override
        protected void requestCallback(JSONObject result) {
            try {
                comicDetail = JsonParser.parse(result.toString(), ComicDetail.class);
                ((ComicInfoFragment) mFragments.get(0)).onReceived(result);
                ((ComicChapterFragment) mFragments.get(1)).onReceived(result);
                showDialog.dismissDialog();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Rebuilds the tag row from the tag_list array. Each button has a 90 px height and random
     * background style, and empty tag strings are skipped. The layout listener and cover download
     * run even when the array is empty.
     */
    private void addButton(JSONArray json) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 90);
        lp.setMargins(5, 2, 2, 5);
        flowLayout.removeAllViews();
        if (json.length() > 0) {
            try {
                for (int i = 0; i < json.length(); i++) {
                    // Math.random() is in [0, 1), so the cast yields 0, 1 or 2.
                    int btnType = (int) (Math.random() * 3);
                    Button btn = new Button(this);
                    switch (btnType) {
                        case 0:
                            btn.setBackgroundResource(R.drawable.detail_label_button1);
                            break;
                        case 1:
                            btn.setBackgroundResource(R.drawable.detail_label_button2);
                            break;
                        case 2:
                            btn.setBackgroundResource(R.drawable.detail_label_button3);
                            break;
                        default:
                            break;
                    }
                    btn.setText(json.getString(i));
                    btn.setTextColor(getResources().getColor(R.color.white));
                    btn.setTextSize(12f);
                    if (json.getString(i).length() > 0) {
                        flowLayout.addView(btn, lp);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        linBackground.getViewTreeObserver().addOnGlobalLayoutListener(new DetailBooksLayoutListener(this));
        // Needs comicDetail already parsed, which is why getComicDetail calls addButton only after
        // parsing.
        new CoverLoadTask().execute(comicDetail.getData().getCover());
    }


    /**
     * Fetches the cover off the main thread, then shows it and its blur on the UI thread.
     */
    class CoverLoadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showCover(bitmap);
        }

        /**
         * Returns the cached bitmap if present; otherwise downloads and decodes the URL. Any
         * failure is logged and yields null.
         */
        protected Bitmap loadBitmap(String... params) {
            Bitmap bmp = null;
            if (bitmapCache.getBitmap(params[0]) != null) {
                bmp = bitmapCache.getBitmap(params[0]);
            } else {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(params[0]);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bmp = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and failure alike so the HTTP connection is always released.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
            return bmp;
        }

        /**
         * Dismisses the loading dialog even when the bitmap is null. The plain cover set on
         * linBackground is then replaced by the blurred copy from blur.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        protected void showCover(Bitmap bmp) {
            showDialog.dismissDialog();
            if (bmp != null) {
                imgTitle.setBackground(new BitmapDrawable(getResources(), bmp));
                linBackground.setBackground(new BitmapDrawable(getResources(), bmp));
                blur(bmp, linBackground);
            }
        }
    }

    /**
     * Downscales by 8 before blurring, so the blur runs on far fewer pixels; an 800x1200 cover
     * becomes a 100x150 overlay blurred with radius 2. The bitmap must be at least 8 px on each
     * side, otherwise a dimension truncates to 0 and Bitmap.createBitmap rejects it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void blur(Bitmap bkg, View view) {
        float radius = 2;
        float scaleFactor = 8;
        Bitmap overlay = Bitmap.createBitmap((int) (bkg.getWidth() / scaleFactor),
                (int) (bkg.getHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Shifts by the view's own position, scaled down likewise, so the drawn region lines up
        // with where the view sits; the scale then draws the full bitmap at one eighth size.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);
        overlay = StackBlur.blurBitmap(overlay, (int) radius, true);
        view.setBackground(new BitmapDrawable(getResources(), overlay));
    }

    // resize bitmap
    private static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        // The scale factors are target size over source size, so 200x100 to 100x50 gives 0.5 on
        // both axes; the filter flag in createBitmap smooths the result.
        Matrix matrix = new Matrix();
        matrix.postTranslate(-newWidth / 2, -newHeight / 2);

        matrix.postScale(1.0f * newWidth / origin.getWidth(), 1.0f * newHeight / origin.getHeight(),
                origin.getWidth() / 2, origin.getHeight() / 2);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comic_detail_rela_title:
                super.onBackPressed();
                break;
            case R.id.comic_detail_btn_read:
                // watchComicProgresses is only assigned in queryWatchProgress, so that must have
                // run before this button is tapped.
                if (watchComicProgresses.size() != 0) {
                    mComicChapterFragment.setChapterComic(watchComicProgresses.get(0).getPages(), watchComicProgresses.get(0).getPages());
                }
                break;
            case R.id.comic_detail_btn_download:
                // Passes the whole chapter list, a name built as title plus "-" plus the current
                // source name, the book and source ids and the cover URL to the download screen.
                if (comicDetail.getData().getChapter_list().size() != 0) {
                    Bundle args = new Bundle();
                    args.putSerializable("data", (Serializable) comicDetail.getData().getChapter_list());
                    args.putString("comicName", comicDetail.getData().getTitle() + "-" + mComicChapterFragment.getSourceName());
                    args.putInt("bookId", mBookId);
                    args.putInt("sourceId", mSourceId);
                    args.putString("cover", comicDetail.getData().getCover());
                    toActivity(DetailBooksActivity.this, ComicDownActivity.class, args);
                }
                break;
            case R.id.comic_detail_btn_collection:
                // Toggles: adds a collection row when not collected, otherwise removes it.
                if (!isCollection) {
                    collection(v);
                } else {
                    disCollection(v);
                }
            default:
                break;
        }
    }

    /**
     * The shimmer started by onActivityResult as a prompt to collect is stopped here once the book
     * is collected.
     */
    private void collection(View view) {
        shimmerFrameLayout.stopShimmerAnimation();
        Snackbar.make(view, getResources().getString(R.string.com_collection), Snackbar.LENGTH_SHORT).show();
        // The button state flips even if the DB insert fails, because setMyCollection only logs
        // SQL errors.
        setMyCollection();
        txtCollection.setText(getResources().getString(R.string.com_collection));
        isCollection = true;
        imgCollection.setImageResource(R.mipmap.icon_xiangxishuji_shoucang_press);
    }

    private void disCollection(View view) {
        disMyCollection();
        Snackbar.make(view, getResources().getString(R.string.dis_collection), Snackbar.LENGTH_SHORT).show();
        isCollection = false;
        txtCollection.setText(getResources().getString(R.string.collection));
        imgCollection.setImageResource(R.mipmap.icon_xiangxishuji_shoucang);
    }

    // Got comic detail info from server
    final void getComicDetail(JSONObject jsonObject) {
        try {
            comicDetail = JsonParser.parse(jsonObject.toString(), ComicDetail.class);
            txtBookName.setText(comicDetail.getData().getTitle());

            JSONObject json = new JSONObject(jsonObject.getString("data"));
            addButton(json.getJSONArray("tag_list"));
            txtTitle.setText(comicDetail.getData().getTitle());
            txtAuthorName.setText(getResources().getString(R.string.author) + comicDetail.getData().getAuthor());
            SpannableStringBuilder sb = new SpannableStringBuilder(txtAuthorName.getText().toString());
            ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.author));
            // The colour span starts at character 3 and runs to the end, so it expects the author
            // label to take exactly the first three characters; with a three-character label and
            // author "Ann", characters 3 to 5 are coloured.
            sb.setSpan(fcs, 3, txtAuthorName.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtAuthorName.setText(sb);

            // With no stored source, the first source the server lists becomes the default and is
            // saved; updateComicSources takes the id as a parameter, so assigning mSourceId
            // afterwards is equivalent.
            if (mSourceId == -1) {
                if (comicDetail.getData().getSource_list().size() > 0) {
                    updateComicSources(comicDetail.getData().getSource_list().get(0).getId());
                    mSourceId = comicDetail.getData().getSource_list().get(0).getId();
                }
            }

            initShareContent(comicDetail.getData().getDescription(), comicDetail.getData().getCover(), comicDetail.getData().getTitle());
            // Creates new fragments each time it runs, so any fragment-dependent call must come
            // after this.
            initFragment();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener for the collect-prompt dialog: its button collects the book and closes the dialog,
     * and its checkbox state is saved and later read by onActivityResult to decide whether to show
     * the dialog.
     */
    class DialogCollectionListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        @Override
        public void onClick(View v) {
            collection(v);
            dialogDismiss();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            dataSharedPreference.saveCheck(isChecked);
        }
    }

    /**
     * Inserts a row with cover, title and book id through ORMLite's createIfNotExists; SQL errors
     * are only logged.
     */
    public void setMyCollection() {
        DbHelper dbHelper = DbHelper.getInstance(this);
        MyCollection myCollection = new MyCollection(comicDetail.getData().getCover(), comicDetail.getData().getTitle(), mBookId);
        try {
            dbHelper.getMyCollectionDao().createIfNotExists(myCollection);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-queries first so collections is current, then deletes the first row; at least one stored
     * row is expected, otherwise get(0) throws.
     */
    public void disMyCollection() {
        DbHelper dbHelper = DbHelper.getInstance(this);
        try {
            queryMyCollection();
            dbHelper.getMyCollectionDao().deleteById(collections.get(0).getId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ComicDetail getComicDetail() {
        return comicDetail;
    }

    public int getSourceId() {
        return mSourceId;
    }

    /**
     * Returns the number of rows for this book and caches them in collections; on SQLException it
     * returns 1.
     */
    public int queryMyCollection() {
        DbHelper dbHelper = DbHelper.getInstance(this);
        int flag;
        try {
            QueryBuilder<MyCollection, Integer> statementBuilder = dbHelper.getMyCollectionDao().queryBuilder();
            statementBuilder.where().eq("bookId", mBookId);
            PreparedQuery<MyCollection> preparedQuery = statementBuilder.prepare();
            collections = dbHelper.getMyCollectionDao().query(preparedQuery);
            flag = collections.size();
        } catch (SQLException e) {
            e.printStackTrace();
            flag = 1;
        }
        return flag;
    }


    /**
     * Overwrites the stored progress row by giving a new object that row's id, then re-queries to
     * refresh the list, chapter label and button text; watchComicProgresses must hold an entry.
     */
    public void updataWatchProgress(int chapterId, int watchPages) {
        DbHelper dbHelper = DbHelper.getInstance(this);
        try {
            WatchComicProgress progress = new WatchComicProgress(mBookId, chapterId, watchPages, mSourceId);
            progress.setId(watchComicProgresses.get(0).getId());
            dbHelper.getWatchProgressDao().update(progress);
            queryWatchProgress();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads this book's first progress row, or creates one when none exists. The created row
     * points at chapter_list[chapter_count - 1] with a page value of chapter_count - 1, so a count
     * of 10 stores chapter index 9 and value 9. chapter_list must have at least chapter_count
     * entries, and mComicChapterFragment must already exist.
     */
    public void queryWatchProgress() {
        watchComicProgresses = new ArrayList<WatchComicProgress>();
        DbHelper dbHelper = DbHelper.getInstance(this);
        try {
            QueryBuilder<WatchComicProgress, Integer> statementBuilder = dbHelper.getWatchProgressDao().queryBuilder();
            statementBuilder.where().eq("bookId", mBookId);
            PreparedQuery<WatchComicProgress> preparedQuery = statementBuilder.prepare();
            List<WatchComicProgress> progressList = dbHelper.getWatchProgressDao().query(preparedQuery);
            if (progressList.size() != 0) {
                watchComicProgresses.add(progressList.get(0));
                mComicChapterFragment.setImgLabel(progressList.get(0).getChapterId());
                btnReadComic.setText(getResources().getString(R.string.continue_read));
            } else {
                if (comicDetail.getData().getChapter_list().size() > 0) {
                    if (comicDetail.getData().getChapter_count() > 0) {
                        WatchComicProgress watchProgress = new WatchComicProgress(mBookId,
                                comicDetail.getData().getChapter_list().get(comicDetail.getData().getChapter_count() - 1).getId(), comicDetail.getData().getChapter_count() - 1, mSourceId);
                        mComicChapterFragment.setImgLabel(comicDetail.getData().getChapter_list().get(comicDetail.getData().getChapter_count() - 1).getId());
                        dbHelper.getWatchProgressDao().create(watchProgress);
                        watchComicProgresses.add(watchProgress);
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the stored source for this book into mSourceId; on first visit it inserts a
     * placeholder row with source -1. On SQLException, comicSources stays empty and mSourceId
     * keeps its previous value.
     */
    public void queryComicSources() {
        comicSources = new ArrayList<ComicSource>();
        DbHelper dbHelper = DbHelper.getInstance(this);
        try {
            QueryBuilder<ComicSource, Integer> statementBuilder = dbHelper.getComicSourceDao().queryBuilder();
            statementBuilder.where().eq("bookId", mBookId);
            PreparedQuery<ComicSource> preparedQuery = statementBuilder.prepare();
            List<ComicSource> comicSource = dbHelper.getComicSourceDao().query(preparedQuery);
            if (comicSource.size() != 0) {
                mSourceId = comicSource.get(0).getSourceId();
                comicSources.add(comicSource.get(0));
            } else {
                ComicSource comicSource1 = new ComicSource(mBookId, -1);
                mSourceId = -1;
                dbHelper.getComicSourceDao().create(comicSource1);
                comicSources.add(comicSource1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the new source into the existing row by reusing its id; comicSources must already
     * hold that row from queryComicSources.
     */
    public void updateComicSources(int id) {
        DbHelper dbHelper = DbHelper.getInstance(this);
        try {
            ComicSource comicSource = new ComicSource(mBookId, id);
            comicSource.setId(comicSources.get(0).getId());
            dbHelper.getComicSourceDao().update(comicSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * the listener of ViewPager
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Moves the indicator by position plus fractional offset so it tracks the swipe
            // continuously.
            viewpagerIndicator.scrollIndicator(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            viewpagerIndicator.resetTextColors();
            viewpagerIndicator.setFocusTextView(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Tapping an indicator tab moves the pager to the same index.
     */
    @Override
    public void textViewClick(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Stores the picked source and reloads chapters through otherResourceCallBack, which updates
     * the existing fragments; the flag makes onResume show the loading dialog until that reply
     * arrives.
     */
    public void updataSource(Intent data) {
        isOtherResult = true;
        mSourceId = data.getExtras().getInt("sourceId");
        updateComicSources(mSourceId);
        loadListBookDetail(mBookId, data.getExtras().getInt("sourceId"), otherResourceCallBack);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1 carries the reader's chapter and page; request 2 carries a picked sourceId.
        // Both read data.getExtras(), so data must be non-null.
        switch (requestCode) {
            case 1:
                if (!isCollection) {
                    shimmerFrameLayout.startShimmerAnimation();
                    txtCollection.setText(getResources().getString(R.string.like_collection));
                    // Once the dialog checkbox has been saved as checked, the prompt text and
                    // shimmer still appear but no dialog is inflated.
                    if (!dataSharedPreference.isChecked()) {
                        View dia = LayoutInflater.from(this).inflate(R.layout.dialog_collection, null);
                        TextView txt = (TextView) dia.findViewById(R.id.dialog_collection_txt);
                        CheckBox check = (CheckBox) dia.findViewById(R.id.dialog_collection_check);
                        check.setOnCheckedChangeListener(new DialogCollectionListener());
                        txt.setText(getResources().getString(R.string.dialog_collection));
                        initMaterialDialog(this, dia, new DialogCollectionListener());
                    }
                }
                Bundle args = data.getExtras();
                updataWatchProgress(args.getInt("chapter"), args.getInt("pages"));
                break;
            case 2:
                if (mSourceId != data.getExtras().getInt("sourceId")) {
                    updataSource(data);
                }
                // Returning here skips the result-code switch below, so a source change from
                // request 2 triggers only one reload.
                return;
            default:
                break;
        }

        // Any request other than 2 that returns result code 2 also switches the source.
        switch (resultCode) {
            case 2:
                updataSource(data);
                break;
            default:
                break;
        }

    }

    // Tells the chapter list whether the scroll view has reached its bottom
    @Override
    public void onScrollBottom(boolean isBottom) {
        // The chapter fragment exists only after the detail has loaded, so early scroll events are
        // ignored.
        if (mComicChapterFragment != null) {
            mComicChapterFragment.setDispatch(isBottom);
        }
    }
}
