/*
 * Home screen that sends the user to the album screen or to a video list that is told which edit
 * to run, with ads in between and a menu of app actions. Each of the five buttons stores its
 * destination in ad_code and, when an interstitial is loaded, shows it instead of navigating.
 * onAdClosed later reads ad_code to finish the trip, so the click handlers and the ad listener
 * share that field and must agree on the codes. ads_const, read from preferences in onCreate,
 * chooses personalized or non-personalized requests for both the interstitial and the banner.
 * onResume asks for storage permission whenever neither read nor write access is held.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import slow.motion.video.maker.fx.reverse.video.maker.slomo.FlameApps.ChangeConsent_Activity;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.FlameApps.Privacy_Policy_activity;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.FlameApps.TheFlameApps_Const;

public class MainActivity extends AppCompatActivity {

    /**
     * Codes sent as the "requestVideo" extra so one list screen can serve four operations. Trimmer
     * is 2 and reverse is 3, so they do not follow the ad_code order used by the buttons.
     */
    final int VIDEO_SLOW_MOTION_REQUEST = 1;
    final int VIDEO_TRIMMER_REQUEST = 2;
    final int VIDEO_REVERSE_REQUEST = 3;
    final int VIDEO_MUTE_REQUEST = 4;
    /**
     * Home tiles; each click listener sets ad_code before deciding whether to show an ad or
     * navigate.
     */
    LinearLayout btnSlowMotion, btnVideoReverse, btnVideoTrimmer, btnVideoMute, btnMyAlbum;
    Toolbar toolbar;
    Context context;
    /**
     * Shares the value 1 with VIDEO_SLOW_MOTION_REQUEST, but one goes to the permission callback
     * and the other into an intent extra, so they never meet.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    Activity activity;
    SharedPreferences spref;
    /**
     * ads_const is 0 for personalized ads, and any other value adds the non-personalized extras.
     * ad_code is 1 to 5 after a tap and 0 before any, which matches no branch in onAdClosed.
     */
    int ads_const, ad_code;
    RelativeLayout layout;
    /**
     * Created in every onCreate, so the null checks in the click handlers do not fire after it.
     * When ads are inactive no load is requested, and the handlers take their else branch and
     * navigate at once.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Called once in onCreate and again after each close, because a shown interstitial cannot be
     * shown again. The two branches differ only in the non-personalized extras.
     */
    private void requestNewInterstitial() {
        if (ads_const == 0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd.loadAd(adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Shared by interstitial and banner requests; the AdMob adapter reads "npa" set to "1" as a
     * request for non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Adaptive banners take a width in dp, so the pixel width is divided by density.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates: 1080 px at density 3.0 gives 360 dp, while 1080 px at 2.625 gives
        // 411.43, stored as 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the main; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Each handled item returns true so the event stops here; any other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives here and simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            case R.id.change_consent:
                Intent consentIntent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                // CLEAR_TOP reuses an instance already in the back stack and drops the screens
                // above it, rather than stacking a duplicate.
                consentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(consentIntent);

                return true;
            case R.id.contact:
                Intent Email = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle email; subject
                // and body are left empty for the user.
                Email.setType("message/rfc822");
                Email.putExtra(Intent.EXTRA_EMAIL, new String[]{
                        "support@apps.example"});
                Email.putExtra(Intent.EXTRA_SUBJECT, "");
                Email.putExtra(Intent.EXTRA_TEXT, "");
                // If no app can take the intent, the exception is caught and the tap does nothing
                // instead of crashing.
                try {
                    startActivity(Intent.createChooser(Email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }
                return true;
            case R.id.privacy:
                Intent privacy_intent = new Intent(getApplicationContext(), Privacy_Policy_activity.class);
                privacy_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(privacy_intent);
                return true;
            case R.id.rate:
                // Opens the store listing for this package; NEW_TASK lets the store app run in its
                // own task.
                if (isOnline()) {
                    Intent rate_i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    rate_i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    rate_i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rate_i);
                } else {
                    Toast err_toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    err_toast.setGravity(Gravity.CENTER, 0, 0);
                    err_toast.show();
                }
                return true;
            case R.id.share:
                // Shares plain text that ends with the same store link built from
                // getPackageName().
                if (isOnline()) {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi! I'm using a Slow Motion Video Maker : Slow Motion FX application. Check it out: " + "http://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                } else {
                    Toast err_toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    err_toast.setGravity(Gravity.CENTER, 0, 0);
                    err_toast.show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * True only when an active network exists and is connected or connecting. A null NetworkInfo,
     * as when no network is up, gives false. A connecting link counts as online, so a later load
     * can still fail.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * Window flags are set before setContentView. Views and fields are assigned before the ad and
     * click setup that use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor needs API 21 or higher. It takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent status flag cleared, hence
        // those two steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(this.getResources().getColor(R.color.colorTextColor));
        }
        setContentView(R.layout.activity_main);
        activity = this;
        context = this;
        btnSlowMotion = findViewById(R.id.btnSlowMotion);
        btnVideoReverse = findViewById(R.id.btnVideoReverse);
        btnVideoTrimmer = findViewById(R.id.btnVideoTrimmer);
        btnVideoMute = findViewById(R.id.btnVideoMute);
        btnMyAlbum = findViewById(R.id.btnMyAlbum);
        // Initializing Toolbar and setting it as the actionbar
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //sharedpref
        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        // With no stored value the default 0 applies, giving personalized requests.
        ads_const = spref.getInt("ads_const", 0);

        //adview
        layout = findViewById(R.id.adView);

        //interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        // Every ad step is inside this check; the click listeners below are attached either way.
        if (TheFlameApps_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(TheFlameApps_Const.INTRESTITIAL_AD_PUB_ID);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                    if (ad_code == 1) {
                        Intent intent = new Intent(MainActivity.this, MyAlbumActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    if (ad_code == 2) {
                        Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("requestVideo", VIDEO_SLOW_MOTION_REQUEST);
                        startActivity(intent);
                    }
                    if (ad_code == 3) {
                        Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("requestVideo", VIDEO_REVERSE_REQUEST);
                        startActivity(intent);
                    }
                    if (ad_code == 4) {
                        Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("requestVideo", VIDEO_TRIMMER_REQUEST);
                        startActivity(intent);
                    }
                    if (ad_code == 5) {
                        Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("requestVideo", VIDEO_MUTE_REQUEST);
                        startActivity(intent);
                    }
                }
            });
            // The first load is asynchronous; a tap before it completes finds isLoaded() false and
            // navigates straight away.
            requestNewInterstitial();
            // The banner is built in code and placed in the container from the layout. Its request
            // follows the same ads_const rule as the interstitial, but carries no test-device
            // entry.
            if (ads_const == 0) {
                AdView mAdView = new AdView(this);
                mAdView.setAdSize(getAdSize());
                mAdView.setAdUnitId(TheFlameApps_Const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                AdView adView = new AdView(this);
                adView.setAdSize(getAdSize());
                adView.setAdUnitId(TheFlameApps_Const.BANNER_AD_PUB_ID);

                layout.addView(adView);
                // Create a NonPersonalized ad request. Load an ad.
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                        .build();
                adView.loadAd(adRequest);
            }
        }

        // Every button follows this pattern: record ad_code, show the interstitial if one is ready
        // and let onAdClosed navigate, otherwise navigate now. A new destination must be added
        // both here and in onAdClosed.
        btnMyAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_code = 1;
                if (mInterstitialAd == null) {
                    Intent intent = new Intent(MainActivity.this, MyAlbumActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, MyAlbumActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        btnSlowMotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onAdClosed maps 2 to VIDEO_SLOW_MOTION_REQUEST.
                ad_code = 2;
                if (mInterstitialAd == null) {
                    Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("requestVideo", VIDEO_SLOW_MOTION_REQUEST);
                    startActivity(intent);
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("requestVideo", VIDEO_SLOW_MOTION_REQUEST);
                    startActivity(intent);
                }
            }
        });
        btnVideoReverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onAdClosed maps 3 to VIDEO_REVERSE_REQUEST.
                ad_code = 3;
                if (mInterstitialAd == null) {
                    Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("requestVideo", VIDEO_REVERSE_REQUEST);
                    startActivity(intent);
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("requestVideo", VIDEO_REVERSE_REQUEST);
                    startActivity(intent);
                }
            }
        });
        btnVideoTrimmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onAdClosed maps 4 to VIDEO_TRIMMER_REQUEST, whose value is 2.
                ad_code = 4;
                if (mInterstitialAd == null) {
                    Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("requestVideo", VIDEO_TRIMMER_REQUEST);
                    startActivity(intent);
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("requestVideo", VIDEO_TRIMMER_REQUEST);
                    startActivity(intent);
                }
            }
        });
        btnVideoMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onAdClosed maps 5 to VIDEO_MUTE_REQUEST.
                ad_code = 5;
                if (mInterstitialAd == null) {
                    Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("requestVideo", VIDEO_MUTE_REQUEST);
                    startActivity(intent);
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("requestVideo", VIDEO_MUTE_REQUEST);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Uses OR, so holding either permission counts as granted. For example, read granted and write
     * denied returns true, and no request is made.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        return (result == PackageManager.PERMISSION_GRANTED || result1 == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission() {

        // Both permissions appear in one system dialog; index 0 of the results is write and index
        // 1 is read.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Only PERMISSION_REQUEST_CODE is examined, and nothing is stored or shown from the results.
     * The next onResume checks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Android can return an empty grantResults array when the request is interrupted,
                // so the length is tested before indexing.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // write permission not granted; look at the read permission result, if present
                    if (grantResults.length > 1) {
                        int readResult = grantResults[1];
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runtime permissions exist only from API 23; earlier versions grant them at install, so
        // no check is needed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermission();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
