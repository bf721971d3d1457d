/*
 * A finger-drawing view over a maze image. The maze drawable is painted into an off-screen bitmap
 * the size of the view, each touch move draws a line segment onto that bitmap, and onDraw copies
 * the bitmap to the screen. borrar repaints white plus the maze, which wipes every stroke.
 * nuevoPaint builds a fresh round-capped paint from the current strokeSize, so setStrokeSize has
 * no effect until the next nuevoPaint call. After vaciarBMP recycles the bitmap, onDraw skips
 * drawing.
 */
package com.albevel.laberintos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DrawView extends View {

    private Drawable laberinto;
    private Bitmap bmp;
    private Canvas lienzo;
    private Paint paint;
    private float strokeSize = 8;
    private float ultimoX, ultimoY;

    public DrawView(Context context, int width, int height, int drawable) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));

        laberinto = context.getResources().getDrawable(drawable);
        laberinto.setBounds(0, 0, width, height);

        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        lienzo = new Canvas(bmp);
        borrar();
        nuevoPaint(Color.BLACK);
    }

    public void setStrokeSize(float stroke) {
        strokeSize = stroke;
    }

    public void nuevoPaint(int color) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeSize);
    }

    public void borrar() {
        lienzo.drawColor(Color.WHITE);
        laberinto.draw(lienzo);
        invalidate();
    }

    public void vaciarBMP() {
        bmp.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!bmp.isRecycled()) {
            canvas.drawBitmap(bmp, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // ACTION_DOWN only records the start point, so a new touch never joins the end of the
        // previous stroke; MOVE and UP each draw from the last point to the new one.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            lienzo.drawLine(ultimoX, ultimoY, x, y, paint);
            invalidate();
        }
        ultimoX = x;
        ultimoY = y;
        return true;
    }
}
