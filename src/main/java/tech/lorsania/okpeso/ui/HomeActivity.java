package tech.lorsania.okpeso.ui;

import android.content.Intent;

import app.model.UserRecord;
import app.report.HttpClient;
import app.report.LoginManager;

/**
 * The start screen: the web app's home page, once a user is logged in. With no stored user it asks
 * LoginActivity for one first, and closes when that login is cancelled.
 */
public class HomeActivity extends PhotoWebActivity {
    private static final String HOME_PAGE = "https://www.loanapp.example/";
    private static final int LOGIN_REQUEST = 1;

    @Override
    protected void initPageContent() {
        LoginManager.getInstance().loadLastLoginUser(this, LoginActivity.getAppVersionCode(this), LoginActivity.getSdkVersion(),
                new LoginManager.UserCallback() {
                    @Override
                    public void onResult(UserRecord user, boolean newUser) {
                        if (user == null) {
                            startActivityForResult(new Intent(HomeActivity.this, LoginActivity.class), LOGIN_REQUEST);
                        } else {
                            webView.loadUrl(HttpClient.mapUrl(HOME_PAGE));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK) {
            webView.loadUrl(HttpClient.mapUrl(HOME_PAGE));
        } else {
            finish();
        }
    }
}
