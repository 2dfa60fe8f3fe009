/*
 * Splash screen that, after 3 seconds, opens the tutorial on first use or MainActivity otherwise,
 * finishing itself either way.
 */
package world.hello.com.webclonerapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ru.katso.livebutton.LiveButton;

public class FirstScreen extends AppCompatActivity {

    SharedPreferences settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        settings = getSharedPreferences("preference", MODE_PRIVATE);

        LiveButton button = findViewById(R.id.button);
        button.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // "tutorialDone" in the "preference" file defaults to "No", so a fresh install
                // always goes to Intro. Intro writes "Yes" when Done is pressed.
                if (settings.getString("tutorialDone", "No").equals("No")) {
                    startActivity(new Intent(FirstScreen.this, Intro.class));
                    finish();
                } else {
                    startActivity(new Intent(FirstScreen.this, MainActivity.class));
                    finish();
                }
            }
        }, 3000); // wait for 3 seconds
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on pause keeps the splash out of the back stack once the next screen covers
        // it.
        finish();
    }

}
