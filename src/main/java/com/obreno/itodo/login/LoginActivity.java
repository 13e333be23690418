/*
 * Checks the two fields, then passes them to AVUser's background log-in or sign-up, depending on
 * which button was clicked. Both callbacks end in onDone, which hides the loading view and then
 * either shows the error or reports success and closes. A sign-up stores the email as both email
 * and username, so the same text works for logging in afterwards.
 */
package com.obreno.itodo.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.SignUpCallback;
import com.obreno.itodo.R;
import com.obreno.library.base.BaseActivity;
import com.obreno.library.utils.ViewUtils;

/**
 * 登录 / 注册 (action com.obreno.login): an email and a password, logged in or signed up through
 * AVUser. A new account takes the part of the email before "@" as its nickname. The screen closes
 * with RESULT_OK once a user is logged in.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEmail;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEmail = findViewById(R.id.login_email);
        mPassword = findViewById(R.id.login_password);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.sign_up_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the email is trimmed; the password is used exactly as typed, spaces included.
        final String email = mEmail.getText().toString().trim();
        String password = mPassword.getText().toString();
        // Empty input is rejected before the loading view appears, so this path needs no hide
        // call.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入邮箱和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        ViewUtils.showLoadingView(this);
        if (v.getId() == R.id.login_btn) {
            AVUser.logInInBackground(email, password, new LogInCallback<AVUser>() {
                @Override
                public void done(AVUser user, AVException e) {
                    onDone(e, "登录成功", "登录失败：");
                }
            });
        } else if (v.getId() == R.id.sign_up_btn) {
            AVUser user = new AVUser();
            user.setEmail(email);
            user.setUsername(email);
            user.setPassword(password);
            // indexOf finds the first '@', so the nickname is everything before it. Input without
            // '@' is stored whole.
            user.put("realUserName", email.contains("@") ? email.substring(0, email.indexOf('@')) : email);
            user.signUpInBackground(new SignUpCallback() {
                @Override
                public void done(AVException e) {
                    onDone(e, "注册成功", "注册失败：");
                }
            });
        }
    }

    private void onDone(AVException e, String success, String failure) {
        // Hidden on both outcomes, before anything else happens.
        ViewUtils.hideLoadingView(this);
        if (e != null) {
            // On failure the screen stays open, showing the AVException message, so the user can
            // try again.
            Toast.makeText(this, failure + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, success, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }
}
