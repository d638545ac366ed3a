/*
 * Keeps the app's downloaded content in step with the server before opening MainActivity. On start
 * it reads the installed content version from URG_PREFS, prepares internal folders, copies bundled
 * web assets into them and asks the ServiceAPI for the remote version. A higher remote version
 * triggers a dialog, forced when nothing is installed yet, whose accept path wipes the old files
 * and database, downloads a zip and unzips it on an AsyncTask; the extracted database is moved
 * into the app's databases folder and the new version number stored. Errors show a retry button
 * that either re-checks the version or restarts the download.
 */
package priterex.com.urg.activities.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.RotateDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.snatik.storage.Storage;

import java.io.IOException;

import priterex.com.urg.R;
import priterex.com.urg.app.Conf;
import priterex.com.urg.app.Decompress;
import priterex.com.urg.app.ServiceAPI;
import priterex.com.urg.app.Util;
import priterex.com.urg.app.call.APP;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CheckVersionActivity extends AppCompatActivity {

    private final String TAG = "urg.pre.main";

    /**
     * Name of the downloaded archive inside the internal files folder; it is removed once
     * extraction finishes.
     */
    public static String ZIP_FILENAME = "export.zip";

    private ProgressBar spinner;

    public TextView spinnerText;
    public Button retryButton;

    /**
     * remoteVersion stays 0 until the server's version has been parsed; localVersion 0 means no
     * content is installed yet.
     */
    int remoteVersion;
    int localVersion;

    public Storage storage = null;

    ServiceAPI restAPI;

    /**
     * Only the version request is kept, so onDestroy can cancel it.
     */
    Call<APP> versionCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_main);

        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
                "URG_PREFS", Context.MODE_PRIVATE);

        localVersion = sharedPref.getInt("APP_LOCAL_VERSION_NEW", 0);

        initUI();

        initRetroFit();

        initStorage();

        initCopyFiles();

        checkUpdate();
    }

    @Override
    protected void onDestroy() {
        if (versionCall != null) {
            versionCall.cancel();
        }
        super.onDestroy();
    }

    private void initUI() {
        spinner = findViewById(R.id.progressBar);
        spinner.setVisibility(View.VISIBLE);

        spinnerText = findViewById(R.id.progressBarText);
        retryButton = findViewById(R.id.retryButton);
    }

    private void initStorage() {
        storage = new Storage(getApplicationContext());
        // Both folders are ensured up front: the unzip target and the databases folder the
        // extracted database is later copied into.
        storage.createDirectory(storage.getInternalFilesDirectory() + "/" + Conf.FOLDER_UNZIPPED_FILES_NAME);
        // Splitting on "/files" keeps the part before its first occurrence, the app's data folder;
        // for example /data/x/files becomes /data/x/databases.
        storage.createDirectory(storage.getInternalFilesDirectory().split("/files")[0] + "/databases");
    }

    public void initRetroFit(){
        OkHttpClient client = new OkHttpClient.Builder().build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(Conf.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        restAPI = retrofit.create(ServiceAPI.class);
    }

    private void initCopyFiles() {
        // The bundled web assets are copied next to the unzipped content, so they are present even
        // before any download; a copy error is only printed.
        String resourceDir = storage.getInternalFilesDirectory() + "/" + Conf.FOLDER_UNZIPPED_FILES_NAME + "/";

        try {
            Util.copyFromAssetsToStorage(getApplicationContext(), "css.css", resourceDir + "css.css");
            Util.copyFromAssetsToStorage(getApplicationContext(), "js.js", resourceDir + "js.js");
            Util.copyFromAssetsToStorage(getApplicationContext(), "font.otf", resourceDir + "font.otf");
            Util.copyFromAssetsToStorage(getApplicationContext(), "jquery.js", resourceDir + "jquery.js");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void checkUpdate(){
        updateText(getString(R.string.checking_updates));

        // Stored in versionCall for cancellation; Retrofit delivers the callback on the main
        // thread, so dialogs can be built directly.
        versionCall = restAPI.getVersion();
        versionCall.enqueue(new Callback<APP>() {
            @Override
            public void onResponse(Call<APP> call, Response<APP> response) {
                APP app = response.body();
                try {
                    // A null body passes null to parseInt, which throws NumberFormatException just
                    // as a non-numeric version does; both are handled as a failed request.
                    remoteVersion = Integer.parseInt(app != null ? app.getVersion() : null);
                } catch (NumberFormatException e) {
                    onFailure(call, e);
                    return;
                }

                Log.i(TAG, "onResponse: " + remoteVersion +"-"+localVersion);
                // Only a strictly higher remote version prompts; an equal or lower one goes
                // straight to main.
                if(localVersion < remoteVersion) {
                    if (localVersion == 0){
                        //El usuario está intentando instalar la primera vez y no hay
                        //Ninguna version del contenido instalada
                        AlertDialog.Builder builder = new AlertDialog.Builder(CheckVersionActivity.this);
                        builder.setTitle(R.string.dialog_update_requiered_title);
                        builder.setMessage(R.string.dialog_update_requiered_msg);
                        builder.setPositiveButton(R.string.dialog_update_requiered_button_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDownload();
                            }
                        });

                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        // With content already installed the update is optional: declining keeps
                        // the old content and opens main.
                        AlertDialog.Builder builder = new AlertDialog.Builder(CheckVersionActivity.this);
                        builder.setTitle(R.string.dialog_update_avaliable_title);
                        builder.setMessage(R.string.dialog_update_avaliable_msg);
                        builder.setPositiveButton(R.string.dialog_update_avaliable_button_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDownload();
                            }
                        });
                        builder.setNegativeButton(R.string.dialog_update_avaliable_button_ko, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goToMain();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } else {
                    goToMain();
                }
            }

            @Override
            public void onFailure(Call<APP> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // With some content installed the app can continue offline; on a first install
                // there is nothing to show, so the user must retry.
                if(localVersion > 0) {
                    goToMain();
                } else {
                    updateText(getString(R.string.error_checking_version));
                    showRetryButton();
                }
            }
        });
    }

    public void toDownloadProcess(View view) {
        hideRetryButton();
        // remoteVersion still 0 means the version was never read, so the retry asks for it again;
        // otherwise the known version is downloaded again.
        if (remoteVersion == 0) {
            checkUpdate();
        } else {
            startDownload();
        }
    }

    private void showRetryButton() {
        ((RotateDrawable)spinner.getIndeterminateDrawable()).setLevel(1080);
        retryButton.setVisibility(View.VISIBLE);
    }

    private void hideRetryButton() {
        ((RotateDrawable)spinner.getIndeterminateDrawable()).setLevel(0);
        retryButton.setVisibility(View.INVISIBLE);
    }

    private void startDownload() {
        // Clears the old content, any leftover archive and the database before downloading, then
        // recreates the folders; the asset copy is repeated because deleting the folder removed
        // those files.
        storage.deleteDirectory(storage.getInternalFilesDirectory() + "/" + Conf.FOLDER_UNZIPPED_FILES_NAME);
        storage.deleteFile(storage.getInternalFilesDirectory() + "/" + ZIP_FILENAME);
        getApplicationContext().deleteDatabase(Conf.DB_NAME);
        storage.createDirectory(storage.getInternalFilesDirectory() + "/" + Conf.FOLDER_UNZIPPED_FILES_NAME);
        storage.createDirectory(storage.getInternalFilesDirectory().split("/files")[0] + "/databases");

        initCopyFiles();

        spinnerText.setText(getString(R.string.start_download));

        restAPI.downloadFileWithFixedUrl().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                try {
                    // The whole archive is read into memory with bytes() and written in one piece;
                    // a null body or write error falls into the catch and offers a retry.
                    storage.createFile(storage.getInternalFilesDirectory() + "/" + ZIP_FILENAME, response.body().bytes());

                    updateText(getString(R.string.download_finished));

                    // Unzipping runs off the main thread in WriteTask, which is why unzipFile
                    // reports progress through updateText.
                    new WriteTask().execute();
                } catch (Exception e) {
                    updateText(getString(R.string.error_downloaded));
                    showRetryButton();
                    Log.e(TAG, e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                Log.i(TAG, "onFailure: START DOWNLOAD");
                // Unlike the version check, a failed download offers a retry whatever content is
                // installed.
                updateText(getString(R.string.error_downloading));

                showRetryButton();
                Log.e(TAG, "Error : " + throwable.getMessage());
            }
        });
    }

    public void unzipFile() {
        updateText(getString(R.string.unziping_data));

        String path = storage.getInternalFilesDirectory() + "/" + ZIP_FILENAME;
        String unzipped = storage.getInternalFilesDirectory() + "/" + Conf.FOLDER_UNZIPPED_FILES_NAME + "/";

        Decompress d = new Decompress(path, unzipped);
        // Extracts the archive into the unzipped folder; the database file among its entries is
        // then copied to the databases folder, where the platform opens databases by name.
        d.unzip();

        try {
            Util.copyFile(unzipped + Conf.DB_NAME,
                    storage.getInternalFilesDirectory().split("/files")[0] + "/databases/" + Conf.DB_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }

        updateText(getString(R.string.unziping_finished));

        // The loose database copy and the archive are removed once the database sits in the
        // databases folder.
        storage.deleteFile(unzipped + Conf.DB_NAME);
        storage.deleteFile(path);

        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
                "URG_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The new version is saved only after extraction, so a run that stops earlier keeps the
        // old number and the next launch offers the update again.
        editor.putInt("APP_LOCAL_VERSION_NEW", remoteVersion);
        editor.apply();

        updateText(getString(R.string.redirecting_to_main));
        goToMain();
    }

    /**
     * doInBackground runs unzipFile on a worker thread, including its final goToMain; nothing is
     * returned or handled afterwards.
     */
    class WriteTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            unzipFile();
            return null;
        }
    }

    public void updateText(final String txt){
        // TextView changes must happen on the main thread, so the text is posted there; this lets
        // both the network callbacks and WriteTask call it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spinnerText.setText(txt);
            }
        });
    }

    private void goToMain() {
        // finish removes this screen so going back from main does not return to the update check.
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mainIntent);

        finish();
    }
}
