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

/**
 * Circular "skip" button: grey disc, centred label and a progress arc drawn clockwise from the
 * top.
 */
public class RingTextView extends View {

    Paint ringPaint;
    TextPaint textP;

    Paint circlePaint;

    float radus;

    String content = "跳过";
    float padding = 10;

    float all;
    int nowD = 0;
    RectF out;
    float stroke = 10;

    IRingClick click;

    public RingTextView(Context context) {
        super(context);
    }

    public RingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textP = new TextPaint();
        textP.setFlags(Paint.ANTI_ALIAS_FLAG);
        textP.setTextSize(30);
        textP.setColor(Color.WHITE);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RingTextView);
        int colorP = array.getColor(R.styleable.RingTextView_ringColor, Color.RED);

        circlePaint = new Paint();
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
        circlePaint.setColor(Color.GRAY);


        ringPaint = new Paint();
        ringPaint.setFlags(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(colorP);
        ringPaint.setStrokeWidth(stroke);

        float w = textP.measureText(content);

        // Size comes from the label width. With width 60: radus = (60 + 20) / 2 = 40, all = 80 +
        // 20 = 100.
        radus = (w + 2 * padding) / 2;

        all = (w + 2 * padding) + stroke * 2;

        // Inset by half the stroke so the whole ring stays inside the view.
        out = new RectF(stroke / 2, stroke / 2, all - stroke / 2, all - stroke / 2);

        array.recycle();
    }

    public void setClick(IRingClick click) {
        this.click = click;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed square size; the parent's measure specs are ignored.
        setMeasuredDimension((int) all, (int) all);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(all / 2, all / 2, radus, circlePaint);
        canvas.save();
        // Turns the arc's start angle from 3 o'clock to 12 o'clock.
        canvas.rotate(-90, all / 2, all / 2);
        canvas.drawArc(out, 0, nowD, false, ringPaint);
        canvas.restore();

        // ascent is negative, so this shifts the baseline to centre the text vertically.
        int baseLineY = (int) (all / 2) - (int) ((textP.descent() + textP.ascent()) / 2);

        // Starting past stroke and padding centres the label horizontally, since all = w + 2 *
        // padding + 2 * stroke.
        canvas.drawText(content, stroke + padding, baseLineY, textP);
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

        // Consuming DOWN is what makes the view receive the matching UP.
        return true;
    }

    public void setProgress(int end, int now) {

        // Integer division: end 7 gives 51 degrees per step, so now 7 draws 357. end must not be
        // zero.
        int big = 360 / end;
        nowD = big * now;

        invalidate();
    }
}
