// Stands in for the live UI SDK's Bluetooth board chooser (its SDK is not served by any registry): a
// dialog listing the boards found by the scan; tapping one connects it.
package com.baijiayun.liveuibase.widgets.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPBleDevice;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceDialog extends DialogFragment {

    private final LiveRoom liveRoom;
    private final List<LPBleDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public BluetoothDeviceDialog(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public BluetoothDeviceDialog setData(List<LPBleDevice> devices) {
        this.devices.clear();
        if (devices != null) {
            this.devices.addAll(devices);
        }
        showDevices();
        return this;
    }

    /** Shows the boards that the room's scan has found by now. */
    public void refresh() {
        setData(liveRoom.getZxybvm().getRecentBleDevices());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            liveRoom.getZxybvm().connectZXYB(devices.get(position));
            dismissAllowingStateLoss();
        });
        showDevices();
        return listView;
    }

    private void showDevices() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (LPBleDevice device : devices) {
            adapter.add(device.getName() != null ? device.getName() : device.getAddress());
        }
    }
}
