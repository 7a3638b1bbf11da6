/*
 * Lists recent search keywords in a ListView and hands a tapped keyword back to
 * SearchComicActivity through setSearchBookTxt. Keywords are loaded from AppPreferences into
 * historySet, which is used for duplicate checks and is saved back in onDestroyView. list backs
 * the adapter and is filled once, in the set's iteration order. setSearchHistory adds a keyword
 * that is not already present to both the set and the adapter.
 */
package com.caldatra.kirakira.fragment.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.activity.comic.SearchComicActivity;
import com.caldatra.kirakira.adapter.SearchHistoryAdapter;
import com.caldatra.kirakira.cache.AppPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 最近搜索记录
 */
public class SearchHistoryFragment extends Fragment implements AdapterView.OnItemClickListener{

    private View mView;
    /**
     * May be null when nothing was saved; isRepeat creates it when needed.
     */
    private Set<String> historySet;
    private AppPreferences sharedPreference;
    private ListView listSearchHistory;
    private SearchHistoryAdapter historyAdapter;
    private SearchComicActivity searchComicActivity;
    /**
     * The adapter's backing list; onItemClick reads keywords from it by position.
     */
    private List<String> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_search_history, container, false);
        sharedPreference = new AppPreferences(getActivity());
        historySet = sharedPreference.loadSearchHistory();
        initView();
        initList();
        return mView;
    }

    private void initList(){
        list = new ArrayList<>();
        // A null history gives an empty list, not an error.
        if(historySet != null){
            for(String str : historySet){
                list.add(str);
            }
        }
        historyAdapter = new SearchHistoryAdapter(
                getActivity(), R.layout.adapter_search_history, list);
        listSearchHistory.setAdapter(historyAdapter);
        listSearchHistory.setOnItemClickListener(this);
    }

    /**
     * Scans the set for an equal string and returns false for a missing or empty set, creating an
     * empty set when it is null so that setSearchHistory can add to it.
     */
    private boolean isRepeat(String key){
        if(historySet != null){
            for(String str : historySet){
                if(key.equals(str)){
                    return true;
                }
            }
        }else {
            historySet = new HashSet<>();;
        }
        return false;
    }

    /**
     * Needs onCreateView to have run first, since historyAdapter is created in initList; a
     * duplicate keyword changes nothing.
     */
    public void setSearchHistory(String key){
       if(!isRepeat(key)){
           historySet.add(key);
           historyAdapter.add(key);
       }
    }

    private void initView(){
        listSearchHistory = (ListView) mView.findViewById(R.id.comic_search_list_history);
    }

    @Override
    public void onDestroyView() {
        // Saving here keeps the keywords added during this view's life, since historySet is
        // otherwise held only in memory.
        sharedPreference.saveSearchHistory(historySet);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The host activity is cast and cached on the first tap, so it must be a
        // SearchComicActivity.
        if(searchComicActivity == null){
            searchComicActivity = (SearchComicActivity) getActivity();
            searchComicActivity.setSearchBookTxt(list.get(position));
        }else {
            searchComicActivity.setSearchBookTxt(list.get(position));
        }
    }
}
