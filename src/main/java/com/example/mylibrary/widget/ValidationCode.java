/*
 * Draws a four-character code on a light grey field with four random lines and checks typed input
 * against it. The code is drawn in the constructor, so it is never null when checkCode or onDraw
 * runs. refreshCode replaces it and requests a redraw, and each redraw picks new line positions
 * and colours.
 */
package com.example.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 画出随机 4 位验证码（数字和字母，带干扰线）；checkCode 不区分大小写
 */
public class ValidationCode extends View {
    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String code;

    public ValidationCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshCode();
    }

    public void refreshCode() {
        StringBuilder sb = new StringBuilder();
        // Each of the four characters is drawn independently, so repeats are possible.
        for (int i = 0; i < 4; i++) sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        code = sb.toString();
        // Redraws so the new code replaces the old one on screen.
        invalidate();
    }

    public boolean checkCode(String input) {
        // A null input gives false.
        return code.equalsIgnoreCase(input);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(Color.rgb(238, 238, 238));
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            // width + 1 and height + 1 keep the bound positive, since nextInt throws for 0 before
            // the view is laid out.
            canvas.drawLine(random.nextInt(width + 1), random.nextInt(height + 1),
                    random.nextInt(width + 1), random.nextInt(height + 1), paint);
        }
        paint.setTextSize(height * 0.6f);
        paint.setFakeBoldText(true);
        // Slots of a fifth of the width; a character starts at 0.6, 1.6, 2.6 and 3.6 slots, e.g.
        // width 200 gives x = 24, 64, 104, 144.
        float step = width / 5f;
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            canvas.drawText(code.substring(i, i + 1), step * (i + 0.6f), height * 0.7f, paint);
        }
    }

    private int randomColor() {
        // Each component stays below 120, so text and lines stay dark against the 238 grey
        // background.
        return Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120));
    }
}
