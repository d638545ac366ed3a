/*
 * Runs the sign-up screen: a job spinner filled from a string array and the password,
 * repeat-password and email fields are validated, then posted through a Retrofit ServiceAPI as a
 * RegisterDTO. A tap is debounced through a Handler before toRegisterAction runs, and one shared
 * ProgressDialog is shown at the start and closed when validation fails, a reply arrives or an
 * uncancelled failure comes back. A 200 reply stores the returned user in the URG_PREFS shared
 * preferences and leads on to SubscriptionActivity, a 400 shows the server's error description,
 * and other replies or failures show a generic error dialog. onDestroy cancels the pending tap and
 * the in-flight call so late callbacks do not touch a destroyed screen.
 */
package priterex.com.urg.activities.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.SameValueValidator;
import com.andreabaccega.widget.FormEditText;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.List;

import priterex.com.urg.R;
import priterex.com.urg.activities.main.SubscriptionActivity;
import priterex.com.urg.app.Conf;
import priterex.com.urg.app.ServiceAPI;
import priterex.com.urg.app.Util;
import priterex.com.urg.app.call.RegisterDTO;
import priterex.com.urg.app.call.RegisterResponseDTO;
import priterex.com.urg.app.call.UserResponseDTO;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Created once in onCreate and reused for each attempt; every non-cancelled exit path hides
     * and dismisses it.
     */
    ProgressDialog loadingSpinner;

    /**
     * Kept as a field because the 400 branch reuses its Gson converter to parse the error body.
     */
    Retrofit retroBuilder;

    ServiceAPI restAPI;

    /**
     * Holds the delayed register action so a new tap or onDestroy can drop it before it runs.
     */
    Handler handler = new Handler();

    /**
     * Latest register request, cancelled in onDestroy; onFailure then sees isCanceled and returns
     * without building a dialog.
     */
    Call<RegisterResponseDTO> registerCall;

    private final String TAG = "urg.register";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // The API must exist before a tap can reach toRegisterAction, and the spinner adapter must
        // be set before getSelectedItem is read there.
        initRetroFit();
        setupJobSpinner();

        loadingSpinner = Util.getSpinner(this, "registering");
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (registerCall != null) {
            registerCall.cancel();
        }

        if (loadingSpinner != null) {
            loadingSpinner.dismiss();
        }

        super.onDestroy();
    }

    public void initRetroFit(){
        OkHttpClient client = new OkHttpClient.Builder().build();

        // Default OkHttp client, with request and response bodies converted by Gson against
        // Conf.SERVER_URL.
        retroBuilder = new Retrofit.Builder()
                .client(client)
                .baseUrl(Conf.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        restAPI = retroBuilder.create(ServiceAPI.class);
    }

    public void onClickRegister(View view){
        // Clearing pending callbacks first makes taps within 500 ms collapse, so only the last one
        // runs toRegisterAction, half a second after it.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    toRegisterAction();
                } catch (Exception e) {
                    // An exception thrown while reading the fields or sending the request lands
                    // here; the spinner is closed so the screen is not left blocked, then a
                    // generic error dialog is shown.
                    loadingSpinner.hide();
                    loadingSpinner.dismiss();

                    AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                    builder.setTitle(R.string.dialog_register_user_creation_ko_unspecified_error);
                    builder.setMessage(R.string.dialog_register_user_creation_ko_unspecified_error_msg);
                    builder.setPositiveButton(R.string.dialog_login_button_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        }, 500);
    }

    public void toRegisterAction(){
        // Shown before validation; the invalid branch at the end closes it again.
        loadingSpinner.show();

        FormEditText password = findViewById(R.id.password);
        FormEditText repeatedPassword = findViewById(R.id.repeatPassword);
        Spinner job = findViewById(R.id.profession);
        FormEditText email = findViewById(R.id.email);

        String passwordString = password.getText().toString().trim();
        String jobString = job.getSelectedItem().toString().trim();
        String emailString = email.getText().toString().trim();

        // Writes the trimmed address back so the field validator checks the same text that is
        // sent.
        email.setText(emailString);

        // Makes the repeat field fail unless it equals the password field, with the mismatch text
        // as its error.
        repeatedPassword.addValidator(new AndValidator(new SameValueValidator(password, getResources().getString(R.string.register_string_password_not_match))));

        FormEditText[] allFields = { password, repeatedPassword, email};

        boolean allValid = true;

        for (FormEditText field: allFields ) {
            // testValidity is called first so the && never skips a field; every invalid field
            // shows its own error, not just the first one.
            allValid = field.testValidity() && allValid;
        }

        List<String> jobsStrings = Arrays.asList(getResources().getStringArray(R.array.job_array));
        // Job ids are 1-based positions in job_array: the third entry, index 2, becomes id 3. The
        // spinner is filled from the same array, so the item is normally found; a missing match
        // would give 0.
        int jobSelectedId = jobsStrings.indexOf(jobString) + 1;

        if(allValid){
            RegisterDTO registerDTO = new RegisterDTO();
            registerDTO.setPassword(passwordString);
            registerDTO.setJobId(jobSelectedId);
            registerDTO.setEmail(emailString);

            // Stored in registerCall so onDestroy can cancel it; Retrofit delivers the callback on
            // the main thread, which lets it build dialogs directly.
            registerCall = restAPI.register(registerDTO);
            registerCall.enqueue(new Callback<RegisterResponseDTO>() {
                @Override
                public void onResponse(Call<RegisterResponseDTO> call, Response<RegisterResponseDTO> response) {
                    loadingSpinner.hide();
                    loadingSpinner.dismiss();

                    AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                    // Not cancelable, so the user must press the button; on success that button is
                    // the only way on to the subscription page.
                    builder.setCancelable(false);

                    if(response.code() == 200) {
                        UserResponseDTO userResponse = response.body().getUser();
                        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
                                "URG_PREFS", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();

                        // USER_ACTIVATED_DATE is read back by CheckPromotionActivity, which parses
                        // it as yyyy-MM-dd to choose the next screen.
                        editor.putInt("VERIFIED_USER_NEW", 1);
                        editor.putInt("USER_ID", userResponse.getId());
                        editor.putString("USER_EMAIL", userResponse.getEmail());
                        editor.putInt("USER_JOB", userResponse.getIdJob());
                        editor.putString("USER_ACTIVATED_DATE", userResponse.getActivatedDate());
                        editor.putInt("USER_ACTIVATION_TYPE", userResponse.getActivationType());
                        // apply writes to disk asynchronously, but the values are visible at once
                        // to later readers of URG_PREFS in this process.
                        editor.apply();

                        builder.setTitle(R.string.dialog_register_user_creation_ok_title);
                        builder.setPositiveButton(R.string.dialog_login_button_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goToSubscriptionPage();
                            }
                        });

                    } else if (response.code() == 400) {

                        // A 400 body is not parsed by Retrofit, so the error body is converted
                        // here with the same Gson converter into a RegisterResponseDTO to read its
                        // description.
                        String description = "";
                        try {
                            description = ((RegisterResponseDTO) retroBuilder.responseBodyConverter(RegisterResponseDTO.class, new Annotation[0]).convert(response.errorBody())).getDescription();
                        } catch (Exception e){
                            // If the body cannot be parsed, the not-connected title text is shown
                            // as the message instead and the cause is logged.
                            description = getString(R.string.dialog_not_conected_title);
                            Log.e(TAG, "" + e.getLocalizedMessage());
                        }

                        builder.setMessage(description);
                        builder.setPositiveButton(R.string.dialog_not_conected_button_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                    } else {
                        // Any other status code gets only the generic title, with no message.
                        builder.setTitle(R.string.dialog_register_user_creation_ko_unspecified_error);
                        builder.setPositiveButton(R.string.dialog_login_button_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }

                @Override
                public void onFailure(Call<RegisterResponseDTO> call, Throwable t) {
                    // Cancelling in onDestroy also lands here; returning early avoids showing a
                    // dialog on a destroyed activity.
                    if (call.isCanceled()) {
                        return;
                    }
                    loadingSpinner.hide();
                    loadingSpinner.dismiss();

                    AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                    builder.setTitle(R.string.dialog_register_user_creation_ko_unspecified_error);
                    builder.setMessage(R.string.dialog_register_user_creation_ko_unspecified_error_msg);
                    builder.setPositiveButton(R.string.dialog_login_button_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

        } else {
            loadingSpinner.hide();
            loadingSpinner.dismiss();
        }
    }

    public void goToConditions(View view){
        try {
            // Opens the conditions page in whatever app handles the URI; if none does,
            // startActivity throws and the error is only logged.
            Uri uri = Uri.parse(Conf.CONDITIONS_URL);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void goToSubscriptionPage() {
        Intent intent = new Intent(this, SubscriptionActivity.class);
        // FROM_REG=1 lets SubscriptionActivity tell it was opened from sign-up; this activity is
        // not finished, so it stays on the back stack.
        intent.putExtra("FROM_REG", 1);

        startActivity(intent);
    }

    public void toBack(View view) {
        // Goes back as the system back key would, then swaps in the slide animations for the
        // closing transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    void setupJobSpinner() {
        Spinner spinner = findViewById(R.id.profession);

        // Built from job_array, the same array toRegisterAction searches to turn the selected text
        // into a job id.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.job_array, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so the screen's text views can use its custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
