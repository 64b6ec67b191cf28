/*
 * Wraps WrapperAdapter's single footer view in a holder that carries no binding state of its own.
 */
package com.pritatec.launcher.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds WrapperAdapter's footer view.
 */
class FooterHolder extends RecyclerView.ViewHolder {
    FooterHolder(View itemView) {
        super(itemView);
    }
}
