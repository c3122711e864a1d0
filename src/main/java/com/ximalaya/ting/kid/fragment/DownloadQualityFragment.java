/*
 * Lets the user pick one of three download qualities and saves the choice in ConfigService. The
 * three option views act as a radio group through their selected state. onViewCreated marks the
 * stored quality, and each click clears all three, selects the clicked one and writes its quality.
 * configService is fetched in onCreate, before onViewCreated reads it.
 */
package com.ximalaya.ting.kid.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortevio.ta_yxp_ac_sdk.R;
import com.ximalaya.ting.kid.service.ConfigService;

public class DownloadQualityFragment extends UpstairsFragment {
    /**
     * Taken from the application in onCreate; both the click handler and onViewCreated depend on
     * it.
     */
    public ConfigService configService;
    public View autoOption;
    public View highOption;
    public View standardOption;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click on a view with any other id changes nothing.
            int id = v.getId();
            if (id == R.id.option_auto_quality) {
                // Clearing first keeps exactly one option selected after the click.
                clearSelection();
                autoOption.setSelected(true);
                configService.setDownloadQuality(ConfigService.DownloadQuality.AUTO);
            } else if (id == R.id.option_high_quality) {
                clearSelection();
                highOption.setSelected(true);
                configService.setDownloadQuality(ConfigService.DownloadQuality.HIGH);
            } else if (id == R.id.option_standard_quality) {
                clearSelection();
                standardOption.setSelected(true);
                configService.setDownloadQuality(ConfigService.DownloadQuality.STANDARD);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configService = getTingApplication().getConfigService();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        autoOption = findView(R.id.option_auto_quality);
        autoOption.setOnClickListener(clickListener);
        highOption = findView(R.id.option_high_quality);
        highOption.setOnClickListener(clickListener);
        standardOption = findView(R.id.option_standard_quality);
        standardOption.setOnClickListener(clickListener);

        // A stored value that matches none of the three leaves every option unselected.
        ConfigService.DownloadQuality quality = configService.getDownloadQuality();
        if(quality == ConfigService.DownloadQuality.AUTO){
            autoOption.setSelected(true);
        }else if(quality == ConfigService.DownloadQuality.HIGH){
            highOption.setSelected(true);
        }else if(quality == ConfigService.DownloadQuality.STANDARD){
            standardOption.setSelected(true);
        }
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.l_download_quality;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    /**
     * Must run only after onViewCreated has found all three views.
     */
    public final void clearSelection(){
        autoOption.setSelected(false);
        standardOption.setSelected(false);
        highOption.setSelected(false);
    }

    @Override
    public int getTitleRes() {
        return R.string.title_download_quality;
    }
}
