/*
 * Edits one entry of the user info array. The caller sets the title, current value, array and
 * position before the view is built. initView then picks the entry at that position, sets the edit
 * box's input type from it, fills in the value and raises the soft keyboard. Submitting checks the
 * entry's optional regular expression, writes the new value onto the entry and sends the whole
 * array through the service; a successful reply returns to the previous screen. Back and view
 * teardown hide the keyboard, and teardown also clears the passed-in state.
 */
package com.melreren.vocationaltraining.fragment.userinfo;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.fragment.BaseFragment;
import com.melreren.vocationaltraining.iview.userinfo.IUpdateUserInfoView;
import com.melreren.vocationaltraining.service.impl.userinfo.UpdateUserInfoServiceImpl;
import com.melreren.vocationaltraining.service.userinfo.UpdateUserInfoService;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.utils.ViewUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_update_data)
public class UpdateUserInfoFragment extends BaseFragment implements IUpdateUserInfoView {

    @ViewById
    TextView headTitleText,headRightText;
    @ViewById
    EditText updateDataContentEdit;
    @ViewById
    ImageView headRightImage;

    /**
     * Filled by the setters before the view is created; title is read only in initView, while
     * value is also compared on submit.
     */
    String title,value;
    int position;
    JSONObject itemData;
    JSONArray currUserInfoJsonArray;

    @Bean(UpdateUserInfoServiceImpl.class)
    UpdateUserInfoService updateUserInfoService;

    InputMethodManager imm;

    @AfterViews
    public void initView(){
        itemData = TypeUtils.getJsonObject(currUserInfoJsonArray, position);
        // The -1 default marks an entry without inputType, which then gets plain text input; any
        // other number is passed to setInputType as is.
        int inputType = TypeUtils.getJsonInteger(itemData,"inputType",-1);
        if(inputType == -1){
            updateDataContentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }else{
            updateDataContentEdit.setInputType(inputType);
        }
        headTitleText.setText(title);
        updateUserInfoService.init(this);
        headRightText.setTextColor(getResources().getColor(R.color.leran_list_type_item_selected_font_color));
        headRightText.setText("提交");
        headRightImage.setVisibility(View.GONE);
        headRightText.setVisibility(View.VISIBLE);
        updateDataContentEdit.setText(value);
        ViewUtils.editCursorLast(updateDataContentEdit);
        updateDataContentEdit.requestFocus();
        // imm is kept because backPressed and onDestroyView use it to hide the keyboard, so both
        // rely on initView having run.
        imm = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(updateDataContentEdit, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    public void setTitle(String title){
        this.title = title;
    }

    public void setValue(String value){
        this.value = value;
    }

    public void setCurrUserInfoJsonArray(JSONArray currUserInfoJsonArray){
        this.currUserInfoJsonArray = currUserInfoJsonArray;
    }

    public void setPosition(int position){
        this.position = position;
    }


    @Click(R.id.headRightText)
    public void headRightClick(){
        String updateDataContentEditValue = updateDataContentEdit.getText().toString();
        String errorMessage = TypeUtils.getJsonString(itemData,"errorMessage");
        String regularExpressions = TypeUtils.getJsonString(itemData,"regularExpressions");
        // Validation runs only when the entry has both a pattern and an error message. matches()
        // needs the whole input to fit: with a pattern of \d{4}, 1234 passes and 12345 is rejected
        // with the entry's message.
        if(regularExpressions != null && !"".equals(regularExpressions) && errorMessage != null && !"".equals(errorMessage)){
            Pattern pattern = Pattern.compile(regularExpressions);
            Matcher matcher = pattern.matcher(updateDataContentEditValue);
            if(!matcher.matches()){
                alertMessage(errorMessage);
                return;
            }
        }
        // The value is sent only when it is non-empty and differs from the original. Empty or
        // unchanged input just goes back. A row held empty arrives with a null value and takes
        // any input.
        if(!"".equals(updateDataContentEditValue) && !updateDataContentEditValue.equals(value)){
            showOperatingProgressDialog("修改中");
            // The new value is written onto itemData before the array is sent, so it stays on the
            // entry even if the update then fails.
            itemData.put("value",updateDataContentEditValue);
            updateUserInfoService.updateUserInfo(currUserInfoJsonArray);
        }else{
            getBaseActivity().backClick();
        }
    }

    @UiThread
    @Override
    public void updateUserInfoSuccess(JSONObject jsonObject) {
        cancelOperatingProgressDialog();
        JSONObject dataJsonObject = TypeUtils.getJsonObject(jsonObject,"data");
        // getJsonBoolean is called here without a default. Only a true result goes back to the
        // previous screen; anything else keeps the edit open.
        boolean resultBoolean = TypeUtils.getJsonBoolean(dataJsonObject,"result");
        if(resultBoolean){
            alertMessage("修改成功");
            getBaseActivity().backClick();
        }else{
            alertMessage("修改失败");
        }
    }

    @UiThread
    @Override
    public void updateUserInfoError(String msg) {
        cancelOperatingProgressDialog();
        alertMessage(msg);
    }

    @Override
    public boolean backPressed() {
        // Hides the keyboard before the base class handles back, using the edit box's window
        // token.
        imm.hideSoftInputFromWindow(updateDataContentEdit.getWindowToken(), 0);
        return super.backPressed();
    }


    @Override
    public void onDestroyView() {
        imm.hideSoftInputFromWindow(updateDataContentEdit.getWindowToken(), 0);
        title = null;
        value = null;
        // -1 marks the position as unset, and the title, value and JSON references are cleared
        // with it.
        position = -1;
        itemData = null;
        currUserInfoJsonArray = null;
        super.onDestroyView();
    }
}
