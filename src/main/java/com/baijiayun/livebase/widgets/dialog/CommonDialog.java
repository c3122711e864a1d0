/*
 * A configurable dialog that can show an icon, main text, subtitle, title bar, negative and
 * positive buttons and a study-report button. The setters only store values in fields and return
 * the dialog so calls can be chained. onCreate reads those fields once to fill the inflated
 * layout, so content setters must run before the dialog is first created. onStart applies the
 * stored window size and background each time the dialog starts. The ChoiceMode sign and magnitude
 * decide which buttons appear, and every button click runs its listener, if one is set, and then
 * dismisses.
 */
package com.baijiayun.livebase.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.base.BaseDialog;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

public class CommonDialog extends BaseDialog {
    private final Context context;
    /**
     * Width defaults to a dimension resource and height to WRAP_CONTENT; both are only applied to
     * the window in onStart.
     */
    private int windowWidth, windowHeight;
    /**
     * Read only when negative or positive text is non-empty, so a null mode throws there and is
     * ignored otherwise.
     */
    private ChoiceMode choiceMode;
    private DialogInterface.OnClickListener onPositiveClickListener,
            onNegativeClickListener,
            onStudyReportClickListener;
    //是否显示学习报告按钮
    public boolean showStudyReport;

    //顶部title bar是否显示
    private boolean isShowTitleBar;
    //顶部title text
    private String titleText;

    //iconDrawableId==0：没有icon
    private int iconDrawableId;
    private String mainDisplayText;
    /**
     * Null keeps the layout's text size; a set value goes through TextView.setTextSize(float),
     * which treats it as scaled sp.
     */
    private Integer mainTextSize;
    //subtitleDisplayText为空时不显示subtitle
    private String subtitleDisplayText;
    //正负按键文字
    private String negativeText, positiveText;
    /**
     * When null, the negative text color is chosen from negativeType instead.
     */
    private @ColorInt
    Integer negativeButtonTextColor;
    private @ColorInt
    Integer confirmButtonTextColor;
    //负按键文字红/灰
    private NegativeType negativeType = NegativeType.Gray;
    /**
     * These nullable overrides keep the layout's defaults while null.
     */
    private Integer mainTextColor;
    private Integer subtitleTextColor;
    private Drawable customConfirmButtonBg;
    private Drawable customNegativeButtonBg;
    /**
     * When null, onStart builds a rounded, stroked background from the theme instead.
     */
    private Drawable windowBg;

    //按键展示模式
    public enum ChoiceMode {
        /**
         * The numbers encode layout: a negative mode means both buttons, and the absolute value
         * picks the positive color (1 blue, 2 red). Single_Negative is 3, which matches neither
         * color, so it shows only the negative button; None (0) shows neither.
         */
        None(0), //不显示正负按键栏
        Single_Negative(3), //显示负按键栏（红色灰色）
        Single_Blue(1), //显示正按键栏（蓝色）
        Single_Red(2), //显示正按键栏(红色)
        /**
         * Double_Red is -2: it is below zero, so the negative button shows, and abs(-2) == 2, so
         * the red positive button is used.
         */
        Double_Blue(-Single_Blue.mode), //显示双按键栏，(左红/灰，右蓝)
        Double_Red(-Single_Red.mode);//显示双按键栏，(左红/灰，右红)

        public final int mode;

        ChoiceMode(int mode) {
            this.mode = mode;
        }
    }

    //红/灰
    public enum NegativeType {
        Gray,
        Red
    }

