/*
 * Shows a finished video and lets the user preview it or send it to another app. onCreate reads
 * the file path from the launching intent's "videoSharePath" extra, derives the file name and
 * subfolder from it, may add a banner ad, and wires the buttons. Each share button builds a
 * content URI for the file through getShareUri. Four of them first check appInstalledOrNot and
 * isOnline, then aim the send intent at one app's matching activity; the last opens the system
 * chooser. onRestart puts the thumbnail back when the user returns.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;

import slow.motion.video.maker.fx.reverse.video.maker.slomo.FlameApps.TheFlameApps_Const;

public class ShareScreenActivity extends AppCompatActivity {
    RelativeLayout rlVideSet,layout;
    LinearLayout btnFacebook, btnInstagram, btnWhatsapp, btnTwitter, btnMore;
    ImageView ivAddMusicImage;
    Toolbar toolbar;
    /**
     * Full path of the video as passed in by the launching intent; read by the play handler and by
     * onRestart to reload the thumbnail.
     */
    String videoPath;
    /**
     * Set together in onCreate from videoPath, and combined with a fixed root folder in
     * getShareUri to locate the file again.
     */
    private String fileName,folder_name;
    PackageManager pm;
    List<ResolveInfo> activityList;
    SharedPreferences spref;
    int ads_const,ad_code;
    VideoView vvVideoShare;
    /**
     * Builds the extras attached to the AdMob adapter in the ad request; the "npa" key set to "1"
     * asks the ad network for non-personalized ads. onCreate uses it only when ads_const is
     * non-zero.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Turns the screen width from pixels into density-independent units, which is the width the
     * adaptive banner API expects. For example, 1080 pixels at density 2.75 gives 392, and the
     * returned size is the anchored banner for 392 dp in the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring exists only from API 21. The system-bar flag is added and the
        // translucent flag cleared because setStatusBarColor has no visible effect otherwise.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusColor));
        }
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_share_screen);
        toolbar = findViewById(R.id.toolbar); setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // above; calling these first would hit a null action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The "ads_const" key must match what other screens write to "pref_ads".
        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);

        // Container in the layout that receives the banner view created below; nothing is added to
        // it when the ad flag is off.
        layout = findViewById(R.id.adView);
        if(TheFlameApps_Const.isActive_adMob){
            // Zero, which is also the default when the preference was never written, sends a plain
            // request. Any other value attaches the non-personalized extras.
            if (ads_const == 0) {
                    AdView mAdView = new AdView(ShareScreenActivity.this);
                    mAdView.setAdSize(getAdSize());
                    mAdView.setAdUnitId(TheFlameApps_Const.BANNER_AD_PUB_ID);
                    layout.addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
             } else {
                AdView mAdView = new AdView(ShareScreenActivity.this);
                mAdView.setAdSize(getAdSize());
                mAdView.setAdUnitId(TheFlameApps_Const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                        .build();
                mAdView.loadAd(adRequest);
            }

        }

        btnFacebook = findViewById(R.id.btnFacebook);
        btnInstagram = findViewById(R.id.btnInstagram);
        btnWhatsapp = findViewById(R.id.btnWhatsapp);
        ivAddMusicImage = findViewById(R.id.ivAddMusicImage);
        btnTwitter = findViewById(R.id.btnTwitter);
        btnMore = findViewById(R.id.btnMore);
        vvVideoShare = findViewById(R.id.vvVideoShare);
        rlVideSet = findViewById(R.id.rlVideSet);

        // Everything the screen shares or plays depends on the "videoSharePath" extra read here.
        Intent videoIntent = getIntent();
        if (videoIntent != null) {

            videoPath = videoIntent.getStringExtra("videoSharePath");
            // Glide decodes a frame from the local video file and shows it as the preview image,
            // so no player is started until the user taps.
            Glide.with(getApplicationContext())
                    .load(videoPath)
                    .into(ivAddMusicImage);

            File fileWithinMyDir = new File(videoPath);
            fileName = fileWithinMyDir.getName();
            // The checks run in order and the first folder name found anywhere in the path wins.
            // For example, ".../Reverse Videos/clip.mp4" gives folder_name "Reverse Videos" and
            // fileName "clip.mp4".
            if (videoPath.contains("SlowMotion Videos")) {
                folder_name = "SlowMotion Videos";
            } else if (videoPath.contains("Reverse Videos")) {
                folder_name = "Reverse Videos";
            } else if(videoPath.contains("Trim Videos")) {
                folder_name = "Trim Videos";
            }else if(videoPath.contains("Mute Videos")) {
                folder_name = "Mute Videos";
            }
        }
        // Tapping the preview hides the thumbnail container, shows the VideoView in its place and
        // starts playback of the same path.
        rlVideSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlVideSet.setVisibility(View.GONE);
                vvVideoShare.setVisibility(View.VISIBLE);
                vvVideoShare.setVideoPath(videoPath);
                vvVideoShare.start();
            }
        });

        // The four app buttons share one flow. They check the package is installed, then check the
        // network, and build an ACTION_SEND intent with the file URI. Next they ask the package
        // manager which activities accept it and launch the first one whose class name contains
        // the app's word. If no listed activity matches, the click does nothing.
        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appInstalledOrNot("com.facebook.katana")) {
                    if (isOnline()) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("*/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, (String) view.getTag(R.string.app_names));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, getShareUri());

                        pm = view.getContext().getPackageManager();
                        // The query uses the same intent that is later launched, so only
                        // activities that accept this MIME type and action can be picked.
                        activityList = pm.queryIntentActivities(shareIntent, 0);
                        for (ResolveInfo app : activityList) {
                            // The match is on the activity class name, not the package name, so an
                            // app whose share activity class lacks the word is skipped.
                            if ((app.activityInfo.name).contains("facebook")) {
                                final ActivityInfo activity = app.activityInfo;
                                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                // setFlags replaces all earlier flags. NEW_TASK lets a view's
                                // context start the activity, and the read grant lets the target
                                // open the content URI from getShareUri.
                                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // Setting the component makes the intent explicit, so the system
                                // opens this one activity instead of a chooser.
                                shareIntent.setComponent(name);
                                view.getContext().startActivity(shareIntent);
                                break;
                            }
                        }
                    } else {
                        // Shown when there is no active network or it is not yet connecting; the
                        // share is not attempted.
                        Toast noConnect = Toast.makeText(getApplicationContext(), "No Internet Connection...", Toast.LENGTH_SHORT);
                        noConnect.setGravity(Gravity.CENTER, 0, 0);
                        noConnect.show();
                    }
                } else {
                    Toast facebookInstalled = Toast.makeText(getApplicationContext(), "Facebook application is not installed.", Toast.LENGTH_SHORT);
                    facebookInstalled.setGravity(Gravity.CENTER, 0, 0);
                    facebookInstalled.show();
                }
            }
        });

        // Same flow as the previous button, except the intent declares a video MIME type, so only
        // activities accepting video are returned by the query.
        btnInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appInstalledOrNot("com.instagram.android")) {
                    if (isOnline()) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, (String) view.getTag(R.string.app_names));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, getShareUri());

                        PackageManager pm = view.getContext().getPackageManager();
                        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                        for (ResolveInfo app : activityList) {
                            if ((app.activityInfo.name).contains("instagram")) {
                                final ActivityInfo activity = app.activityInfo;
                                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.setComponent(name);
                                view.getContext().startActivity(shareIntent);
                                break;
                            }
                        }
                    } else {
                        Toast noConnect = Toast.makeText(getApplicationContext(), "No Internet Connection...", Toast.LENGTH_SHORT);
                        noConnect.setGravity(Gravity.CENTER, 0, 0);
                        noConnect.show();
                    }
                } else {
                    Toast instagramInstalled = Toast.makeText(getApplicationContext(), "Instagram application is not installed.", Toast.LENGTH_SHORT);
                    instagramInstalled.setGravity(Gravity.CENTER, 0, 0);
                    instagramInstalled.show();
                }
            }
        });

        // Same installed, online and class-name matching flow, keyed on the word "whatsapp".
        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appInstalledOrNot("com.whatsapp")) {
                    if (isOnline()) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("*/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, (String) view.getTag(R.string.app_names));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, getShareUri());

                        pm = view.getContext().getPackageManager();
                        activityList = pm.queryIntentActivities(shareIntent, 0);
                        for (ResolveInfo app : activityList) {
                            if ((app.activityInfo.name).contains("whatsapp")) {
                                final ActivityInfo activity = app.activityInfo;
                                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.setComponent(name);
                                view.getContext().startActivity(shareIntent);
                                break;
                            }
                        }
                    } else {
                        Toast noConnect = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                        noConnect.setGravity(Gravity.CENTER, 0, 0);
                        noConnect.show();
                    }
                } else {
                    Toast whatsAppInstalled = Toast.makeText(getApplicationContext(), "Whatsapp application is not installed.", Toast.LENGTH_SHORT);
                    whatsAppInstalled.setGravity(Gravity.CENTER, 0, 0);
                    whatsAppInstalled.show();
                }
            }
        });

        // Same installed, online and class-name matching flow, keyed on the word "twitter".
        btnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appInstalledOrNot("com.twitter.android")) {
                    if (isOnline()) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("*/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, (String) view.getTag(R.string.app_names));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, getShareUri());

                        PackageManager pm = view.getContext().getPackageManager();
                        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                        for (ResolveInfo app : activityList) {
                            if ((app.activityInfo.name).contains("twitter")) {
                                final ActivityInfo activity = app.activityInfo;
                                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.setComponent(name);
                                view.getContext().startActivity(shareIntent);
                                break;
                            }
                        }
                    } else {
                        Toast noConnect = Toast.makeText(getApplicationContext(), "No Internet Connection...", Toast.LENGTH_SHORT);
                        noConnect.setGravity(Gravity.CENTER, 0, 0);
                        noConnect.show();
                    }
                } else {
                    Toast twitterInstalled = Toast.makeText(getApplicationContext(), "Twitter application is not installed.", Toast.LENGTH_SHORT);
                    twitterInstalled.setGravity(Gravity.CENTER, 0, 0);
                    twitterInstalled.show();
                }

            }
        });

        // Needs neither an installed check nor a network check. The system chooser lists every app
        // that accepts the send intent, and the read grant covers whichever one the user picks.
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_STREAM, getShareUri());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share Video"));
            }
        });
    }

    /**
     * The saved video as a content URI from FileProvider, which the receiving app may read
     * through the intent's read grant.
     */
    private Uri getShareUri() {
        // Rebuilds the path from the external storage root instead of using videoPath directly.
        // For example, folder_name "Trim Videos" and fileName "a.mp4" give "<storage>/Slow Motion
        // Video Maker/Trim Videos/a.mp4".
        File video = new File(Environment.getExternalStorageDirectory(), "Slow Motion Video Maker/" + folder_name + "/" + fileName);
        // The authority must match the FileProvider declared for this app. FileProvider throws
        // IllegalArgumentException when the file lies outside the paths configured for it.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", video);
    }

    /**
     * Returns true when the package manager knows the package; a NameNotFoundException means it is
     * not installed and yields false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Counts a network that is still connecting as online; with no active network,
     * getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_home, menu);
        return true;
    }

    /**
     * Only the action_Home item acts. It clears the activities above MainActivity and closes this
     * one. Every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_Home) {
            Intent toHome = new Intent(ShareScreenActivity.this, MainActivity.class);
            toHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(toHome);
            finish();
        }
        return true;
    }

    /**
     * Runs when the user comes back, for example from a share target. When a path is known, it
     * restores the thumbnail view and hides the player, so the screen again starts in preview
     * state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (videoPath != null) {
            Glide.with(getApplicationContext())
                    .load(videoPath)
                    .into(ivAddMusicImage);
            rlVideSet.setVisibility(View.VISIBLE);
            vvVideoShare.setVisibility(View.GONE);
        }
    }

    /**
     * Routes the toolbar's up action through the same back handling as the system back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Closes this screen after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
