/*
 * Edits one child's profile (avatar, name, sex and birthday) and deletes the child, working on the
 * child found by the inherited childId. loadChildInfo copies the stored child into the views and
 * into the edit fields avatarUrl, birthday and childSex. Taps change only those fields until
 * saveChild sends a changed clone through modifyChild, and hasChanges compares the same fields on
 * back. A new avatar is picked or captured, cropped, uploaded through a token, upload and
 * create-file chain, and its URL is kept in avatarUrl. Deleting goes through BabyDeleteDialog,
 * then parent verification, then a confirm dialog whose positive click in onDialogClick calls
 * removeChild.
 */
package com.ximalaya.ting.kid.fragment.account;

import android.Manifest;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.click.ClickDebounceListener;
import app.core.ImageUrlResizer;
import app.core.NewUserFlowHelper;
import app.media.pick.CameraCapture;
import app.media.pick.ImageCropper;
import app.media.pick.ImagePicker;
import app.spantext.SpanTextFactory;
import app.trace2.LoginTracker2;
import app.util4.ImageUtil;
import app.util4.PermissionUtils2;

import fennoren.PlayStoreAccessor;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.exception.common.ServerError;
import com.ximalaya.ting.kid.domain.model.account.AgeGroup;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.upload.Upload;
import com.ximalaya.ting.kid.domain.model.upload.UploadToken;
import com.ximalaya.ting.kid.domain.service.PermissionTipsDialog;
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback;
import com.ximalaya.ting.kid.widget.dialog.BaseDialog;
import com.ximalaya.ting.kid.widget.dialog.PhotoChooseDialog;
import com.ximalaya.ting.kid.widget.dialog.baby.BabyDeleteDialog;
import com.ximalaya.ting.kid.widget.dialog.baby.BabyModifyConfirmDialog;
import com.ximalaya.ting.kid.widget.popup.BirthdayPickerPopupWindow;
import com.ximalaya.ting.kid.widget.popup.StagePickerPopupWindow;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import kotlin.Unit;

/**
 * Implements BaseDialogFragmentCallback so that button clicks from dialogs shown here reach
 * onDialogClick, where the delete confirmation is acted on.
 */
public class ChildInfoFragment extends EditChildFragment implements BaseDialogFragmentCallback  {

    @Override
    public int getTitleRes() {
        return R.string.tab_user_baby_info;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fra_baby_info;
    }

    @Override
    public boolean isToolbarEnabled() {
        // The layout has its own back (btn_back) and save (tv_save) views, which clickListener5
        // handles instead of a toolbar.
        return false;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    /**
     * Created on first use and reused after that; onDestroyView releases any that exist.
     * stagePicker is only built after the age groups have loaded.
     */
    private StagePickerPopupWindow stagePicker;
    private BirthdayPickerPopupWindow birthdayPicker;
    private PhotoChooseDialog photoChooseDialog;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view references must be set before loadChildInfo runs below, because it writes into
        // every one of them.
        avatarView = findView(R.id.iv_avatar);
        nameView = findView(R.id.tv_nick_name);
        maleButton = findView(R.id.btn_male);
        femaleButton = findView(R.id.btn_female);
        birthdayView = findView(R.id.tv_birthday);
        ageStageView = findView(R.id.tv_age_stage);

        // Each clickable view wraps the same clickListener5 in its own ClickDebounceListener;
        // clickListener5 tells the views apart by their id.
        findView(R.id.iv_avatar).setOnClickListener(new ClickDebounceListener(clickListener5));
        findView(R.id.btn_male).setOnClickListener(new ClickDebounceListener(clickListener5));
        findView(R.id.btn_female).setOnClickListener(new ClickDebounceListener(clickListener5));
        findView(R.id.container_birthday).setOnClickListener(new ClickDebounceListener(clickListener5));
        findView(R.id.btn_back).setOnClickListener(new ClickDebounceListener(clickListener5));
        findView(R.id.tv_save).setOnClickListener(new ClickDebounceListener(clickListener5));
        View deleteButton = findView(R.id.container_delete);
        deleteButton.setOnClickListener(new ClickDebounceListener(clickListener5));
        // With only one child on the account the delete entry is hidden. INVISIBLE keeps the space
        // it takes in the layout.
        if (getAccountService().getChildren().size() == 1) {
            deleteButton.setVisibility(View.INVISIBLE);
        }

        loadChildInfo();

        LoginTracker2.trackChildInfoExpose();
    }

