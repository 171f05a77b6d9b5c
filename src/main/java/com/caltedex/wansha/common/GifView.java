/*
 * Draws a looping Movie animation, choosing the frame from the time elapsed since the first draw
 * and then requesting another draw.
 */
package com.caltedex.wansha.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {
	
	
	public GifView(Context context, AttributeSet attrs){
		super(context,attrs);
		
	}

	private Movie movie;
	  private long startTime=0;
	  private float movieX,movieY;

	 
	  protected void onDraw(Canvas canvas) {
	      long curTime = SystemClock.uptimeMillis();
	      //如果第一帧，记录起始时间
	      if( startTime == 0 ){
	          startTime = curTime;
	      }
	      if( movie != null ){
	          int duration = movie.duration();
	          // A duration of 0 is replaced by 1000 so that the modulo below never divides by
	          // zero.
	          if( duration == 0 ){
	              duration = 1000;
	          }
	          // Example: with a duration of 800 and 2000 ms elapsed, the frame time is 2000 % 800
	          // = 400.
	          int relTime = (int)((curTime - startTime) % duration);
	          movie.setTime(relTime);
	          movie.draw(canvas, movieX, movieY);
	          this.invalidate();//实现重画
	          
	      }
	  }
}
