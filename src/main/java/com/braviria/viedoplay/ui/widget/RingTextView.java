/*
 * A round skip button that draws a grey disc behind its label, plus a ring in the ringColor
 * attribute colour (red by default) that grows clockwise from twelve o'clock. The two-argument
 * constructor sizes the view once from the label width, and onMeasure ignores the parent's specs.
 * setProgress sets how much of the ring is drawn, and releasing a touch calls the IRingClick given
 * to setClick.
 */
package com.braviria.viedoplay.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.braviria.viedoplay.R;
import com.braviria.viedoplay.callback.IRingClick;

public class RingTextView extends View {

    Paint ringPaint;
    TextPaint textPaint;

    Paint circlePaint;

    float radius;

    String content = "跳过";
    float padding = 10;

    float size;
    int sweepAngle = 0;
    RectF ringBounds;
    float stroke = 10;

    IRingClick click;

    public RingTextView(Context context) {
        super(context);
    }

    public RingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(30);
        textPaint.setColor(Color.WHITE);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RingTextView);
        int ringColor = array.getColor(R.styleable.RingTextView_ringColor, Color.RED);

        circlePaint = new Paint();
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
        circlePaint.setColor(Color.GRAY);


        ringPaint = new Paint();
        ringPaint.setFlags(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(stroke);

        float textWidth = textPaint.measureText(content);

        // Size comes from the label width. With width 60: radius = (60 + 20) / 2 = 40,
        // size = 80 + 20 = 100.
        radius = (textWidth + 2 * padding) / 2;

        size = (textWidth + 2 * padding) + stroke * 2;

        // The arc is inset by half the stroke so the whole stroke stays inside the view; with size
        // 100 and stroke 10 the bounds run from 5 to 95.
        ringBounds = new RectF(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);

        array.recycle();
    }

    public void setClick(IRingClick click) {
        this.click = click;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) size, (int) size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(size / 2, size / 2, radius, circlePaint);
        canvas.save();
        // Rotating by -90 about the centre moves angle 0 from three o'clock to twelve o'clock, and
        // save/restore keeps the rotation off the label.
        canvas.rotate(-90, size / 2, size / 2);
        canvas.drawArc(ringBounds, 0, sweepAngle, false, ringPaint);
        canvas.restore();

        // Ascent is negative, so subtracting half of descent plus ascent drops the baseline below
        // the middle by half the glyph height, which centres the text vertically.
        int baseLineY = (int) (size / 2) - (int) ((textPaint.descent() + textPaint.ascent()) / 2);

        // Starting past stroke and padding centres the label horizontally, since
        // size = textWidth + 2 * padding + 2 * stroke.
        canvas.drawText(content, stroke + padding, baseLineY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                setAlpha(0.3f);
            }
            break;
            case MotionEvent.ACTION_UP: {
                setAlpha(1);
                if (click != null)
                    click.onClick(this);
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                setAlpha(1);
            }
            break;
        }

        // Returning true for every event keeps the gesture here, so ACTION_UP arrives after
        // ACTION_DOWN.
        return true;
    }

    public void setProgress(int end, int now) {

        // This is integer division: with end 7 each step is 51 degrees, so now 7 gives 357. An end
        // of 0 throws ArithmeticException.
        int anglePerStep = 360 / end;
        sweepAngle = anglePerStep * now;

        invalidate();
    }
}