    @Override
    public void onChildrenUpdated() {
        loadChildInfo();
    }

    private TextView nameView;
    private TextView maleButton;
    private TextView femaleButton;
    private TextView birthdayView;
    private TextView ageStageView;
    private ImageView avatarView;

    /**
     * Fills both the views and the edit fields that saveChild and hasChanges use. If no child
     * matches childId, everything is left as it was.
     */
    private void loadChildInfo() {
        final Child child = findChildById(childId);
        if (child == null) {
            return;
        }
        avatarUrl = child.getAvatar();
        updateAvatarView(child);
        birthday = child.getBirthday();
        // An empty birthday shows the tap-to-set prompt, while the birthday field keeps the empty
        // value it was given.
        birthdayView.setText(TextUtils.isEmpty(child.getBirthday()) ? getText(R.string.tap_for_setting) : child.getBirthday());
        updateSexView(child.getSex());
        nameView.setText(child.getName());
        updateAgeStage(child.getBirthday());
    }

    /**
     * With no avatar URL, shows the drawable for the child's sex. Otherwise it loads the resized
     * thumbnail URL, passing the circle poster and the sex-based default as the placeholder
     * drawables.
     */
    private void updateAvatarView(Child child) {
        if (TextUtils.isEmpty(child.getAvatar())) {
            avatarView.setImageResource(getDefaultAvatarRes(child));
        } else {
            ImageUtil.INSTANCE.loadUrlWithPlaceholders(avatarView, ImageUrlResizer.INSTANCE.resizeThumb(child.getAvatar()), R.drawable.default_poster_circle, getDefaultAvatarRes(child));
        }
    }

    private int getDefaultAvatarRes(Child child) {
        // Only Female selects the "f" drawable; Male, null or any other value gets the "m"
        // drawable.
        return child.getSex() == Child.Sex.Female ? R.drawable.default_poster_larger_f : R.drawable.default_poster_larger_m;
    }

    private String birthday;

    private void updateAgeStage(String str) {
        // The age-stage label is built from the birthday string alone, not from the child's
        // AgeGroup.
        ageStageView.setText(SpanTextFactory.buildSpan(str));
    }

    private Child.Sex childSex;

    /**
     * Stores the choice for saveChild and hasChanges and selects the matching button. A null sex
     * leaves both buttons unselected.
     */
    private void updateSexView(Child.Sex sex) {
        this.childSex = sex;
        maleButton.setSelected(sex == Child.Sex.Male);
        femaleButton.setSelected(sex == Child.Sex.Female);
    }

