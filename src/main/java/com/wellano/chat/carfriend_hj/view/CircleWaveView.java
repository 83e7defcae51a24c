/*
 * Draws an animated circular water gauge: a background disk, a sine-shaped water surface filling
 * it up to a progress level, a ring at the edge and up to three lines of text. Every frame is
 * composed on an offscreen bitmap, which is then copied onto the view's canvas. A background
 * thread shifts the wave phase every 20 ms and posts a message to a Handler, whose invalidate()
 * makes onDraw repaint with the moved wave. The constructor starts the first thread, detaching
 * stops it, and attaching again after a detach starts a fresh thread and handler. The setters
 * clamp their input and, except for speed, trigger a redraw.
 */
package com.wellano.chat.carfriend_hj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.wellano.chat.carfriend_hj.R;

public class CircleWaveView extends View {

    private Paint backgroundPaint;//背景画笔
    private int backgroundColor;//背景色

    private Paint firstWavePaint;//波浪画笔
    private Path firstPath;//水波路径
    private int firstWaveColor;//颜色

    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    private int waveSize;
    private float waterProgress;

    private int amplitude;//振幅

    private String centerText;//中间文字
    private int centerTextSize;//中间文字大小
    private String topText;//上方文字
    private int topTextSize;//上方及下方文字大小
    private String buttomText;//下方文字
    private Paint textPaint;
    private Rect textBound;
    private Rect centerTextBound;

    private int textColor;

    private int roundWidth;//环宽度

    private int speed;//波动速度

    /**
     * Phase of the wave in degrees, lowered by the thread each tick and read by onDraw.
     */
    private int angle;
    private static final int whatStartWave = 100;
    /**
     * Degrees of phase per horizontal pixel, so a 160 px wide view shows 80 degrees of one sine
     * period.
     */
    private static final float palstance = 0.5f;
    private static final float waterProgressMax = 100;
    private boolean canLoopWave;//循环开关

    private WaveThread waveThread;
    private WaveHandler waveHandler;


