/*
 * CoordinatorLayout behavior that fades a top bar's background from transparent to white as a
 * sibling RecyclerView moves up toward the bar. On the first dependency change it records the
 * list's starting Y and the bar's bottom edge. Each later change compares the list's current Y
 * against those two marks.
 */
package com.ximalaya.ting.kid.widget.behavior;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public class HomeTopBarBehavior extends CoordinatorLayout.Behavior<View> {
    public float dependentStartY;
    //标题栏高度
    public int barHeight = -1;
    //标题栏底部Y轴值
    public float barBottomY;

    public HomeTopBarBehavior() {
    }

    public HomeTopBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // barHeight starts at -1, so the marks are captured only on the first callback and are not
        // refreshed if the layout changes later.
        if (barHeight < 0) {
            dependentStartY = dependency.getY();
            barHeight = child.getHeight();
            barBottomY = child.getY() + barHeight;
        }
        if (dependency.getY() > dependentStartY) {  //列表在标题栏下部
            child.setBackgroundColor(Color.TRANSPARENT);
        } else if (dependency.getY() - barBottomY < 0.01f) {   //列表顶部与标题栏底部贴合/高位
            child.setBackgroundColor(Color.WHITE);
        } else {  //列表顶部与标题栏协作移动
            // Linear fade between the marks: with start 300 and bar bottom 100, a list Y of 200
            // gives p1 = 1 - 100/200 = 0.5 and alpha 127.
            float p1 = 1 - (dependency.getY() - barBottomY) / (dependentStartY - barBottomY);
            int alpha = (int) (p1 * 255f);
            child.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        }
        return true;
    }

}
