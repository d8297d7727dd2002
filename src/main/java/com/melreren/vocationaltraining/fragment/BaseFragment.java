/*
 * Gives fragments shared helpers that forward to the hosting BaseActivity (token, progress
 * dialogs, toasts, sign-out), each doing nothing when the fragment has no activity. It also owns
 * two lazily created ask dialogs that are reused until the view is destroyed. Dialogs call back
 * into the fragment by method name through the reflection-based runMethod.
 */
package com.melreren.vocationaltraining.fragment;

import android.support.v4.app.Fragment;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.dialog.ask.CancelAskDialog;
import com.melreren.vocationaltraining.dialog.ask.ConfirmCancelAskDialog;

import java.lang.reflect.Method;

public class BaseFragment extends Fragment {

    private CancelAskDialog cancelAskDialog;                    //取消询问对话框
    private ConfirmCancelAskDialog confirmCancelAskDialog;    //确定Or取消询问对话框

    public BaseActivity getBaseActivity() {
        return ((BaseActivity) getActivity());
    }

    public String getToken(){
        BaseActivity baseActivity = getBaseActivity();
        // A detached fragment gets an empty token instead of a crash.
        return baseActivity == null ? "": getBaseActivity().getToken();
    }

    /**
     * 显示加载数据进度对话框
     */
    public void showLoadDataProgressDialog(){

    }

    /**
     * 取消加载数据进度对话框
     */
    public void cancelLoadDataProgressDialog() {

    }

    /**
     * 弹出等待对话框
     * @param message 显示的内容
     */
    public void showOperatingProgressDialog(String message){
        BaseActivity baseActivity = getBaseActivity();
        if(baseActivity != null)
            baseActivity.showProgressDialog(message);
    }

    /**
     * 取消进度条对话框
     */
    public void cancelOperatingProgressDialog(){
        BaseActivity baseActivity = getBaseActivity();
        if(baseActivity != null)
            baseActivity.cancelProgressDialog();
    }

    /**
     * 进入该方法,需要判断该Fragment是否已与Activity关联
     */
    public boolean isResponseResult(){
        return isAdded();
    }

    /**
     * 显示确定取消对话框
     * @param content 内容
     */
    public void showConfirmCancelAskDialog(String content){
        showConfirmCancelAskDialog(content, "confirmCancelAskDialogDetermineClick");
    }

    /**
     * 显示确定取消对话框
     * @param content 内容
     * @param runMethod 执行方法
     */
    public void showConfirmCancelAskDialog(String content, String runMethod){
        showConfirmCancelAskDialog(content, "请选择", runMethod);
    }

    /**
     * 显示确定取消对话框
     * @param content 内容
     * @param title  标题
     * @param runMethod 执行方法
     */
    public void showConfirmCancelAskDialog(String content, String title, String runMethod){
        // The dialog is created once per view and reused, so each call overwrites the previous
        // content, title and run method; show() is called first, and the setters then update the
        // already visible dialog.
        if(confirmCancelAskDialog == null)
            confirmCancelAskDialog = new ConfirmCancelAskDialog(this);
        confirmCancelAskDialog.show();
        confirmCancelAskDialog.setContent(content, title);
        confirmCancelAskDialog.setRunMethod(runMethod);
    }

    /**
     * 显示对话框（一个确定）
     * @param content 内容
     * @param title  标题
     * @param runMethod 执行方法
     */
    public void showCancelAskDialog(String content, String title, String runMethod){
        if(cancelAskDialog == null){
            cancelAskDialog = new CancelAskDialog(this);
        }
        cancelAskDialog.show();
        cancelAskDialog.setContentValue(content);
        cancelAskDialog.setTitileValue(title);
        cancelAskDialog.setRunMethod(runMethod);
    }

    /**
     * 显示对话框
     * @param content 内容
     * @param runMethod 执行方法
     */
    public void showCancelAskDialog(String content, String runMethod){
        showCancelAskDialog(content, "提示", runMethod);
    }

    /**
     * 显示对话框
     * @param content 内容
     */
    public void showCancelAskDialog(String content){
        showCancelAskDialog(content, "提示", null);
    }

    /**
     * 弹出Toast消息
     * @param message 要显示的内容
     */
    public void alertMessage(String message) {
        BaseActivity baseActivity = getBaseActivity();
        if(baseActivity != null)
            baseActivity.alertMessage(message);
    }


    /**
     * 生成一个Method对象，并且执行
     * @param methodName  方法名
     */
    public void runMethod(String methodName){
        try {
            // getMethod finds only public methods, here ones with no parameters, on the class from
            // getSubClasses; a null name becomes the string "null" through String.valueOf and
            // simply fails the lookup. Example: a fragment declaring public void
            // saxDialogManClick() receives SaxDialog's default callback.
            Method method = getSubClasses().getMethod(String.valueOf(methodName));
            method.invoke(getSubObject());
        } catch (Exception e) {
            e.printStackTrace();
            error(e);
        }
    }

    /**
     * token失效，退出登录
     */
    public void tokenFail() {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null)
            baseActivity.signOutOperating();
    }

    /**
     * 操作异常
     * @param exp   描述
     */
    public void error(Exception exp){
    }

    /**
     * 生成子类的类
     * @return
     */
    public Class getSubClasses(){
        // Subclasses may override this together with getSubObject to redirect reflective callbacks
        // to another class and instance; the two must agree or invoke fails.
        return getClass();
    }

    /**
     * 反射执行方法的对象
     * @return
     */
    public Object getSubObject(){
        return this;
    }

    /**
     * 返回事件
     * @return 若为真 则退出。
     */
    public boolean backPressed() {
        return true;
    }

    //***************************************** 摧毁视图 ********************************************
    @Override
    public void onDestroyView() {
        // Open dialogs are closed and the references dropped, so a later view builds fresh dialogs
        // instead of reusing ones tied to the old view.
        if(confirmCancelAskDialog != null && confirmCancelAskDialog.isShowing())
            confirmCancelAskDialog.cancel();
        if(cancelAskDialog != null && cancelAskDialog.isShowing())
            cancelAskDialog.cancel();
        cancelAskDialog = null;
        confirmCancelAskDialog = null;
        super.onDestroyView();
    }
}
