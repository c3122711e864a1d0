/*
 * A RecyclerView that slows flings by capping each axis's velocity to a magnitude of 1000 before
 * handing it to the standard fling. Both methods bracket their work with paired AppMethodBeat.i/o
 * calls that share one id.
 */
package com.velvalix.frame.diandu.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat;

public class SpeedRecyclerView extends RecyclerView {
    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 将速度限制在 [-1000, 1000] 范围内
     */
    private int clampVelocity(int velocity) {
        AppMethodBeat.i(75507);
        // Zero takes the second branch and stays 0; for example, 2500 becomes 1000 and -3000
        // becomes -1000.
        int targetV = velocity > 0 ? Math.min(velocity, 1000) : Math.max(velocity, -1000);
        AppMethodBeat.o(75507);
        return targetV;
    }

    /**
     * 降低Fling的速度
     *
     * @param velocityX X轴的速度
     * @param velocityY Y轴的速度
     * @return 是否滚动成功
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        AppMethodBeat.i(75508);
        // Each axis is clamped on its own, so the direction can change: (2000, 500) is flung as
        // (1000, 500).
        boolean fling = super.fling(clampVelocity(velocityX), clampVelocity(velocityY));
        AppMethodBeat.o(75508);
        return fling;
    }

}
