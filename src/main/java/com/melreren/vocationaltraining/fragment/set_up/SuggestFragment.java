/*
 * Collects feedback text and a contact phone, validates them locally and submits them through the
 * service. The service answers through suggestSuccess or suggestError, which run on the main
 * thread. The progress dialog opened on submit is closed in both callbacks before any message is
 * shown.
 */
package com.melreren.vocationaltraining.fragment.set_up;

import android.widget.EditText;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.fragment.BaseFragment;
import com.melreren.vocationaltraining.iview.set_up.ISuggestView;
import com.melreren.vocationaltraining.service.impl.set_up.SuggestServiceImpl;
import com.melreren.vocationaltraining.service.set_up.SuggestService;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_suggest)
public class SuggestFragment extends BaseFragment implements ISuggestView {

    @ViewById
    TextView headTitleText;
    @ViewById
    EditText suggestContentEditView,suggestPhoneEditView;

    @Bean(SuggestServiceImpl.class)
    SuggestService suggestService;

    @AfterViews
    public void initView(){
        headTitleText.setText("建议或意见");
        suggestService.init(this);
    }

    @Click(R.id.settingSubmit)
    public void settingSubmitClick(){
        String suggestContent = suggestContentEditView.getText().toString();
        String suggestPhone = suggestPhoneEditView.getText().toString();
        // Checks run in order and only the first failure is shown; the service is called only when
        // all three pass.
        if(suggestContent == null || "".equals(suggestContent)){
            alertMessage("反馈内容不能为空");
        }else if(suggestContent.length() > 200){
            alertMessage("反馈内容不能大于200字符");
        }else if(suggestPhone == null || "".equals(suggestPhone)){
            alertMessage("联系电话不能为空");
        }else{
            showOperatingProgressDialog("提交中...");
            suggestService.suggest(suggestContent,suggestPhone);
        }
    }

    @UiThread
    @Override
    public void suggestSuccess(JSONObject jsonObject) {
        cancelOperatingProgressDialog();
        JSONObject dataJsonObject = TypeUtils.getJsonObject(jsonObject,"data");
        // A missing data object or success key falls back to false, so it reads as a failed
        // submission.
        boolean success = TypeUtils.getJsonBoolean(dataJsonObject,"success",false);
        if(success){
            alertMessage("提交成功,谢谢您的反馈。");
        }else{
            alertMessage("反馈失败,请联系后台管理员");
        }
    }

    /**
     * Errors only close the dialog and show the message; both fields keep their text for another
     * try.
     */
    @UiThread
    @Override
    public void suggestError(String msg) {
        cancelOperatingProgressDialog();
        alertMessage(msg);
    }
}
