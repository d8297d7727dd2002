/*
 * Feeds a list widget from a JSON array of records, showing each element in a
 * LastAcademicRecordsItemView filled through loadData. An item view is built from the activity
 * only when no recycled view is offered, and only then does it receive the shared IItemView
 * callback. The activity's default BitmapLoader is fetched once and handed to every row. getLastId
 * reads the final record's id.
 */
package com.melreren.vocationaltraining.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.iview.IItemView;
import com.melreren.vocationaltraining.utils.BitmapLoader;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.LastAcademicRecordsItemView;
import com.melreren.vocationaltraining.view.LastAcademicRecordsItemView_;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class LastAcademicRecordsAdapter extends BaseAdapter {

    private JSONArray dataList;
    private BaseActivity baseActivity;
    IItemView iItemView;
    BitmapLoader bitmapLoader;

    public LastAcademicRecordsAdapter(BaseActivity baseActivity, JSONArray dataList, IItemView iItemView) {
        this.baseActivity = baseActivity;
        this.dataList = dataList;
        this.iItemView = iItemView;
        // The loader is taken once here, so all rows share the same instance for image loading.
        this.bitmapLoader = baseActivity.getDefaultBitmapLoader();
    }

    public JSONArray getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return TypeUtils.getJsonArraySize(dataList);
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
     /**
      * Returns the "id" of the last element, or -1 when the array is null or empty or its last
      * slot gives no object; with three records it reads index 2.
      */
     public int getLastId(){
        int id =-1;
        if (dataList!=null){
            if (TypeUtils.getJsonArraySize(dataList)>0){
                JSONObject jsonObject = TypeUtils.getJsonObject(dataList,TypeUtils.getJsonArraySize(dataList) -1);
                if (jsonObject !=null){
                    id = TypeUtils.getJsonInteger(jsonObject,"id",-1);
                }
            }
        }
        return id;
     }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LastAcademicRecordsItemView itemView;
        // init runs only on freshly built views, so a recycled view keeps the callback it got when
        // it was created. The cast relies on the list recycling only views this adapter built.
        if (convertView==null){
            itemView=LastAcademicRecordsItemView_.build(baseActivity);
            itemView.init(iItemView);
        }else {
            itemView= (LastAcademicRecordsItemView) convertView;
        }
        itemView.loadData(position,TypeUtils.getJsonObject(dataList,position),bitmapLoader);
        return itemView;
    }
}
