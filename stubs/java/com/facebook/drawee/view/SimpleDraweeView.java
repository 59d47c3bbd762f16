// Stand-in for Fresco's SimpleDraweeView, whose image pipeline needs native libraries: a plain
// ImageView that shows a res:// drawable itself and hands http(s) images to Glide.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** res://package/id shows that drawable, http(s) loads from the network, anything else clears. */
    @Override
    public void setImageURI(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        if ("res".equals(scheme)) {
            Glide.clear(this);
            setImageResource(Integer.parseInt(uri.getLastPathSegment()));
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            Glide.with(getContext().getApplicationContext()).load(uri).into(this);
        } else {
            Glide.clear(this);
            setImageDrawable(null);
        }
    }
}
