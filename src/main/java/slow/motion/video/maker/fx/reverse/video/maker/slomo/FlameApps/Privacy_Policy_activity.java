/*
 * Loads PRIVACY_POLICY_URL into a WebView under a toolbar whose up arrow acts as the back key.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo.FlameApps;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import slow.motion.video.maker.fx.reverse.video.maker.slomo.R;

/**
 * Shows the privacy policy page that the consent dialog links to.
 */
public class Privacy_Policy_activity extends AppCompatActivity {
    /**
     * Package-visible so the test can compare it with what the WebView loaded.
     */
    static final String PRIVACY_POLICY_URL = "https://privacy.example/policy";
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran just
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        webView = findViewById(R.id.webView);
        // Links stay inside this screen instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(PRIVACY_POLICY_URL);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the support library the up action was handled here.
        onBackPressed();
        return true;
    }
}