    /**
     * Defaults to a full-screen, translucent, title-less platform theme.
     */
    public CommonDialog(@NonNull Context context, ChoiceMode choiceMode) {
        this(context, choiceMode, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }


    /**
     * The context is kept for inflation, resources and theme-attribute lookups in onCreate and
     * onStart.
     */
    public CommonDialog(@NonNull Context context, ChoiceMode choiceMode, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.choiceMode = choiceMode;
        //设定宽高
        windowWidth = context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_dialog_container_width);
        // Both values can be replaced through setWindowSize before the dialog starts.
        windowHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);
        // With a non-null root, inflate attaches the layout and returns the root, so contentView
        // is the centering LinearLayout and lookups below search its children.
        View contentView = inflater.inflate(R.layout.uibase_base_dialog_layout, layout);
        setContentView(contentView);
        //icon
        ImageView iconIv = contentView.findViewById(R.id.bjysc_base_dialog_icon);
        //main display text
        TextView mainDisplayTv = contentView.findViewById(R.id.bjysc_base_dialog_main_display);

        //subtitle
        TextView subtitleTv = contentView.findViewById(R.id.bjysc_base_dialog_subtitle);
        //负
        TextView negativeBtn = contentView.findViewById(R.id.bjysc_base_dialog_negative);
        //正（蓝）
        TextView positiveBlueBtn = contentView.findViewById(R.id.bjysc_base_dialog_positive_blue);
        //正（红）
        TextView positiveRedBtn = contentView.findViewById(R.id.bjysc_base_dialog_positive_red);
        //学习报告
        TextView showStudyReportBtn = contentView.findViewById(R.id.bjysc_base_dialog_show_study_report);
        RelativeLayout rlTitleContainer = contentView.findViewById(R.id.rl_title_container);

