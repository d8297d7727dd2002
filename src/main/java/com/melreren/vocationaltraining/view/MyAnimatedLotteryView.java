/*
 * Spins a prize wheel in a handshake with a LotteryMonitor. A button click, accepted only while
 * isStop is true, calls lotteryBegin. The caller then picks a prize index and calls beginLottery,
 * which swaps the button image and runs a five-second decelerating rotation to that prize's angle.
 * When the rotation ends, the listener restores the button, reopens the click gate, records the
 * index and calls lotteryEnd.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.LogUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_my_lottery)
public class MyAnimatedLotteryView extends LinearLayout {

	// 奖品的参数
	public static String[] LOTTERY_STR = { "谢谢参与", "1积分", "15积分", "谢谢参与", "20积分", "10积分", "谢谢参与", "5积分", "100积分", "3积分"};

	@ViewById
	ImageView lotteryBgImageView;
	@ViewById
	ImageView lotteryButtonImageView;

	// 是否该停止继续执行线程
	private boolean isStop;
	private boolean isDestroy;

	// 中奖奖品的下标
	private int winningSubscript;
	// 每个奖品区域对应的转动角度
	private int[] angles;
	// 角度
	float angle;

	/**
	 * Prize index of the most recently finished spin, set when the animation ends.
	 */
	int lastDegree;

	/**
	 * Prize index of the current or last spin; beginLottery overwrites it and onAnimationEnd reads
	 * it.
	 */
	private int startDegree = 0;

	public int getStartDegree() {
		return startDegree;
	}
	public void setStartDegree(int startDegree) {
		this.startDegree = startDegree;
	}

	public MyAnimatedLotteryView(Context context) {
		super(context);
		initView();
	}

	public MyAnimatedLotteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LotteryMonitor getLotteryMonitor() {
		return lotteryMonitor;
	}
	public void setLotteryMonitor(LotteryMonitor lotteryMonitor) {
		this.lotteryMonitor = lotteryMonitor;
	}

	LotteryMonitor lotteryMonitor;
	/**
	 * Callbacks for the two halves of a spin: lotteryBegin asks the owner to choose a result, and
	 * lotteryEnd reports that the wheel has stopped.
	 */
	public interface LotteryMonitor{
		public void lotteryBegin();
		public void lotteryEnd();
	}

	/**
	 * Called from both constructors, before any child view exists, so it only sets fields.
	 */
	public void initView() {
		isDestroy = false;
		// Integer division: 10 prizes give 36 degrees per segment.
		angle = 360 / LOTTERY_STR.length;
		// angles takes LOTTERY_STR's length, but only indices 0 to 9 are filled below, so
		// LOTTERY_STR must keep exactly ten entries.
		angles = new int[LOTTERY_STR.length];

		// Target angle for each index is 360 minus the segment centre, so index 0 gives 18 and
		// index 9 gives 342.
		angles[0] = 360 - 342;
		angles[1] = 360 - 306;
		angles[2] = 360 - 270;
		angles[3] = 360 - 234;
		angles[4] = 360 - 198;
		angles[5] = 360 - 162;
		angles[6] = 360 - 126;
		angles[7] = 360 - 90;
		angles[8] = 360 - 54;
		angles[9] = 360 - 18;

		isStop = true;

		winningSubscript = 0;
	}

	@Click(R.id.lotteryButtonImageView)
	public void lotteryButtonClick() {
		// A click only asks the monitor to begin. The spin starts when beginLottery is called.
		// Clicks are ignored while spinning or when no monitor is set.
		if (isStop && lotteryMonitor != null) {
			lotteryMonitor.lotteryBegin();
		}
	}

	/**
	 * startDegree is used as an index into angles, so it must be 0..9.
	 */
	public void beginLottery(int startDegree) {
		this.startDegree = startDegree;
		// The button shows lottery_2 while the wheel turns; onAnimationEnd switches it back to
		// lottery_1.
		lotteryButtonImageView.setBackgroundResource(R.drawable.lottery_2);

		// Spins from 0 to five full turns plus the target around the view centre (type 1, 0.5).
		// Index 2 gives 90 + 1800 = 1890.
		RotateAnimation rotateAnimation = new RotateAnimation(0.0F, angles[startDegree] + 1800, 1, 0.5F, 1, 0.5F);
		rotateAnimation.setDuration(5000L); // 设置动画播放时间
		// Keeps the wheel at its final angle after the animation ends.
		rotateAnimation.setFillAfter(true);
		// With the decelerate interpolator, most of the turn happens early and the wheel eases
		// into its target angle.
		rotateAnimation.setInterpolator(getContext(), android.R.anim.decelerate_interpolator);
		rotateAnimation.setAnimationListener(animationListener);

		// Every spin starts again from 0 degrees, so the resting angle depends only on
		// angles[startDegree].
		lotteryBgImageView.startAnimation(rotateAnimation);
		// isStop is cleared only after the animation has started. onAnimationEnd sets it back.
		isStop = false;
	}


	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			lotteryButtonImageView.setBackgroundResource(R.drawable.lottery_1);
			// isStop reopens before lotteryEnd runs, so the monitor may start the next spin from
			// inside that callback.
			isStop = true;
			// Records the index of the spin that just finished.
			lastDegree = startDegree;
			LogUtils.println(String.valueOf(startDegree));
			LogUtils.println(String.valueOf(angles[startDegree]));
			// Reports only when a monitor is set; a spin with no monitor still ends and resets the
			// button.
			if (lotteryMonitor != null) lotteryMonitor.lotteryEnd();
		}
	};
}
