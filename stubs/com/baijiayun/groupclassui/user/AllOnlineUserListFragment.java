// Stands in for the group-class UI SDK's list of all online users (its SDK is not served by any
// registry): the names of the room's online users, kept up to date while the list shows; the room
// comes from the activity (a RouterListener).
package com.baijiayun.groupclassui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LiveRoom;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class AllOnlineUserListFragment extends Fragment {

    private ArrayAdapter<String> adapter;
    private Disposable disposableOfOnlineUser;

    public static AllOnlineUserListFragment newInstance() {
        return new AllOnlineUserListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!(getActivity() instanceof RouterListener)) {
            return;
        }
        LiveRoom liveRoom = ((RouterListener) getActivity()).getRouter().getLiveRoom();
        showUsers(liveRoom.getOnlineUserVM().getOnlineUserList());
        disposableOfOnlineUser = liveRoom.getOnlineUserVM().getObservableOfOnlineUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showUsers);
    }

    private void showUsers(List<IUserModel> users) {
        adapter.clear();
        for (IUserModel user : users) {
            adapter.add(user.getName());
        }
    }

    @Override
    public void onDestroyView() {
        if (disposableOfOnlineUser != null) {
            disposableOfOnlineUser.dispose();
            disposableOfOnlineUser = null;
        }
        super.onDestroyView();
    }
}
