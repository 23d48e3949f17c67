/*
 * Shows a five-band equalizer screen that drives the audio Equalizer owned by MusicPlayerService,
 * with a preset spinner, an on/off switch and a line chart of the band settings. Views are looked
 * up first, then the equalizer's level range, preset names and band labels are loaded, and saved
 * settings are restored. Each band's bar position (0..100) is kept in shared preferences under the
 * keys "row_0" to "row_4". The spinner, the bar listeners and the chart all read and write those
 * keys. The two flags checked and isFromSpinner tell a bar change made by a preset apart from one
 * made by a drag.
 */
package music.volumebooster.com.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import music.volumebooster.com.R;
import music.volumebooster.com.boosterData.BaseCreative;
import music.volumebooster.com.boosterData.BaseObjectAnimator;
import music.volumebooster.com.constant.Constant;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.model.PointValue;
import music.volumebooster.com.equilizer.ScrollViewCustom;
import music.volumebooster.com.equilizer.SharedPreferencesUtil1;
import music.volumebooster.com.equilizer.Utilities;
import music.volumebooster.com.equilizer.VerticalSeekBar;
import lecho.lib.hellocharts.model.Viewport;
import music.volumebooster.com.service.MusicPlayerService;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link EqualizerFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class EqualizerFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Number of bands the screen handles; band indexes 0..4 are used on the equalizer whatever its
     * own band count is.
     */
    private static final int EQUALIZER_MAX_SEEKBAR = 5;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private ImageView imageOnOff;
    private Equalizer mEqualizer;
    /**
     * The three arrays share one index order, so index i is the bar, frequency label and gain text
     * of equalizer band i.
     */
    private TextView[] mControlName = new TextView[EQUALIZER_MAX_SEEKBAR];
    private SeekBar[] mSeekBars = new SeekBar[EQUALIZER_MAX_SEEKBAR];
    private TextView[] mControlCustomEqualizer = new TextView[EQUALIZER_MAX_SEEKBAR];
    /**
     * Lower and upper band levels from getBandLevelRange (millibels), used to map bar progress
     * 0..100 to a level and back.
     */
    private int mMinLevel;
    private int mMaxLevel;
    private TextView btnPreset;


    private LinearLayout equilizer_layout;
    private VerticalSeekBar eqBand50hzSeekbar;
    private TextView eqBand50hzText;
    private TextView eqBand50hzGainText;

    private VerticalSeekBar eqBand130hzSeekbar;
    private TextView eqBand130hzText;
    private TextView eqBand130hzGainText;

    private VerticalSeekBar eqBand320hzSeekbar;
    private TextView eqBand320hzText;
    private TextView eqBand320hzGainText;

    private VerticalSeekBar eqBand800hzSeekbar;
    private TextView eqBand800hzText;
    private TextView eqBand800hzGainText;

    private VerticalSeekBar eqBand2khzSeekbar;
    private TextView eqBand2khzText;
    private TextView eqBand2khzGainText;
    private Spinner spinnerPreset;

    private View viewClickable;
    private TextView txv_name_present;
    private ScrollViewCustom scrollViewCustom;

    //Check OnProgressChanged is not valid when dataa from Spinner
    public boolean checked = false;

    //Chart
    private LineChartView chart;
    private LineChartData data;
    private boolean hasLines = true;

    private int maxNumberOfLines = 4;
    private int numberOfLines = 1;
    private int numberOfPoints = 12;
    public boolean isFromSpinner = false;
    /**
     * Random values are written here by generateValues; the chart itself is built from the stored
     * "row_" values.
     */
    float[][] lineValues = new float[maxNumberOfLines][numberOfPoints];

    private View view;
    private SharedPreferencesUtil1 sharedPreferencesUtil1;
    View viewFillLineChart;
    private LinearLayout layoutChoosePreset;

    /**
     * Must run before initDataEqualizer, because it fills the mSeekBars and mControlName arrays
     * that the setup loops index into.
     */
    private void findViews() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        equilizer_layout = view.findViewById(R.id.equilizer_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) equilizer_layout.getLayoutParams();
        // The equalizer area takes a fixed share of screen height: for example 1920 px / 1.8 gives
        // 1066 px.
        layoutParams.height = (int) (height / 1.8);
        sharedPreferencesUtil1 = new SharedPreferencesUtil1(getActivity());
        viewFillLineChart = view.findViewById(R.id.view_fill_line_chart);
        viewFillLineChart.setVisibility(View.VISIBLE);
        spinnerPreset = view.findViewById(R.id.spinnerPreset);
        imageOnOff = view.findViewById(R.id.image_on_off);
        layoutChoosePreset = view.findViewById(R.id.layout_choose_preset);
        btnPreset = view.findViewById(R.id.btn_preset);
        chart = view.findViewById(R.id.line_chart);
        // Custom equilizer
        eqBand50hzGainText = view.findViewById(R.id.eq_band50hz_gain_text);
        eqBand50hzText = view.findViewById(R.id.eq_band50hz_text);
        eqBand50hzSeekbar = view.findViewById(R.id.eq_band50hz_seekbar);
        eqBand130hzGainText = view.findViewById(R.id.eq_band130hz_gain_text);
        eqBand130hzText = view.findViewById(R.id.eq_band130hz_text);
        eqBand130hzSeekbar = view.findViewById(R.id.eq_band130hz_seekbar);
        eqBand320hzGainText = view.findViewById(R.id.eq_band320hz_gain_text);
        eqBand320hzText = view.findViewById(R.id.eq_band320hz_text);
        eqBand320hzSeekbar = view.findViewById(R.id.eq_band320hz_seekbar);
        eqBand800hzGainText = view.findViewById(R.id.eq_band800hz_gain_text);
        eqBand800hzText = view.findViewById(R.id.eq_band800hz_text);
        eqBand800hzSeekbar = view.findViewById(R.id.eq_band800hz_seekbar);
        eqBand2khzGainText = view.findViewById(R.id.eq_band2khz_gain_text);
        eqBand2khzText = view.findViewById(R.id.eq_band2khz_text);
        eqBand2khzSeekbar = view.findViewById(R.id.eq_band2khz_seekbar);

        //End
        viewClickable = view.findViewById(R.id.view_clickable);
        txv_name_present = view.findViewById(R.id.txv_name_present);
        scrollViewCustom = view.findViewById(R.id.scv_fragment_equalizer);
        layoutChoosePreset.setOnClickListener(this);
        imageOnOff.setOnClickListener(this);
        eqBand800hzSeekbar.setOnSeekBarChangeListener(this);
        eqBand2khzSeekbar.setOnSeekBarChangeListener(this);
        eqBand320hzSeekbar.setOnSeekBarChangeListener(this);
        eqBand130hzSeekbar.setOnSeekBarChangeListener(this);
        eqBand50hzSeekbar.setOnSeekBarChangeListener(this);

        // The registration above makes this fragment the listener for all five bars; the order set
        // here fixes which equalizer band each bar controls.
        mSeekBars[0] = eqBand50hzSeekbar;
        mSeekBars[1] = eqBand130hzSeekbar;
        mSeekBars[2] = eqBand320hzSeekbar;
        mSeekBars[3] = eqBand800hzSeekbar;
        mSeekBars[4] = eqBand2khzSeekbar;

        mControlName[0] = eqBand50hzText;
        mControlName[1] = eqBand130hzText;
        mControlName[2] = eqBand320hzText;
        mControlName[3] = eqBand800hzText;
        mControlName[4] = eqBand2khzText;

        mControlCustomEqualizer[0] = eqBand50hzGainText;
        mControlCustomEqualizer[1] = eqBand130hzGainText;
        mControlCustomEqualizer[2] = eqBand320hzGainText;
        mControlCustomEqualizer[3] = eqBand800hzGainText;
        mControlCustomEqualizer[4] = eqBand2khzGainText;

    }


    /**
     * Loads the level range, fills the spinner, labels the bands with their centre frequencies,
     * restores either the saved preset or the saved bar positions, and then applies the saved
     * on/off state to the equalizer and the bars.
     */
    public void initDataEqualizer() {
        try {
            mEqualizer = MusicPlayerService.getInstance().getEqualizer();
            short bands = EQUALIZER_MAX_SEEKBAR;
            short[] range = mEqualizer.getBandLevelRange();
            mMinLevel = range[0];
            mMaxLevel = range[1];
            // The spinner needs its adapter before either branch below calls setSelection on it.
            setupSpinner();
            Log.d("EqualizerFragment11", "mMinLevel :" + mMinLevel + " mMaxLevel : " + mMaxLevel);
            for (short i = 0; i < bands; i++) {
                Log.d("EqualizerFragment11", "getCenterFreq :" + mEqualizer.getCenterFreq(i));
                // getCenterFreq returns milliHertz, so dividing by 1000 gives Hertz before
                // Utilities formats the label.
                mControlName[i].setText(Utilities.changerTitleNumberHZ(mEqualizer.getCenterFreq(i) / 1000));
            }
            // A stored "1" means a preset was last chosen, so the saved spinner position is
            // reselected and its listener applies the preset again; otherwise the bars are set
            // from the stored "row_" values.
            if (sharedPreferencesUtil1.getOn_SPPreIsCustomEqualizer().equals("1")) {
                spinnerPreset.setSelection(Integer.parseInt("" + sharedPreferencesUtil1.getpositionPresetEqualizer()));
            } else {
                setUpDataToEqualizer();
            }
            // Any stored value other than "1" leaves the equalizer disabled and the bars locked.
            if (sharedPreferencesUtil1.getturnON_OFEQUALIZER().equals("1")) {
                mEqualizer.setEnabled(true);
                imageOnOff.setImageResource(R.drawable.ic_switch_on);
                for (short i = 0; i < bands; i++) {
                    mSeekBars[i].setEnabled(true);
                }
            } else {
                mEqualizer.setEnabled(false);
                imageOnOff.setImageResource(R.drawable.ic_switch_off);
                for (short i = 0; i < bands; i++) {
                    mSeekBars[i].setEnabled(false);
                }
            }

        } catch (Exception e) {
            // Any failure here, including from the service or the equalizer, is only printed, so
            // the screen can show with defaults left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Reads the optional "param1" and "param2" strings from the fragment arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * The inflated view is kept in a field and reused, so setup and the slide-in run again on each
     * call without inflating a new layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_equalizer, container, false);
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned again.
        ViewGroup parentViewGroup = (ViewGroup) view.getParent();
        if (parentViewGroup != null) {
            parentViewGroup.removeView(view);
        }
        // Views first, then equalizer data, then the chart, because generateData reads the stored
        // band values and the chart view found here.
        findViews();
        initDataEqualizer();
        //Chart
        generateValues();
        generateData();
        // With automatic viewport calculation off, the chart keeps the fixed range set by
        // resetViewport.
        chart.setViewportCalculationEnabled(false);
        resetViewport();
        Constant.canClickMenu = false;
        BaseCreative baseCreative = new BaseCreative();

        // Slides the whole view in from 800 px to the left over 300 ms; menu clicks stay blocked
        // until ClickMenuAnimatorListener sees the animation end.
        baseCreative.addAnimator(ObjectAnimator.ofFloat(view, BaseObjectAnimator.TRANSLATION_X, -800, 0));
        baseCreative.startAnimationTogether();
        baseCreative.setDuration(300);
        baseCreative.addListener(new ClickMenuAnimatorListener());
        Constant.currentPos = 1;
        return view;
    }

    /**
     * Builds the preset list with "Custom" at index 0 followed by the equalizer's presets, so
     * spinner position p stands for preset p - 1.
     */
    public void setupSpinner() {

        final List<String> stringList = new ArrayList<String>();
        stringList.add("Custom");
        Log.d("arraylist", stringList.get(0));
        for (short i = 0; i < mEqualizer.getNumberOfPresets(); i++) {
            stringList.add(mEqualizer.getPresetName(i));
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The spinner is sized to a third of the screen width and a fifteenth of its height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(displayMetrics.widthPixels / 3, displayMetrics.heightPixels / 15);
        layoutParams.gravity = Gravity.CENTER;
        spinnerPreset.setLayoutParams(layoutParams);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_equalizer, stringList);
        adapter.setDropDownViewResource(R.layout.spinner_show);
        spinnerPreset.setAdapter(adapter);
        spinnerPreset.setOnItemSelectedListener(new PresetSpinnerListener());
    }

    /**
     * Saves one band's bar progress as a string under "row_<band>"; commit writes it at once, so
     * later reads in this fragment see the new value.
     */
    public void setPrivateRowEqualizerToShare(int postion, int pos) {
        sharedPreferencesUtil1.mEditor.putString("row_" + postion, "" + pos);
        sharedPreferencesUtil1.mEditor.commit();
    }

    /**
     * Moves each bar to its stored progress, with "0" used when none is stored; each setProgress
     * call reaches onProgressChanged, which applies the level to the equalizer.
     */
    public void setUpDataToEqualizer() {
        for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
            Log.d("setUpDataToEqualizer1 " + i, "" + sharedPreferencesUtil1.mSP.getString("row_" + i, "0"));
            mSeekBars[i].setProgress(Integer.parseInt(sharedPreferencesUtil1.mSP.getString("row_" + i, "0")));
        }
        // Position 0 is "Custom", which applies no preset, so the restored bars stay.
        spinnerPreset.setSelection(0);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Applies the chosen preset to the equalizer and copies the resulting band levels into the
     * bars, the stored values and the chart.
     */
    class PresetSpinnerListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            try {
                // The position is stored even for 0, so initDataEqualizer can reselect it later.
                SharedPreferencesUtil1.setpositionPresetEqualizer("" + position);
                if (position > 0) {
                    isFromSpinner = true;
                    // Position 0 is "Custom", so position 1 selects preset 0.
                    mEqualizer.usePreset((short) (position - 1));
                    for (short i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                        // Level to progress: with a range of -1500..1500, a level of 300 gives
                        // (300 + 1500) * 100 / 3000 = 60.
                        mSeekBars[i].setProgress((mEqualizer.getBandLevel(i) - mMinLevel) * 100 / (mMaxLevel - mMinLevel));
                        // Set after this bar's change was handled, so it marks the next bar change
                        // as coming from the preset.
                        checked = true;
                        SharedPreferencesUtil1.setOn_SPPreIsCustomEqualizer("1");
                        Log.e("test", "is : " + isFromSpinner);
                        setPrivateRowEqualizerToShare(i, mSeekBars[i].getProgress());
                        // Runs once per band, so the chart animation restarts as each stored value
                        // is updated.
                        updateDataLineChartFromSpinner();
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(getActivity());
        // The host activity must implement the listener interface, or attaching throws a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Turns a bar's progress into a band level and applies it to the equalizer band with the same
     * index.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // The checked flag is used once: it marks this one change as preset-driven and then clears
        // itself.
        if (checked == true) {
            isFromSpinner = true;
            checked = false;
        } else {
            isFromSpinner = false;
        }
        // Progress to level: with a range of -1500..1500, progress 50 gives -1500 + 3000 * 50 /
        // 100 = 0.
        int newLevel = mMinLevel + (mMaxLevel - mMinLevel) * progress / 100;
        for (short i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
            if (seekBar == mSeekBars[i]) {
                // Progress outside 0..100 ends the call without changing any band.
                if (progress <= 100 && progress >= 0) {
                    mEqualizer.setBandLevel(i, (short) newLevel);
                } else {
                    return;
                }

            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * When a drag ends, saves the dragged bar's position and animates the chart to the stored
     * values.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
            if (seekBar == mSeekBars[i]) {
                // A drag that did not come from a preset switches the screen back to "Custom";
                // selecting position 0 stores the position and applies no preset.
                if (isFromSpinner == false) {
                    sharedPreferencesUtil1.setOn_SPPreIsCustomEqualizer("0");
                    spinnerPreset.setSelection(0);
                }
                setPrivateRowEqualizerToShare(i, mSeekBars[i].getProgress());
            }
        }
        // The chart is updated even if the bar matched no band.
        updateDataLineChartFromSpinner();
    }

    /**
     * The switch flips the state stored in preferences, then the equalizer and every bar follow
     * it.
     */
    @Override
    public void onClick(View v) {

        if (v == imageOnOff) {
            // Only a stored "0" counts as off; any other value is treated as on, so a tap turns it
            // off.
            if (sharedPreferencesUtil1.getturnON_OFEQUALIZER().equals("0")) {
                sharedPreferencesUtil1.setturnON_OFEQUALIZER("1");
                imageOnOff.setImageResource(R.drawable.ic_switch_on);
                mEqualizer.setEnabled(true);
                for (short i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                    mSeekBars[i].setEnabled(true);
                }
            } else {
                imageOnOff.setImageResource(R.drawable.ic_switch_off);
                sharedPreferencesUtil1.setturnON_OFEQUALIZER("0");
                mEqualizer.setEnabled(false);
                for (short i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                    mSeekBars[i].setEnabled(false);
                }
            }

        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Formats only the first element of the range, read as milliHertz.
     */
    public String formatBandLabel(int[] range) {
        return milliHzToString(range[0]);
    }


    /**
     * Uses integer division: 50000 gives "50Hz", 2500000 gives "2kHz", and anything under 1000
     * gives an empty string.
     */
    public String milliHzToString(int milliHz) {
        if (milliHz < 1000) {
            return "";
        } else if (milliHz < 1000000) {
            return "" + (milliHz / 1000) + "Hz";
        } else {
            return "" + (milliHz / 1000000) + "kHz";
        }
    }

    /**
     * Fills every row of lineValues with random numbers from 0 up to 100.
     */
    private void generateValues() {
        for (int i = 0; i < maxNumberOfLines; ++i) {
            for (int j = 0; j < numberOfPoints; ++j) {
                lineValues[i][j] = (float) Math.random() * 100f;
            }
        }
    }

    /**
     * Bottom and top leave 5 units of margin around the 0..100 bar range; left and right span band
     * indexes 0 to 4.
     */
    private void resetViewport() {
        // Fix the viewport to the five bands and a -5..105 height range
        final Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom = -5;
        v.top = 105;
        v.left = 0;
        v.right = 4;

        chart.setMaximumViewport(v);
        chart.setCurrentViewportWithAnimation(v);
    }

    /**
     * Builds numberOfLines smooth lines, each with one point per band: x is the band index and y
     * is the stored progress from "row_<band>". Any failure is printed and the chart is left as it
     * was.
     */
    private void generateData() {
        try {
            List<Line> lines = new ArrayList<Line>();
            for (int i = 0; i < numberOfLines; ++i) {

                List<PointValue> values = new ArrayList<PointValue>();
                for (int j = 0; j < EQUALIZER_MAX_SEEKBAR; ++j) {
                    // A missing key reads as "0", so a band with nothing stored is drawn at the
                    // bottom.
                    values.add(new PointValue(j, Float.parseFloat(sharedPreferencesUtil1.mSP.getString("row_" + j, "0"))));
                }

                Line line = new Line(values);
                line.setColor(ChartUtils.COLORS[i]);
                line.setCubic(true);
                line.setFilled(false);
                line.setHasLabels(false);
                line.setHasLines(hasLines);
                line.setHasPoints(false);

                lines.add(line);
            }

            data = new LineChartData(lines);
            // A base of negative infinity makes the line's fill area, if it is turned on, reach
            // the bottom of the chart.
            data.setBaseValue(Float.NEGATIVE_INFINITY);
            chart.setLineChartData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets each point's animation target from the stored values without starting the animation;
     * the caller then calls startDataAnimation.
     */
    private void prepareDataAnimation() {
        for (Line line : data.getLines()) {
            for (PointValue value : line.getValues()) {
                Log.d("prepareDataAnimation", "" + value);
                // Only the Y target changes; it is read from the stored band value.
                value.setTarget(value.getX(), Float.parseFloat(sharedPreferencesUtil1.mSP.getString("row_" + (int) value.getX(), "0")));
            }
        }
    }

    /**
     * Points every chart point at the same target (x, y) and starts the animation at once.
     */
    private void prepareDataAnimationSeekBarDrag(float x, float y) {
        for (Line line : data.getLines()) {
            for (PointValue value : line.getValues()) {
                Log.d("prepareDataAnimation", "" + value);
                value.setTarget(x, y);
            }
        }
        chart.startDataAnimation();
    }


    /**
     * Called after preset selection and after each drag, so the chart moves to whatever is stored
     * under the "row_" keys at that moment.
     */
    public void updateDataLineChartFromSpinner() {


        prepareDataAnimation();
        chart.startDataAnimation();


    }

    /**
     * Re-enables menu clicks through Constant.canClickMenu once the slide-in animation ends.
     */
    class ClickMenuAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Constant.canClickMenu = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

    }
}
