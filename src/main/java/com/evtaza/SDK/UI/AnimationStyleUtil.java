/*
 * Builds ready-made view animations as `AnimationSet`s: push and slide moves measured in the
 * view's own size or its parent's size, pop-up and pop-down moves, and zoom scale-and-fade
 * effects. Each method returns a new set, so a caller can start it on any view without sharing
 * state. `CommonDialog.setLayoutPosition` picks the slide-down, slide-up or push-in set that
 * matches the dialog's gravity. Most entry sets hold their movement back with a 500 ms start
 * offset and then run it for 500 ms.
 */
package com.evtaza.SDK.UI;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

//애니메이션 정의 클래스
public class AnimationStyleUtil {
	/**
	 * Slides the view from one of its own widths to the left into its laid-out place; the move
	 * waits 500 ms, then takes 500 ms.
	 */
	public static Animation setPushInFromLeft() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(1.5f, 1.0f);

		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f      
		);
		animation.setStartOffset(500);
		animation.setDuration(500);
		set.addAnimation(animation);

		return set;
	}
	/**
	 * Exit to the right: an alpha step and a move of one own width to the right both start at once
	 * and last 500 ms.
	 */
	public static Animation setPushRightOut() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(1.5f, 1.0f);
		animation.setDuration(500);
		set.addAnimation(animation);

		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f      
		);
		animation.setDuration(500);
		set.addAnimation(animation);

		return set;
	}
	/**
	 * Like setPushInFromLeft, but starts one parent width to the right, so the view enters from
	 * the parent's right edge whatever its own width.
	 */
	public static Animation setPushInFromRight() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(1.5f, 1.0f);

		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f      
		);
		animation.setStartOffset(500);
		animation.setDuration(500);
		set.addAnimation(animation);

		return set;
	}
	/**
	 * Exit to the left by a full parent width over 500 ms; in a 1080 px wide parent the view ends
	 * 1080 px to the left.
	 */
	public static Animation setPushLeftOut() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(1.5f, 1.0f);
		animation.setDuration(500);
		set.addAnimation(animation);

		animation = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f      
		);	
		animation.setDuration(500);
		set.addAnimation(animation);
		
		return set;
	}
	public static Animation setPopUp() {
		// popup 애니메이션
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(1.5f, 1.0f);
		animation.setDuration(500);
		set.addAnimation(animation);

		// The vertical start of 0.999 of the parent's height puts the view just above the parent's
		// bottom edge, and it rises to its own position.
		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.999f, Animation.RELATIVE_TO_SELF, 0.0f      
		);
		// The move starts 300 ms in, while the alpha step runs from 0 to 500 ms, so the two
		// overlap for 200 ms.
		animation.setStartOffset(300);
		animation.setDuration(500);
		set.addAnimation(animation);

		return set;
	}
	public static Animation showSlideDown() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(1.5f, 1.0f);

		// Starts one parent height above and drops into place; CommonDialog uses this for
		// GRAVITY_TOP_CENTER.
		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f      
			);
		animation.setStartOffset(500);
		animation.setDuration(500);
		set.addAnimation(animation);

		return set;
	}

	public static Animation showSlideUp() {
		AnimationSet set = new AnimationSet(true);
		
		Animation animation = new AlphaAnimation(1.5f, 1.0f);

		// Mirror of showSlideDown, rising from one parent height below; CommonDialog uses this for
		// GRAVITY_BOTTOM_CENTER.
		animation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
		);
		animation.setStartOffset(500);
		animation.setDuration(500);
		set.addAnimation(animation);

		return set;
	}

	public static Animation setPopDown() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(1.5f, 1.0f);
		animation.setDuration(500);
		set.addAnimation(animation);

		// Moves the view down by a full parent height in 300 ms; the 500 ms alpha step makes the
		// whole set last 500 ms.
		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f
		);
		animation.setDuration(300);
		set.addAnimation(animation);

		return set;

	}
	
	
	public static Animation setZoomIn() {// 객체를 가까이 끌어 당기듯 확대시키는 애니메이션
		
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(1.5f, 1.0f);//투명도 설정
		animation.setDuration(500);
		set.addAnimation(animation);
		
		// Grows both axes from 0 to full size about the view's centre (pivot 0.5 of its own size)
		// over 2000 ms, far longer than the alpha step.
		animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
		
		animation.setDuration(2000);
		set.addAnimation(animation);

		return set;
	}
	
	public static Animation setZoomOut() { // 객체가 확 움츠러 드는 에니메이션

		AnimationSet set = new AnimationSet(false);
		set.setInterpolator(new DecelerateInterpolator());
		// ZORDER_TOP draws the animating view above other content while it shrinks.
		set.setZAdjustment(Animation.ZORDER_TOP);
		/*
		 * ScaleAnimation(float fromX, float toX, float fromY, float toY, int
		 * pivotXType, float pivotXValue, int pivotYType, float pivotYValue)
		 */
		Animation animation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,
				Animation.RELATIVE_TO_PARENT, (float) 0.5, Animation.RELATIVE_TO_PARENT,
				(float) 0.5);

		animation.setDuration(400);

		set.addAnimation(animation);

		// Fades to fully transparent over the same 400 ms as the scale, which halves the view
		// about the parent's centre rather than its own.
		animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(400);
		set.addAnimation(animation);

		return set;
	}
}
