/*
 * Binds the fragment_question_number_list layout and its question-number GridView; nothing more is
 * set up.
 */
package com.melreren.vocationaltraining.fragment;

import android.widget.GridView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_question_number_list)
public class QuestionNumberListFragment extends BaseFragment {

    @ViewById
    GridView questionNumberList;

    public void initView() {



    }

}
