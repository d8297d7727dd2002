/*
 * Shows a JSON array of training bulletins in a list. Each row view is built or recycled and
 * filled with its position, its element's JSON object and one image loader shared by all rows. New
 * row views also get the ITrainingBulletinView from the constructor. getLastId gives the "id" of
 * the final element.
 */
package com.melreren.vocationaltraining.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.iview.ITrainingBulletinView;
import com.melreren.vocationaltraining.utils.BitmapLoader;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.TrainingBulletinItemView;
import com.melreren.vocationaltraining.view.TrainingBulletinItemView_;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class TrainingBulletinAdapter extends BaseAdapter {

    private BaseActivity baseActivity;
    JSONArray dataList;
    BitmapLoader bitmapLoader;
    ITrainingBulletinView iTrainingBulletinView;

    public TrainingBulletinAdapter(BaseActivity baseActivity, JSONArray dataList, ITrainingBulletinView iTrainingBulletinView) {
        this.baseActivity = baseActivity;
        // One loader serves every row, bound to the activity through Glide, with
        // default_news_image as its drawable.
        bitmapLoader = new BitmapLoader(Glide.with(baseActivity), R.drawable.default_news_image);
        this.dataList = dataList;
        this.iTrainingBulletinView = iTrainingBulletinView;
    }

    public JSONArray getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return TypeUtils.getJsonArraySize(dataList);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reads "id" from the last element. Returns -1 if the list is null or empty, the element can't
     * be read or it lacks an id; for example, ids 10, 11, 12 give 12.
     */
    public int getLastId(){
        int id=-1;
        if(dataList!=null&& TypeUtils.getJsonArraySize(dataList)>0){
            JSONObject itemData=TypeUtils.getJsonObject(dataList,TypeUtils.getJsonArraySize(dataList)-1);
            if(itemData!=null){
                id= TypeUtils.getJsonInteger(itemData,"id",-1);
            }
        }
        return id;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        TrainingBulletinItemView trainingBulletinItemView;
        if (convertView == null) {
            trainingBulletinItemView = TrainingBulletinItemView_.build(baseActivity);
            // The callback is set only when the view is created. Recycled views keep the one they
            // already hold, so each row view gets it once.
            trainingBulletinItemView.setiTrainingBulletinView(iTrainingBulletinView);
        } else {
            trainingBulletinItemView = (TrainingBulletinItemView) convertView;
        }
        // Runs for new and recycled views, so a reused view always shows the row at the given
        // position.
        trainingBulletinItemView.loadData(position, TypeUtils.getJsonObject(dataList, position), bitmapLoader);
        return trainingBulletinItemView;
    }
}
