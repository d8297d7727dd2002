/*
 * Renders one practice question as an HTML body in a WebView with an answer-options view below it,
 * whose type follows the position argument. initWebView reads the position, configures the
 * WebView, exposes this fragment to page scripts as questionTypeService, adds the options view,
 * and then builds and loads the page. The page's onload handler reports the body height back
 * through that interface. Separate handlers set the WebView's height on the UI thread, either to a
 * given value or to the content height capped at a maximum.
 */
package com.melreren.vocationaltraining.fragment;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.ControlsUtils;
import com.melreren.vocationaltraining.view.question.BaseQuestionView;
import com.melreren.vocationaltraining.view.question.MultipleChoiceQuestionView_;
import com.melreren.vocationaltraining.view.question.SingleChoiceQuestionView_;
import com.melreren.vocationaltraining.view.question.TrueOrFalseQuestionView_;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 练习的单个题目
 */
@EFragment(R.layout.item_fragment_question)
public class ItemQuestionWebViewFragment extends BaseFragment {
    @ViewById
    WebView questionContent;
    @ViewById
    FrameLayout questionContentOptionsFrame;
    int position;

    BaseQuestionView baseQuestionView;

    public void initWebView() {
        // Position is read straight from the arguments bundle; a missing key yields 0, which picks
        // the single-choice view.
        position = getArguments().getInt("position");
        questionContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = questionContent.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);

        // Registers this fragment under the name that the page's onload script calls.
        questionContent.addJavascriptInterface(this, "questionTypeService");

        questionContent.setVerticalScrollBarEnabled(true);
        questionContent.setBackgroundColor(Color.parseColor("#ffffff"));

        // Cycles the options view by position: 0, 3 and 6 get single choice, 1, 4 and 7 get
        // multiple choice, and the rest true-or-false; e.g. position 5 gives 5 % 3 = 2,
        // true-or-false.
        if (position % 3 == 0) {
            baseQuestionView = SingleChoiceQuestionView_.build(getBaseActivity());
        } else if (position % 3 == 1) {
            baseQuestionView = MultipleChoiceQuestionView_.build(getBaseActivity());
        } else {
            baseQuestionView = TrueOrFalseQuestionView_.build(getBaseActivity());
        }
        questionContentOptionsFrame.addView(baseQuestionView);

        setQuestionContentValue();
    }

    public void setQuestionContentValue() {
        StringBuilder dataStr = new StringBuilder("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
        dataStr.append("<html xmlns=\"http://www.w3.org/1999/xhtml\"><body ");
        // The onload callback that reports the body height is only added above API level 10.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            dataStr.append("onload=\"javascript:questionTypeService.setQuestionContentSize(document.body.clientHeight);\"");
        }

        //document.body.clientHeight   :获取内容的高度                     document.body.offsetHeight :内容浏览窗口的高度
        dataStr.append(" style=\"background:#ffffff;font-size:20px; \">");
        // The question text ends with the position number.
        dataStr.append("这个标志是何含义？" + position);
        dataStr.append("</body></html>");

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            questionContent.loadData(dataStr.toString(), "text/html;charset=utf-8", null);//设置内容数据
        }
        questionContent.loadData(dataStr.toString(), "text/html;charset=utf-8", null);//设置内容数据

        questionContent.reload();
    }

    public void setQuestionContentSize(int scrollHeight) {
        int[] sizes = ControlsUtils.getCurrScreenSize(getActivity());
        int maxHeight = sizes[0] / 3;
        if (ControlsUtils.dip2px(getActivity(), scrollHeight + 5) > maxHeight) {
        }
    }

    @UiThread
    public void setQuestionSizeHandler(int webviewHeight) {
        // Applies the caller's height as given.
        ViewGroup.LayoutParams layoutParams = questionContent.getLayoutParams();
        layoutParams.height = webviewHeight;
        questionContent.setLayoutParams(layoutParams);
    }

    @UiThread
    public void setQuestionSizeHandler10(int questionContentMaxHeight) {
        ViewGroup.LayoutParams layoutParams = questionContent.getLayoutParams();
        // Adds 60 to the content height and caps the result: content 300 with a maximum of 640
        // gives 360, while content 700 gives 640.
        if (questionContent.getContentHeight() + 60 <= questionContentMaxHeight) {
            layoutParams.height = questionContent.getContentHeight() + 60;
        } else {
            layoutParams.height = questionContentMaxHeight;
        }
        questionContent.setLayoutParams(layoutParams);
    }

    public void setQuestionSize(View view, long postDelayed) {
        // Waits postDelayed milliseconds before measuring, then caps the height at a third of the
        // first value from getCurrScreenSize.
        questionContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] sizes = ControlsUtils.getCurrScreenSize(getActivity());
                setQuestionSizeHandler10(sizes[0] / 3);
            }
        }, postDelayed);
    }
}
