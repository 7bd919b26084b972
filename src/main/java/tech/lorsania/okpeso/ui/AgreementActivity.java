package tech.lorsania.okpeso.ui;

import app.report.HttpClient;

/**
 * Shows an agreement page from the web host. The "type" extra picks it: 0 privacy, 1 service, 2 help
 * for a phone number no longer in use.
 */
public class AgreementActivity extends PhotoWebActivity {
    @Override
    protected void initPageContent() {
        webView.loadUrl(HttpClient.mapUrl("https://www.loanapp.example/agreement?type=" + getIntent().getIntExtra("type", 0)));
    }
}