        //icon
        Drawable iconDrawable = null;
        // An id that does not resolve throws; the exception is logged and the drawable stays null,
        // which hides the icon.
        try {
            iconDrawable = ContextCompat.getDrawable(context, iconDrawableId);
        } catch (Exception e) {
            LPLogger.e("CommonDialog", "iconDrawableId:(" + iconDrawableId + ") not found!!");
        }
        if (iconDrawable != null) {
            iconIv.setImageDrawable(iconDrawable);
            iconIv.setVisibility(View.VISIBLE);
        } else {
            iconIv.setVisibility(View.GONE);
        }
        //mainDisplayTv
        mainDisplayTv.setText(mainDisplayText);
        //subtitle
        if (TextUtils.isEmpty(subtitleDisplayText)) {
            // A null or empty subtitle hides the view entirely.
            subtitleTv.setVisibility(View.GONE);
        } else {
            subtitleTv.setText(subtitleDisplayText);
            subtitleTv.setVisibility(View.VISIBLE);
        }
        //负按键
        if (!TextUtils.isEmpty(negativeText)) {
            // The negative button needs both non-empty text and a double mode or Single_Negative;
            // for example, Single_Blue (1) with negative text still hides it.
            if (choiceMode.mode < 0 || choiceMode.mode == ChoiceMode.Single_Negative.mode) {
                negativeBtn.setText(negativeText);
                // Color priority: the explicit color, else the theme attribute for Gray, else the
                // warning color for Red.
                negativeBtn.setTextColor(negativeButtonTextColor != null ? negativeButtonTextColor :
                        (negativeType == NegativeType.Gray ? ThemeDataUtil.getColorByAttributeId(context, R.attr.base_theme_dialog_negative_text_color) :
                                getContext().getResources().getColor(R.color.base_warning_color)));
                // The listener gets BUTTON_NEGATIVE before dismiss(), so it runs while the dialog
                // is still showing.
                negativeBtn.setOnClickListener(v -> {
                    PluginAgent.click(v);
                    if (onNegativeClickListener != null)
                        onNegativeClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                    dismiss();
                });
                // Without a custom drawable the layout's background stays.
                if (customNegativeButtonBg != null) {
                    negativeBtn.setBackground(customNegativeButtonBg);
                }
            } else {
                negativeBtn.setVisibility(View.GONE);
            }
        } else {
            negativeBtn.setVisibility(View.GONE);
        }
        //正按键
        if (TextUtils.isEmpty(positiveText)) {
            positiveBlueBtn.setVisibility(View.GONE);
            positiveRedBtn.setVisibility(View.GONE);
        } else {
            TextView btn = null;
            // abs() folds each double mode onto its single counterpart, so only the matching
            // color's button is used and the other is hidden.
            if (Math.abs(choiceMode.mode) == ChoiceMode.Single_Blue.mode) {
                //single_blue or double_blue
                btn = positiveBlueBtn;
                positiveRedBtn.setVisibility(View.GONE);
            } else if (Math.abs(choiceMode.mode) == ChoiceMode.Single_Red.mode) {
                //single_red or double_red
                btn = positiveRedBtn;
                positiveBlueBtn.setVisibility(View.GONE);
            }
            // btn is still null for None and Single_Negative, so both positive buttons are hidden
            // even though text was given.
            if (btn != null) {
                btn.setVisibility(View.VISIBLE);
                btn.setText(positiveText);
                btn.setOnClickListener(v -> {
                    PluginAgent.click(v);
                    if (onPositiveClickListener != null)
                        onPositiveClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                    dismiss();
                });
                if (customConfirmButtonBg != null) {
                    btn.setBackground(customConfirmButtonBg);
                }
                // Null keeps the color defined by the layout for the chosen button.
                if (confirmButtonTextColor != null) {
                    btn.setTextColor(confirmButtonTextColor);
                }
            } else {
                positiveBlueBtn.setVisibility(View.GONE);
                positiveRedBtn.setVisibility(View.GONE);
            }
        }
        //学习报告
        if (showStudyReport) {
            // When the flag is false, visibility is not touched here, so the button keeps whatever
            // the layout declares. Its listener receives BUTTON_NEUTRAL.
            showStudyReportBtn.setVisibility(View.VISIBLE);
            showStudyReportBtn.setOnClickListener(v -> {
                PluginAgent.click(v);
                if (onStudyReportClickListener != null) {
                    onStudyReportClickListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
                }
                dismiss();
            });
        }
        //title bar
        if (isShowTitleBar) {
            rlTitleContainer.setVisibility(View.VISIBLE);
            TextView tvTitle = rlTitleContainer.findViewById(R.id.tv_title);
            // An empty or null title falls back to a string resource.
            tvTitle.setText(TextUtils.isEmpty(titleText) ? context.getString(R.string.live_exit_hint_title) : titleText);
            ImageView ivClose = rlTitleContainer.findViewById(R.id.iv_close);
            // The close icon dismisses without calling any listener.
            ivClose.setOnClickListener(v -> {
                PluginAgent.click(v);
                dismiss();
            });
        } else {
            rlTitleContainer.setVisibility(View.GONE);
        }
        //修改mainDisplayTv样式
        if (mainTextColor != null) mainDisplayTv.setTextColor(mainTextColor);
        // Style overrides are applied last and only when set.
        if (mainTextSize != null) mainDisplayTv.setTextSize(mainTextSize);
        //修改subtitle样式
        if (subtitleTextColor != null) subtitleTv.setTextColor(subtitleTextColor);
    }

    /**
     * Runs on every start, so setWindowSize and setWindowBackground called after creation take
     * effect the next time the dialog starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = windowWidth;
        layoutParams.height = windowHeight;
        getWindow().setAttributes(layoutParams);
        //window背景样式
        getWindow().setBackgroundDrawable(
                windowBg == null ?
                        new DrawableBuilder().solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                                .strokeWidth(UtilsKt.getDp(1))
                                .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke))
                                .build()
                        : windowBg);
    }

    /******************************Builder(start)******************************/
    //是否按返回键取消
    public CommonDialog setCancelOnPressBack(boolean cancelOnPressBack) {
        // Delegates to Dialog.setCancelable, which governs whether the back key cancels the
        // dialog.
        super.setCancelable(cancelOnPressBack);
        return this;
    }

    public CommonDialog setConfirmButtonTextColor(@ColorInt int color) {
        this.confirmButtonTextColor = color;
        return this;
    }

    //自定义确定、取消按键bg
    public CommonDialog setCustomButtonBg(Drawable confirmBtnBg, Drawable cancelBtnBg) {
        this.customConfirmButtonBg = confirmBtnBg;
        this.customNegativeButtonBg = cancelBtnBg;
        return this;
    }

    //设置按键展示模式
    public CommonDialog setDisplayMode(ChoiceMode displayMode) {
        // The mode is only read in onCreate, so changing it after creation does not rebuild the
        // buttons.
        this.choiceMode = displayMode;
        return this;
    }

    //设置icon
    public CommonDialog setIconDrawableId(int iconDrawableId) {
        // Zero or an unknown id leaves the icon hidden.
        this.iconDrawableId = iconDrawableId;
        return this;
    }

    //设置主显示内容
    public CommonDialog setMainDisplayText(String mainDisplayText) {
        this.mainDisplayText = mainDisplayText;
        return this;
    }

    //主内容区域文字颜色
    public CommonDialog setMainTextColor(int color) {
        this.mainTextColor = color;
        return this;
    }

    //主内容区域文字大小
    public CommonDialog setMainTextSize(int textSize) {
        // Interpreted as sp in onCreate.
        this.mainTextSize = textSize;
        return this;
    }

    //设置负按键信息
    public CommonDialog setNegative(String negativeText, DialogInterface.OnClickListener onNegativeClickListener) {
        // Empty text hides the negative button whatever listener is given; a null listener still
        // dismisses on click.
        this.negativeText = negativeText;
        this.onNegativeClickListener = onNegativeClickListener;
        return this;
    }

    //负按钮自定义文字颜色
    public CommonDialog setNegativeButtonTextColor(@ColorInt int color) {
        this.negativeButtonTextColor = color;
        return this;
    }

    //设置负按键文字颜色类型
    public CommonDialog setNegativeType(NegativeType type) {
        this.negativeType = type;
        return this;
    }

    //设置正按键信息
    public CommonDialog setPositive(String positiveText, DialogInterface.OnClickListener onPositiveClickListener) {
        // Empty text hides both positive buttons; which one shows depends on the ChoiceMode.
        this.positiveText = positiveText;
        this.onPositiveClickListener = onPositiveClickListener;
        return this;
    }

    //是否显示学习报告按钮
    public CommonDialog setStudyReportBtn(boolean showStudyReport, DialogInterface.OnClickListener onStudyReportClickListener) {
        // The flag is also a public field, so it can be set directly with the same effect before
        // creation.
        this.showStudyReport = showStudyReport;
        this.onStudyReportClickListener = onStudyReportClickListener;
        return this;
    }

    //设置subtitle信息
    public CommonDialog setSubtitleDisplayText(String subtitle) {
        this.subtitleDisplayText = subtitle;
        return this;
    }

    //自定义的subtitle文字颜色
    public CommonDialog setSubtitleTextColor(int color) {
        this.subtitleTextColor = color;
        return this;
    }

    //顶部title text
    public CommonDialog setTitle(String titleText) {
        // Only shown when the title bar is enabled through setTitleBarVisible.
        this.titleText = titleText;
        return this;
    }

    //顶部titleBar显示隐藏
    public CommonDialog setTitleBarVisible(boolean isShowTitleBar) {
        this.isShowTitleBar = isShowTitleBar;
        return this;
    }

    //window背景
    public CommonDialog setWindowBackground(Drawable background) {
        // Replaces the built default background in onStart.
        this.windowBg = background;
        return this;
    }

    //window宽高
    public CommonDialog setWindowSize(int width, int height) {
        // Values go straight into WindowManager.LayoutParams, so they are pixels or its
        // MATCH_PARENT/WRAP_CONTENT constants.
        this.windowWidth = width;
        this.windowHeight = height;
        return this;
    }
/******************************Builder(end)******************************/

}
