/*
 * Shows the user's saved collection rows, read through the MyCollection DAO from DbHelper, in a
 * grid, with an empty-state view when there are none. Tapping a cell opens DetailBooksActivity
 * with that row's book id, and a long press asks for confirmation before deleting the row.
 * queryList reloads the whole table into the collections field and rebuilds the adapter; it runs
 * on view creation, on every resume and after each delete. The click handlers index collections by
 * grid position, so they rely on the adapter having been built from that same list.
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
import android.widget.Button;
import android.widget.GridView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.MainActivity;
import com.caldatra.kirakira.activity.comic.DetailBooksActivity;
import com.caldatra.kirakira.adapter.CollectionAdapter;
import com.caldatra.kirakira.cache.DbHelper;
import com.caldatra.kirakira.model.comic.ComicSection;
import com.caldatra.kirakira.model.dao.MyCollection;

import java.sql.SQLException;
import java.util.List;

public class MyCollectionFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private View mView;
    private Button btnComic;
    private GridView gridCollection;
    DbHelper helper;
    List<MyCollection> collections;
    /**
     * Used only as a holder for the book id handed to DetailBooksActivity in onItemClick.
     */
    private ComicSection.BookList bookList = new ComicSection.BookList();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_collection, container, false);

        gridCollection = (GridView) mView.findViewById(R.id.collection_grid);
        gridCollection.setOnItemClickListener(this);
        gridCollection.setOnItemLongClickListener(this);
        btnComic = (Button) mView.findViewById(R.id.collection_btn_comic);
        btnComic.setOnClickListener(this);
        // queryList toggles mView and gridCollection, so it must run after both are assigned.
        queryList();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up rows added or removed while another screen was showing.
        queryList();
    }

    /**
     * An empty table shows collection_include and hides the grid with INVISIBLE, which keeps its
     * layout space. A non-empty table gets a fresh CollectionAdapter over the whole list. If the
     * query throws, the error is only printed and collections keeps its previous value.
     */
    public void queryList(){
        helper = DbHelper.getInstance(getActivity());
        try {
            collections = helper.getMyCollectionDao().queryForAll();
            if(collections.size()<=0){
               mView.findViewById(R.id.collection_include).setVisibility(View.VISIBLE);
               gridCollection.setVisibility(View.INVISIBLE);
            }else {
                mView.findViewById(R.id.collection_include).setVisibility(View.INVISIBLE);
                gridCollection.setVisibility(View.VISIBLE);
                gridCollection.setAdapter(new CollectionAdapter(getActivity(), R.layout.adapter_topicdetail, collections));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        ((MainActivity)getActivity()).setComicPage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        bookList.setId(collections.get(position).getBookId());
        Intent intent = new Intent(getActivity(), DetailBooksActivity.class);
        intent.putExtra("bookId", bookList.getId());
        startActivity(intent);
    }

    /**
     * The position is captured when the dialog opens. On confirm, the row is deleted by its entity
     * id and the grid is rebuilt. If the delete throws, the dialog stays open and the list is not
     * reloaded.
     */
    private void initDialog(final int position){
        final MaterialDialog materialDialog = new MaterialDialog(getActivity());
        materialDialog.setTitle(getActivity().getResources().getString(R.string.warning));
        materialDialog.setMessage(getActivity().getResources().getString(R.string.clear_cache));
        materialDialog.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    helper.getMyCollectionDao().deleteById(collections.get(position).getId());
                    queryList();
                    materialDialog.dismiss();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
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

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        initDialog(position);
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }
}
