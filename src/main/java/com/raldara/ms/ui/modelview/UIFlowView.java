/*
 * Draws a circular usage gauge: a background image, a gradient arc whose sweep follows
 * currentPercent, a data amount with an M or G unit in the middle, and a row of 20 ticks on each
 * side for remaining voice minutes and SMS. refreshUsage copies figures from
 * BjApplication.dataPlan and flowInfo into the fields onDraw reads. requestUsage starts the two
 * loaders whose listeners are built from this view, and setTargetPercent restarts the animation
 * from a full ring. initResources runs in both constructors because onDraw depends on the
 * screen-derived box and on the background's size. Login, network and
 * AppState.flowRemindHolder.index checks in onDraw replace the numbers with "--" placeholders.
 */
package com.raldara.ms.ui.modelview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.a.FlowUsage;
import com.raldara.ms.ui.request.ClassifyDataLoader;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.PackageYlQuery;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.DensityUtil;
import com.raldara.ms.ui.util.ReflectUtil;

import java.math.BigDecimal;

public class UIFlowView extends View {
    private int trackColor;

    private int progressColor;
    com.raldara.ms.ui.entity.a.FlowUsage flowInfo;
    private int voiceRemain;
    private int voiceTotal;
    private int smsTotal, smsRemain;

    public int colorBlue, colorDeepBlue, colorRed, colorOrange, colorGreen,
            colorTeal;
    public String unit;
    Drawable backgroundDrawable;
    /**
     * The content box onDraw centres the ring in. drawableWidth/Height are the background's
     * intrinsic size, and maxWidth/Height are the size the background is shrunk to fit.
     */
    int contentWidth = 0, contentHeight = 0;
    int drawableWidth = 0, drawableHeight = 0;
    int maxWidth = 0, maxHeight = 0;
    private float maxPercent = 100;
    /**
     * Set by setTargetPercent and refreshUsage. onDraw treats the gauge as settled only when this
     * equals currentPercent, and then shows the plan total instead of the scaled used value.
     */
    float targetPercent = 100;
    private float defaultRadius = 40;
    /**
     * Drives the arc sweep at 2.7 degrees per percent and scales the used value shown in the
     * centre.
     */
    float currentPercent = 100;
    private float percentOffset = 0;

    /**
     * "--" is the placeholder that onDraw tests rawValue against before parsing it as a number.
     */
    public String valueText = "--", rawValue = "--";
    /**
     * Divisor onDraw derives from the background image size; the ring radius and stroke width are
     * divided by it too.
     */
    float scale = 1;
    /**
     * Overwritten on each onDraw with the ring centre; the caption, icon and tick positions are
     * all computed from these.
     */
    public int centerX = 100, centerY = 100;
    private int startOffset = 0;

    private int tickWidth = 5;
    private int activeTickWidth = 5;

    private int tickLength = 25;

    /**
     * Each helper object is constructed with this view; the two listeners are passed to the
     * loaders in requestUsage.
     */
    Runnable animateRunnable = new FlowTickTask(this);
    Handler animHandler = new FlowScrollHandler(this);
    int animationStep = 0;
    Handler delayHandler = new FlowStateHandler(this);
    HttpService.DataListener usageListener = new FlowLoadListener(this);
    HttpService.DataListener usageRequestListener = new FlowPreloadListener(this);

    private Context context;

    public UIFlowView(Context context) {
        super(context);
        this.context = context;
        initResources();

    }

