/*
 * Shows the quick-lookup menu: the header is titled, and each of four tiles opens the screen whose
 * class name is stored in its tag.
 */
package com.melreren.vocationaltraining.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_quick_search_menu)
public class QuickSearchMenuFragment extends BaseFragment {

    @ViewById
    TextView headTitleText;

    @AfterViews
    public void initView() {

        // Runs after the views are bound, so headTitleText is not null here.
        headTitleText.setText("速查");

    }

    /**
     * Each lookup tile's tag holds the class name of the screen it opens (as in utils/Constants).
     */
    @Click({R.id.hundredQuestionsLayout, R.id.maintenanceEncyclopediaLayout, R.id.poWoDictionaryLayout, R.id.competingProductsPKLayout})
    public void enterLookupActivity(View view) {
        // The activity is resolved only by class name; a tile without a tag passes the string
        // "null" as that name.
        getActivity().startActivity(new Intent().setClassName(getActivity(), String.valueOf(view.getTag())));
    }

}
