/*
 * Builds a fixed two-level learning catalogue in memory and shows it as two lists: six categories
 * on one side and their sub-entries on the other. initView assembles six category objects, each
 * holding a display name, an icon, an enable flag and an array of sub-entries. It gives them to
 * the type adapter with a preselected index read from the host activity's intent state. The
 * content list starts empty and is filled only through setLearnListContent. The type adapter is
 * handed this fragment, so it can reach that method.
 */
package com.melreren.vocationaltraining.fragment;

import android.widget.ListView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.adapter.LearnListContentAdapter;
import com.melreren.vocationaltraining.adapter.LearnListTypeAdapter;
import com.melreren.vocationaltraining.utils.JsonUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_learn_list)
public class LearnListFragment extends BaseFragment {
    @ViewById
    TextView headTitleText;
    @ViewById
    ListView typeListView,contentListView;

    LearnListContentAdapter learnListContentAdapter;
    LearnListTypeAdapter learnListTypeAdapter;

    /**
     * Six category objects in display order; a category's position here is the same number
     * LearnMenuFragment stores as "selectLearnIndex" (0 = brands … 5 = post certification).
     */
    JSONArray listContentMap;

    @AfterViews
    public void initView(){
        headTitleText.setText(getBaseActivity().getIntentString("learnListTitle"));
        // Falls back to 0, the first category, when no index was stored before this fragment
        // opened.
        selectLearnIndex = getBaseActivity().getIntentInt("selectLearnIndex",0);
        // The adapter is built before its data exists; its list is set further down.
        learnListTypeAdapter = new LearnListTypeAdapter((BaseActivity) getActivity(),this);

        listContentMap = new JSONArray();

        //品牌
        JSONArray content1 = new JSONArray();

        // Each entry is written as JSON text with the drawable's int id spliced in unquoted, so it
        // parses as a number under "imageResourcesId".
        content1.add(JsonUtils.getJsonObject("{"+
                "\"id\":5,"+
                "\"name\":\"宝沃由来\","+
                "\"imageResourcesId\":"+R.drawable.brand_subclass_img1_1+
                "}"));
        content1.add(JsonUtils.getJsonObject("{"+
                "\"id\":6,"+
                "\"name\":\"宝沃归来\","+
                "\"imageResourcesId\":"+R.drawable.brand_subclass_img2_2+
                "}"));
        content1.add(JsonUtils.getJsonObject("{"+
                "\"id\":7,"+
                "\"name\":\"宝沃未来\","+
                "\"imageResourcesId\":"+R.drawable.brand_subclass_img2_2+
                "}"));

        //商品
        JSONArray content2 = new JSONArray();
        // The leading nulls shift the single entry to index 1, the same as this category's
        // position in listContentMap; content3 through content6 follow the pattern with 2, 3, 4
        // and 5 nulls.
        content2.add(null);
        content2.add(JsonUtils.getJsonObject("{"+
                "\"id\":8,"+
                "\"name\":\"BX7\","+
                "\"imageResourcesId\":"+R.drawable.goods_subclass_img1_1+
                "}"));

        //销售
        JSONArray content3 = new JSONArray();
        content3.add(null);
        content3.add(null);
        content3.add(JsonUtils.getJsonObject("{"+
                "\"id\":11,"+
                "\"name\":\"销售基础\","+
                "\"imageResourcesId\":"+R.drawable.goods_subclass_img1_1+
                "}"));

        //服务
        JSONArray content4 = new JSONArray();
        content4.add(null);
        content4.add(null);
        content4.add(null);
        content4.add(JsonUtils.getJsonObject("{"+
                "\"id\":12,"+
                "\"name\":\"服务基础\","+
                "\"imageResourcesId\":"+R.drawable.goods_subclass_img1_1+
                "}"));

        //技术
        JSONArray content5 = new JSONArray();
        content5.add(null);
        content5.add(null);
        content5.add(null);
        content5.add(null);
        content5.add(JsonUtils.getJsonObject("{"+
                "\"id\":13,"+
                "\"name\":\"技术基础\","+
                "\"imageResourcesId\":"+R.drawable.goods_subclass_img1_1+
                "}"));

        //岗位认证
        JSONArray content6 = new JSONArray();
        content6.add(null);
        content6.add(null);
        content6.add(null);
        content6.add(null);
        content6.add(null);
        content6.add(JsonUtils.getJsonObject("{"+
                "\"id\":14,"+
                "\"name\":\"岗位认证\","+
                "\"imageResourcesId\":"+R.drawable.goods_subclass_img1_1+
                "}"));

        // "value" holds the sub-entry array; the other three keys describe the category row
        // itself.
        JSONObject itemJsonObjectContent1 = new JSONObject();
        itemJsonObjectContent1.put("name",getString(R.string.learnBrandsStr));
        itemJsonObjectContent1.put("value",content1);
        itemJsonObjectContent1.put("imageResourcesId", R.drawable.icon_study_class1);
        itemJsonObjectContent1.put("isEnable",true);

        JSONObject itemJsonObjectContent2 = new JSONObject();
        itemJsonObjectContent2.put("name",getString(R.string.learnCommodityStr));
        itemJsonObjectContent2.put("value",content2);
        itemJsonObjectContent2.put("imageResourcesId", R.drawable.icon_study_class2);
        itemJsonObjectContent2.put("isEnable",true);

        JSONObject itemJsonObjectContent3 = new JSONObject();
        itemJsonObjectContent3.put("name",getString(R.string.learnSalesStr));
        itemJsonObjectContent3.put("value",content3);
        itemJsonObjectContent3.put("imageResourcesId", R.drawable.icon_study_class3);
        itemJsonObjectContent3.put("isEnable",true);

        JSONObject itemJsonObjectContent4 = new JSONObject();
        itemJsonObjectContent4.put("name",getString(R.string.learnServiceStr));
        itemJsonObjectContent4.put("value",content4);
        itemJsonObjectContent4.put("imageResourcesId", R.drawable.icon_study_class4);
        itemJsonObjectContent4.put("isEnable",true);

        JSONObject itemJsonObjectContent5 = new JSONObject();
        itemJsonObjectContent5.put("name",getString(R.string.learnTechnologyStr));
        itemJsonObjectContent5.put("value",content5);
        itemJsonObjectContent5.put("imageResourcesId", R.drawable.icon_study_class5);
        itemJsonObjectContent5.put("isEnable",true);

        JSONObject itemJsonObjectContent6 = new JSONObject();
        itemJsonObjectContent6.put("name",getString(R.string.learnPostCertificationStr));
        itemJsonObjectContent6.put("value",content6);
        itemJsonObjectContent6.put("imageResourcesId", R.drawable.icon_study_class6);
        itemJsonObjectContent6.put("isEnable",true);

        listContentMap.add(itemJsonObjectContent1);
        listContentMap.add(itemJsonObjectContent2);
        listContentMap.add(itemJsonObjectContent3);
        listContentMap.add(itemJsonObjectContent4);
        listContentMap.add(itemJsonObjectContent5);
        listContentMap.add(itemJsonObjectContent6);

        // Created with no data; it stays empty until setLearnListContent supplies an array.
        learnListContentAdapter = new LearnListContentAdapter((BaseActivity)getActivity());

        contentListView.setAdapter(learnListContentAdapter);

        // Data and initial selection are set before the adapter is attached, so the first layout
        // already shows the chosen category.
        learnListTypeAdapter.setDataList(listContentMap);
        learnListTypeAdapter.setSelectPosition(selectLearnIndex);
        typeListView.setAdapter(learnListTypeAdapter);
    }

    int selectLearnIndex;

    /**
     * A null array is ignored, leaving title and list as they were. Otherwise the heading becomes
     * tree, tree is stored under "selectKey" in the activity's intent state, and the content list
     * is redrawn with the new array.
     */
    public void setLearnListContent(JSONArray jsonArray,String tree){
        if(jsonArray != null){
            headTitleText.setText(tree);
            getBaseActivity().setIntentString("selectKey",tree);
            learnListContentAdapter.setDataList(jsonArray);
            learnListContentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Dropped with the view; initView builds a new one if the view is created again.
        learnListTypeAdapter = null;
        super.onDestroyView();
    }
}
