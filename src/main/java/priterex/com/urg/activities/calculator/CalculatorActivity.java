/*
 * Builds a numeric calculator screen from the Calculator row chosen by the CALCULATOR_SELECTED id.
 * The row's units JSON gives one labeled input per variable plus the units of the result, and its
 * formula is compiled once with exp4j. Each input gets one of eight fixed view ids, and mapIdsUsed
 * pairs that id with the variable name the formula uses, so that calculateFormula and resetFormula
 * can reach every input by id. The result is evaluated again on every keystroke and shown with two
 * decimals. Parse errors are logged and shown as a toast.
 */
package priterex.com.urg.activities.calculator;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import priterex.com.urg.R;
import priterex.com.urg.app.CRUActivity;
import priterex.com.urg.app.Util;
import priterex.com.urg.model.Calculator;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public class CalculatorActivity extends CRUActivity {

    private final String TAG = "urg.calculator";

    LinearLayout formulawrapper;

    Calculator calculator;
    int calculatorId;

    /**
     * mapIds maps the input count (1 to 8) to a fixed view id from the layout. mapIdsUsed maps
     * each view id actually given to an input to its normalized variable name.
     */
    HashMap<Integer, Integer> mapIds;
    HashMap<Integer, String> mapIdsUsed;
    /**
     * These are the normalized variable names declared to exp4j, filled in parseCalculator.
     */
    Set<String> setOfVarsFormatted = new HashSet<>();

    TextView calculatorResult;
    TextView calculatorResultUnits;
    LinearLayout calculatorResultWrapper;

    ScrollView scrollWrapper;
    RelativeLayout bottomWrapper;

    ExpressionBuilder expressionBuilder;
    Expression expression;

    String unitsValueResult;
    String formulaFormatted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_calculator);
        super.onCreate(savedInstanceState);

        calculatorId = getIntent().getIntExtra("CALCULATOR_SELECTED", 0);

        // initIds must run first, because parseCalculator looks up view ids by variable count.
        initIds();
        initCalculator();
        initUI();
    }

    @Override
    public void initToolBar(boolean withBackButton, boolean justIcon, boolean withMenu) {
        super.initToolBar(true,true, true);
        // The flags passed in are ignored: a back button, an icon and a menu are always requested.
        toolbarIcon.setImageResource(R.drawable.ball_purple);
    }

    public void initCalculator(){
        calculator = new Select().from(Calculator.class)
                .where("id_calculator = ?", calculatorId)
                .executeSingle();

        parseCalculator();
    }

    public void initUI(){
        TextView titleTxt = findViewById(R.id.calculatorTitle);
        calculatorResultWrapper = findViewById(R.id.calculator_result_wrapper);
        calculatorResult = findViewById(R.id.calculator_result);
        calculatorResultUnits = findViewById(R.id.calculator_result_units);
        scrollWrapper = findViewById(R.id.scrollWrapper);
        formulawrapper = findViewById(R.id.formulawrapper);
        bottomWrapper = findViewById(R.id.bottomWrapper);

        titleTxt.setText(calculator.title);
        // This is the start value before any input; each edit replaces it with the evaluated
        // result.
        calculatorResult.setText("0.00");
        calculatorResultUnits.setText(unitsValueResult);

        // Touching the scroll area or the inputs area closes the soft keyboard. Returning false
        // lets the touch go on to scrolling and to the views below.
        scrollWrapper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyBoard();
                return false;
            }
        });
        formulawrapper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyBoard();
                return false;
            }
        });
    }

    public void initIds(){
        mapIds = new HashMap<>();
        mapIdsUsed = new HashMap<>();

        mapIds.put(1,R.id.calculator_var_1);
        mapIds.put(2,R.id.calculator_var_2);
        mapIds.put(3,R.id.calculator_var_3);
        mapIds.put(4,R.id.calculator_var_4);
        mapIds.put(5,R.id.calculator_var_5);
        mapIds.put(6,R.id.calculator_var_6);
        mapIds.put(7,R.id.calculator_var_7);
        mapIds.put(8,R.id.calculator_var_8);
    }

    /**
     * Parse calculator.units which is the inputs variables and units and calculator.formula that is the  formula to evaluate the expression
     * Builds the input views dynamically
     */
    private void parseCalculator(){

        // This is looked up locally because the formulawrapper field is only set in initUI, which
        // runs after this.
        LinearLayout formulaWrapper = findViewById(R.id.formulawrapper);
        if(calculator != null && calculator.units != null){
            try {
                // The units text is a JSON object whose keys are input labels, each mapped to unit
                // text, plus an "=" key whose value is the unit of the result. For example,
                // {"Weight": "kg", "=": "mg"} yields one input labeled Weight with kg beside it,
                // and mg after the result.
                JsonElement jelement = new Gson().fromJson(calculator.units, JsonObject.class);
                JsonObject unitsJson = jelement.getAsJsonObject();
                Set<String> unitsParsed = unitsJson.keySet();
                Set<String> setOfVars = new HashSet<>();

                // The formula is normalized to match the variable names made below: commas become
                // decimal points, spaces are removed, Util.stripAccents runs and the text is
                // lowercased. For example, "Peso Ideal * 2,5" becomes "pesoideal*2.5".
                formulaFormatted = Util
                        .stripAccents(calculator.formula
                                .replace(",", ".")
                                .replace(" ", ""))
                        .toLowerCase();

                // count counts the inputs only, so eight inputs take the eight ids wherever the
                // "=" key stands.
                int count = 0;

                for (String s : unitsParsed) {
                    String units = unitsJson.get(s).getAsString();

                    // The "=" entry only sets the result units; it makes no input and does not
                    // raise count.
                    if(s.equals("=")) {
                        unitsValueResult = units;
                    } else {
                        count++;
                        LinearLayout.LayoutParams layoutParam_label = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 16);
                        LinearLayout.LayoutParams layoutParam_wrapper   = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 16);
                        // With width 0, the weights 2 and 1 split each row, so the input takes two
                        // thirds and the units box one third.
                        LinearLayout.LayoutParams layoutParam_input   = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2);
                        LinearLayout.LayoutParams layoutParam_units = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

                        TextView label          = new TextView(new ContextThemeWrapper(this, R.style.form_label_calculator));
                        LinearLayout wrapper    = new LinearLayout(getApplicationContext());
                        EditText input          = new EditText(getApplicationContext());
                        TextView units_txt      = new TextView(getApplicationContext());

                        label.setText(s);

                        //Style for input
                        input.setBackgroundResource(R.drawable.calculator_input);
                        input.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorSearchText));
                        // This gives a numeric keyboard that allows decimals. The text still
                        // reaches parseDouble, which can reject it, for example a lone ".".
                        input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

                        input.setPadding(20,20,20,20);
                        input.setHint("0");
                        input.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorSearchText));
                        input.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Every keystroke recomputes the result, and calculateFormula
                                // reads all inputs, not only this one.
                                calculateFormula();
                            }

                            @Override
                            public void afterTextChanged(Editable s) { }
                        });

                        //Style for units on the right side of the brackets
                        units_txt.setBackgroundResource(R.drawable.calculator_value);
                        units_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorSearchText));
                        units_txt.setTextSize(18);
                        units_txt.setText(units);
                        units_txt.setPadding(20,20,20,20);
                        units_txt.setEnabled(false);
                        units_txt.setMaxLines(1);
                        units_txt.setGravity(Gravity.CENTER);
                        units_txt.setEllipsize(TextUtils.TruncateAt.END);

                        layoutParam_label.setMargins(0,20,0,0);
                        layoutParam_units.gravity = Gravity.CENTER;

                        label.setLayoutParams(layoutParam_label);
                        wrapper.setLayoutParams(layoutParam_wrapper);
                        input.setLayoutParams(layoutParam_input);
                        units_txt.setLayoutParams(layoutParam_units);

                        wrapper.addView(input);
                        wrapper.addView(units_txt);

                        //Unique identifiers

                        int idtoSet = mapIds.get(count);
                        // The label is normalized like the formula, without the comma step, so
                        // "Peso Ideal" becomes the variable pesoideal, which the formula text must
                        // contain.
                        String keyToAdd = Util.stripAccents(s.replace(" ","")).toLowerCase();
                        // idtoSet came from mapIds.get(count) with count from 1 to 8. A ninth
                        // input gets null, unboxing it throws, and the catch below logs it and
                        // shows the error toast.
                        input.setId(idtoSet);

                        setOfVars.add(s);
                        setOfVarsFormatted.add(keyToAdd);
                        mapIdsUsed.put(idtoSet, keyToAdd);

                        formulaWrapper.addView(label);
                        formulaWrapper.addView(wrapper);
                    }
                }

                // Every normalized name is declared as a variable. A name in the formula that
                // matches none of them, or a syntax error, makes build throw and lands in the
                // catch, leaving expression null.
                expressionBuilder = new ExpressionBuilder(formulaFormatted);

                expressionBuilder.variables(setOfVarsFormatted);
                expression = expressionBuilder.build();

            } catch (Exception e) {
                Log.e(TAG,"Calculator parse Exception [ " + e.getMessage() + " ]");
                Toast.makeText(getApplicationContext(), getString(R.string.error_unexpected_calculator), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Used when clicked the button
     * @param v view
     */
    public void calculateFormula(View v){
        calculateFormula();
    }

    /**
     * Method that reads the EditText, calculates the formula and shows to the UI
     */
    public void calculateFormula(){
        try {
            double result;
            Set<Map.Entry<Integer, String>> set = mapIdsUsed.entrySet();

            for (Map.Entry<Integer, String> entry : set) {
                // Get the key
                Integer k = entry.getKey();
                // Get the variable keys
                String v = entry.getValue();

                // Each input is found by the id it was given in parseCalculator. An empty field
                // counts as 0, so a result is shown while the form is still partly filled.
                EditText e = findViewById(k);
                String value = e.getText().toString();
                if (value.equals("")) {
                    value = "0";
                }

                expression.setVariable(v, Double.parseDouble(value));
            }

            // Example: the formula pesoideal*2.5 with 3 typed gives 7.5, shown as "7.50".
            // DecimalFormat uses the default locale, so a locale with comma decimals shows "7,50".
            result = expression.evaluate();
            String formattedResult = new DecimalFormat("0.00").format(result);


            calculatorResult.setText(formattedResult);

        } catch (Exception e) {
            // Any failure, such as an entry parseDouble rejects or a null expression after a
            // failed parse, is printed and leaves the last shown result in place.
            e.printStackTrace();
        }
    }

    public void resetFormula(View v){
        boolean focus = true;
        calculatorResult.setText("0.00");

        hideKeyBoard();

        Set<Map.Entry<Integer, String>> set = mapIdsUsed.entrySet();
        for (Map.Entry<Integer, String> entry : set) {
            Integer k = entry.getKey();
            EditText e = findViewById(k);
            // Clearing fires the input's TextWatcher, so calculateFormula runs once per field.
            // Whenever that evaluation succeeds, the formula's value with every input at 0
            // replaces the "0.00" set above.
            e.setText("");

            //Setting focus to the first one, for better ux
            if(focus){
                e.requestFocus();
                focus = false;
            }
        }
    }

    public void seeFromula(View v){
        LinearLayout.LayoutParams formulaLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 16);
        LinearLayout.LayoutParams formulaTextLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 16);
        formulaTextLayout.setMargins(50,50,50,0);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        LinearLayout formulaWrapperAlert = new LinearLayout(getApplicationContext());
        TextView formulaText = new TextView(new ContextThemeWrapper(this, R.style.sub_text));

        String formattedReplace;
        // Spaces are added around the four operators for reading only. The raw formula text is
        // shown, not the normalized one, so "a*b-c" appears as "a * b - c".
        formattedReplace = calculator.formula.replace("+", " + ")
                .replace("-"," - ")
                .replace("*"," * ")
                .replace("/"," / ");

        formulaText.setText(formattedReplace);
        formulaText.setGravity(Gravity.CENTER);

        formulaWrapperAlert.setLayoutParams(formulaLayout);
        formulaText.setLayoutParams(formulaTextLayout);
        formulaWrapperAlert.addView(formulaText);

        alert.setView(formulaWrapperAlert);

        // The button has no action of its own; AlertDialog closes the dialog when it is pressed.
        alert.setPositiveButton(R.string.dialog_login_button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        final AlertDialog dialog = alert.create();
        dialog.show();
    }

    private void hideKeyBoard(){
        Button hideKeyboardBtn = findViewById(R.id.calcualteButton);
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Any view attached to this window can supply the token; the calculate button serves only
        // as such a view.
        imm.hideSoftInputFromWindow(hideKeyboardBtn.getWindowToken(), 0);
    }
}