    public UIFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initResources();
    }

    /**
     * The background is loaded only when ReflectUtil.hasMethod reports no getDrawable(int,
     * ScreenDimens) on Resources, and its intrinsic size is read at the end.
     */
    private void initResources() {
        colorBlue = Color.parseColor("#42afed");
        colorDeepBlue = Color.parseColor("#2b729a");
        colorRed = Color.parseColor("#FFFE3A43");
        colorOrange = Color.parseColor("#FFFEBB46");
        colorGreen = Color.parseColor("#FF55E858");
        colorTeal = Color.parseColor("#FF49DCB1");

        trackColor = Color.parseColor("#ccd3e0");
        progressColor = Color.parseColor("#0085CF");

        Resources resources = getContext().getResources();
        if (!ReflectUtil.hasMethod(Resources.class.getName(), "getDrawable",
                new Class[] { int.class, ScreenDimens.class })) {
            backgroundDrawable = resources
                    .getDrawable(R.drawable.llh_none2);
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Sizes scale from a 720-pixel reference width: a 1080-pixel display gives contentWidth
        // 642, contentHeight 522 and both limits 420.
        contentWidth = width * 428 / 720;
        contentHeight = width * 348 / 720;
        maxWidth = width * 280 / 720;
        maxHeight = width * 280 / 720;

        drawableWidth = backgroundDrawable.getIntrinsicWidth();
        drawableHeight = backgroundDrawable.getIntrinsicHeight();
    }

    /**
     * Rounds half-up to two decimals, then goes through float before becoming text, so trailing
     * zeros drop: 12.345 gives "12.35" and 1.0 gives "1.0".
     */
    private void formatValue(double v) {
        valueText = String.valueOf(BigDecimal.valueOf(v)
                .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
    }

    /**
     * Copies the plan and flowInfo figures into the fields onDraw reads, then posts a
     * FlowScrollTask built with this view one second later; no invalidate call is made here.
     */
    final void refreshUsage() {

        // Only a plan of type 0 is read. valueText takes the total and rawValue takes the used
        // amount, which onDraw later parses.
        if (BjApplication.dataPlan != null && BjApplication.dataPlan.planType == 0) {
            valueText = BjApplication.dataPlan.totalFlow + "";
            rawValue = BjApplication.dataPlan.usedFlow + "";

            // 设置目标百分比
            if (BjApplication.dataPlan.totalFlow == 0 || BjApplication.dataPlan.usedFlow == 0) {
                // A zero total or zero used amount gives 0. When used exceeds total, the target
                // becomes total/used*100, e.g. total 500 and used 800 give 62.5. When both are
                // non-zero and used is at or below total, targetPercent keeps its previous value.
                targetPercent = 0;
            } else
                if (BjApplication.dataPlan.usedFlow - BjApplication.dataPlan.totalFlow > 0) {
                    // 使用的流量 除以 总流量
                    targetPercent = (float) (BjApplication.dataPlan.totalFlow * 1.0
                            / BjApplication.dataPlan.usedFlow * 100);
                }
        }
        // Voice and SMS counts are copied only when result is 0; any other result leaves the
        // previous counts and percents.
        if (flowInfo != null && flowInfo.result == 0) {
            voiceRemain = flowInfo.voice;
            voiceTotal = flowInfo.tVoice;
            smsRemain = flowInfo.sms;
            smsTotal = flowInfo.tSms;

            // A zero voiceTotal or smsTotal gives a percent of 0, so the tick loops draw nothing.
            voicePercent = voiceTotal == 0 ? 0 : (float) voiceRemain / (float) voiceTotal * 100;
            smsPercent = smsTotal == 0 ? 0 : (float) smsRemain / (float) smsTotal * 100;

        }

        postDelayed(new FlowScrollTask(this), 1 * 1000);
    }

    /**
     * Does nothing unless isLoggedIn() is true and AppState.flowRemindHolder.index is 0. The clear argument is
     * not read.
     */
    private void requestUsage(boolean clear) {
        if (BjApplication.isLoggedIn()) {
            if (AppState.flowRemindHolder.index == 0) {
                // The classify loader reports to usageListener and the package query to
                // usageRequestListener.
                ClassifyDataLoader svrQuery = new ClassifyDataLoader(this
                        .getContext(), usageListener);

                svrQuery.loadData(1);

                // flowInfo is created here if needed, so the query is handed the same FlowUsage
                // object that refreshUsage later reads.
                if (flowInfo == null) {
                    flowInfo = new FlowUsage();
                }
                PackageYlQuery query = new PackageYlQuery(BjApplication.appContext,
                        flowInfo, usageRequestListener);
                query.startQuery();
            }
        }

    }

    // 设置目标百分比
    public void setTargetPercent(float targetPercent) {
        this.targetPercent = targetPercent;
        // animateRunnable is posted on animHandler 10 ms later. Until currentPercent changes,
        // onDraw scales the displayed used amount by 100 percent.
        this.currentPercent = 100;
        animHandler.postDelayed(animateRunnable, 10);
    }

    float zoom = 1;

    // 更新 流量状态
    public synchronized void updateUsageState(boolean clear) {

        // While isLoggedIn() is false the gauge is pinned full; with clear set, no request is made.
        if (!BjApplication.isLoggedIn()) {
            currentPercent = 100;
            targetPercent = 100;

        } else {
            if (!clear) {
                requestUsage(clear);
            }
        }
    }

    /**
     * Redraws everything on each pass: first the background, gradient arc and centre value around
     * the ring centre, then captions and icons, then the voice and SMS tick rows. Each of the
     * first three try blocks catches its own exceptions, so a failure in one does not stop the
     * later drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = new Paint();
        p.setAntiAlias(true);
        // 绘制背景
        int width = drawableWidth;
        int height = drawableHeight;

        // Only an image larger than the limits is shrunk. The divisor steps from 1 by 0.1 until
        // both sides fit, e.g. 600 by 600 against 420 stops near 1.5, giving 400 by 400. If
        // nothing below 5 fits, scale stays at the last step tried.
        if (height > maxWidth || width > maxHeight) {
            scale = 1;
            for (float i = 1; i < 5; i += 0.1) {
                if (width / i <= maxWidth && height / i <= maxHeight) {
                    scale = i;
                    break;
                }
                scale = i;
            }
            width = (int) (width / scale);
            height = (int) (height / scale);
        }
        int left = (contentWidth - width) / 2;
        // The vertical centre is taken over contentHeight plus a seventh of it, so with
        // contentHeight 522 the centre sits at y 298 rather than 261.
        int top = (contentHeight + contentHeight / 7 - height) / 2;
        // 绘制背景
        backgroundDrawable.setBounds(left, top, width + left, height + top);
        backgroundDrawable.draw(canvas);

        // The ring radius is 84 dp divided by the image scale, which keeps ring and background in
        // proportion; most text sizes and offsets below are fractions of it.
        int radiusOffset = DensityUtil.dpToPx(getContext(), 84 / scale);
        int centerX = contentWidth / 2;
        int centerY = (contentHeight + contentHeight / 7) / 2;
        try {

            // 绘制圆环和数字
            // 首先绘制圆弧
            p = new Paint();
            p.setAntiAlias(true);// 抗锯齿
            p.setStyle(Paint.Style.STROKE);// 设置画笔的样式为描边
            p.setStrokeCap(Paint.Cap.ROUND);// 设置线冒样式为圆形
            p.setStrokeWidth(DensityUtil.dpToPx(getContext(), 16 / scale));
            // The oval is centred on the origin because the canvas is translated to the ring
            // centre just below.
            RectF oval = new RectF(-radiusOffset, -radiusOffset, radiusOffset,
                    radiusOffset);

            colorRed = Color.parseColor("#FFFE3A43");
            colorOrange = Color.parseColor("#FFFEBB46");
            colorGreen = Color.parseColor("#FF55E858");
            colorTeal = Color.parseColor("#FF49DCB1");

            this.centerX = centerX;
            this.centerY = centerY;
            // This save is matched by the restore after the voice icon, so captions and icons are
            // also placed relative to the ring centre.
            canvas.save();
            canvas.translate(this.centerX, this.centerY);

            // Shader类，专门用来渲染颜色 SweepGradient 用来渲染扫描。
            final int[] argb = { 0xFF49DCB0, 0xFF49DCB2, 0xFFFE3A43,
                    0xFFFEBB46, 0xFF55E858, 0xFF49DCB1 };
            // With null positions the colours are spread evenly around the full circle, starting
            // at the 3 o'clock direction.
            Shader shader = new SweepGradient(0, 0, argb, null);

            // 创建画笔
            Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            arcPaint.setAntiAlias(true);
            arcPaint.setShader(shader); // 设置渲染
            arcPaint.setStyle(Paint.Style.STROKE);
            // The arc starts at 135 degrees (lower left) and sweeps clockwise 2.7 degrees per
            // percent: 100 gives 270 degrees ending at lower right, and 50 gives 135 degrees
            // ending at the top.
            arcPaint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 16 / scale));

            // 绘制圆弧
            canvas.drawArc(oval, 135, 2.7f * currentPercent, false, arcPaint);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            // 绘制中部数字
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);// 抗锯齿
            int right = 3;
            // rawValue holds dataPlan.usedFlow as a string, so this branch parses the total; values
            // of 1000 or more are divided by 1024 and shown as G.
            this.valueText = rawValue;

            if (!rawValue.equals("--")) {
                double usedValue = Double.parseDouble(rawValue);
                // Used values of 1000 or more are converted to gigabytes, e.g. 2048 becomes 2.0 G.
                if (usedValue >= 1000) {
                    usedValue /= 1024;
                    unit = "G";
                    valueText = usedValue + "";
                    right = 3;
                    right = (int) (radiusOffset * 0.5);
                } else {
                    unit = "M";
                    valueText = usedValue + "";
                    float testWidth = valueText.length();
                    right = (int) (radiusOffset * 0.38);
                }
                textPaint.setTextSize(ScreenDimens.scaleToScreen(48));
                try {
                    // The shown number follows the animation: 2048 with currentPercent 50 displays
                    // "1.0". A formatting error falls back to "--".
                    formatValue(usedValue * currentPercent / 100);// 格式化数值 2为小数点位数
                } catch (Exception e) {
                    valueText = "--";
                }
            } else {
                // With no data yet, a larger placeholder text size and a G unit are used.
                right = (int) (radiusOffset * 0.5);
                textPaint.setTextSize(ScreenDimens.scaleToScreen(64));
                unit = "G";
            }

            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(0xFF333333);
            // 条件不满足时显示占位值
            if (!BjApplication.isLoggedIn()
                    || BjApplication.dataPlan.planType != 0
                    || !CommonUtils.isNetworkConnected(getContext()
                    .getApplicationContext())
                    || AppState.flowRemindHolder.index != 0) {
                // Any of these conditions replaces the text with "--" and pins both percentages to
                // 100, overriding what was computed above.
                valueText = "--";
                currentPercent = 100;
                targetPercent = 100;
            } else if (targetPercent == currentPercent
                    && BjApplication.dataPlan.planType == 0) {
                // Once currentPercent has reached the target, the centre shows the plan total
                // instead: totalFlow 1536 gives 1.5 G, while 800 stays "800.0" M.
                double usedValue = BjApplication.dataPlan.totalFlow;
                if (usedValue >= 1000) {
                    usedValue /= 1024;
                    unit = "G";
                    right = 3;
                    right = (int) (radiusOffset * 0.5);
                } else {
                    unit = "M";
                    valueText = usedValue + "";
                    right--;
                    float testWidth = valueText.length();
                    right = (int) (radiusOffset * 0.38);
                }
                formatValue(usedValue);// 格式化数值 2为小数点位数
                textPaint.setTextSize(ScreenDimens.scaleToScreen(48));
            }

            // The value is centred slightly left of the ring centre, with its baseline a third of
            // the radius below it; the unit is drawn on the same baseline to its right.
            canvas.drawText(valueText, -radiusOffset / (15), (int) (radiusOffset * 0.5 / 1.5), textPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // 绘制MB或GB
            Paint gpaint = new Paint();
            gpaint.setAntiAlias(true);// 抗锯齿
            gpaint.setTextSize((int) (radiusOffset * 0.2));
            gpaint.setColor(0xFF333333);
            canvas.drawText(unit, (int) (radiusOffset * 0.54), (int) (radiusOffset * 0.5 / 1.5),
                    gpaint);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 绘制短信剩余

        Paint left1Paint = new Paint();
        left1Paint.setAntiAlias(true);
        left1Paint.setTextSize((int) (radiusOffset * 0.14));
        left1Paint.setTextAlign(Paint.Align.CENTER);
        left1Paint.setColor(0xFF344051);

        // Captions sit half the centre x to either side and about 0.87 of the centre y above the
        // centre. With a centre of 321,298, the SMS caption is at 160,-258.
        canvas.drawText("短信剩余",
                (int) (this.centerX * 1 / 2),
                -(int) (this.centerY * 5.2 / 6), left1Paint);

        String smsRemainSMS = smsRemain+"条";
        String smsRemainMin = voiceRemain+"分钟";
        // The tick rows read these display copies. The override below therefore resets them to 100
        // for this draw only and leaves voicePercent and smsPercent unchanged.
        smsPercentDisplay = smsPercent;
        voicePercentDisplay = voicePercent;

        // These are the same placeholder conditions as for the centre value, except that planType
        // is not checked. A missing flowInfo or a non-zero result also shows "--".
        if (!BjApplication.isLoggedIn()
                || !CommonUtils.isNetworkConnected(getContext()
                .getApplicationContext())
                || AppState.flowRemindHolder.index != 0) {
            smsRemainSMS = "--"+"条";
            smsRemainMin = "--"+"分钟";
            voicePercentDisplay = smsPercentDisplay = 100;

        } else if (flowInfo == null || flowInfo.result != 0) {
            smsRemainSMS = "--"+"条";
            smsRemainMin = "--"+"分钟";
            voicePercentDisplay = smsPercentDisplay = 100;
        }
        Paint right1Paint = new Paint();
        right1Paint.setAntiAlias(true);
        right1Paint.setTextSize((int) (radiusOffset * 0.18));
        right1Paint.setTextAlign(Paint.Align.CENTER);
        right1Paint.setColor(ScreenDimens.colorMagenta);
        right1Paint.setFakeBoldText(true);

        canvas.drawText(smsRemainSMS,
                (int) (this.centerX * 1 / 2),
                -(int) (this.centerY * 2.3 / 3), right1Paint);


        // 绘制短信图标
        Bitmap smsIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.text);
        // Both icons are decoded and scaled to 40 screen units on every draw.
        smsIcon = CommonUtils.scaleBitmap(smsIcon,
                ScreenDimens.scaleToScreen(40), ScreenDimens.scaleToScreen(40));
        int smsIconLeft = (int) (this.centerX * 2.6 / 6);
        int smsIconTop = (int) -(this.centerY * 2.2 / 3);
        canvas.drawBitmap(smsIcon, smsIconLeft, smsIconTop, p);


        // 绘制语音剩余
        Paint left2Paint = new Paint();
        left2Paint.setAntiAlias(true);
        left2Paint.setTextSize((int) (radiusOffset * 0.14));
        left2Paint.setTextAlign(Paint.Align.CENTER);
        left2Paint.setColor(0xFF344051);
        canvas.drawText("语音剩余",
                -(int) (this.centerX * 1 / 2),
                -(int) (this.centerY * 5.2 / 6), left2Paint);
        Paint right2Paint = new Paint();
        right2Paint.setAntiAlias(true);
        right2Paint.setTextSize((int) (radiusOffset * 0.18));
        right2Paint.setTextAlign(Paint.Align.CENTER);
        right2Paint.setColor(ScreenDimens.colorMagenta);
        right2Paint.setFakeBoldText(true);
        canvas.drawText(smsRemainMin,
                -(int) (this.centerX * 1 / 2),
                -(int) (this.centerY * 2.3 / 3), right2Paint);

        // 绘制语音图标
        Bitmap soundIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.sound);
        soundIcon = CommonUtils.scaleBitmap(soundIcon,
                ScreenDimens.scaleToScreen(40), ScreenDimens.scaleToScreen(40));

        int soundIcon_left = (int) -(this.centerX * 3.8 / 6);
        int soundIcon_top = (int) -(this.centerY * 2.2 / 3);
        canvas.drawBitmap(soundIcon, soundIcon_left, soundIcon_top, p);
        // Returns to view coordinates; each tick row does its own translate to the ring's vertical
        // centre.
        canvas.restore();

        Paint voiceLinePaint = new Paint();
        voiceLinePaint.setAntiAlias(true);
        voiceLinePaint.setColor(trackColor);
        voiceLinePaint.setStrokeWidth(tickWidth);

        canvas.save();
        // After moving down to the centre's height, rotating about (centerX, 0) turns each short
        // segment around the ring centre. The segment lies between 0.75 and 0.8 of centerX left of
        // centre, i.e. 241 to 257 px when centerX is 321. Starting 40 degrees below the left
        // horizontal and stepping 4 degrees clockwise, the 20 ticks span 76 degrees.
        canvas.translate(0, this.centerY);
        canvas.rotate(-40, this.centerX, 0);
        for (int i = 0; i < 20; i++) {
            canvas.drawLine(this.centerX / 5, 0, this.centerX / 4, 0, voiceLinePaint);
            canvas.rotate(4, this.centerX, 0);
        }
        canvas.restore();

        // The progress colour is set only for a positive percent; at 0 the loop below draws
        // nothing anyway.
        if (voicePercentDisplay > 0) {
            voiceLinePaint.setColor(progressColor);
        }
        voiceLinePaint.setStrokeWidth(activeTickWidth);

        canvas.save();
        canvas.translate(0, this.centerY);
        canvas.rotate(-40, this.centerX, 0);
        // One filled tick is drawn for each started 5 percent, over the grey row from its lower
        // end: 42 gives 9 ticks and 100 gives all 20.
        for (int i = 0; i < voicePercentDisplay; i += 5) {
            canvas.drawLine(this.centerX / 5, 0, this.centerX / 4, 0, voiceLinePaint);
            canvas.rotate(4, this.centerX, 0);
        }
        canvas.restore();

        // sms
        Paint smsLinePaint = new Paint();
        smsLinePaint.setAntiAlias(true);
        smsLinePaint.setColor(trackColor);
        smsLinePaint.setStrokeWidth(tickWidth);

        canvas.save();
        canvas.translate(0, this.centerY);
        // A 220 degree turn mirrors the row to the right side, starting 40 degrees below the right
        // horizontal, and the -4 degree steps move it upward.
        canvas.rotate(220, this.centerX, 0);
        for (int i = 0; i < 20; i++) {
            canvas.drawLine(this.centerX / 5, 0, this.centerX / 4, 0, smsLinePaint);
            canvas.rotate(-4, this.centerX, 0);
        }
        canvas.restore();

        if (smsPercentDisplay > 0) {
            smsLinePaint.setColor(progressColor);
        }
        smsLinePaint.setStrokeWidth(activeTickWidth);
        canvas.save();
        canvas.translate(0, this.centerY);
        canvas.rotate(220, this.centerX, 0);
        for (int i = 0; i < smsPercentDisplay; i += 5) {
            canvas.drawLine(this.centerX / 5, 0, this.centerX / 4, 0, smsLinePaint);
            canvas.rotate(-4, this.centerX, 0);
        }
        canvas.restore();
    }

    /**
     * voicePercent and smsPercent are remaining over total times 100, set in refreshUsage; the
     * display copies are what onDraw actually draws.
     */
    private float voicePercent;
    private float smsPercent;
    private float voicePercentDisplay = 0;
    private float smsPercentDisplay = 0;

}
