/*
 * Lists districts as single-choice rows and reports the chosen one as a filter param. A tap stores
 * the picked entity and redraws the list, so the row with the matching coId is tinted with the
 * primary color on white. A reset clears the choice and redraws. Districts arrive through setData,
 * and the menu layout reads the choice through getViewParams.
 */
package com.renbevo.wulaoutlet.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbevo.wula.basic.adapter.CommonAdapter;
import com.renbevo.wula.basic.adapter.CommonViewHolder;
import com.renbevo.wulaoutlet.common.entity.DistrictEntity;
import com.renbevo.wulaoutlet.main.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterDistrictView extends LinearLayout implements FilterCallback {
    private ListView mListView;
    private CommonAdapter<DistrictEntity> mAdapter;

    public FilterDistrictView(Context context) {
        this(context, null);
    }

    public FilterDistrictView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterDistrictView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewAttribute();
        inflate(context, R.layout.main_view_filter_district, this);
        initView(context);
    }

    private void initViewAttribute() {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.background));
    }

    /**
     * The chosen district, or null when there is none. Rows compare their coId with this entity's,
     * so the highlight can carry over to a new list from setData.
     */
    private DistrictEntity selectDistrict;

    private void initView(Context context) {
        mListView = findViewById(R.id.listview);
        mAdapter = new CommonAdapter<DistrictEntity>(context, R.layout.main_adapter_filter_district) {
            @Override
            public void convert(CommonViewHolder holder, DistrictEntity districtEntity) {
                TextView tv = holder.getView(R.id.tv_district);
                tv.setText(districtEntity.coName);
                // Both branches set the text color and the background because rows are recycled.
                // Without that, a row that was once highlighted would stay white.
                if (selectDistrict != null && selectDistrict.coId == districtEntity.coId) {
                    tv.setTextColor(ContextCompat.getColor(FilterDistrictView.this.getContext(), R.color.colorPrimary));
                    tv.setBackgroundColor(Color.WHITE);
                } else {
                    tv.setTextColor(ContextCompat.getColor(FilterDistrictView.this.getContext(), R.color.txtAppDark));
                    tv.setBackground(null);
                }
            }
        };
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the chosen row again keeps it chosen; only a reset clears the choice.
                selectDistrict = mAdapter.getItem(position);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setData(List<DistrictEntity> data) {
        mAdapter.replaceDatas(data);
    }

    @Override
    public void resetViewParams() {
        selectDistrict = null;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public Map<String, String> getViewParams() {
        Map<String, String> params = new HashMap<>();
        // The district key is put in both branches: {"district": null} when nothing is picked, or
        // the id as text such as {"district": "12"}.
        if (selectDistrict != null) {
            params.put(FilterMenuLayout.PARAMS_DISTRICT, String.valueOf(selectDistrict.coId));
        } else {
            params.put(FilterMenuLayout.PARAMS_DISTRICT, null);
        }
        return params;
    }
}
