/*
 * Spins a prize wheel image in 5-degree steps after the button is pressed. It stops once a
 * 3-second timer has set isStop and the wheel angle falls inside the winning prize's sector, then
 * logs that prize. A click clears isStop and starts two background tasks. startRotation hands off
 * to the UI-thread rotation method, which either stops or schedules startRotation again, while
 * automaticStop sleeps and then raises isStop. Sector start angles are precomputed in initView
 * from the prize array length.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.LogUtils;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_my_lottery)
public class MyLotteryView extends LinearLayout {

	// 奖品的参数
	private String[] mStrsOfTop= {"谢谢","3","100","5","谢谢","1","20","谢谢","15","1"};
	@ViewById ImageView lotteryBgImageView;
	@ViewById ImageView lotteryButtonImageView;
	/**
	 * While true, rotation and startRotation return at once, which ends the spin loop.
	 */
	private boolean isDestroy;

	// 是否该停止继续执行线程
	private boolean isStop;

	// 中奖奖品的下标
	private int winningSubscript;
	// 每个奖品区域的起始角度
	private int[] angles;
	//角度
	float angle;
	/**
	 * Current wheel angle in degrees; the wrap in rotation keeps it between 0 and 365.
	 */
	float rotation = 0;

	public MyLotteryView(Context context) {
		super(context);
		initView();
	}

	public MyLotteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}


	public void initView(){
		isDestroy = false;
		// Integer division: 10 prizes give 36-degree sectors, and a length that does not divide
		// 360 truncates.
		angle = 360/mStrsOfTop.length;
		angles = new int[mStrsOfTop.length];
		for(int i = 0; i < mStrsOfTop.length; i++)
		{
			// Sectors run backwards from 270: index 0 starts at 270 - 36 = 234, and index 9 at 270
			// - 360 = -90.
			float from = 270 - (i + 1) * angle;
			float to = from + angle;
			angles[i] = (int) from;
		}
		// Starts true so that the first click is accepted.
		isStop = true;

		// With index 0 the stop window is 234 to 270 degrees.
		winningSubscript = 0;
	}

	@Click(R.id.lotteryButtonImageView)
	public void lotteryButtonClick(){
		// Clicks during a spin are ignored until automaticStop sets isStop back to true.
		if(isStop)
		{
			isStop = false;
			startRotation();
			automaticStop();
		}
	}

	//转动圆盘
	@UiThread public void rotation(){
		if(!isDestroy){
			if(rotation > 360)
			{
				rotation = 0;
			}

			lotteryBgImageView.setRotation(rotation);

			float start = angles[ winningSubscript];
			float end = angles[ winningSubscript] + angle;

			// Stops only after the timer has fired and the angle lies in the sector; because steps
			// are multiples of 5, the first stopping value for index 0 is 235.
			if((isStop) && (rotation >= start) && (rotation <= end))	
			{
				//中奖后执行操作
				LogUtils.println(mStrsOfTop[winningSubscript]);
			}
			else
			{
				// Each frame goes to a background pass and back to the UI thread before the angle
				// advances.
				startRotation();
				rotation += 5;
			}
		}
	}

	//启动线程
	@Background public void startRotation(){
		if(!isDestroy){
			rotation();
		}
	}

	//自动停止转盘
	@Background public void automaticStop(){
		//休眠3秒中
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		isStop = true;
	}
}
