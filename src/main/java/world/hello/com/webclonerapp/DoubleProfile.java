/*
 * Activity that swaps the app's live web-view data folder with one of two backup folders on
 * external storage, then ends the process so the app comes back on the restored data. The radio
 * buttons record the choice in "MyPrefs" and hand the swap to ProfileSelector. ProfileSelector
 * keeps its own "select_open" flag in a different preferences file. Profile1OPEN and Profile2OPEN
 * do the same swap here, gated by "select_open" in "MyPrefsFile2". BeginConfig, posted by
 * InitConfig, seeds the profiles on first run.
 */
package world.hello.com.webclonerapp;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class DoubleProfile extends AppCompatActivity {

	/**
	 * settings holds the first-run flag. selected holds "select_open", which is set true after
	 * profile 1 is restored and false after profile 2.
	 */
	SharedPreferences settings;
	SharedPreferences selected;

	File sd = Environment.getExternalStorageDirectory();
	File data = Environment.getDataDirectory();
	RadioGroup radioGroup;
	RadioButton radioButton1, radioButton2;
	String currentDBPath = "/data/webcloner.com.webcloner/app_webview/";
	String backupDBPath1 = "/WebCloner/Profile1";
	String backupDBPath2 = "/WebCloner/Profile2";

	/**
	 * The live folder is the source of every backup and the target of every restore. The backups
	 * sit at WebCloner/Profile1 and WebCloner/Profile2 under external storage. All three are fixed
	 * when the activity object is built.
	 */
	File currentDB = new File(data, currentDBPath);
	File backupDB1 = new File(sd, backupDBPath1);
	File backupDB2 = new File(sd, backupDBPath2);

	private AdView mAdView;

	private InterstitialAd mInterstitialAd;

	ProfileSelector profileSelector;

	/**
	 * Copies the live folder into Profile1, creating Profile1 itself if needed but not WebCloner
	 * above it.
	 */
	public void BackupProfile1() throws IOException
	{
		BackupData.copyDirectoryOneLocationToAnotherLocation(currentDB, backupDB1);
	}

	public void BackupProfile2() throws IOException
	{
		BackupData.copyDirectoryOneLocationToAnotherLocation(currentDB, backupDB2);
	}

	/**
	 * Returns true at once when write access is held or the SDK is below 23. Otherwise it starts
	 * the permission request and returns false without waiting, so callers must be run again after
	 * the user answers.
	 */
	public boolean isStoragePermissionGranted() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				return true;
			} else {

				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
				return false;
			}
		}
		else { //permission is automatically granted on sdk<23 upon installation
			return true;
		}
	}
	private void showInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}
	/**
	 * A new interstitial is requested and shown from its load callback, while finish() runs
	 * straight after.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		//noinspection deprecation
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		//noinspection deprecation
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				showInterstitial();
			}
		});
		finish();
	}


	/**
	 * When profile 2 is active, saves the live data as profile 2, wipes the live folder, copies
	 * profile 1 in, marks profile 1 active and schedules the exit. The save must come before the
	 * delete or the current data would be lost.
	 */
	public void Profile1OPEN() throws IOException
	{
		if (selected.getBoolean("select_open", true)) {
			Toast.makeText(this, R.string.selectnow, Toast.LENGTH_SHORT).show();
		} else {
			if (isStoragePermissionGranted()) {
				Toast.makeText(this, R.string.wait, Toast.LENGTH_SHORT).show();
				BackupProfile2();
				BackupData.deleteRecursive(currentDB);

				BackupData.copyDirectoryOneLocationToAnotherLocation(backupDB1, currentDB);
				Toast.makeText(this, R.string.restart, Toast.LENGTH_SHORT).show();
				selected.edit().putBoolean("select_open", true).apply();
				RestartApp();
			} else {
				Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
			}
		}
		// This runs in both branches, so with no permission it starts another request.
		System.out.println(isStoragePermissionGranted());
	}

	/**
	 * Mirror of Profile1OPEN: this proceeds only while "select_open" is true (or unset), saving
	 * live data as profile 1 and restoring profile 2.
	 */
	public void Profile2OPEN() throws IOException
	{
		if (!selected.getBoolean("select_open", true)) {
			Toast.makeText(this, R.string.selectnow, Toast.LENGTH_SHORT).show();
		} else {
			if (isStoragePermissionGranted()) {
				Toast.makeText(this, R.string.wait, Toast.LENGTH_SHORT).show();
				BackupProfile1();
				BackupData.deleteRecursive(currentDB);

				BackupData.copyDirectoryOneLocationToAnotherLocation(backupDB2, currentDB);
				selected.edit().putBoolean("select_open", false).apply();
				Toast.makeText(this, R.string.restart, Toast.LENGTH_SHORT).show();
				RestartApp();
			} else {
				Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
			}
		}

	}
	public void InitConfig()
	{
		// The no-argument Handler posts to the calling thread's looper, so BeginConfig runs there
		// 2 seconds later.
		new Handler().postDelayed(new BeginConfig(), 2000);
	}
	public void RestartApp()
	{

		// RestartAppInProg ends the process 5 seconds later, giving the toasts time to show.
		new Handler().postDelayed(new RestartAppInProg(), 5000);
	}


	public void ShareApp(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");

		String sharePackage = "https://play.google.com/store/apps/details?id=" + getPackageName();
		intent.putExtra(Intent.EXTRA_TEXT, sharePackage);

		startActivity(Intent.createChooser(intent, "WebCloner"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.double_profile);
		settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		selected = getSharedPreferences("MyPrefsFile2", MODE_PRIVATE);
		mAdView = findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		profileSelector = new ProfileSelector(DoubleProfile.this);

		SharedPreferences radioPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		radioGroup = findViewById(R.id.radio);
		radioButton1 = findViewById(R.id.btnProfile1);
		radioButton2 = findViewById(R.id.btnProfile2);
		// "radio" defaults to true, so profile 1 is checked until profile 2 is chosen. The button
		// is checked before the listener is set, so restoring the choice does not start a switch.
		if (radioPrefs.getBoolean("radio", true)) {
			radioButton1.setChecked(true);
		} else {
			radioButton2.setChecked(true);
		}
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.btnProfile1: {

						if (isStoragePermissionGranted()) {
							// The choice is stored even if profileOne then only reports that the
							// profile is already selected.
							getSharedPreferences("MyPrefs", MODE_PRIVATE).edit().putBoolean("radio", true).apply();
							try {
								profileSelector.profileOne(DoubleProfile.this, DoubleProfile.this);
							} catch (IOException e) {
								e.printStackTrace();
							}

						} else {

							Toast.makeText(DoubleProfile.this, "You Should Allow Storage Access to be able to use Multi Profile", Toast.LENGTH_LONG).show();
						}
						break;
					}
					case R.id.btnProfile2: {

						if (isStoragePermissionGranted()) {
							getSharedPreferences("MyPrefs", MODE_PRIVATE).edit().putBoolean("radio", false).apply();
							try {
								profileSelector.profileTwo(DoubleProfile.this, DoubleProfile.this);
							} catch (IOException e) {
								e.printStackTrace();
							}

						} else {
							Toast.makeText(DoubleProfile.this, "You Should Allow Storage Access to be able to use Multi Profile", Toast.LENGTH_LONG).show();
						}
						break;
					}
				}
			}
		});

		// Asks for storage access on open, so the first tap on a profile does not fail only
		// because the request is still pending.
		isStoragePermissionGranted();
	}

    /**
     * On first run only, creates the backup folders, saves the live data into Profile1, wipes and
     * copies into Profile2, restores Profile1, and then marks profile 1 active and first run done.
     */
    class BeginConfig implements Runnable
    {
        public void run()
        {
            if (settings.getBoolean("my_first_time", true)) {
                File dir1 = new File(Environment.getExternalStorageDirectory() + "/WebCloner/");
                // mkdir makes only one level, so WebCloner must exist before Profile2. Profile1 is
                // made by the copy in BackupProfile1.
                if (!dir1.exists())
                {
                    dir1.mkdir();
                }
                File dir2 = new File(Environment.getExternalStorageDirectory() + "/WebCloner/Profile2");
                if (!dir2.exists())
                {
                    dir2.mkdir();
                }
                try {
                    BackupProfile1();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    // Returning here leaves "my_first_time" true and the live folder untouched, so
                    // the whole setup runs again next time.
                    return;
                }
                BackupData.deleteRecursive(currentDB);
                try {
                    BackupProfile2();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    BackupData.copyDirectoryOneLocationToAnotherLocation(backupDB1, currentDB);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                selected.edit().putBoolean("select_open", true).apply();
                settings.edit().putBoolean("my_first_time", false).apply();
            }
        }

    }

	@Override
	public void onPause() {
		super.onPause();
		// The null checks cover the lifecycle calls made before onCreate has assigned mAdView.
		if (mAdView != null) {
			mAdView.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
		}
	}

    class RestartAppInProg implements Runnable
    {
        public void run()
        {
            System.exit(0);
            DoubleProfile.this.finish();
        }

    }


}
