/*
 * Wraps a Glide RequestManager to load a URL into an ImageView, with an optional drawable resource
 * used as placeholder, error image and fallback. The two-argument displayImage uses the stored
 * default; the three-argument form takes the resource per call. Only positive resource ids are
 * treated as set.
 */
package com.melreren.vocationaltraining.utils;

import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;
import com.melreren.vocationaltraining.widget.CircleImageView;

public class BitmapLoader {
	/**
	 * Glide对象
	 * */
	private RequestManager requestManager;
	
	/**
	 * 默认资源
	 * */
	private int resource;
	
	/**
	 * 带有参数的构造函数
	 * @param requestManager Glide的请求管理器
	 * */
	public BitmapLoader(RequestManager requestManager) {
		// A resource of 0 means no default, because every use checks for a value greater than 0.
		this(requestManager, 0);
	}
	
	/**
	 * 带有参数的构造函数
	 * @param requestManager Glide的请求管理器
	 * @param resource 默认资源
	 * */
	public BitmapLoader(RequestManager requestManager, int resource) {
		this.requestManager = requestManager;
		this.resource = resource;
	}
	
	/**
	 * 设置默认资源
	 * @param resource 默认资源
	 * */
	public void setDefaultResource(int resource) {
		if(this.resource != resource) {
			this.resource = resource;
		}
	}
	
	/**
	 * 显示图片
	 * @param url 图片的链接
	 * @param imageView 要设置到的ImageView
	 * */
	public void displayImage(String url, ImageView imageView) {
		this.displayImage(url, imageView, this.resource);
	}
	
	/**
	 * 显示图片
	 * @param url 图片的链接
	 * @param imageView 要设置到的ImageView
	 * @param resource 默认资源
	 * */
	public void displayImage(String url, ImageView imageView, int resource) {
		// With no URL, nothing is requested from Glide; the view only gets the fallback drawable
		// when one is set.
		if(url == null || "".equals(url) || imageView == null) {
			if(resource > 0 && imageView != null) {
				imageView.setImageResource(resource);
			}
			
			return;
		}
		
		// A view that has not been laid out yet reports 0 for both sizes.
		int w = imageView.getWidth();
		int h = imageView.getHeight();
		DrawableTypeRequest<String> drawableTypeRequest = this.requestManager.load(url);
		
		// CircleImageView gets no animation at all, while other views get a cross-fade with a
		// duration of 0.
		if(imageView instanceof CircleImageView) {
			drawableTypeRequest.dontAnimate();
		} else {
			drawableTypeRequest.crossFade(0);
		}
		
		if(resource > 0) {
			drawableTypeRequest.placeholder(resource).error(resource);
		}
		
		// Layout params are used only when both measured sizes are non-positive. MATCH_PARENT (-1)
		// and WRAP_CONTENT (-2) are negative, so they fail the next check.
		if(w <= 0 && h <= 0 && imageView.getLayoutParams() != null) {
			w = imageView.getLayoutParams().width;
			h = imageView.getLayoutParams().height;
		}
		
		// With both sizes positive, for example 120 by 80, Glide decodes at that size; otherwise
		// its own sizing is kept.
		if(w > 0 && h > 0) {
			drawableTypeRequest.override(w, h);
		}
		
		drawableTypeRequest.into(imageView);
	}
}
