/*
 * Draws one line of text, black in the app font, centred horizontally near the top of the view;
 * setInnerText swaps the text and requests a redraw. Text size and vertical position scale with
 * the view's current width and height at draw time.
 */
package com.milazo.parmismobile.components;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.milazo.parmismobile.Helper.FontHelper;
import com.milazo.parmismobile.R;

public class CircularHandle extends View {
	private int mWidth;
	private int mHeight;
	/**
	 * Field initialisers run after the super constructor, so getContext already returns the
	 * context here; the default text is the all_transactions string resource.
	 */
	private String InnerText = getContext().getString(R.string.all_transactions);

	
	public CircularHandle(Context context) {
		super(context);
		init();
	}

	public CircularHandle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}


	public void setInnerText(String str){
		this.InnerText = str;
		reDraw();
	}
	
	/**
	 * Requests a redraw through invalidate and ignores any exception it throws, then also runs
	 * draw once on a fresh Canvas that is not attached to the screen.
	 */
	public void reDraw() {
        try{
            invalidate();
        }catch (Exception e){}
        draw(new Canvas());
    }
	
	/**
	 * Keeps the smaller of the two view sides in mWidth; onDraw reads getWidth and getHeight
	 * directly instead.
	 */
	private void init() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mWidth = getHeight();
			mHeight = getWidth();
			if(mHeight<mWidth) mWidth = mHeight;
		}else{
			mWidth = getWidth();
			mHeight = getHeight();
			if(mHeight<mWidth) mWidth = mHeight;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		Paint paint = new Paint();
		paint.setColor(0xFFFFFFFF);
		Display d = ((WindowManager) getContext()
        .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int deviceWidth = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? getWidth() : d.getWidth();
		
		int marginRight  = deviceWidth/2 - getWidth()/2;

		paint.setTypeface(FontHelper.appFont);
		paint.setColor(0xFFFFFFFF);
		// Text size is 2% of the view width and the top gap is about a thirteenth of its height: a
		// 500 by 130 view gives size 10 and margin 130 - 120 = 10, so the baseline sits at y 20.
		int TextSize = getWidth()*2/100;
		int TextMargin = getHeight()-getHeight()*12/13;
		paint.setTextSize(TextSize);
		Rect r = new Rect();

		paint.getTextBounds(InnerText, 0, InnerText.length(), r);
		// Centres by measured text width: a view width of 500 and a text width of 100 put x at
		// 200.
		int xpos = (getWidth()/2-r.width()/2)  ;

		int ypos = TextMargin+TextSize;
		paint.setColor(0xFF000000);
		canvas.drawText(InnerText, xpos , ypos, paint);

		
	}
	
}
