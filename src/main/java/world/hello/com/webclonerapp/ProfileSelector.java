/*
 * Runs the profile switch behind DoubleProfile's radio buttons. After the user confirms a dialog,
 * it saves the live web-view folder into the other profile's backup, deletes the live folder,
 * copies the chosen backup in, records the active profile, then ends the process with an alarm set
 * to open MainActivity. The active profile is "select_open" in "ProfileSelect": true for profile
 * one (also the default when unset) and false for two. profileOne and profileTwo read that flag,
 * so only the Context constructor yields a usable object.
 */
package world.hello.com.webclonerapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class ProfileSelector {
    /**
     * Stays null after the no-argument constructor.
     */
    private SharedPreferences selected;



    public ProfileSelector(){

    }
    public ProfileSelector(Context context){

        selected =  context.getSharedPreferences("ProfileSelect", Context.MODE_PRIVATE);

    }

    /**
     * Builds the three folder paths, makes sure the backup folders exist, and then either reports
     * that profile one is already active or asks for confirmation.
     */
    public void profileOne(final Context context,final Activity activity) throws IOException {


        final File sd = Environment.getExternalStorageDirectory();
        final File data = Environment.getDataDirectory();

        String currentDBPath = "/data/webcloner.com.webcloner/app_webview/";
        String backupDBPath1 = "/WebCloner/Profile1/";
        String backupDBPath2 = "/WebCloner/Profile2/";

        final File currentDB = new File(data, currentDBPath);
        final File backupDB1 = new File(sd, backupDBPath1);
        final File backupDB2 = new File(sd, backupDBPath2);
        CreateFolder();
        if (selected.getBoolean("select_open", true)) {
            Toast.makeText(context, "Already Selected", Toast.LENGTH_LONG).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Change Profile");
            builder.setMessage("Warning: To return to the previous profile simply select the profile in the side menu")
                    .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Checked again at click time. Without permission a request starts, an
                            // Error toast shows and nothing is copied.
                            if (isStoragePermissionGranted(context, activity)) {
                                try {

                                    // Profile two's backup is taken first. If it fails, the method
                                    // returns before the delete, so the live data survives.
                                    NewBackupData.copyDirectoryOneLocationToAnotherLocation(currentDB, backupDB2);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                NewBackupData.deleteRecursive(currentDB);

                                try {
                                    // A failed restore is only printed: the flag is still set and
                                    // the restart still runs.
                                    NewBackupData.copyDirectoryOneLocationToAnotherLocation(backupDB1, currentDB);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                selected.edit().putBoolean("select_open", true) .apply();
                                restartApp(context, activity);
                            } else {
                                Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                            }
                            // Shown after both branches, including when permission was missing and
                            // no restart was scheduled.
                            showRestartNotice(context);
                        }
                    })
                    .setNegativeButton("Cancel", new DoNothing());

            builder.create();
            builder.show();
        }


    }

    /**
     * Mirror of profileOne: it proceeds only while "select_open" is true, saving live data as
     * profile one and restoring profile two.
     */
    public void profileTwo(final Context context, final Activity activity) throws IOException {



        final File sd = Environment.getExternalStorageDirectory();
        final File data = Environment.getDataDirectory();

        String currentDBPath = "/data/webcloner.com.webcloner/app_webview/";
        String backupDBPath1 = "/WebCloner/Profile1/";
        String backupDBPath2 = "/WebCloner/Profile2/";

        final File currentDB = new File(data, currentDBPath);
        final File backupDB1 = new File(sd, backupDBPath1);
        final File backupDB2 = new File(sd, backupDBPath2);
        CreateFolder();
        if (selected.getBoolean("select_open", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Change Profile");
            builder.setMessage("Warning: To return to the previous profile simply select the profile in the side menu")
                    .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (isStoragePermissionGranted(context, activity)) {
                                try {

                                    NewBackupData.copyDirectoryOneLocationToAnotherLocation(currentDB, backupDB1);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                NewBackupData.deleteRecursive(currentDB);
                                try {
                                    NewBackupData.copyDirectoryOneLocationToAnotherLocation(backupDB2, currentDB);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }


                                selected.edit().putBoolean("select_open", false).apply();
                                restartApp(context, activity);
                            } else {
                                Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                            }
                            showRestartNotice(context);
                        }
                    })
                    .setNegativeButton("Cancel", new DoNothing());

            builder.create();
            builder.show();
        } else {
            Toast.makeText(context, "Has already been Selected", Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Returns true when write access is held or the SDK is below 23. Otherwise it starts a request
     * on the given activity and returns false without waiting.
     */
    private boolean isStoragePermissionGranted(Context context, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Folders are made parent first because mkdir creates one level only. Existing folders are
     * left alone.
     */
    public void CreateFolder(){
        File dir1 = new File(Environment.getExternalStorageDirectory() + "/WebCloner");
        if (!dir1.exists()) {
            dir1.mkdir();
        }
        File dir2 = new File(Environment.getExternalStorageDirectory() + "/WebCloner/Profile1");
        if (!dir2.exists()) {
            dir2.mkdir();
        }
        File dir3 = new File(Environment.getExternalStorageDirectory() + "/WebCloner/Profile2");
        if (!dir3.exists()) {
            dir3.mkdir();
        }
    }

    private void showRestartNotice(Context context) {
        Toast.makeText(context, "App Will Restart Automatically", Toast.LENGTH_LONG).show();
    }
    class DoNothing implements DialogInterface.OnClickListener {
        //  dummy
        public void onClick(DialogInterface dialogInterface, int which) {

        }

    }

    /**
     * Sets an RTC alarm 10 ms ahead to open MainActivity, then ends the process after 5 seconds.
     * If the alarm service is unavailable, only the exit happens.
     */
    private void restartApp(final Context context, final Activity activity) {
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (mgr != null) {
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, PendingIntent.getActivity(context, 123456, new Intent(context, MainActivity.class), 1));
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                System.exit(0);
                activity.finish();
            }
        }, 5000);
    }
}
