/*
 * Asks the Google consent SDK whether the user is in the EEA and records an ad choice in the
 * "pref_ads" preferences under "ads_const". Outside the EEA it stores 0 at once and the screen
 * stays open. Inside the EEA it shows a consent dialog: yes stores 0, no stores 1, and either
 * choice closes the activity.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo.FlameApps;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import slow.motion.video.maker.fx.reverse.video.maker.slomo.R;

public class ChangeConsent_Activity extends AppCompatActivity {
    SharedPreferences spref;
    SharedPreferences.Editor editor;
    TextView txtConcent;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_consent);
        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        editor = spref.edit();
        txtConcent = findViewById(R.id.txtConcent);
        ConsentInformation consentInformation = ConsentInformation.getInstance(ChangeConsent_Activity.this);
        String[] publisherIds = {"pub-0000000000000000"};
        // The result arrives asynchronously; the listener sets the text and then either writes the
        // preference or opens the dialog.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation consentInformation = ConsentInformation.getInstance(getBaseContext());
                // An unknown location is treated the same as the EEA, so the user is asked.
                if(consentInformation.isRequestLocationInEeaOrUnknown()) {
                    txtConcent.setText("You are in EEA Country ");
                    showdailog();
                } else {
                    txtConcent.setText("You are not in EEA Country ");
                    editor.putInt("ads_const", 0);
                    editor.commit();
                }
            }

            // On failure nothing is written and no dialog appears, so the stored value stays as it
            // was.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });

    }

    private void showdailog() {
        TextView txt_privacy;
        LinearLayout lin_yes, lin_no;
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.consent_form_flameapps);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Only outside touches are blocked; the dialog stays cancelable by the back key, which
        // closes it without writing a choice.
        dialog.setCanceledOnTouchOutside(false);

        lin_yes = dialog.findViewById(R.id.lin_yes);
        lin_no = dialog.findViewById(R.id.lin_no);
        txt_privacy = dialog.findViewById(R.id.txt_privacy);


        // The whole text acts as one click target that opens Privacy_Policy_activity; the anchor
        // only styles it as a link.
        txt_privacy.setText(Html.fromHtml("<a href='https://privacy.example/policy'>Learn how our partners will collect and use data under our Privacy Policy & Advertiser privacy policy.</a>"));
        txt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeConsent_Activity.this, Privacy_Policy_activity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing Privacy_Policy_activity forward,
                // closing activities above it, instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });



        lin_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putInt("ads_const", 0);
                // commit writes synchronously, so the value is stored before the activity
                // finishes.
                editor.commit();
                dialog.dismiss();

                finish();
            }
        });
        lin_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining stores 1, the only path that writes a value other than 0.
                editor.putInt("ads_const", 1);
                editor.commit();
                dialog.dismiss();
                finish();


            }
        });
        dialog.show();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }
}
