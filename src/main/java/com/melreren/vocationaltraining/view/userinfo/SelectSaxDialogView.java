/*
 * Serves as the body of a dialog for choosing man or woman, or cancelling. Each of the three
 * buttons passes its tag, as a string, to the BaseDialogEventProcess that was set.
 */
package com.melreren.vocationaltraining.view.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.dialog.interfaces.BaseDialogEventProcess;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_dialog_select_sax)
public class SelectSaxDialogView extends LinearLayout
{
	BaseDialogEventProcess baseDialogEventProcess;
	
	//构造方法
	public SelectSaxDialogView(Context context)
	{
		super(context);
	}

	public SelectSaxDialogView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	//设置事件实例
	public void setBaseDialogEventProcess(BaseDialogEventProcess baseDialogEventProcess)
	{
		this.baseDialogEventProcess = baseDialogEventProcess;
	}
	
	
	//点击事件调用
	@Click({R.id.selectSaxCancel, R.id.selectSaxMan, R.id.selectSaxWoman})
	public void executeTagClick(View view)
	{
		// String.valueOf turns a missing tag into the text "null"; taps are ignored while no
		// process is set.
		if (baseDialogEventProcess != null)
			baseDialogEventProcess.runMethod(String.valueOf(view.getTag()));
	}
}
