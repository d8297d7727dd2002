/*
 * Displays one maintenance article as a list cell. loadData puts the item's "subject" into the
 * text view and passes the item's "image" value and the image view to the caller's BitmapLoader.
 * The cell keeps no data of its own, so each loadData call overwrites both views and a reused cell
 * shows only its latest row.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.BitmapLoader;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 保养百科列表项视图
 * 
 */
@EViewGroup(R.layout.item_maintenance_encyclopedia)
public class MaintenanceEncyclopediaItemView extends LinearLayout {

    @ViewById
    ImageView newsContentImage;

    @ViewById
    TextView newsContentText;


    public MaintenanceEncyclopediaItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaintenanceEncyclopediaItemView(Context context) {
        super(context);
    }

    /**
     * Precondition: bitmapLoader is non-null; the caller supplies it, which lets one loader serve
     * every row.
     */
    public void loadData(JSONObject itemJsonObject, int position,BitmapLoader bitmapLoader) {
        newsContentText.setText(TypeUtils.getJsonString(itemJsonObject, "subject"));
        bitmapLoader.displayImage(TypeUtils.getJsonString(itemJsonObject, "image"),newsContentImage);
    }
}
