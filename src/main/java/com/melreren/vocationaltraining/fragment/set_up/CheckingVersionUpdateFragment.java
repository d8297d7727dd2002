/*
 * Checks whether the server reports a different app version and offers to open its download link.
 * initView registers the fragment with the service and starts a check at once; the button repeats
 * it. The service reports back through checkingVersionSuccess or checkingVersionError, and both
 * close the progress dialog first. A version that differs from the installed name shows a confirm
 * dialog, and the confirm action opens the stored package URL.
 */
package com.melreren.vocationaltraining.fragment.set_up;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.dialog.ask.ConfirmCancelAskDialog;
import com.melreren.vocationaltraining.fragment.BaseFragment;
import com.melreren.vocationaltraining.iview.set_up.ICheckingVersionView;
import com.melreren.vocationaltraining.service.impl.set_up.CheckingVersionServiceImpl;
import com.melreren.vocationaltraining.service.set_up.CheckingVersionService;
import com.melreren.vocationaltraining.utils.ControlsUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_checking_version_update)
public class CheckingVersionUpdateFragment extends BaseFragment implements ICheckingVersionView {

    @ViewById
    TextView headTitleText,chechVersionExplanationView;

    @Bean(CheckingVersionServiceImpl.class)
    CheckingVersionService checkingVersionService;

    ConfirmCancelAskDialog confirmCancelAskDialog;

    /**
     * appVersionName is read once in initView; appverUrl is overwritten by each successful check
     * and read later by the confirm action.
     */
    String appVersionName,appverUrl;

    @AfterViews
    public void initView(){
        // The service must be given this view before the first check, and that check starts three
        // lines below.
        checkingVersionService.init(this);
        headTitleText.setText("检测更新");
        appVersionName = ControlsUtils.getAppVersionName(getBaseActivity());
        chechVersioClick();
    }

    @Click(R.id.chechVersionBtn)
    public void chechVersioClick(){
        showOperatingProgressDialog("检测版本中...");
        checkingVersionService.checkingVersion();
    }

    @UiThread
    @Override
    public void checkingVersionSuccess(JSONObject jsonObject) {
        cancelOperatingProgressDialog();
        JSONObject dataJsonObject = TypeUtils.getJsonObject(jsonObject,"data");
        String version = TypeUtils.getJsonString(dataJsonObject,"version");
        appverUrl = TypeUtils.getJsonString(dataJsonObject,"package");
        chechVersionExplanationView.setVisibility(View.VISIBLE);
        // Plain string equality, not a version ordering: installed 1.2 against server 1.2 reads as
        // up to date, while server 1.2.0 or even 1.1 is shown as a new version.
        if(version.equals(appVersionName)){
            chechVersionExplanationView.setText("当前已是最新版本");
        }else{
            chechVersionExplanationView.setText("发现新的版本："+version);
            // The dialog is created on the first mismatch and reused by later checks.
            if(confirmCancelAskDialog == null){
                confirmCancelAskDialog = new ConfirmCancelAskDialog(this);
            }
            confirmCancelAskDialog.show();
            confirmCancelAskDialog.setTitleAndContent("版本更新","发现新的版本是否更新？");
        }

    }

    @UiThread
    @Override
    public void checkingVersionError(String msg) {
        cancelOperatingProgressDialog();
        alertMessage(msg);
    }

    public void confirmCancelAskDialogDetermineClick(){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appverUrl));
        // The URL goes to whatever app handles ACTION_VIEW, started in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // A dialog that is still showing is cancelled before the view is torn down, so it does not
        // outlive the fragment's window.
        if(confirmCancelAskDialog != null && confirmCancelAskDialog.isShowing()){
            confirmCancelAskDialog.cancel();
        }
        super.onDestroyView();
    }
}
