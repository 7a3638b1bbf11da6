/*
 * Lists comics downloaded for offline reading by scanning the disk cache directory. Each subfolder
 * except image, search and comic becomes a MyFileModel, and that folder's own subfolders become
 * its chapters. Tapping an entry looks the comic up by folder name in DownComicDao and opens
 * PersonalComicActivity with its id, cover and name. A long press opens a confirmation dialog; its
 * DeleteConfirmListener calls deleteChapter and then edits fileModels and offLineAdapter directly,
 * which is why those two fields are package-visible.
 */
package com.caldatra.kirakira.activity.personal;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.BaseActivity;
import com.caldatra.kirakira.adapter.OfflineAdapter;
import com.caldatra.kirakira.context.MyApplication;
import com.caldatra.kirakira.database.DownComicChapterDao;
import com.caldatra.kirakira.database.DownComicDao;
import com.caldatra.kirakira.model.dao.DownComic;
import com.caldatra.kirakira.model.dao.DownComicChapter;
import com.caldatra.kirakira.model.personal.MyFileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class PersonalOffLineActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ImageView imgLeft;
    private TextView txtCenter;
    private RelativeLayout relaTop;
    private ListView listView;
    /**
     * Rows in scan order. Indexes here must match adapter positions, because the click listeners
     * and DeleteConfirmListener all use them.
     */
    List<MyFileModel> fileModels = new ArrayList<>();
    private DownComicDao comicDownDao;
    private DownComicChapterDao comicDownChapterDao;
    OfflineAdapter offLineAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_line);
        comicDownDao = new DownComicDao(this);
        comicDownChapterDao = new DownComicChapterDao(this);
        initData();
        listView = (ListView) findViewById(R.id.personal_offline_list);
        for (File cacheFile : getDiskCacheDir().listFiles()) {
            // These three folder names are skipped, so they never appear as comics in the list.
            if (cacheFile.getName().equals("image") || cacheFile.getName().equals("search") || cacheFile.getName().equals("comic")) {
                continue;
            }
            List<MyFileModel.Chapter> chapterList = new ArrayList<>();
            MyFileModel model = new MyFileModel();
            model.setName(cacheFile.getName());
            // Each comic folder's direct children become chapters, each with its full path and
            // folder name. setChapter runs inside the loop with the same list, so a comic folder
            // with no children never gets a chapter list set.
            for (File chapterDir : new File(getDiskCacheDir().getPath() + "/" + model.getName()).listFiles()) {
                MyFileModel.Chapter chapter = new MyFileModel.Chapter();
                chapter.setPath(chapterDir.getPath());
                chapter.setName(chapterDir.getName());
                chapterList.add(chapter);
                model.setChapter(chapterList);
            }
            fileModels.add(model);
        }
        // The empty-state view is hidden only when at least one comic was found.
        // DeleteConfirmListener shows it again after the last deletion.
        if (fileModels.size() > 0) {
            findViewById(R.id.personal_offline_include).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.collection_btn_comic).setVisibility(View.INVISIBLE);
        offLineAdapter = new OfflineAdapter(this, R.layout.adapter_offline, fileModels);
        offLineAdapter.setState(OfflineAdapter.STATE_COMPLETED);
        listView.setAdapter(offLineAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    private void initData() {
        relaTop = (RelativeLayout) findViewById(R.id.include_rela_top);
        relaTop.setOnClickListener(this);
        imgLeft = (ImageView) findViewById(R.id.include_img_left);
        imgLeft.setImageResource(R.mipmap.icon_back);
        txtCenter = (TextView) findViewById(R.id.include_txt_center);
        txtCenter.setText(getResources().getString(R.string.lixian));
    }

    /**
     * Uses the app's external cache directory when storage is mounted or is not removable, and the
     * internal cache directory otherwise. For example, with an unmounted removable card the
     * internal cache is scanned.
     */
    public File getDiskCacheDir() {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = MyApplication.getInstance().getExternalCacheDir().getPath();
        } else {
            cachePath = MyApplication.getInstance().getCacheDir().getPath();
        }
        return new File(cachePath + File.separator);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_rela_top:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The folder name is the lookup key. A matching comic row must exist, or comic is null and
        // the extras below throw.
        DownComic comic = comicDownDao.findByName(fileModels.get(position).getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", fileModels.get(position));
        bundle.putInt("bookId", comic.getBookId());
        bundle.putString("cover", comic.getCover());
        bundle.putString("name", comic.getName());
        toActivity(PersonalOffLineActivity.this,PersonalComicActivity.class,bundle);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        initMaterialDialog(position);
        // Returning true consumes the long press, so the item click does not also fire.
        return true;
    }

    /**
     * Each long press builds a new dialog. Both listeners hold that dialog so either button can
     * close it, and the confirm listener also keeps the position captured here.
     */
    private void initMaterialDialog(final int position) {
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(getResources().getString(R.string.warning));
        dialog.setMessage(getResources().getString(R.string.clear_cache));
        dialog.setPositiveButton(getResources().getString(R.string.sure), new DeleteConfirmListener(this, position, dialog));
        dialog.setNegativeButton(getResources().getString(R.string.cancel), new CancelListener(this, dialog));
        dialog.show();
    }

    /**
     * Removes the database row of every chapter recorded for this comic, found by its folder name.
     * The cached files are deleted afterwards by DeleteConfirmListener.
     */
    final void deleteChapter(final int position) {
        for (DownComicChapter chapter : comicDownDao.findByName(fileModels.get(position).getName()).getDownComicChapters()) {
            comicDownChapterDao.deleteChapter(chapter.getId());
        }
    }
}
