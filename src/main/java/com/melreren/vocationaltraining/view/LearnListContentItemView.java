/*
 * Shows one learning sub-category as a list cell and opens that category's course catalog when
 * tapped. loadData sets the name and picks an icon by matching the name against a fixed set of
 * category names. The icon's visibility also serves as the clickable flag: only rows that received
 * a known icon end up VISIBLE, and enterCourseCatalog does nothing for the others. Inside
 * HomeActivity the catalog opens as a fragment through setters on that activity; under any other
 * host a catalog activity is started with the same values as intent extras.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.activity.HomeActivity;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_learn_list_content)
public class LearnListContentItemView extends LinearLayout {
    @ViewById
    ImageView itemLearnListContentImage;

    @ViewById
    TextView itemLearnListContentName;

    @ViewById
    View learnListContentItemBorder;

    /**
     * Row last passed to loadData; the click handler reads its name and id from here.
     */
    JSONObject itemData;

    public LearnListContentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LearnListContentItemView(Context context) {
        super(context);
    }

    /**
     * Precondition: the view's context must be a BaseActivity, otherwise the cast throws; it is
     * used to forward the host intent's menuType.
     */
    public Intent getIntent() {
        return ((BaseActivity) getContext()).getIntent();
    }

    public void loadData(int position, JSONObject itemData) {
        this.itemData = itemData;
        // Runs before the null check, so the name text is set for null rows as well as real ones.
        itemLearnListContentName.setText(TypeUtils.getJsonString(itemData, "name"));
        // A null row keeps a placeholder drawable but is hidden with INVISIBLE, which keeps the
        // icon's layout space and makes the row ignore taps.
        if (itemData == null) {
            itemLearnListContentImage.setImageResource(R.drawable.goods_subclass_img1_1);
            itemLearnListContentImage.setVisibility(View.INVISIBLE);
        } else {
            String name = TypeUtils.getJsonString(itemData, "name");
            // Made visible before matching so each recognised name below leaves the icon shown;
            // only the final else hides it again.
            itemLearnListContentImage.setVisibility(View.VISIBLE);
            if ("宝沃由来".equals(name)) {
                itemLearnListContentImage.setImageResource(R.drawable.brand_subclass_img1_1);
            } else if ("宝沃归来".equals(name)) {
                itemLearnListContentImage.setImageResource(R.drawable.brand_subclass_img2_2);
            } else if ("宝沃未来".equals(name)) {
                itemLearnListContentImage.setImageResource(R.drawable.brand_subclass_img3_3);
            } else if ("BX7".equals(name)) {
                itemLearnListContentImage.setImageResource(R.drawable.goods_subclass_img1_1);
            } else if ("销售基础".equals(name)) {
                itemLearnListContentImage.setImageResource(R.drawable.sales_subclass_img1_1);
            } else if ("服务基础".equals(name)) {
                itemLearnListContentImage.setImageResource(R.drawable.service_subclass_img1_1);
            } else if ("技术基础".equals(name)) {
                itemLearnListContentImage.setImageResource(R.drawable.technology_subclass_img1_1);
            } else if ("岗位认证".equals(name)) {
                itemLearnListContentImage.setImageResource(R.drawable.renzheng_subclass_img1_1);
            } else {
                itemLearnListContentImage.setImageResource(R.drawable.goods_subclass_img1_1);
                itemLearnListContentImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Click(R.id.learnListContentLayout)
    public void enterCourseCatalog(){
        // Visibility set in loadData acts as the enabled test, so only rows with a recognised name
        // navigate.
        if(itemLearnListContentImage.getVisibility() == View.VISIBLE){
            if(getContext() instanceof HomeActivity){
                HomeActivity homeActivity = ((HomeActivity)getContext());
                // The name is stored under "learnTwoTitle" on this path but under "title" in the
                // activity path below.
                homeActivity.setIntentString("learnTwoTitle", TypeUtils.getJsonString(itemData, "name"));
                homeActivity.setIntentInt("subCatId", TypeUtils.getJsonInteger(itemData, "id"));
                // menuType is copied from the host activity's own intent and falls back to 0 when
                // that extra is absent.
                homeActivity.setIntentInt("menuType", getIntent().getIntExtra("menuType", 0));
                homeActivity.openCourseCatalogFragment();
            } else {
                Intent intent = new Intent();
                // The target class is given as a string, so renaming that activity is not caught
                // at compile time.
                intent.setClassName(getContext(), "com.melreren.vocationaltraining.activity.CourseCatalogActivity_");
                intent.putExtra("title", TypeUtils.getJsonString(itemData, "name"));
                intent.putExtra("subCatId", TypeUtils.getJsonInteger(itemData, "id"));
                intent.putExtra("menuType", getIntent().getIntExtra("menuType", 0));
                getContext().startActivity(intent);
            }
        }
    }
}
