/*
 * Lists offline comics by scanning the cache directory: each subdirectory other than "image",
 * "search" and "comic" becomes a MyFileModel, and the files inside it become its chapters. Tapping
 * an entry looks up the DownComic row whose name equals the directory name and opens
 * PersonalComicActivity with the model, book id, cover and name. A long press confirms deletion,
 * which removes that comic's chapter rows, starts a FileDeleteTask on its directory and drops the
 * entry from fileModels. fileModels is the adapter's backing list, so removing from it and
 * notifying the adapter updates the screen.
 */
package com.caldatra.kirakira.fragment.collection;

import me.drakeet.materialdialog.MaterialDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.personal.PersonalComicActivity;
import com.caldatra.kirakira.adapter.OfflineAdapter;
import com.caldatra.kirakira.cache.FileDeleteTask;
import com.caldatra.kirakira.cache.FileUtil;
import com.caldatra.kirakira.database.DownComicChapterDao;
import com.caldatra.kirakira.database.DownComicDao;
import com.caldatra.kirakira.model.dao.DownComic;
import com.caldatra.kirakira.model.dao.DownComicChapter;
import com.caldatra.kirakira.model.personal.MyFileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyOfflineFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private View mView;
    private DownComicDao comicDownDao;
    private DownComicChapterDao comicDownChapterDao;
    private ListView listView;

    /**
     * Shared by the adapter and every handler; positions from the list view index into it.
     */
    List<MyFileModel> fileModels = new ArrayList<>();
    OfflineAdapter offLineAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_offline, container, false);
        comicDownDao = new DownComicDao(getActivity());
        comicDownChapterDao = new DownComicChapterDao(getActivity());
        listView = (ListView) mView.findViewById(R.id.my_offline_list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        queryData();
        return mView;
    }

    /**
     * The list is rebuilt from scratch on each call. Example: a cache dir holding "image",
     * "search" and "A", where "A" contains "c1" and "c2", yields one model named "A" with two
     * chapters.
     */
    public void queryData() {
        fileModels.clear();
        File cacheDir = FileUtil.getCacheDirectory();
        for (File dir : cacheDir.listFiles()) {
            if (!dir.getName().equals("image") && !dir.getName().equals("search") && !dir.getName().equals("comic")) {
                MyFileModel.Chapter chapter;
                List<MyFileModel.Chapter> chapters = new ArrayList<>();
                MyFileModel fileModel = new MyFileModel();
                fileModel.setName(dir.getName());
                // The path is rebuilt from the cache directory and the name, so it names the same
                // directory as dir.
                for (File chapterFile : new File(FileUtil.getCacheDirectory().getPath() + "/" + fileModel.getName()).listFiles()) {
                    chapter = new MyFileModel.Chapter();
                    chapter.setPath(chapterFile.getPath());
                    chapter.setName(chapterFile.getName());
                    chapters.add(chapter);
                    // The same list is set again on every pass. A directory with no files never
                    // reaches this line, so its chapter list is never set.
                    fileModel.setChapter(chapters);

                }
                fileModels.add(fileModel);
            }
        }
        if (fileModels.size() > 0) {
            mView.findViewById(R.id.my_offline_include).setVisibility(View.INVISIBLE);
        } else {
            mView.findViewById(R.id.my_offline_include).setVisibility(View.VISIBLE);
        }
        // The collection_btn_comic view in this layout is always hidden here, whether or not the
        // list is empty.
        mView.findViewById(R.id.collection_btn_comic).setVisibility(View.INVISIBLE);
        offLineAdapter = new OfflineAdapter(getActivity(), R.layout.adapter_offline, fileModels);
        // Every row is shown in the adapter's completed state.
        offLineAdapter.setState(OfflineAdapter.STATE_COMPLETED);
        listView.setAdapter(offLineAdapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The match is by directory name against the stored DownComic name; the book id, cover and
        // name come from that row.
        DownComic comicDown = comicDownDao.findByName(fileModels.get(position).getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", fileModels.get(position));
        bundle.putInt("bookId", comicDown.getBookId());
        bundle.putString("cover", comicDown.getCover());
        bundle.putString("name", comicDown.getName());
        Intent intent = new Intent(getActivity(), PersonalComicActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        initMaterialDialog(position);
        return true;
    }


    /**
     * Only the chapter rows of the DownComic found by name are deleted; the DownComic row itself
     * is not touched here.
     */
    final void deleteChapter(int index) {
        for (DownComicChapter chapter : comicDownDao.findByName(fileModels.get(index).getName()).getDownComicChapters())
            comicDownChapterDao.deleteChapter(chapter.getId());
    }

    private void initMaterialDialog(final int position) {
        final MaterialDialog materialDialog = new MaterialDialog(getActivity());
        materialDialog.setTitle(getResources().getString(R.string.warning));
        materialDialog.setMessage(getResources().getString(R.string.clear_cache));
        materialDialog.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chapter rows and the directory path are both derived from
                // fileModels.get(position), so both steps must run before the entry is removed;
                // removing it first would shift later entries into that position.
                deleteChapter(position);
                FileDeleteTask task = new FileDeleteTask();
                task.execute(FileUtil.getCacheDirectoryPath() + "/" + fileModels.get(position).getName());
                fileModels.remove(position);
                if (fileModels.size() == 0) {
                    mView.findViewById(R.id.my_offline_include).setVisibility(View.VISIBLE);
                }
                // The adapter holds fileModels itself, so it only needs to be told that its data
                // changed.
                offLineAdapter.notifyDataSetInvalidated();
                materialDialog.dismiss();

            }
        });
        materialDialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }
}
