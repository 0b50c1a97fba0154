/*
 * Shows a download screen for the app's main expansion file and hands control to a caller's
 * activity once that file is present. A caller runs StartObbDownloader, which checks the save path
 * for the current versionCode and, only when no file is there, launches this activity with the
 * caller's class name in the "clname" extra. onCreate either starts the downloader service with a
 * PendingIntent back to this screen or, when the file is already delivered, opens the named class.
 * While the activity is started its client stub is connected; onServiceConnected gives the service
 * the stub's Messenger, and the service then drives onDownloadProgress and onDownloadStateChanged,
 * where state 5 opens the caller's class.
 */
package com.dralavio.obbtools;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.File;

public class TmskUnityDownloadActivity extends Activity implements IDownloaderClient {
    private static final String LOG_TAG = "LVLDownloader";
    private static final float SMOOTHING_FACTOR = 0.005f;
    /**
     * Each entry records, through the XAPKFile constructor, whether it is the main file, its file
     * version and its file size.
     */
    private static final XAPKFile[] xAPKS = {new XAPKFile(true, 3, 687801613), new XAPKFile(false, 4, 512860)};
    private TextView mAverageSpeed;
    private boolean mCancelValidation;
    /**
     * The view with id approveCellular, shown only for states 8 and 9 in onDownloadStateChanged.
     */
    private View mCellMessage;
    private View mDashboard;
    /**
     * Created in initializeDownloadUI against UnityDownloaderService. The onStart and onStop
     * methods connect and disconnect it, and onServiceConnected passes its Messenger to the
     * service.
     */
    private IStub mDownloaderClientStub;
    private ProgressBar mPB;
    private TextView mProgressFraction;
    private TextView mProgressPercent;
    /**
     * Proxy built from the service's Messenger in onServiceConnected.
     */
    private IDownloaderService mRemoteService;
    /**
     * Last state passed to onDownloadStateChanged, stored through setState.
     */
    private int mState;
    private boolean mStatePaused;
    private TextView mTimeRemaining;

