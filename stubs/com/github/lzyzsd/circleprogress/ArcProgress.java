/*
 * Small replacement for the circleprogress library's ArcProgress, which no registry here serves:
 * draws an arc of the given angle in the unfinished colour, and the share of it that the progress
 * (0 to 100) stands for in the finished colour.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float arcAngle = 288;
    private int unfinishedStrokeColor = 0xFFCDD2DC;
    private int finishedStrokeColor = 0xFF006CFF;
    private int progress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setArcAngle(float arcAngle) {
        this.arcAngle = arcAngle;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedStrokeColor = color;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight());
        rect.set(inset, inset, side - inset, side - inset);
        float startAngle = 270 - arcAngle / 2;
        paint.setColor(unfinishedStrokeColor);
        canvas.drawArc(rect, startAngle, arcAngle, false, paint);
        paint.setColor(finishedStrokeColor);
        canvas.drawArc(rect, startAngle, arcAngle * progress / 100, false, paint);
    }
}
