/*
 * Renders one competing-products comparison item. loadData reads a JSON item, writes its first two
 * "products" entries into the title as "A VS  B", shows the first two "images" entries in the two
 * image views, and keeps "url" in contentUrl. A tap on the item's click target then starts the
 * news detail activity, passing a fixed title and that stored URL. loadData must therefore run
 * before a tap for the URL to be set.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.BitmapLoader;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_competing_products_pk)
public class CompetingProductsPKItemView extends LinearLayout {

    public CompetingProductsPKItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompetingProductsPKItemView(Context context) {
        super(context);
    }

    @ViewById
    ImageView itemCompetingProductsImage1;
    @ViewById
    ImageView itemCompetingProductsImage2;
    @ViewById
    TextView itemPoWoDictionaryTitleText;
    /**
     * Set by loadData and read by enterNewsDetail; it stays null until loadData has run.
     */
    String contentUrl;

    @Click(R.id.itemCompetingProductsClick)
    public void enterNewsDetail(){
        Intent intent = new Intent();
        // The target activity is named by its full class name as a string, so renaming that class
        // is not caught at compile time.
        intent.setClassName(getContext(), "com.melreren.vocationaltraining.activity.NewsDetailActivity_");
        intent.putExtra("title", "竞品PK");
        intent.putExtra("contentUrl", contentUrl);
        getContext().startActivity(intent);
    }

    public void loadData(JSONObject itemJsonObject, int position, BitmapLoader bitmapLoader){
        JSONArray products = TypeUtils.getJsonArray(itemJsonObject,"products");
        contentUrl = TypeUtils.getJsonString(itemJsonObject,"url");
        itemPoWoDictionaryTitleText.setText(TypeUtils.getJsonString(products,0) + " VS  " + TypeUtils.getJsonString(products, 1));
        JSONArray images = TypeUtils.getJsonArray(itemJsonObject,"images");
        bitmapLoader.displayImage(TypeUtils.getJsonString(images,0), itemCompetingProductsImage1);
        bitmapLoader.displayImage(TypeUtils.getJsonString(images, 1), itemCompetingProductsImage2);
    }
}
