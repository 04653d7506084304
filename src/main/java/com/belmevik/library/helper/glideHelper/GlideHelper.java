/*
 * Thin wrappers that load a drawable resource or a URL into an ImageView through Glide, bound to
 * the given context.
 */
package com.belmevik.library.helper.glideHelper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideHelper {

    public static void setImageDrawable(Context context, int drawableRes, ImageView imageView) {
        Glide.with(context).load(drawableRes).into(imageView);
    }

    public static void setImageWithURl(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * One resource serves twice: it is shown while the URL loads and stays in place if the load
     * fails.
     */
    public static void setImageWithURlDrawable(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }
}
