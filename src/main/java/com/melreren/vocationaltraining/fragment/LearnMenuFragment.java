/*
 * Shows the learning menu as six category tiles plus an offline-class entry. Each tile click
 * stores a title and a category index in the base activity's intent state, then asks HomeActivity
 * to open the learning list, which reads both back. The offline entry starts a separate activity
 * by class name.
 */
package com.melreren.vocationaltraining.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.HomeActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_learn)
public class LearnMenuFragment extends BaseFragment {
    @ViewById
    TextView headTitleText;

    private HomeActivity homeActivity;

    /**
     * Casts on every call, so it fails with a ClassCastException if the host is not a
     * HomeActivity.
     */
    public HomeActivity getHomeActivity() {
        return (HomeActivity) getActivity();
    }


    @AfterViews
    public void initView(){
        headTitleText.setText("学习");
    }

    /**
     * Any exception while opening the list is printed and dropped; the extras stored by the click
     * handlers stay set even then.
     */
    public void enterLearnList(){
        try{
            getBaseActivity().setIntentInt("menuType",2);
            getHomeActivity().openLearnListFragment();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Click(R.id.learnBrandsLayout)
    public void learnBrandsClick(){
        getBaseActivity().setIntentString("learnListTitle",getString(R.string.learnBrandsStr));
        // The index must match the category's position in LearnListFragment's list: 0 here selects
        // brands there.
        getBaseActivity().setIntentInt("selectLearnIndex",0);
        enterLearnList();
    }

    @Click(R.id.learnCommodityLayout)
    public void learnCommodityClick(){
        getBaseActivity().setIntentString("learnListTitle",getString(R.string.learnCommodityStr));
        getBaseActivity().setIntentInt("selectLearnIndex",1);
        enterLearnList();
    }

    @Click(R.id.learnSalesLayout)
    public void learnSalesClick(){
        getBaseActivity().setIntentString("learnListTitle",getString(R.string.learnSalesStr));
        getBaseActivity().setIntentInt("selectLearnIndex",2);
        enterLearnList();
    }

    @Click(R.id.learnServiceLayout)
    public void learnServiceClick(){
        getBaseActivity().setIntentString("learnListTitle",getString(R.string.learnServiceStr));
        getBaseActivity().setIntentInt("selectLearnIndex",3);
        enterLearnList();
    }

    @Click(R.id.learnTechnologyLayout)
    public void learnTechnologyClick(){
        getBaseActivity().setIntentString("learnListTitle",getString(R.string.learnTechnologyStr));
        getBaseActivity().setIntentInt("selectLearnIndex",4);
        enterLearnList();
    }

    @Click(R.id.learnPostLayout)
    public void learnPostClick(){
        getBaseActivity().setIntentString("learnListTitle",getString(R.string.learnPostCertificationStr));
        getBaseActivity().setIntentInt("selectLearnIndex",5);
        enterLearnList();
    }

    @Click(R.id.offlineClassLayout)
    public void enterOfflineLearn(){
        Intent intent = new Intent();
        // Resolved by name at run time; the trailing underscore is the generated
        // AndroidAnnotations subclass, and a rename is not caught by the compiler.
        intent.setClassName(getContext(), "com.melreren.vocationaltraining.activity.CourseCatalogActivity_");
        intent.putExtra("menuType",4);
        intent.putExtra("title","离线课堂");
        getContext().startActivity(intent);
    }
}
