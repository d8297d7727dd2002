/*
 * Changes the user's password. The header's right text is turned into a submit button, and its
 * click validates the three fields before handing them to the service. The service answers through
 * updatePasswordSuccess or updatePasswordError, both run on the main thread. A confirmed change
 * signs the user out through the hosting activity.
 */
package com.melreren.vocationaltraining.fragment.userinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.fragment.BaseFragment;
import com.melreren.vocationaltraining.iview.userinfo.IUpdatePasswordView;
import com.melreren.vocationaltraining.service.impl.userinfo.UpdatePasswordServiceImpl;
import com.melreren.vocationaltraining.service.userinfo.UpdatePasswordService;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_update_password)
public class UpdatePasswordFragment extends BaseFragment implements IUpdatePasswordView{

    @ViewById
    TextView headTitleText,headRightText;
    @ViewById
    EditText passwordEdit,newPasswordEdit,newPasswordEdit2;

    @Bean(UpdatePasswordServiceImpl.class)
    UpdatePasswordService updatePasswordService;

    @AfterViews
    public void initView(){
        updatePasswordService.init(this);
        headTitleText.setText("修改密码");
        headRightText.setText("提交");
        headRightText.setVisibility(View.VISIBLE);
        // Colors the submit text with the selected-item font color from the resources.
        headRightText.setTextColor(getResources().getColor(R.color.leran_list_type_item_selected_font_color));
    }

    @Click(R.id.headRightText)
    public void headRightClick(){
        String password = passwordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String newPassword2 = newPasswordEdit2.getText().toString();
        // Only the first failing check is shown. The mismatch check runs before the same-as-old
        // check: with old abc, new abc and repeat abd, the mismatch is reported; with repeat abc,
        // it reports that the new password equals the old one.
        if(password == null || "".equals(password)){
            alertMessage("请输入原来密码");
        }else if(newPassword == null || "".equals(newPassword)){
            alertMessage("请输入新密码");
        }else if(newPassword2 == null || "".equals(newPassword2)){
            alertMessage("请再次输入新密码");
        }else if(!newPassword2.equals(newPassword)){
            alertMessage("两次密码不一致");
        }else if(password.equals(newPassword)){
            alertMessage("新密码不能与原来密码一样");
        }else{
            showOperatingProgressDialog("修改密码中...");
            // Both new-password copies are sent, although they were just found equal.
            updatePasswordService.updatePassword(password,newPassword,newPassword2);
        }
    }

    @UiThread
    @Override
    public void updatePasswordSuccess(JSONObject jsonObject) {
        // 修改成功后退出登录状态：true 修改成功，false 修改失败
        cancelOperatingProgressDialog();
        JSONObject dataJsonObject = TypeUtils.getJsonObject(jsonObject,"data");
        // A missing data object or result key counts as failure, so the user stays signed in.
        boolean result = TypeUtils.getJsonBoolean(dataJsonObject,"result",false);
        if(result){
            alertMessage("修改成功");
            getBaseActivity().signOutOperating();
        }else{
            alertMessage("修改失败");
        }
    }

    @UiThread
    @Override
    public void updatePasswordError(String msg) {
        // Errors only close the dialog and show the message; the fields keep their input for
        // another try.
        cancelOperatingProgressDialog();
        alertMessage(msg);
    }
}
