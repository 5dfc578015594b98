package com.brirolor.code.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brirolor.code.R;

/**
 * glide图片加载类
 */

public class GlideUtil {

    public static void loadVideoScreenshot(Context context, String url, ImageView imageView) {
        //请求选择
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_load_file) //占位图
                .fallback(R.drawable.ic_load_err) //url为空时的图片
                .error(R.drawable.ic_load_err); //加载错误时的图片
        // The fallback image shows when url is null, the error image when a non-null url fails to
        // load, and the placeholder while loading.
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context   Glide的上下文对象，context推荐尽量采用activity或fragment对象
     * @param url       图片url
     * @param imageView 加载到哪个imageView上
     */
    public static void loadPic(Context context, String url, ImageView imageView) {
        // Zero means no placeholder, since Android resource IDs are never 0.
        loadPicWithPlaceholder(context, url, 0, imageView);
    }

    /**
     * 加载图片，传入加载错误图片
     *
     * @param context            Glide的上下文对象，context推荐尽量采用activity或fragment对象
     * @param url                图片url
     * @param loadErrPlaceHolder 加载失败图片
     * @param imageView          加载到哪个imageView上
     */
    public static void loadPicWithErr(Context context, String url,
                                      int loadErrPlaceHolder, ImageView imageView) {
        // Passing 0 as the placeholder leaves only the error image set.
        loadPic(context, url, 0, loadErrPlaceHolder, imageView);
    }


    /**
     * 加载图片,传入占位符
     *
     * @param context        Glide的上下文对象，context推荐尽量采用activity或fragment对象
     * @param url            图片url
     * @param loadPlaceHolder 占位图片
     * @param imageView      加载到哪个imageView上
     */
    public static void loadPicWithPlaceholder(Context context, String url,
                                      int loadPlaceHolder, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        if(loadPlaceHolder!=0){
            requestOptions = requestOptions.placeholder(loadPlaceHolder);
        }
        // Glide ties the request to the lifecycle of the given context, so an activity or fragment
        // context stops the load once that screen is destroyed.
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }


    /**
     * 加载图片，可传入占位符和加载错误图片
     *
     * @param context            Glide的上下文对象，context推荐尽量采用activity或fragment对象
     * @param url                图片url
     * @param loadPlaceHolder 占位图片
     * @param loadErrPlaceHolder 加载失败图片
     * @param imageView          加载到哪个imageView上
     */
    private static void loadPic(Context context, String url,
                                int loadPlaceHolder, int loadErrPlaceHolder, ImageView imageView) {
        //创建RequestOptions
        RequestOptions requestOptions = new RequestOptions();
        // Each image is applied only when nonzero, so either, both or neither may be set.
        if (loadPlaceHolder != 0) {
            //占位图
            requestOptions = requestOptions.placeholder(loadPlaceHolder);
        }
        if (loadErrPlaceHolder != 0) {
            //加载错误时的图片
            requestOptions = requestOptions.error(loadErrPlaceHolder);
        }
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }


    /**
     * 加载图片,传入资源整数
     *
     * @param context   Glide的上下文对象，context推荐尽量采用activity或fragment对象
     * @param sourceId       资源整数
     * @param imageView 加载到哪个imageView上
     */
    public static void loadSource(Context context, int sourceId, ImageView imageView) {
        //请求选择
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_load_file) //占位图
                .fallback(R.drawable.ic_load_err) //url为空时的图片
                .error(R.drawable.ic_load_err); //加载错误时的图片
        // Boxing selects Glide's load(Integer) overload, which treats the value as a drawable
        // resource ID. The boxed value is never null, so the fallback image never applies here.
        Glide.with(context)
                .load(Integer.valueOf(sourceId))
                .apply(requestOptions)
                .into(imageView);
    }
}
