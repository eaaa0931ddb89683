/*
 * Helpers that start short view animations: a fade-in, a scale out and back about the view's
 * centre, and slides from below, above and the left. Only alphaAnimation is static; the rest need
 * an AnimationUtil instance. Each call replaces any animation already running on the view.
 */
package com.a1.market.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

	//设置View的渐现动画效果
	public static void alphaAnimation(View view) {
		//渐现动画
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(500);
		view.startAnimation(animation);
	}
	
	public void scale(View view,float numer){
		// Pivots at 0.5/0.5 relative to the view itself, so it grows about its centre. For
		// example, numer 1.1 ends at 110%. With fillAfter set, the view keeps that size until
		// scaleBack is run with the same factor.
		ScaleAnimation animationScale =new ScaleAnimation(1, numer, 1, numer,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, 
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		animationScale.setDuration(200);
		animationScale.setFillAfter(true);
		view.startAnimation(animationScale);
	}
	
	public void scaleBack(View view,float number){
		// Mirrors scale(), going from number back to 1 over the same 200 ms with the same centre
		// pivot.
		ScaleAnimation animationScaleBack =new ScaleAnimation(number, 1, number, 1,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, 
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		animationScaleBack.setDuration(200);
		animationScaleBack.setFillAfter(true);
		view.startAnimation(animationScaleBack);		
	}

	public void sranslateUp(View view){
		 // Starts 0.7 of the view's own height below its place and slides up into it. Without
		 // fillAfter, the view ends at its layout position anyway.
		 Animation mHideListAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				 Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.7f,
				 Animation.RELATIVE_TO_SELF, 0.0f);
		 mHideListAnim.setDuration(300);
		 view.startAnimation(mHideListAnim);
	}
	
	public void sranslateDn(View view){
		 // Starts 0.7 of its height above its place and slides down into it.
		 Animation mHideListAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				 Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.7f,
				 Animation.RELATIVE_TO_SELF, 0.0f);
		 mHideListAnim.setDuration(300);
		 view.startAnimation(mHideListAnim);		
		
	}
	
	public void sranslateRight(View view){
		// Starts half its width to the left and slides right into place.
		Animation mHideListAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.5f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHideListAnim.setDuration(300);
		view.startAnimation(mHideListAnim);			
	}
}
