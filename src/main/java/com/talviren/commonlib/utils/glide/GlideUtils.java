/*
 * Static helpers that start Glide requests loading an image model into an ImageView, each with a
 * fixed set of placeholder, error drawable, caching and scaling options. Every request is tied to
 * the given Context through Glide.with and caches the source data on disk with
 * DiskCacheStrategy.SOURCE. All but setDiscountImage turn off the default animation with
 * dontAnimate. Two helpers attach a RequestListener: one shows a separate loading view while the
 * request runs, and the other resizes the ImageView to twice the decoded drawable's intrinsic
 * size.
 */
package com.talviren.commonlib.utils.glide;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talviren.commonlib.R;

public class GlideUtils {
    /**
     * The same drawable serves as placeholder and error, so a slow load and a failed one look the
     * same. Only centerCrop is applied; no shape transformation is requested here.
     */
    public static void setCircleImageThumb(Context mContext, String url, ImageView iv) {

        Glide.with(mContext)                              //配置上下文
                .load(url)      //设置图片路径
                .placeholder(R.drawable.uc_def_head)             //设置占位图
                .error(R.drawable.uc_def_head)                 //设置错误图片
                .diskCacheStrategy(DiskCacheStrategy.SOURCE) //缓存原始数据
                .centerCrop()                                //居中裁剪
                .dontAnimate()                               //移除动画
                .into(iv);
    }


    /**
     * Transparent placeholder and error colours leave the view blank until the image arrives, and
     * keep it blank if the load fails.
     */
    public static void setImage(Context mContext, String url, ImageView iv) {
        Glide.with(mContext)                              //配置上下文
                .load(url)      //设置图片路径
                .placeholder(android.R.color.transparent)             //设置占位图
                .error(android.R.color.transparent)                 //设置错误图片
                .diskCacheStrategy(DiskCacheStrategy.SOURCE) //缓存原始数据
                .centerCrop()                                //居中裁剪
                .dontAnimate()                               //移除动画
                .into(iv);
    }


    /**
     * Accepts any model Glide can load, not just a URL string, and lets the caller choose both
     * drawables. Unlike the String overload it sets no centerCrop, so the ImageView's own scale
     * type applies.
     */
    public static void setImage(Context mContext, Object url, ImageView iv, @DrawableRes int placeholder, @DrawableRes int error) {
        Glide.with(mContext)                              //配置上下文
                .load(url)      //设置图片路径
                .placeholder(placeholder)             //设置占位图
                .error(error)                 //设置错误图片
                .diskCacheStrategy(DiskCacheStrategy.SOURCE) //缓存原始数据
                .dontAnimate()                               //移除动画
                .into(iv);


    }

    /**
     * loadView must be non-null. It is made visible before the request starts and hidden inside
     * the listener once the request ends, whether it succeeded or failed.
     */
    public static void setVerificationImage(Context mContext, Object url, ImageView iv, View loadView) {
        // 显示加载视图
        loadView.setVisibility(View.VISIBLE);
        Glide.with(mContext)                              //配置上下文
                .load(url)      //设置图片路径
                .placeholder(R.color.verification_code_bg)             //设置占位图
                .error(android.R.color.transparent)                 //设置错误图片
                .diskCacheStrategy(DiskCacheStrategy.SOURCE) //缓存原始数据
                .dontAnimate()                               //移除动画
                .listener(new RequestListener<Object, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // 隐藏加载视图
                        loadView.setVisibility(View.GONE);
                        // Returning false in both callbacks keeps Glide's default handling, so the
                        // error colour or the loaded drawable is still set on iv after loadView is
                        // hidden.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // 隐藏加载视图
                        loadView.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(iv);
    }

    /**
     * This helper does not call dontAnimate, so Glide's default animation runs when the image
     * replaces the placeholder.
     */
    public static void setDiscountImage(Context mContext, String url, ImageView iv) {
        Glide.with(mContext).load(url)
                .placeholder(R.drawable.img1) //图片加载出来前，显示的图片
                .error(R.drawable.img1) //报错时显示的图片
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv);
    }

    public static void setBigImage(Context mContext, String url, ImageView iv) {
        Glide.with(mContext).load(url)
                .placeholder(R.drawable.k3_banner_default) //图片加载出来前，显示的图片
                .error(R.drawable.k3_banner_default) //报错时显示的图片
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(iv);
    }


    /**
     * After decoding, switches iv to FIT_XY and sets its size to twice the drawable's intrinsic
     * size. For example, a 100x50 drawable gives layout params of 200x100.
     */
    public static void setDengBiLi(Context mContext, String url, ImageView iv) {
        Glide.with(mContext)
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (iv != null) {
                            if (iv.getScaleType() != ImageView.ScaleType.FIT_XY)
                                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                            // iv must already have layout params, which means it must sit in a
                            // layout; otherwise params is null here.
                            ViewGroup.LayoutParams params = iv.getLayoutParams();
                            params.width = resource.getIntrinsicWidth()*2;
                            params.height =  resource.getIntrinsicHeight()*2;
                            iv.setLayoutParams(params);
                        }
                        return false;
                    }
                })
                .placeholder(R.drawable.k3_banner_default) //图片加载出来前，显示的图片
                .error(R.drawable.k3_banner_default) //报错时显示的图片
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(iv);
    }

    /**
     * Only an error drawable is set, so no placeholder drawable is shown while loading.
     */
    public static void setBigImageNoPlaceholder(Context mContext, String url, ImageView iv) {
        Glide.with(mContext).load(url)
                .error(R.drawable.k3_banner_default) //报错时显示的图片
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(iv);
    }
}
