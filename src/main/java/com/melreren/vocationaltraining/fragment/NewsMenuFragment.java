/*
 * Shows the news menu: three buttons open the news list titled with the pressed button's text, and
 * the training-bulletin button opens the bulletin screen with category 1.
 */
package com.melreren.vocationaltraining.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.NewsListActivity_;
import com.melreren.vocationaltraining.activity.TrainingBulletinActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_news)
public class NewsMenuFragment extends BaseFragment {

    @ViewById
    TextView headTitleText;

    Button carSolutionsPaodingBut, trainingBulletinBut, hisStoneMountainBut, thirtySixBut;

    @AfterViews
    public void initView() {

        // The header text is set once the views are bound, which the AfterViews hook ensures.
        headTitleText.setText("新闻");

    }

    /**
     * All three buttons open the same news list, each with its own label as the title.
     */
    @Click({R.id.carSolutionsPaodingBut, R.id.hisStoneMountainBut, R.id.thirtySixBut})
    public void enterNewsList(View view) {

        // The cast assumes each clicked view is a TextView, which Button is; its current label
        // becomes the "title" extra.
        this.getActivity().startActivity(new Intent(this.getActivity(), NewsListActivity_.class).putExtra("title", ((TextView) view).getText().toString()));

    }

    @Click(R.id.trainingBulletinBut)
    public void enterTrainingBulletin() {

        // The category is sent as the int 1 under "cat", so the receiving side must read it as an
        // int.
        this.getActivity().startActivity(new Intent(this.getActivity(), TrainingBulletinActivity_.class).putExtra("cat", 1));

    }

}
