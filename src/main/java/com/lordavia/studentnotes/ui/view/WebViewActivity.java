/*
 * Location picker that shows a map page from the app's assets in a WebView and returns the chosen
 * place to the caller. The page reports a pick through a JavaScript alert; the alert text is
 * parsed as JSON into a Location, its POI address appears in a dialog, and OK finishes with
 * RESULT_OK and the address in the "data_location" extra. With no active network the page is not
 * loaded and a no-network message is shown instead. The back button finishes without setting a
 * result.
 */
package com.lordavia.studentnotes.ui.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordavia.studentnotes.R;
import com.lordavia.studentnotes.model.Location;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView noNetworkView;
    private WebView webView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Runtime permission requests apply only from M onward. Coarse and fine location are
        // asked for in one request, only when coarse location is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(WebViewActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(WebViewActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
        // Views must be found before initWebSettings, which reads webView.
        initViews();
        initWebSettings();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Every page alert is taken as a location result instead of being shown;
                // cancelling the result lets the page's alert call return, and returning true
                // marks the alert as handled.
                showLocationDialog(parseAddress(message));
                result.cancel();
                return true;
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);

            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation to any origin that asks, with retain set to false so the
                // grant is not remembered.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        if (isNetworkAvailable(this)) {
            webView.loadUrl("file:///android_asset/qqmap/index.html");
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
        }
    }

    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Geolocation data goes in the app-private "database" directory, which getDir creates if
        // needed.
        settings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);

        // A plain WebViewClient keeps navigation inside this WebView instead of opening an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
    }



    @Override
    public void onClick(View v) {
        // Only the back image uses this listener; finishing without setResult gives the caller
        // RESULT_CANCELED.
        switch (v.getId()) {
            case R.id.location_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.location_WebView);
        backButton = (ImageView) findViewById(R.id.location_back);
        backButton.setOnClickListener(this);
        noNetworkView = (TextView) findViewById(R.id.is_no_network);
    }

    private void showLocationDialog(String address) {
        // A null address becomes an empty string in the returned extra.
        final String addr = address == null ? "" : address;
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.insert_option_position))
                .setMessage(address).setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("data_location", addr);
                                setResult(RESULT_OK, returnIntent);
                                WebViewActivity.this.finish();
                            }

                        }).create();
        dialog.show();
    }


    /**
     * Empty input makes fromJson return null, and that or malformed JSON lands in the catch, which
     * yields an empty string.
     */
    private String parseAddress(String address) {
        Gson gson = new Gson();
        Location location;
        try {
            location = gson.fromJson(address, Location.class);
            return location.getPoiaddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True only when an active network exists and reports itself available; a null context, no
     * connectivity service or no active network gives false.
     */
    private boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    return info.isAvailable();
                }
            }
        }
        return false;
    }
}
