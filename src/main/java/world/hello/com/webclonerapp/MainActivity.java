/*
 * Shows a web chat client in a full-screen WebView and offers one options-menu entry that opens
 * the DoubleProfile screen. onCreate builds the WebView, sets it up and loads the page, and the
 * menu handlers then route to the profile screen.
 */
package world.hello.com.webclonerapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainActivity extends AppCompatActivity {

    // the page shows its QR code only to desktop browsers
    static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    /**
     * Package-visible so tests can inspect it; it stays null until onCreate runs.
     */
    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        setContentView(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUserAgentString(DESKTOP_USER_AGENT);
        // A default WebViewClient keeps link navigation inside this WebView instead of handing
        // each URL to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://web.whatsapp.com/");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Double Profile");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The handler ignores which item was picked, so any item opens DoubleProfile;
        // onCreateOptionsMenu adds only one.
        startActivity(new Intent(MainActivity.this, DoubleProfile.class));
        return true;
    }
}