    /**
     * Built once and reused. Cancel only closes the dialog; confirm closes it and finishes the
     * screen, throwing away the unsaved edits without saving them.
     */
    private void showModifyConfirmDialog() {
        if (modifyConfirmDialog == null) {
            modifyConfirmDialog = new BabyModifyConfirmDialog();
            modifyConfirmDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog(DIALOG_ID_MODIFY_CONFIRM);
                }
            });

            modifyConfirmDialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog(DIALOG_ID_MODIFY_CONFIRM);
                    finish();
                }
            });
        }
        showDialog(modifyConfirmDialog, DIALOG_ID_MODIFY_CONFIRM);
    }

    private View.OnClickListener clickListener5 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_avatar:
                    if (photoChooseDialog == null) {
                        photoChooseDialog = new PhotoChooseDialog();
                        photoChooseDialog.setBtnClickListener(photoChooseListener);
                    }
                    // Any earlier "photoChoose" fragment is removed in the same transaction before
                    // showing, so repeated taps do not stack two copies of the dialog.
                    FragmentTransaction ft1 = getChildFragmentManager().beginTransaction();
                    Fragment prev = getChildFragmentManager().findFragmentByTag("photoChoose");
                    if (prev != null) {
                        ft1.remove(prev);
                    }
                    photoChooseDialog.show(ft1, "photoChoose");
                    break;
                case R.id.btn_male:
                    updateSexView(Child.Sex.Male);
                    break;
                case R.id.btn_female:
                    updateSexView(Child.Sex.Female);
                    break;
                case R.id.container_delete:
                    // First step of deletion. Confirming here opens parent verification, which
                    // leads to showDeleteDialog and in the end to onDialogClick.
                    BabyDeleteDialog.Companion.show(mBaseActivity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showParentVerifyDialog();
                        }
                    });
                    break;
                case R.id.container_birthday:
                    showBirthdayPicker();
                    break;
                case R.id.btn_back:
                    // Goes through onBackPressed so the unsaved-changes check also runs for the
                    // on-screen back button.
                    onBackPressed();
                    break;
                case R.id.tv_save:
                    saveChild();
                    break;
            }
        }
    };

    private String avatarUrl;
    /**
     * The ids 1, 2 and 3 tell apart the delete, parent-verify and modify-confirm dialogs for
     * showDialog and dismissDialog.
     */
    private static final int DIALOG_ID_MODIFY_CONFIRM = 3;

    /**
     * Shared by saveChild and the stage picker's onStageSelect, so a successful age-group change
     * also shows the success toast and closes the screen.
     */
    private TingService.ServiceCallback<Void> modifyCallback = new TingService.ServiceCallback<Void>() {

        @Override
        public void doOnSuccess(Void result) {
            // Service callbacks may arrive off the main thread, so all UI work is posted to it.
            postToUi(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    showToast(R.string.modify_baby_success);
                    //修改宝宝信息成功后，通知之前的页面刷新
                    PlayStoreAccessor.INSTANCE.getLoading().postValue(true);
                    finish();
                }
            });
        }

        @Override
        public void doOnError(Throwable error) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    if (error instanceof ServerError) {
                        ServerError se = (ServerError) error;
                        // Server error code 108 gets its own VIP tip. Other server errors show the
                        // server's message, or a generic failure text if that message is empty.
                        // Errors that are not ServerError show no toast.
                        if (se.getCode() == 108) {
                            showToast(R.string.modify_failed_vip_tip);
                        } else {
                            if (!TextUtils.isEmpty(se.getMessage())) {
                                showToast(se.getMessage());
                            } else {
                                showToast(R.string.modify_baby_failed);
                            }
                        }
                    }
                    // Runs for every error type and resets the form to the stored child, so the
                    // user's pending edits are lost.
                    loadChildInfo();
                }
            });
        }
    };

    private void saveChild() {
        // The name needs at least two UTF-16 characters; "A" is rejected with a prompt and "Ab" is
        // accepted.
        String tmpNickValue = nameView.getText().toString();
        if (tmpNickValue.length() < 2) {
            showToast(R.string.input_nick_name);
            return;
        }

        Child raw = findChildById(childId);
        if (raw == null) {
            return;
        }
        // The edits are applied to raw.clone() rather than to raw itself, so the stored child is
        // not changed directly here.
        Child updated = raw.clone();
        // An empty avatarUrl leaves the clone's existing avatar in place instead of clearing it.
        if (!TextUtils.isEmpty(avatarUrl)) {
            updated.setAvatar(avatarUrl );
        }
        updated.setSex(childSex);
        updated.setName(tmpNickValue);
        // birthday can still be null or empty if the user never picked one, and is sent as it is.
        updated.setBirthday(birthday);

        showProgressDialog();
        // The info is marked as collected when the request is sent, before its result is known.
        NewUserFlowHelper.INSTANCE.markInfoCollected();
        getAccountService().modifyChild(updated, modifyCallback);
        // Logs the save click together with the current birthday and sex.
        LoginTracker2.trackChildInfoClick("确认保存" , birthday ,childSex);
    }

    private PhotoChooseDialog.OnBtnClickListener photoChooseListener = new PhotoChooseDialog.OnBtnClickListener() {
        @Override
        public void openAlbum() {
            requestAlbumPermission();
        }

        @Override
        public void openCamera() {
            requestCameraPermission();
        }
    };

    /**
     * Asks for both storage permissions. A tips dialog for the write permission stays up while the
     * system request is pending and is closed in the result callback. The picker opens only if
     * every permission is granted; otherwise a toast is shown.
     */
    private void requestAlbumPermission() {
        String perm = Manifest.permission.READ_EXTERNAL_STORAGE;
        String perm2 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String[] perms = new String[]{perm, perm2};
        if (!PermissionUtils2.hasPermissions(mBaseActivity, perms)) {
            PermissionTipsDialog dialog = PermissionTipsRegistry.INSTANCE.showPermissionTips(mBaseActivity, getChildFragmentManager(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PermissionUtils2.requestPermissions(mBaseActivity, perms, (result) -> {
                dialog.dismissAllowingStateLoss();
                if (PermissionUtils2.allGranted(result)) {
                    launchAlbumPicker();
                } else {
                    showToast(R.string.permission_denied_tip_2);
                }
                return null;
            });
        } else {
            launchAlbumPicker();
        }
    }

    /**
     * Works like requestAlbumPermission, but asks for camera plus both storage permissions and
     * shows the tips dialog for the camera permission.
     */
    private void requestCameraPermission() {
        String perm = Manifest.permission.CAMERA;
        String[] perms = new String[]{perm, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!PermissionUtils2.hasPermissions(mBaseActivity, perms)) {
            PermissionTipsDialog dlg = PermissionTipsRegistry.INSTANCE.showPermissionTips(mBaseActivity, getChildFragmentManager(), perm);
            PermissionUtils2.requestPermissions(mBaseActivity, perms, (result) -> {
                dlg.dismissAllowingStateLoss();
                if (PermissionUtils2.allGranted(result)) {
                    launchCamera();
                } else {
                    showToast(R.string.camera_permission_denied_tip);
                }
                return null;
            });
        } else {
            launchCamera();
        }
    }

    private void launchAlbumPicker() {
        // The picker registers with the activity's ActivityResultRegistry and is added as a
        // lifecycle observer before launch. Dismissing it does nothing, and a selected image goes
        // on to cropImage.
        ImagePicker picker = new ImagePicker(
                requireActivity().getActivityResultRegistry(),
                ChildInfoFragment::onAlbumDismissed,
                this::onAlbumImageSelected
        );
        getLifecycle().addObserver(picker);
        picker.launchPicker();
    }

    /**
     * Returns Unit to match the Kotlin callback type; closing the picker without a choice has no
     * effect.
     */
    private static Unit onAlbumDismissed() {
        return null;
    }

    private Unit onAlbumImageSelected(Uri uri) {
        cropImage(uri);
        return null;
    }

    private void launchCamera() {
        // Same pattern as launchAlbumPicker, but the captured photo is the image that gets
        // cropped.
        CameraCapture capture = new CameraCapture(
                requireActivity().getActivityResultRegistry(),
                ChildInfoFragment::onCameraDismissed,
                this::onCameraImageCaptured
        );
        getLifecycle().addObserver(capture);
        capture.launchCapture();
    }

    private static Unit onCameraDismissed() {
        return null;
    }

    private Unit onCameraImageCaptured(Uri uri) {
        cropImage(uri);
        return null;
    }

    /**
     * Crops the chosen image to 640 by 640 with a 1:1 aspect ratio. The result is handed to the UI
     * thread and then on to the upload chain.
     */
    private void cropImage(Uri sourceUri){
        FragmentActivity activity = requireActivity();
        ImageCropper cropper = new ImageCropper(
                activity.getActivityResultRegistry(),
                activity,
                uri -> {
                    activity.runOnUiThread(() -> postCroppedImage(uri));
                    return null;
                }
        );
        getLifecycle().addObserver(cropper);
        cropper.launchCrop(sourceUri, 640, 640, 1.0f, 1.0f, false);
    }

    private void postCroppedImage(Uri croppedImageUri) {
        fetchUploadToken(croppedImageUri);
    }

    private void fetchUploadToken(Uri uri) {
        // 获取上传token
        try {
            // new File(URI) needs an absolute file: URI, so the cropped Uri must have that form. A
            // URISyntaxException is printed and no upload starts.
            final File file = new File(new URI(uri.toString()));
            // Step one of the upload. If the token request is cancelled or fails, nothing happens
            // and the avatar stays as it was.
            getAccountService().getUploadFaceToken(file, new TingService.Callback<UploadToken>() {
                @Override
                public void onSuccess(final UploadToken token) {
                    uploadAvatar(token, file);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(Throwable error) {

                }
            });
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void uploadAvatar(final UploadToken token, final File file) {
        // 上传文件
        getAccountService().uploadPic(token.token, file, new TingService.Callback<Upload>() {
            @Override
            public void onSuccess(final Upload upload) {
                createUploadFile(upload, file, token);
            }

            @Override
            public void onCancel() {
                reloadChild();
            }

            @Override
            public void onError(Throwable error) {
                reloadChild();
            }
        });
    }

    /**
     * Redraws only the avatar from the stored child. avatarUrl and the other edit fields keep
     * their values.
     */
    private void reloadChild() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                final Child child = findChildById(childId);
                if (child == null) {
                    return;
                }
                updateAvatarView(child);
            }
        });
    }

    private void createUploadFile(Upload upload, final File file, final UploadToken token) {
        String fn = file.getName();
        // Takes the text after the last dot as the suffix, so "crop.jpg" gives "jpg". A name with
        // no dot gives the whole name, because -1 + 1 is 0.
        String suffix = fn.substring(fn.lastIndexOf(".") + 1);
        // Step three registers the uploaded file using the upload's ctx and serverIp, the token,
        // and the file size as a decimal string.
        getAccountService().createFile(upload.ctx, upload.serverIp, token.token, file.length() + "",
                suffix, new TingService.Callback<String>() {
                    @Override
                    public void onSuccess(final String url) {
                        postToUi(new Runnable() {
                            @Override
                            public void run() {
                                // The only place avatarUrl gets a new upload. The stored child
                                // still has the old avatar until save, so hasChanges now reports a
                                // change.
                                avatarUrl = url;
                                ImageUtil.INSTANCE.loadUrlWithPlaceholders(avatarView, url, R.drawable.default_poster_circle, 0);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        reloadChild();
                    }
                });
    }

    private BabyModifyConfirmDialog modifyConfirmDialog;
    private BaseDialog deleteDialog;
    private static final int DIALOG_ID_DELETE = 1;
    private static final int DIALOG_ID_PARENT_VERIFY = 2;
    private ParentVerityDialog parentVerifyDialog;

    /**
     * Applies the chosen age group to the server at once, separately from Save, by sending a clone
     * of the stored child with the new group.
     */
    private StagePickerPopupWindow.OnStageSelectListener stageSelectListener = new StagePickerPopupWindow.OnStageSelectListener() {

        @Override
        public void onStageSelect(AgeGroup group) {
            showProgressDialog();
            getAccountService().modifyChild(findChildById(childId).clone().setAgeGroup(group), modifyCallback);
        }
    };

    private PopupWindow.OnDismissListener stageDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
        }
    };

    /**
     * Releases any popups that were created, and logs the view event before the superclass tears
     * down the view.
     */
    @Override
    public void onDestroyView() {
        if (stagePicker != null) {
            stagePicker.release();
        }
        if (birthdayPicker != null) {
            birthdayPicker.release();
        }
        LoginTracker2.trackChildInfoView();
        super.onDestroyView();
    }

    /**
     * Changes only the local birthday and its two labels; the date is sent to the server only by
     * saveChild.
     */
    private BirthdayPickerPopupWindow.OnBirthSelectListener birthSelectListener = new BirthdayPickerPopupWindow.OnBirthSelectListener() {

        @Override
        public void onBirthSelect(String birth) {
            birthday = birth;
            birthdayView.setText(birth);
            updateAgeStage(birth);
        }
    };

    private PopupWindow.OnDismissListener birthdayDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            // no-op
        }
    };

    /**
     * Handles removeChild: on success the screen closes, and on failure only a toast is shown.
     */
    private TingService.ServiceCallback<Void> deleteCallback = new TingService.ServiceCallback<Void>() {

        @Override
        public void doOnSuccess(Void result) {
            postToUi(new Runnable() {

                @Override
                public void run() {
                    dismissProgressDialog();
                    showToast(R.string.baby_deleted_success_tip);
                    finish();
                }
            });
        }

        @Override
        public void doOnError(Throwable error) {
            postToUi(new Runnable() {

                @Override
                public void run() {
                    dismissProgressDialog();
                    showToast(R.string.baby_deleted_failed_tip);
                }
            });
        }
    };

    @Override
    public void onDialogClick(BaseDialogFragment dialog, int whichButton) {
        // Only the positive button of deleteDialog starts removal; every other dialog and button
        // is ignored.
        if (dialog == deleteDialog && whichButton == DialogInterface.BUTTON_POSITIVE) {
            showProgressDialog();
            getAccountService().removeChild(childId, true, deleteCallback);
        }
    }

    @Override
    public void onDialogDismiss(BaseDialogFragment dialog) {

    }

    @Override
    public void onDialogCancel(BaseDialogFragment dialog) {

    }

    @Override
    public void onDialogShow(BaseDialogFragment dialog) {

    }

    @Override
    public boolean onBackPressed() {
        LoginTracker2.trackChildInfoClick("关闭" , birthday ,childSex);
        if (hasChanges()) {
            showModifyConfirmDialog();
        } else {
            finish();
        }
        return true;
    }

    private void showBirthdayPicker() {
        // The picker is built once. Its start date comes only from the stored birthday read at
        // that time, not from later picks.
        if (birthdayPicker == null) {
            birthdayPicker = new BirthdayPickerPopupWindow(mBaseActivity);
            birthdayPicker.setBirthSelectListener(birthSelectListener);
            birthdayPicker.setOnDismissListener(birthdayDismissListener);
            try {
                Child child = findChildById(childId);
                if (child != null && !TextUtils.isEmpty(child.getBirthday())) {
                    // "2018-05-20" gives year 2018 and month 5, and the day is always set to 1. A
                    // parse or index failure is caught, so the picker still opens with its default
                    // date.
                    String[] arr = child.getBirthday().split("-");
                    birthdayPicker.setInitialDate(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]), 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        birthdayPicker.showInPlace();
    }

    private void showDeleteDialog() {
        if (deleteDialog == null) {
            // Not cancelable, so it closes only through a button; onDialogClick compares the
            // clicked dialog against this instance.
            deleteDialog = new BaseDialog.Builder()
                    .setMessage(R.string.delete_baby_tip)
                    .setPositiveButton(R.string.delete_ok)
                    .setNegativeButton(R.string.delete_cancel)
                    .setCancelable(false)
                    .build();
        }
        showDialog(deleteDialog, DIALOG_ID_DELETE);
    }

    /**
     * Passing verification opens the delete confirmation; cancelling does nothing further.
     */
    private void showParentVerifyDialog() {
        if (parentVerifyDialog == null) {
            parentVerifyDialog = new ParentVerityDialog();
            parentVerifyDialog.setVerifyListener(new ParentVerityDialog.OnParentVerifyListener() {

                @Override
                public void onVerifySuccess() {
                    showDeleteDialog();
                }

                @Override
                public void onVerifyCancel() {

                }
            });
        }
        showDialog(parentVerifyDialog, DIALOG_ID_PARENT_VERIFY);
    }

    /**
     * Compares each edit field with the stored child. With no stored child it returns false, so
     * back just closes.
     */
    private boolean hasChanges() {
        Child child = findChildById(childId);
        if (child == null) {
            return false;
        }

        // TextUtils.equals treats two nulls as equal, so a child without an avatar and no upload
        // counts as unchanged.
        if (!TextUtils.equals(avatarUrl, child.getAvatar())) {
            return true;
        }
        if (childSex != child.getSex()) {
            return true;
        }

        if (!nameView.getText().toString().equals(child.getName())) {
            return true;
        }

        // A null birthday never counts as a change. For example, a stored "2019-03-01" and a
        // picked "2019-04-01" returns true.
        if (null != birthday && !birthday.equals(child.getBirthday())) {
            return true;
        }

        return false;
    }

    /**
     * Set while the age-group request is in flight, so repeated calls to loadAgeGroups do not
     * start a second fetch.
     */
    private boolean loadingAgeGroups = false;
    private TingService.ServiceCallback<List<AgeGroup>> ageGroupsCallback = new TingService.ServiceCallback<List<AgeGroup>>() {

        @Override
        public void doOnSuccess(List<AgeGroup> result) {
            // Cleared before posting, so that the loadAgeGroups call at the end of the posted
            // block is not blocked by the guard.
            loadingAgeGroups = false;

            final List<AgeGroup> ageGroups = result;
            postToUi(new Runnable() {
                @Override
                public void run() {
                    stagePicker = new StagePickerPopupWindow(mBaseActivity);
                    stagePicker.setOnDismissListener(stageDismissListener);
                    stagePicker.setAgeGroups(ageGroups);
                    stagePicker.setAgeGroup(findChildById(childId).getAgeGroup());
                    stagePicker.setStageSelectListener(stageSelectListener);
                    // stagePicker is no longer null by now, so this call shows the freshly built
                    // picker instead of fetching again.
                    loadAgeGroups();
                }
            });
        }

        @Override
        public void doOnCancel() {
            loadingAgeGroups = false;
        }

        @Override
        public void doOnError(Throwable error) {
            loadingAgeGroups = false;
        }
    };

    /**
     * The first call fetches the age groups and builds the picker; later calls show the cached
     * picker. Calls made while a fetch is running are ignored.
     */
    private void loadAgeGroups() {
        if (loadingAgeGroups) {
            return;
        }
        if (stagePicker == null) {
            loadingAgeGroups = true;
            getContentService2().getAgeGroups(ageGroupsCallback);
        } else {
            stagePicker.showInPlace();
        }
    }

}
