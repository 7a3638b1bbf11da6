/*
 * Lists a comic's alternative sources and returns the chosen one to the screen that opened it. The
 * opener's "bundle" extra supplies the source list under "data" and the current index under
 * "sourceIndex", which the adapter marks as selected. Tapping a row, tapping the title bar and
 * pressing back all call resultDetail, which sets result code 2 with the index and that source's
 * id. The activity then leaves through BaseActivity's back handling.
 */
package com.caldatra.kirakira.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.caldatra.kirakira.adapter.SourceAdapter;
import com.caldatra.kirakira.model.comic.ComicDetail;

import java.util.List;

public class OtherSourceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView imgLeft;
    private RelativeLayout relaTitle;
    private TextView txtTitle;
    private ListView listContent;

    private List<ComicDetail.Data.SourceList> sourceList;
    private SourceAdapter sourceAdapter;
    private int mSourceIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_source);
        txtTitle = (TextView) findViewById(R.id.include_txt_center);
        txtTitle.setText(getResources().getString(R.string.other_source));
        imgLeft = (ImageView) findViewById(R.id.include_img_left);
        imgLeft.setImageResource(R.mipmap.icon_back);
        relaTitle = (RelativeLayout) findViewById(R.id.include_rela_top);
        relaTitle.setOnClickListener(this);
        listContent = (ListView) findViewById(R.id.other_list);
        listContent.setOnItemClickListener(this);
        if(getIntent()!=null){
            Bundle bundle = getIntent().getBundleExtra("bundle");
            sourceList = (List<ComicDetail.Data.SourceList>) bundle.getSerializable("data");
            // getInt returns 0 when "sourceIndex" is absent, so the first source is then marked.
            mSourceIndex = bundle.getInt("sourceIndex");
            sourceAdapter = new SourceAdapter(OtherSourceActivity.this,R.layout.adapter_othersource,sourceList);
            sourceAdapter.setSelectedIndex(mSourceIndex);
            listContent.setAdapter(sourceAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so it is delivered
        // to the caller.
        resultDetail(sourceAdapter.getSelectedIndex());
        super.onBackPressed();
    }

    /**
     * sourceIndex must be a valid position in sourceList; for example, 1 sends sourceIndex 1 and
     * sourceList.get(1).getId() as sourceId.
     */
    public void resultDetail(int sourceIndex){
        Intent intent = new Intent();
        intent.putExtra("sourceIndex",sourceIndex);
        intent.putExtra("sourceId",sourceList.get(sourceIndex).getId());
        setResult(2,intent);
    }

    @Override
    public void onClick(View v) {
        resultDetail(sourceAdapter.getSelectedIndex());
        // Calling super skips this class's onBackPressed, so the result is not set a second time.
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is marked first so the adapter's selection matches the returned index.
        sourceAdapter.setSelectedIndex(position);
        resultDetail(position);
        super.onBackPressed();
    }
}
