package com.mivorio.dev755211.app961125;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    /** The view of the page on screen; cleared whenever another page is selected. */
    View currentView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor when the pager is declared in XML.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
