/*
 * Three-slide tutorial built on AppIntro2. Pressing Done opens MainActivity and writes
 * "tutorialDone" = "Yes" to the same "preference" file FirstScreen reads, so later launches skip
 * the tutorial.
 */
package world.hello.com.webclonerapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntroFragment;

public class Intro extends AppIntro2 {
	SharedPreferences settings;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		settings = getSharedPreferences("preference", MODE_PRIVATE);

		addSlide(AppIntroFragment.newInstance("Tutorial", "Go to WhatsApp -> Menu -> WhatsApp Web and Scan the QR Code.\nP.S: This App is made by us and not related or belong to WhatsApp inc. or any other application.",
				R.drawable.tuto_one, getResources().getColor(R.color.colorPrimary)));
		addSlide(AppIntroFragment.newInstance("Tutorial", getString(R.string.desc_tutorial_two),
				R.drawable.tuto_two, getResources().getColor(R.color.colorPrimary)));
		addSlide(AppIntroFragment.newInstance("Tutorial", getString(R.string.desc_tutorial_three),
				R.drawable.tuto_three, getResources().getColor(R.color.colorPrimary)));

		// With Skip hidden and the progress button on, the only way out through this class is
		// paging through to Done. A tap vibrates at intensity 30.
		showSkipButton(false);
		setProgressButtonEnabled(true);
		setVibrate(true);
		setVibrateIntensity(30);
	}

	@Override
	public void onSkipPressed(Fragment currentFragment) {
		super.onSkipPressed(currentFragment);
	}

	@Override
	public void onDonePressed(Fragment currentFragment) {
		super.onDonePressed(currentFragment);

		startActivity(new Intent(Intro.this, MainActivity.class));

		// The flag is written only here, so leaving by Back shows the tutorial again on the next
		// launch.
		settings.edit().putString("tutorialDone", "Yes").apply();

		finish();
	}

	@Override
	public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
		super.onSlideChanged(oldFragment, newFragment);
	}

}
