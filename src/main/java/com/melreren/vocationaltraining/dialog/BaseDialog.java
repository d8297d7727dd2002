/*
 * Base class for the app's themed dialogs. The constructor stores the owning activity, the dimming
 * choice and the gravity. onCreate first has the subclass install its content view, then dims,
 * aligns and sizes the window. Subclasses may adjust layout in the setAttributes hook. They
 * receive view events as method names through runMethod, which looks up a public no-argument
 * method of that name and invokes it by reflection.
 */
package com.melreren.vocationaltraining.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.dialog.interfaces.BaseDialogEventProcess;

public abstract class BaseDialog extends Dialog implements BaseDialogEventProcess{
	protected BaseActivity baseActivity;
	private int gravity;
	private boolean isCover;
	/**
	 * 
	 * @param context
	 * @param theme 样式主题 R.style.baseDialogStyleTheme
	 * @param isCover 是否覆盖
	 * @param gravity 对齐方式  Gravity.CENTER
	 */
	public BaseDialog(Context context, int theme,boolean isCover,int gravity) {
		super(context, theme);
		// The context must be a BaseActivity, or this cast throws ClassCastException when the
		// dialog is built.
		baseActivity=(BaseActivity) context;
		this.isCover=isCover;
		this.gravity=gravity;
	}
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView();
		initBaseDialog();
	};
	
	public abstract void setContentView();

	public void initBaseDialog() {
		Window window = getWindow();
		WindowManager.LayoutParams layoutpara = window.getAttributes();
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		layoutpara.gravity = gravity;
		if(isCover){
			// The dim level is read from a string resource and parsed, so that string must hold a
			// valid float or NumberFormatException is thrown here.
			layoutpara.dimAmount = Float.parseFloat(getContext().getString(R.string.baseDialogdimAmount)); // 黑暗度
		}else{
			layoutpara.dimAmount = 0.0f; // 黑暗度
		}
		// The dialog takes the width of the host activity's window layout.
		layoutpara.width=baseActivity.getWindow().getAttributes().width;
		// The hook runs after gravity, dim and width are set, so an override can change any of
		// them; by default it does nothing.
		setAttributes(window, layoutpara);
		setCanceledOnTouchOutside(true); // 外部点击取消
	}
	protected void setAttributes(Window window,
			WindowManager.LayoutParams layoutpara) {
	}

	@Override
	public void runMethod(String methodName) {
		try{
			// A null or empty name is ignored. Reflection failures (no such public method, or the
			// method throws) are printed and then passed to error.
			if(methodName != null && !"".equals(methodName)){
	            getSubClasses().getMethod(methodName).invoke(getSubObject());
	        }
		}catch(Exception e){
			e.printStackTrace();
			error(e);
		}
	}
	
	/**
	 * 错误处理
	 */
	public void error(Exception e){};
	
	/**
	 * These two methods decide where runMethod looks up and invokes the method; by default both
	 * point at this dialog.
	 */
	public Class getSubClasses() {
		return this.getClass();
	}
	public Object getSubObject() {
		return this;
	}
	
	/**
	 * 取消对话框
	 */
	public void baseCancel(){
		cancel();
	}
}