    /**
     * Entry point for the game's activity. It is a no-op when the main expansion file already
     * exists at its save path, so the game can call it on every launch.
     */
    public static void StartObbDownloader(final Activity act) {
        int vc = GetVersioncode(act);
        String mainFilename = Helpers.getExpansionAPKFileName(act, true, vc);
        String destFileName = Helpers.generateSaveFileName(act, mainFilename);
        // Only the main file (isMain true) for the installed versionCode is checked.
        if (new File(destFileName).exists()) {
            Log.d("tmskloader", "StartObbDownloader: file  exist");
            return;
        }
        // Starting the activity is posted to the caller's UI thread, so this method can be called
        // from another thread.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent startintent = new Intent(act, TmskUnityDownloadActivity.class);
                Log.d("tmsk", "classname=" + act.getClass().getName());
                // Carries the caller's class name so this activity can reopen it when the file is
                // present or the download completes.
                startintent.putExtra("clname", act.getClass().getName());
                act.startActivity(startintent);
            }
        });
    }

    /**
     * Returns the installed versionCode, or 1 when the package lookup fails. This value selects
     * the expansion file name.
     */
    static int GetVersioncode(Activity activity) {
        int vc = 1;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            vc = info.versionCode;
            return vc;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return vc;
        }
    }

    private void initializeDownloadUI() {
        // The stub must exist before onStart runs, because onStart only connects a non-null stub.
        this.mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, UnityDownloaderService.class);
        setContentView(R.layout.main);
        this.mPB = (ProgressBar) findViewById(R.id.progressBar);
        this.mProgressFraction = (TextView) findViewById(R.id.progressAsFraction);
        this.mProgressPercent = (TextView) findViewById(R.id.progressAsPercentage);
        this.mAverageSpeed = (TextView) findViewById(R.id.progressAverageSpeed);
        this.mTimeRemaining = (TextView) findViewById(R.id.progressTimeRemaining);
        this.mDashboard = findViewById(R.id.downloaderDashboard);
        this.mCellMessage = findViewById(R.id.approveCellular);
    }

    private void setState(int newState) {
        if (this.mState != newState) {
            this.mState = newState;
        }
    }

    int GetVersioncode() {
        int vc = 1;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            vc = info.versionCode;
            return vc;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return vc;
        }
    }

    /**
     * Same existence test as StartObbDownloader, done against this activity's own package and
     * versionCode.
     */
    boolean expansionFilesDelivered() {
        String mainFilename = Helpers.getExpansionAPKFileName(this, true, GetVersioncode());
        String destFileName = Helpers.generateSaveFileName(this, mainFilename);
        File destFile = new File(destFileName);
        return destFile.exists();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView runs in
        // initializeDownloadUI.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initializeDownloadUI();
        if (!expansionFilesDelivered()) {
            try {
                Intent launchingIntent = getIntent();
                // Intent the downloader uses to reopen this screen. CLEAR_TOP reuses an existing
                // instance instead of stacking a new one, and copying the launching action and
                // categories makes it match how the activity was first opened.
                Intent intentToLaunchThisActivityFromNotification = new Intent(this, getClass());
                intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentToLaunchThisActivityFromNotification.setAction(launchingIntent.getAction());
                if (launchingIntent.getCategories() != null) {
                    for (String category : launchingIntent.getCategories()) {
                        intentToLaunchThisActivityFromNotification.addCategory(category);
                    }
                }
                // FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent with
                // request code 0 rather than keeping the old ones.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);
                int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pendingIntent, UnityDownloaderService.class);
                // On a nonzero result the layout and client stub are built again, replacing the
                // ones made at the start of onCreate, before onStart connects the stub.
                if (startResult != 0) {
                    initializeDownloadUI();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(LOG_TAG, "Cannot find own package! MAYDAY!");
                e.printStackTrace();
            }
        } else {
            Log.d(LOG_TAG, "tmsk has obb ");
            Intent intent = new Intent();
            // This extra is set only by StartObbDownloader. Launched any other way, it is null and
            // there is no game's class to open.
            String classname = getIntent().getStringExtra("clname");
            Log.d("tmsk", "lvl classname=" + classname);
            if (classname == null) {
                return;
            }
            try {
                // Confirms the class can be loaded before the intent targets it.
                Class.forName(classname);
                intent.setClassName(this, classname);
            } catch (ClassNotFoundException e2) {
                e2.printStackTrace();
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        this.mCancelValidation = true;
        super.onDestroy();
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        // The speed is formatted by Helpers.getSpeedString and then inserted into the
        // kilobytes_per_second string resource.
        this.mAverageSpeed.setText(getString(R.string.kilobytes_per_second, Helpers.getSpeedString(progress.mCurrentSpeed)));
        // The bar's maximum and position are byte counts narrowed to int.
        this.mPB.setMax((int) progress.mOverallTotal);
        this.mPB.setProgress((int) progress.mOverallProgress);
        // Integer percent: for example, 52428800 of 104857600 bytes gives 5242880000 / 104857600 =
        // 50, shown as "50%".
        this.mProgressPercent.setText(Long.toString((progress.mOverallProgress * 100) / progress.mOverallTotal) + "%");
        // Bytes are divided by 1024 twice and shown with one decimal place. For example, 52428800
        // bytes gives "50.0M", so the fraction text reads "50.0M/100.0M" for the example above.
        String overallCurrent = String.format("%.1fM", (((float) progress.mOverallProgress) / 1024.0) / 1024.0);
        String overallTotal = String.format("%.1fM", (((float) progress.mOverallTotal) / 1024.0) / 1024.0);
        this.mProgressFraction.setText(overallCurrent + "/" + overallTotal);
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        boolean showDashboard;
        boolean showCellMessage;
        setState(newState);
        // The only groupings that differ from the default are these: 8 and 9 swap the dashboard
        // for the cellular message, the unlicensed constant with 16, 18 and 19 hides both views,
        // and 5 completes. Every other state, including ones not listed, shows the dashboard and
        // hides the cellular message.
        switch (newState) {
            case 1:
            case 2:
            case 3:
            case 4:
                showDashboard = true;
                showCellMessage = false;
                break;
            case 5:
                Log.d(LOG_TAG, "下载完成");
                this.mPB.setMax(100);
                this.mPB.setProgress(100);
                this.mProgressPercent.setText("100%");
                this.mProgressFraction.setText("");
                // Case 5 is logged as download complete. The UI is filled to 100% before leaving
                // for the game's class, when one was named. Returning here skips the visibility
                // updates below.
                String classname = getIntent().getStringExtra("clname");
                if (classname != null) {
                    startActivity(new Intent().setClassName(this, classname));
                }
                return;
            case 6:
            default:
                showDashboard = true;
                showCellMessage = false;
                break;
            case 7:
                showDashboard = true;
                showCellMessage = false;
                break;
            case 8:
            case 9:
                showDashboard = false;
                showCellMessage = true;
                break;
            case 10:
            case 11:
                showDashboard = true;
                showCellMessage = false;
                break;
            case 12:
                showDashboard = true;
                showCellMessage = false;
                break;
            case 13:
                showDashboard = true;
                showCellMessage = false;
                break;
            case 14:
                showDashboard = true;
                showCellMessage = false;
                break;
            case STATE_FAILED_UNLICENSED:
            case 16:
            case 18:
            case 19:
                showDashboard = false;
                showCellMessage = false;
                break;
        }
        // Visibility is set only when it changes.
        int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
        if (this.mDashboard.getVisibility() != newDashboardVisibility) {
            this.mDashboard.setVisibility(newDashboardVisibility);
        }
        int cellMessageVisibility = showCellMessage ? View.VISIBLE : View.GONE;
        if (this.mCellMessage.getVisibility() != cellMessageVisibility) {
            this.mCellMessage.setVisibility(cellMessageVisibility);
        }
        // Every state that reaches this point leaves the progress bar in determinate mode.
        this.mPB.setIndeterminate(false);
    }

    /**
     * The proxy must exist before the client's Messenger is sent, so the service knows where to
     * deliver progress and state callbacks.
     */
    @Override
    public void onServiceConnected(Messenger m) {
        this.mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        this.mRemoteService.onClientUpdated(this.mDownloaderClientStub.getMessenger());
    }

    /**
     * The stub is connected only while the activity is started, paired with the disconnect in
     * onStop, so callbacks reach the views only while the screen is visible.
     */
    @Override
    protected void onStart() {
        if (this.mDownloaderClientStub != null) {
            this.mDownloaderClientStub.connect(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (this.mDownloaderClientStub != null) {
            this.mDownloaderClientStub.disconnect(this);
        }
        super.onStop();
    }

    void validateXAPKZipFiles() {
        // The AsyncTask's onPreExecute, onProgressUpdate and onPostExecute run on the UI thread,
        // so they can touch views. Only doInBackground runs off that thread.
        new AsyncTask<Object, DownloadProgressInfo, Boolean>() {
            @Override
            protected void onPreExecute() {
                TmskUnityDownloadActivity.this.mDashboard.setVisibility(View.VISIBLE);
                TmskUnityDownloadActivity.this.mCellMessage.setVisibility(View.GONE);
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Object... params) {
                return true;
            }

            @Override
            protected void onProgressUpdate(DownloadProgressInfo... values) {
                // Only the first progress value of each batch is applied to the views.
                TmskUnityDownloadActivity.this.onDownloadProgress(values[0]);
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    TmskUnityDownloadActivity.this.mDashboard.setVisibility(View.VISIBLE);
                    TmskUnityDownloadActivity.this.mCellMessage.setVisibility(View.GONE);
                } else {
                    TmskUnityDownloadActivity.this.mDashboard.setVisibility(View.VISIBLE);
                    TmskUnityDownloadActivity.this.mCellMessage.setVisibility(View.GONE);
                }
                super.onPostExecute(result);
            }
        }.execute(new Object());
    }

    /**
     * An immutable record filled by the constructor. The xAPKS table holds one per expansion file.
     */
    private static class XAPKFile {
        public final long mFileSize;
        public final int mFileVersion;
        public final boolean mIsMain;

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            this.mIsMain = isMain;
            this.mFileVersion = fileVersion;
            this.mFileSize = fileSize;
        }
    }
}