    public CircleWaveView(Context context) {
        super(context);
        initView(null);
    }

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(waveSize, waveSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int leftX = 0;
        int rightY = waveSize;
        int r = waveSize / 2;
        firstPath.reset();
        // Each frame starts from an empty bitmap, so no earlier water level or text stays behind.
        bitmap.eraseColor(Color.TRANSPARENT);
        bitmapCanvas.drawCircle(r, r, r, backgroundPaint);

        // Turns progress into the surface height measured from the top, over the inner height
        // waveSize - roundWidth; with waveSize 160, roundWidth 8 and progress 25 this gives 75 *
        // 152 * 0.01 = 114, while 100 gives 0 and 0 gives 152.
        float yPos = (waterProgressMax - waterProgress) * (waveSize - roundWidth) * 0.01F;
        firstPath.moveTo(leftX, yPos);
        float y;
        for (int x = 0; x < waveSize; x++) {
            // The int cast snaps each point to whole pixels; with angle 360 and x 0 the sine is 0,
            // so the first point sits exactly at yPos.
            y = (int) (amplitude * Math.sin((x * palstance + angle) * Math.PI / 180) + yPos);
            // Control point and end point share one height, so each step is a flat one-pixel
            // segment and the steps together trace the sine.
            firstPath.quadTo(x, y, x + 1, y);
        }
        // Closing down to both bottom corners makes the filled area everything below the surface.
        firstPath.lineTo(waveSize, rightY);
        firstPath.lineTo(0, waveSize);
        firstPath.close();
        // The wave paint uses SRC_ATOP, so it only lands where the disk already put pixels and the
        // square corners outside the circle stay transparent.
        bitmapCanvas.drawPath(firstPath, firstWavePaint);

        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(roundWidth);
        textPaint.setColor(Color.WHITE);

        // A stroke is centred on its path, so radius r - roundWidth / 2 with width roundWidth
        // covers the band from r - roundWidth out to r.
        bitmapCanvas.drawCircle(r, r, r - roundWidth / 2, textPaint);
        textPaint.setColor(textColor);
        // A fresh rect stays empty when there is no centre text, so the top and bottom lines are
        // then placed by r alone.
        centerTextBound = new Rect();
        //绘制中间文字
        if (!TextUtils.isEmpty(centerText)) {
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setStrokeWidth(0);
            textPaint.setTextSize(centerTextSize);
            textPaint.getTextBounds(centerText, 0, centerText.length(), centerTextBound);
            // drawText takes the baseline as y, so adding half the text height centres the text
            // vertically around the middle.
            bitmapCanvas.drawText(centerText,
                    waveSize / 2 - centerTextBound.width() / 2,
                    waveSize / 2 + centerTextBound.height() / 2,
                    textPaint);
        }
        textBound = new Rect();
        //绘制上面文字
        if (!TextUtils.isEmpty(topText)) {
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setStrokeWidth(0);
            textPaint.setTextSize(topTextSize);
            textPaint.getTextBounds(topText, 0, topText.length(), textBound);
            // Baseline above the centre text: with r 80 and a centre text 20 px high it lands at
            // 80 - 10 - 26 = 44.
            bitmapCanvas.drawText(topText, r - textBound.width() / 2,
                    r - centerTextBound.height() / 2 - r / 3,
                    textPaint);
        }

        if (!TextUtils.isEmpty(buttomText)) {
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setStrokeWidth(0);
            // The bottom line reuses the top text size; no separate size is read for it.
            textPaint.setTextSize(topTextSize);
            textPaint.getTextBounds(buttomText, 0, buttomText.length(), textBound);
            // Baseline below the centre text: with r 80 and a centre text 20 px high it lands at
            // 80 + 10 + 40 = 130.
            bitmapCanvas.drawText(buttomText, r - textBound.width() / 2,
                    r + centerTextBound.height() / 2 + r / 2,
                    textPaint);
        }

        //设置抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * 初始化自定义View
     *
     * @param attrs 属性集合
     */
    private void initView(AttributeSet attrs) {
        textBound = new Rect();
        angle = 360;
        canLoopWave = true;
        waterProgress = 0;
        // With null attrs, as from the one-argument constructor, every read below falls back to
        // its default.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.WaveView);
        backgroundColor = ta.getColor(R.styleable.WaveView_background_color, Color.parseColor("#44EEEEEE"));
        firstWaveColor = ta.getColor(R.styleable.WaveView_first_wave_color, Color.parseColor("#C3F5FE"));
        waterProgress = ta.getFloat(R.styleable.WaveView_water_progress, 0);
        // The amplitude is read as a plain int in pixels; only its default is converted from 40
        // dp.
        amplitude = ta.getInt(R.styleable.WaveView_amplitude, dpToPx(40));
        speed = ta.getInt(R.styleable.WaveView_speed, 1);
        // This default is 160 raw pixels, not dp; the bitmap and the measured size both depend on
        // this value.
        waveSize = ta.getDimensionPixelSize(R.styleable.WaveView_wave_size, 160);

        centerText = ta.getString(R.styleable.WaveView_center_text);
        centerTextSize = ta.getDimensionPixelSize(R.styleable.WaveView_center_text_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                        getResources().getDisplayMetrics()));

        topText = ta.getString(R.styleable.WaveView_top_text);
        topTextSize = ta.getDimensionPixelSize(R.styleable.WaveView_top_text_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                        getResources().getDisplayMetrics()));

        buttomText = ta.getString(R.styleable.WaveView_buttom_text);

