/*
 * Staggered grid layout manager that, on each measure, asks an injected span-size lookup about
 * every adapter position. It marks any item whose span is above one as full-span, so header or
 * footer rows stretch across all columns, and then runs the normal measure.
 */
package com.pritatec.launcher.ui.recyclerview;

import android.support.v7.widget.GridLayoutManager.SpanSizeLookup;
import android.support.v7.widget.RecyclerView.Recycler;
import android.support.v7.widget.RecyclerView.State;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager.LayoutParams;
import android.view.View;

//使瀑布流RecyclerView支持头部或尾部为全行

public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * Must be assigned by the caller before the first measure, because it is read for every
     * position outside the try block.
     */
    SpanSizeLookup spanSizeLookup;

    private final String tag = getClass().getSimpleName();

    public ExStaggeredGridLayoutManager(int spanCount,int orientation){
        super(spanCount,orientation);
    }

    @Override
    public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
        int itemCount=getItemCount();
        for (int i=0;i<itemCount;i++){
            int spanSize = spanSizeLookup.getSpanSize(i);
            if(spanSize>1){
                try{
                    View view=recycler.getViewForPosition(i);
                    if(view!=null){
                        StaggeredGridLayoutManager.LayoutParams lp= (LayoutParams) view.getLayoutParams();
                        // Example: a lookup returning 2 for position 0 makes that first item span
                        // every column, whatever the column count.
                        lp.setFullSpan(true);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Called last so that the layout pass sees the full-span flags set above.
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }
}
