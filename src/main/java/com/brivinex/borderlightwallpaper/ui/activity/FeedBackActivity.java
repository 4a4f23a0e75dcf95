/*
 * Collects a subject and a message and, if both pass the length checks, hands them to an email app
 * through an ACTION_SENDTO intent. All the work happens in the submit click listener. Back
 * navigation goes through the ad helper before finishing.
 */
package com.brivinex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.ads.AdMobInterstitial;

public class FeedBackActivity extends AppCompatActivity {

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view->{
            onBackPressed();
        });
        findViewById(R.id.viewSubmitText).setOnClickListener(view->{
            // The fields are read at click time, so the latest typed text is used.
            EditText mSubjectText = findViewById(R.id.viewSubjectText);
            EditText mMessageEditText = findViewById(R.id.viewMessageEditText);
            // trim runs before the checks, so text of only spaces counts as empty and surrounding
            // spaces do not count toward the length.
            String subject = mSubjectText.getText().toString().trim();
            String message = mMessageEditText.getText().toString().trim();
            // The checks run in order and stop at the first failure: subject empty, subject under
            // 10 characters, message empty, then message under 10. Example: the subject "Hi there"
            // has 8 characters, so it shows "Enter Subject Properly" without checking the message.
            if(subject.isEmpty()){
                Toast.makeText(activity,"Enter Subject",Toast.LENGTH_SHORT).show();
                return;
            }else if(subject.length()<10){
                Toast.makeText(activity,"Enter Subject Properly",Toast.LENGTH_SHORT).show();
                return;
            }else if(message.isEmpty()){
                Toast.makeText(activity,"Enter Message",Toast.LENGTH_SHORT).show();
                return;
            }else if(message.length()<10){
                Toast.makeText(activity,"Enter Message Properly",Toast.LENGTH_SHORT).show();
                return;
            }else{
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT,subject);
                intent.putExtra(Intent.EXTRA_TEXT,message);
                // When no app matches, nothing starts and no message is shown.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish runs only when the helper invokes the callback. The toolbar arrow reaches it
        // through this same method.
        AdMobInterstitial.getInstance().showAdWithInterval(this,()->{
            super.finish();
        });
    }
}