        roundWidth = ta.getDimensionPixelOffset(R.styleable.WaveView_round_width,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        getResources().getDisplayMetrics()));

        textColor = ta.getColor(R.styleable.WaveView_text_color, Color.WHITE);
        waveThread = new WaveThread();
        waveHandler = new WaveHandler();
        // 初始化背景画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        // The bitmap is made once, here, from the size read above; onDraw reuses it and its canvas
        // every frame.
        bitmap = Bitmap.createBitmap(waveSize + roundWidth, waveSize + roundWidth,
                Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        //初始化波浪画笔
        firstWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        firstWavePaint.setAntiAlias(true);
        firstWavePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        firstWavePaint.setColor(firstWaveColor);
        firstWavePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        //初始化波浪路径
        firstPath = new Path();

        //初始化文字画笔
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // The thread starts before the view is attached; because waveThread is already set, the
        // first onAttachedToWindow does not start a second one.
        waveThread.start();
    }

    /**
     * 设置进度
     *
     * @param waterProgress 进度
     * @return 波浪View
     */
    public CircleWaveView setWaterProgress(float waterProgress) {
        //检查参数，范围在 0 ~ 100
        if (waterProgress <= 0) {
            waterProgress = 0;
        } else if (waterProgress >= waterProgressMax) {
            waterProgress = waterProgressMax;
        }
        this.waterProgress = waterProgress;
        invalidate();
        return this;
    }

    /**
     * 中间文字
     *
     * @param text 文字
     */
    public void setCenterText(String text) {
        this.centerText = text;
        invalidate();
    }

    public void setTopText(String text) {
        this.topText = text;
        invalidate();
    }

    public void setButtomText(String text) {
        this.buttomText = text;
        invalidate();
    }

    /**
     * 设置波浪颜色
     *
     * @param color 颜色
     * @return 波浪View
     */
    public CircleWaveView setFirstWaveColor(int color) {

        firstWaveColor = color;
        firstWavePaint.setColor(color);
        invalidate();
        return this;
    }

    /**
     * 设置速度
     *
     * @param speed 速度
     * @return 波浪View
     */
    public CircleWaveView setSpeed(int speed) {
        //检查参数，范围在1 ~ 10
        if (speed < 1) {
            speed = 1;
        }
        if (speed > 10) {
            speed = 10;
        }
        // No redraw is needed here: the running thread reads this field on its next tick.
        this.speed = speed;
        return this;
    }

    /**
     * 设置振幅
     *
     * @param amplitude 振幅
     * @return 波浪View
     */
    public CircleWaveView setAmplitude(int amplitude) {
        //检查参数，范围在大于0
        if (amplitude <= 0) {
            amplitude = 0;
        }
        this.amplitude = amplitude;
        invalidate();
        return this;
    }


    private final class WaveThread extends Thread {

        @Override
        public void run() {
            super.run();
            // A detached view interrupts its thread; a thread of an earlier attach ends here even
            // when the view has been attached again meanwhile.
            while (canLoopWave && !isInterrupted()) {
                // With palstance 0.5, lowering the phase by speed degrees moves the wave 2 * speed
                // pixels toward larger x each tick, about 100 px per second at speed 1.
                angle -= 1 * speed;
                // At speed 1 the phase runs 360, 359, down to 0 and is then set back to 360.
                if (angle == 0)
                    angle = 360;
                // The field is copied into a local first, because onDetachedFromWindow can set it
                // to null between the check and the send.
                WaveHandler handler = waveHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(whatStartWave);
                }
                // SystemClock.sleep does not throw when interrupted, so the loop condition notices
                // the interrupt only after this pause ends.
                SystemClock.sleep(20);
            }
        }
    }

    /**
     * Created with no looper argument, it runs on the thread that created it, so invalidate() runs
     * there and not on the wave thread.
     */
    private final class WaveHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case whatStartWave:
                    invalidate();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * dp转换为px
     *
     * @param dp dp值
     * @return 转换后的值
     */
    private int dpToPx(float dp) {

        float density = getContext().getResources().getDisplayMetrics().density;
        // The result is truncated, so 40 dp at density 2.75 gives 110 px.
        return (int) (dp * density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attached again after a detach: the wave moves on with a new handler and thread.
        if (waveThread == null) {
            canLoopWave = true;
            waveHandler = new WaveHandler();
            waveThread = new WaveThread();
            waveThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //关闭
        canLoopWave = false;
        //关闭线程
        if (waveThread != null) {
            // Together with canLoopWave being false, the interrupt ends this thread's loop after
            // its current sleep.
            waveThread.interrupt();
            // Clearing the field is what lets the next onAttachedToWindow know it must start a new
            // thread.
            waveThread = null;
        }

        //关闭handler
        if (waveHandler != null) {
            // Dropping queued messages stops redraws that were posted before the stop from still
            // arriving.
            waveHandler.removeMessages(whatStartWave);
            waveHandler = null;
        }
    }
}
