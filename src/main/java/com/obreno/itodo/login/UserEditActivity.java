/*
 * Shows the current user's profile page: a background animation, an avatar, a nickname, a
 * signature and a daily sign-in button. Tapping the animation opens a chooser dialog. Tapping the
 * avatar first checks storage write permission, requesting it when missing, then launches an image
 * picker whose result is decoded and stored as the new icon. Nickname and signature edits go
 * through a text dialog, are written to fields on the current AVUser and saved in the background,
 * and the label changes only when the save reports no error. Each edit tap is also reported
 * through ReportUtils.
 */
package com.obreno.itodo.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.obreno.itodo.R;
import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.itodo.score.SignInManager;
import com.obreno.itodo.utils.ReportUtils;
import com.obreno.itodo.utils.UserEditUtils;
import com.obreno.library.base.BaseActivity;
import com.obreno.library.widget.CircleImageView;
import com.obreno.library.widget.EditTextDialog;
import com.obreno.library.widget.GifView;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.io.InputStream;

public class UserEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the image picker; onActivityResult compares against it to tell picker
     * results from anything else.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 3;
    /**
     * Request code sent with the storage permission request and checked again in both result
     * callbacks.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both entries are requested together, but only index 1, the write permission, is ever checked
     * before opening the picker.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private GifView mGifView;
    private CircleImageView mCircleImageView;
    private TextView mUserName;
    private TextView mUserTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);
        initToolBar();
        initViews();
    }

    private void initToolBar() {
    }


    /**
     * Binds the views, fills them from the current user when one is logged in, and routes every
     * tap target to onClick; each edit_ icon leads to the same branch as the label beside it.
     */
    private void initViews() {
        mGifView = (GifView) findViewById(R.id.welcome_gif_view);
        mCircleImageView = (CircleImageView) findViewById(com.obreno.library.R.id.imageView);
        mUserName = (TextView) findViewById(R.id.user_name);
        mUserTips = (TextView) findViewById(R.id.user_tips);

        GifView gifView = (GifView) findViewById(R.id.welcome_gif_view);
        gifView.setMovieResource(IToDoConfig.getUserBackgroundGifId());
        // With no logged-in user, the avatar, name and tips keep whatever the layout gives them.
        AVUser user = AVUser.getCurrentUser();
        if (user != null) {
            Bitmap userIcon = IToDoConfig.getUserIcon();
            if (userIcon != null) {
                mCircleImageView.setImageBitmap(userIcon);
            }
            mUserName.setText((String) user.get("realUserName"));
            // Tips are set only when non-empty, so an empty stored value leaves the layout's own
            // text in place.
            if (!TextUtils.isEmpty((String) user.get("userTips"))) {
                mUserTips.setText((String) user.get("userTips"));
            }
        }
        mGifView.setOnClickListener(this);
        mCircleImageView.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mUserTips.setOnClickListener(this);

        findViewById(R.id.edit_gif).setOnClickListener(this);
        findViewById(R.id.edit_icon).setOnClickListener(this);
        findViewById(R.id.edit_name).setOnClickListener(this);
        findViewById(R.id.edit_tips).setOnClickListener(this);

        final TextView signInDays = (TextView) findViewById(R.id.user_sign_in_days);
        signInDays.setText("连续签到" + SignInManager.getSignedDays() + "天");

        // The button shows only while today's sign-in is still open; once SignInManager reports
        // today as signed, it stays hidden.
        final ShineButton shineSignIn = (ShineButton) findViewById(R.id.sign_in_shine_button);
        shineSignIn.init(this);
        gifView.setMovieResource(IToDoConfig.getUserBackgroundGifId());
        if (SignInManager.isSignedToday()) {
            shineSignIn.setVisibility(View.GONE);
        } else {
            shineSignIn.setVisibility(View.VISIBLE);
        }
        // The whole container forwards its taps to the button, so tapping anywhere in it runs the
        // same sign-in listener below.
        findViewById(R.id.sign_in_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shineSignIn.callOnClick();
            }
        });


        // Hides the button 500 ms after any tap; the base listener's onClick runs only on a real
        // sign-in, and a second tap on the same day just shows a toast.
        shineSignIn.setOnClickListener(shineSignIn.new OnButtonClickListener(null) {
            @Override
            public void onClick(View view) {
                shineSignIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shineSignIn.setVisibility(View.GONE);
                    }
                }, 500);
                if (!SignInManager.isSignedToday()) {
                    SignInManager.signIn();
                    super.onClick(view);
                    // Read after signIn so the label shows the streak including today.
                    signInDays.setText("连续" + SignInManager.getSignedDays() + "天");
                } else {
                    Toast.makeText(UserEditActivity.this, "今天已经签到过了，明天再来吧~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri originalUri = data.getData(); // 获得图片的uri
                    if (originalUri != null) {
                        // The stream is closed right after decoding; the view then shows what
                        // getUserIcon returns, so it displays the stored icon rather than the raw
                        // decoded bitmap.
                        InputStream input = getContentResolver().openInputStream(originalUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        if (input != null) {
                            input.close();
                        }
                        IToDoConfig.saveUserIcon(bitmap);
                        mCircleImageView.setImageBitmap(IToDoConfig.getUserIcon());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("tag", e.getMessage());
                    Toast.makeText(this, "程序崩溃", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            try {
                // For REQUEST_EXTERNAL_STORAGE, the picker opens only if write permission is now granted.
                if (requestCode == REQUEST_EXTERNAL_STORAGE) {
                    int checkPermission = ActivityCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[1]);
                    if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rechecks the write permission instead of reading grantResults, and opens the picker only if
     * it is now granted; a denial does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_EXTERNAL_STORAGE
                && ActivityCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        }
    }

    /**
     * Dispatches by view id, and each branch handles both the displayed value and its edit icon.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.welcome_gif_view || v.getId() == R.id.edit_gif) {
            UserEditUtils.showGifChooseDialog(getFragmentManager(), mGifView);
            ReportUtils.reportUserEditGiftClick();
        } else if (v.getId() == com.obreno.library.R.id.imageView || v.getId() == R.id.edit_icon) {
            try {
                // Without write permission, asks for both storage permissions and returns; the
                // picker is then opened from onRequestPermissionsResult once access is granted.
                if (ActivityCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[1]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            // Reached only when the picker was actually launched, so a permission prompt does not
            // count as an icon click here.
            ReportUtils.reportUserEditIconClick();
        } else if (v.getId() == R.id.user_name || v.getId() == R.id.edit_name) {
            new EditTextDialog(this, "请输入昵称", new EditTextDialog.OnEditTextDialogCallback() {
                @Override
                public void onOK(String text) {
                    // Empty input is ignored, leaving the stored nickname unchanged.
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    final AVUser user = AVUser.getCurrentUser();
                    if (user == null) {
                        return;
                    }
                    // The field is changed locally before saving, but the label is updated only in
                    // the callback when the save reports no error.
                    user.put("realUserName", text);
                    user.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                mUserName.setText((String) user.get("realUserName"));
                            }

                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            }).show();
            ReportUtils.reportUserEditNameClick();
        } else if (v.getId() == R.id.user_tips || v.getId() == R.id.edit_tips) {
            // Same flow as the nickname dialog, applied to the userTips field and its label.
            new EditTextDialog(this, "请输入签名", new EditTextDialog.OnEditTextDialogCallback() {
                @Override
                public void onOK(String text) {
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    final AVUser user = AVUser.getCurrentUser();
                    if (user == null) {
                        return;
                    }
                    user.put("userTips", text);
                    user.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                mUserTips.setText((String) user.get("userTips"));
                            }

                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            }).show();
            ReportUtils.reportUserEditTipsClick();
        }
    }
}
