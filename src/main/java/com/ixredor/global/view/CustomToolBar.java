/*
 * Inflates a fixed layout into itself, keeps references to its back button and title view, and
 * sets the title from the title attribute at construction. setTitle can replace the title later.
 */
package com.ixredor.global.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixredor.global.R;

/**
 * 页面标题栏：左侧返回按钮，中间标题（布局里用 app:title 指定，或 setTitle）
 */
public class CustomToolBar extends RelativeLayout {

    private final View leftBtn;

    private final TextView tvTitle;

    public CustomToolBar(Context context) {
        this(context, null);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.tool_bar_background);
        LayoutInflater.from(context).inflate(R.layout.view_custom_tool_bar, this, true);
        leftBtn = findViewById(R.id.toolBarLeftBtn);
        tvTitle = findViewById(R.id.toolBarTitle);

        // The TypedArray is recycled right after reading because it is pooled. A missing title
        // attribute makes getString return null, which leaves the title empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomToolBar);
        tvTitle.setText(a.getString(R.styleable.CustomToolBar_title));
        a.recycle();
    }

    /**
     * 左侧返回按钮，页面用它的 id 区分点击
     */
    public View getLeftBtn() {
        return leftBtn;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
