/*
 * Draws a spinning prize wheel of equal wedges on a SurfaceView, painted by its own thread instead
 * of onDraw. surfaceCreated builds the paints, the wheel rectangle and the icon bitmaps, then
 * starts the thread. run repaints about every 50 ms until surfaceDestroyed clears isRunning, and
 * each frame advances mStartAngle by mSpeed. luckyStart picks a constant speed. luckyEnd resets
 * the angle and turns on a slowdown of one degree per frame, so the distance covered after
 * luckyEnd decides which wedge stops under the top of the wheel.
 */
package com.melreren.vocationaltraining.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melreren.vocationaltraining.R;

public class LuckyPanView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private Thread t;
    /**
     * Wedge count. draw and surfaceCreated index the colour, image and bitmap arrays up to this
     * value.
     */
    private int mItemCount = 10;
    /**
     * Label for each slot, index i matching wedge i. calInExactArea logs from this array.
     */
    private String[] mStrsOfTop = new String[]{"谢谢","3","100","5","谢谢","1","20","谢谢","15","1"};
    private String[] mStrsOfFollow = new String[]{"参与","积分","积分","积分","参与","积分","积分","参与","积分","积分"};
    /**
     * Fill colour for each wedge; two values alternate between even and odd slots.
     */
    private int[] mColors = new int[]{0xffd4d4d4, 0xffd1d1d1, 0xffd4d4d4, 0xffd1d1d1, 0xffd4d4d4, 0xffd1d1d1,
                                        0xffd4d4d4, 0xffd1d1d1, 0xffd4d4d4, 0xffd1d1d1};
    private int[] mImgs = new int[]{R.drawable.icon_sign_image1, R.drawable.icon_sign_image1, R.drawable.icon_sign_image1, R.drawable.icon_sign_image1, R.drawable.icon_sign_image1,
                                    R.drawable.icon_sign_image1, R.drawable.icon_sign_image1, R.drawable.icon_sign_image1, R.drawable.icon_sign_image1, R.drawable.icon_sign_image1};
    private Bitmap[] mImgsBitmap;
    /**
     * Loop flag for the render thread. It is volatile so the thread sees the change
     * surfaceDestroyed makes on the UI thread.
     */
    private volatile boolean isRunning;
    private boolean isResponseResult;
    private RectF mRange = new RectF();
    /**
     * Named a radius but holds the wheel's diameter: the measured side less both horizontal
     * paddings.
     */
    private int mRadius;
    private Paint mArcPaint;
    private Paint mTextPaint;
    private Paint mTextPaintOfTop;
    private float mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources()
            .getDisplayMetrics());
    private float mTextSizeOfTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources()
            .getDisplayMetrics());
    private Canvas mCanvas;
    private SurfaceHolder mHolder;
    private int mPadding;
    private int mCenter;
    /**
     * Rotation of wedge 0 in degrees, clockwise from three o'clock. It keeps growing without
     * wrapping while the wheel spins.
     */
    private volatile float mStartAngle = 0;
    private boolean isShouldEnd;
    /**
     * Degrees added per frame; zero means the wheel is at rest.
     */
    private double mSpeed;

    public LuckyPanView(Context context) {
        this(context, null);
    }

    public LuckyPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolder = getHolder();
        mHolder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        isResponseResult = true;
        setKeepScreenOn(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square of the smaller measured side so the wheel stays circular.
        int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
        mRadius = width - getPaddingLeft() - getPaddingRight();
        mPadding = getPaddingLeft();
        mCenter = width / 2;
        setMeasuredDimension(width, width);
    }

    public String[] getmStrs() {
        return mStrsOfTop;
    }

    public void setmStrs(String[] mStrs) {
        this.mStrsOfTop = mStrs;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setDither(true);

        mTextPaint = new Paint();
        mTextPaint.setColor(0xFF000000);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);

        mTextPaintOfTop = new Paint();
        mTextPaintOfTop.setColor(0xFF000000);
        mTextPaintOfTop.setTextSize(mTextSize);
        mTextPaintOfTop.setFakeBoldText(true);
        mTextPaintOfTop.setAntiAlias(true);
        mTextPaintOfTop.setDither(true);

        // Uses the left padding for both axes.
        mRange = new RectF(getPaddingLeft(), getPaddingLeft(), mRadius + getPaddingLeft(), mRadius + getPaddingLeft());
        mImgsBitmap = new Bitmap[mItemCount];

        for (int i = 0; i < mItemCount; i++) {
            mImgsBitmap[i] = BitmapFactory.decodeResource(getResources(), mImgs[i]);
        }
        isRunning = true;
        t = new Thread(this);
        t.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isRunning = false;
    }

    @Override
    public void run() {
        while (isRunning) {
            long start = System.currentTimeMillis();
            draw();
            long end = System.currentTimeMillis();
            // Pads each frame to about 50 ms: a draw taking 20 ms sleeps 30, and a draw of 50 ms
            // or more does not sleep.
            if (end - start < 50) {
                try {
                    Thread.sleep(50 - (end - start));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void draw() {
        try {
            // lockCanvas returns null when the surface is not available. The frame is then
            // skipped, and the finally block posts only a canvas that was actually locked.
            mCanvas = mHolder.lockCanvas();
            if (mCanvas != null) {
                drawBg();
                float tmpAngle = mStartAngle;
                // Integer division: 36 degrees for ten items.
                float sweepAngle = 360 / mItemCount;
                for (int i = 0; i < mItemCount; i++) {
                    mArcPaint.setColor(mColors[i]);
                    mCanvas.drawArc(mRange, tmpAngle, sweepAngle, true, mArcPaint);
                    drawIcon(tmpAngle, i);
                    tmpAngle += sweepAngle;
                }
                // Speed is added before it is reduced, so slowing from speed v covers v + (v-1) +
                // ..., about v(v+1)/2 degrees.
                mStartAngle += mSpeed;
                if (isShouldEnd) {
                    mSpeed -= 1;
                }

                // Clamps any negative speed and turns off the slowdown so the wheel stays still.
                if (mSpeed <= 0) {
                    mSpeed = 0;
                    isShouldEnd = false;
                }
                calInExactArea(mStartAngle);
                // The constructor sets this flag, so the message prints once on the first drawn
                // frame unless luckyStart has already cleared it.
                if(isResponseResult) {
                    isResponseResult = false;
                    System.out.println("----------------响应结果");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCanvas != null) {
                mHolder.unlockCanvasAndPost(mCanvas);
            }
        }
    }


    private void drawBg() {
        mCanvas.drawColor(0xffffffff);
    }

    /**
     * @param startAngle 滚动的弧度
     */
    public void calInExactArea(float startAngle) {
        // Shifts the angle by 90 and reduces it mod 360, then stops at the first slot, in index
        // order, whose range holds the result and logs its label. Nothing is logged if no range
        // matches.
        float rotate = startAngle + 90;
        rotate %= 360.0;
        for (int i = 0; i < mItemCount; i++) {
            float from = 360 - (i + 1) * (360 / mItemCount );
            float to = 360 + from - 360 / mItemCount * i;
            if (rotate > from && rotate < to) {
                Log.d("TAG", mStrsOfTop[i]);
                return;
            }
        }
    }

    /**
     * 每个Item的icon
     * @param startAngle
     * @param i
     */
    private void drawIcon(float startAngle, int i) {
        // Icons are squares a sixth of the diameter, centred at mRadius/2/1.4 from the wheel
        // centre; mRadius/2 is integer division before the double division. Adding 18 degrees,
        // half of a 36-degree wedge, aims at the wedge's middle. Example: mRadius 600 gives 100 px
        // icons about 214 px from the centre.
        int imgWidth = mRadius / 6;

        float angle = (float) ((18 + startAngle) * (Math.PI / 180));
        // 计算icon为止
        int x = (int) (mCenter + mRadius / 2 / 1.4 * Math.cos(angle));
        int y = (int) (mCenter  + mRadius / 2 / 1.4 * Math.sin(angle));

        // 确定绘制范围
        Rect rect = new Rect(x - imgWidth / 2, y - imgWidth / 2, x + imgWidth / 2, y + imgWidth
                / 2);
        // 绘制图片
        mCanvas.drawBitmap(mImgsBitmap[i], null, rect, null);

    }

    /**
     * @param startAngle
     * @param sweepAngle
     * @param string
     */
    private void drawTextOfTop(float startAngle, float sweepAngle, String string, int index) {

        if(index == 1 || index == 2 || index == 3 || index == 5 || index == 6 || index == 8 || index == 9 ){
            mTextPaintOfTop.setTextSize(40);
        }

        Path path = new Path();
        path.addArc(mRange, startAngle, sweepAngle);
        float textWidth = mTextPaintOfTop.measureText(string);
        // 利用水平偏移让文字居中
        float hOffset = (float) (mRadius * Math.PI / mItemCount / 2  - textWidth / 2);// 水平偏移
        float vOffset = mRadius / 6 - 15;// 垂直偏移
        mCanvas.drawTextOnPath(string, path, hOffset, vOffset, mTextPaintOfTop);
        mTextPaintOfTop.setTextSize(mTextSizeOfTop);
    }

    private void drawTextOfFollow(float startAngle, float sweepAngle, String string, int index) {

        Path path = new Path();
        path.addArc(mRange, startAngle, sweepAngle);
        float textWidth = mTextPaint.measureText(string);
        // 利用水平偏移让文字居中
        float hOffset = (float) (mRadius * Math.PI / mItemCount / 2  - textWidth / 2);// 水平偏移
        float vOffset = mRadius / 6 + 15;// 垂直偏移
        mCanvas.drawTextOnPath(string, path, hOffset, vOffset, mTextPaint);
    }

    /**
     * 开始转动
     * @param luckyIndex 幸运的索引
     */
    public void luckyStart(int luckyIndex) {
        // The pointer is at 270 degrees, the top. Slot k sits under it when mStartAngle mod 360
        // lies in [270-(k+1)*36, 270-k*36]. Four full turns are added to that window.
        float angle = 360 / mItemCount;
        float from = 270 - (luckyIndex + 1) * angle;//指针指示的位置
        float to = from + angle;
        // 停下来的位置
        float targetFrom = 4 * 360 + from;
        float targetTo = 4 * 360 + to;


        // Inverts distance = v(v+1)/2 to get a starting speed v = (sqrt(1+8d)-1)/2. For luckyIndex
        // 0 the targets 1674 and 1710 give v1 about 57.37 and v2 about 57.98. Because luckyEnd
        // restarts the angle at 0, a random speed between them lands approximately inside that
        // window.
        float v1 = (float) (Math.sqrt(1 + 8 * targetFrom) - 1) / 2;
        float v2 = (float) (Math.sqrt(1 + 8 * targetTo) - 1) / 2;


        isResponseResult = false;
        mSpeed = (float) (v1 + Math.random() * (v2 - v1));
        // The speed stays constant until luckyEnd starts the slowdown.
        isShouldEnd = false;

    }

    public void luckyEnd() {
        // Restarting from 0 lets the stopping distance, sized in luckyStart, set the final angle
        // on its own.
        mStartAngle = 0;
        isShouldEnd = true;
    }

    public boolean isStart() {
        // True while any speed remains, including during the slowdown.
        return mSpeed != 0;
    }

    public boolean isShouldEnd() {
        return isShouldEnd;
    }

}
