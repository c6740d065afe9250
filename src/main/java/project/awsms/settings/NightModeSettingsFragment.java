/*
 * Builds the night and day mode settings screen. onCreateView inflates a scroll layout, initViews
 * creates the action bar, and addPreferenceItems fills the list with titles, check boxes and
 * option rows, all styled from the activity's display, avatar and night mode settings. Each check
 * box and option row gets a small listener object holding this fragment, and those listeners call
 * back into the package-private action and update methods. These open background choice dialogs,
 * post time pickers 50 ms later, schedule or cancel the daily day and night alarms, and recolor
 * the background, titles and text when the mode or theme changes. A default shared preference
 * listener is registered while the view is created and unregistered in onDestroy.
 */
package project.awsms.settings;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.Calendar;

import project.awsms.BootCompleteReceiver;
import project.awsms.ColorUtils;
import project.awsms.NightModeAlarmReceiver;
import project.awsms.R;
import project.awsms.custom.actionbar.ActionBarViewBuilder;
import project.awsms.custom.actionbar.ActionBarView;
import project.awsms.custom.preference.OptionPreferenceView;
import project.awsms.custom.preference.SharedCheckPreference;
import project.awsms.custom.preference.TitlePreferenceView;
import project.awsms.settings2.FontProvider;

/**
 * Every getActivity() result is cast to SettingsActivity, so the host activity must be one or each
 * method throws ClassCastException; getActivity() must also be non-null, so these methods only
 * work while the fragment is attached.
 */
public class NightModeSettingsFragment extends android.support.v4.app.Fragment
{

    ActionBarView actionBar;

    /**
     * Color the root view currently shows. animateBackground fades from this value to the new one,
     * so it must be updated on every background change, or the next fade would start from a stale
     * color.
     */
    private int currentBackgroundColor = 0;
    private LinearLayout listLayout;
    private RelativeLayout viewHolder;
    private ScrollView scrollView;
    TitlePreferenceView nightModeTitle;
    TitlePreferenceView autoNightTitle;
    TitlePreferenceView separateSettingsTitle;
    OptionPreferenceView nightBackgroundItem;
    OptionPreferenceView dayBackgroundItem;
    OptionPreferenceView dayStartItem;
    OptionPreferenceView nightStartItem;
    private SharedCheckPreference nightModeCheck;
    SharedCheckPreference separateThemeCheck;
    SharedCheckPreference separateAvatarCheck;
    private SharedCheckPreference autoNightCheck;
    /**
     * SharedPreferences does not keep a strong reference to registered listeners, so the listener
     * is held in prefListener to stay alive; onDestroy unregisters that same instance through
     * prefs.
     */
    private SharedPreferences prefs;
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    private FontProvider typeface;
    private View rootView;
    /**
     * 50 ms by default and 200 ms when the activity reports long transitions; assigned in
     * onCreateView.
     */
    private int transitionDuration;

    public NightModeSettingsFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState)
    {
        // Inflated without attaching to root; the fragment framework attaches the returned view.
        rootView = inflater.inflate(R.layout.preference_scroll_view, root, false);
        typeface = ((SettingsActivity)getActivity()).getFontProvider();
        initViews();
        viewHolder.addView(actionBar);
        // The status bar height is added on top of the layout's own top padding only when the
        // status bar is shown, so the list starts below it. For example, 24 px of bar and 8 px of
        // padding give 32 px. Left, right and bottom padding are forced to 0.
        int statusBarPadding = 0;
        if (((SettingsActivity)getActivity()).getDisplaySettings().isStatusBarVisible())
        {
            statusBarPadding = ((SettingsActivity)getActivity()).getStatusBarHeight();
        }
        scrollView.setPadding(0, statusBarPadding + scrollView.getPaddingTop(), 0, 0);
        addPreferenceItems();
        registerPrefListener();
        transitionDuration = 50;
        if (((SettingsActivity)getActivity()).isLongTransitions())
        {
            transitionDuration = 200;
        }
        // The background and currentBackgroundColor come from the same night or day choice, so the
        // first animated change starts from the color really on screen.
        int backgroundColor;
        if (!((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
        {
            backgroundColor = ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor();
        } else
        {
            backgroundColor = ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor();
        }
        rootView.setBackgroundColor(backgroundColor);
        if (!((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
        {
            currentBackgroundColor = ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor();
        } else
        {
            currentBackgroundColor = ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor();
        }
        return rootView;
    }

    /**
     * Looks up the list, holder and scroll views in rootView, then builds the action bar in the
     * current mode and theme colors. Its text color is chosen to contrast with the theme color,
     * and the settings and options buttons are hidden. Calling it before rootView is inflated
     * would throw NullPointerException.
     */
    public void initViews()
    {
        listLayout = (LinearLayout)rootView.findViewById(R.id.list);
        viewHolder = (RelativeLayout)rootView.findViewById(R.id.view_holder);
        scrollView = (ScrollView)rootView.findViewById(R.id.scroll_view);
        actionBar = (new ActionBarViewBuilder(getActivity())).setTitleRes(R.string.night_and_day_mode).setNightMode(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode()).setThemeColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor()).setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor())).setTypeface(typeface.getTypeface(((SettingsActivity)getActivity()).getDisplaySettings().getFont())).setStatusBarVisible(((SettingsActivity)getActivity()).getDisplaySettings().isStatusBarVisible()).setStatusBarHeight(((SettingsActivity)getActivity()).getStatusBarHeight()).setStatusBarColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getStatusBarColor()).setSettingsVisible(false).hideOptionsButton(true).setEditingNight(((SettingsActivity)getActivity()).getNightModeSettings().isNightMode()).setCallbacks(new NightModeActionBarListener(this)).build();
    }

    /**
     * Appends rows to listLayout in display order. First come a night and day title, the night
     * mode check and the night and day background options. Next come an auto night title, the auto
     * night check and the day and night start times. Last come a separate settings title and the
     * separate theme and avatar checks. Titles use the accent color at the text size minus 2.
     */
    private void addPreferenceItems()
    {
        int textColor;
        // As ARGB ints, -1 is opaque white and -16777216 (0xFF000000) is opaque black: light text
        // in night mode and dark text in day mode. The same rule appears again in
        // updateTextColors.
        if (((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
        {
            textColor = -1;
        } else
        {
            textColor = -16777216;
        }
        nightModeTitle = new TitlePreferenceView(getActivity());
        nightModeTitle.setBoldTitle(getResources().getString(R.string.night_and_day_mode));
        nightModeTitle.setTextSize(((SettingsActivity)getActivity()).getDisplaySettings().getTextSize() - 2);
        nightModeTitle.setTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        nightModeTitle.setTypeFace(typeface.getTypeface(((SettingsActivity)getActivity()).getDisplaySettings().getFont()));
        listLayout.addView(nightModeTitle);
        nightModeCheck = new SharedCheckPreference(getActivity());
        // The key name "is_night_mode" is also used as the extra key in the alarm intents built by
        // scheduleNightAlarm.
        nightModeCheck.loadCheck("is_night_mode", false);
        nightModeCheck.setTitle(getString(R.string.night_mode));
        nightModeCheck.setSummary(getString(R.string.night_mode_summary));
        nightModeCheck.setTextColor(textColor);
        nightModeCheck.setTextSize(((SettingsActivity)getActivity()).getDisplaySettings().getTextSize());
        nightModeCheck.setTypeFace(typeface.getTypeface(((SettingsActivity)getActivity()).getDisplaySettings().getFont()));
        nightModeCheck.setCheckBoxColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        nightModeCheck.setCallbacks(new EmptyPreferenceActionListener(this));
        listLayout.addView(nightModeCheck);
        nightBackgroundItem = new OptionPreferenceView(getActivity());
        nightBackgroundItem.setTitle(getString(R.string.night_mode_background));
        // The summary is the array entry at the stored background index. That index must lie
        // inside night_mode_types_array, or getStringArrayItem throws.
        nightBackgroundItem.setSummary(getStringArrayItem(R.array.night_mode_types_array, ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackground()));
        nightBackgroundItem.setTextColor(textColor);
        nightBackgroundItem.setTextSize(((SettingsActivity)getActivity()).getDisplaySettings().getTextSize());
        nightBackgroundItem.setTypeFace(typeface.getTypeface(((SettingsActivity)getActivity()).getDisplaySettings().getFont()));
        nightBackgroundItem.setCallbacks(new FirstPreferenceActionListener(this));
        listLayout.addView(nightBackgroundItem);
        dayBackgroundItem = new OptionPreferenceView(getActivity());
        dayBackgroundItem.setTitle(getString(R.string.day_mode_background));
        dayBackgroundItem.setSummary(getStringArrayItem(R.array.day_mode_types_array, ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackground()));
        dayBackgroundItem.setTextColor(textColor);
        dayBackgroundItem.setTextSize(((SettingsActivity)getActivity()).getDisplaySettings().getTextSize());
        dayBackgroundItem.setTypeFace(typeface.getTypeface(((SettingsActivity)getActivity()).getDisplaySettings().getFont()));
        dayBackgroundItem.setCallbacks(new SecondPreferenceActionListener(this));
        listLayout.addView(dayBackgroundItem);
        // This assignment still refers to the field, because the local String of the same name is
        // declared only further down.
        autoNightTitle = new TitlePreferenceView(getActivity());
        autoNightTitle.setBoldTitle(getResources().getString(R.string.auto_night_mode));
        autoNightTitle.setTextSize(((SettingsActivity)getActivity()).getDisplaySettings().getTextSize() - 2);
        autoNightTitle.setTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        autoNightTitle.setTypeFace(typeface.getTypeface(((SettingsActivity)getActivity()).getDisplaySettings().getFont()));
        listLayout.addView(autoNightTitle);
        autoNightCheck = new SharedCheckPreference(getActivity());
        autoNightCheck.loadCheck("use_auto_night", false);
        // This local shadows the autoNightTitle field for the rest of the method; the field keeps
        // holding the TitlePreferenceView.
        String autoNightTitle;
        // Without pro, the title is built as "(" + pro label + ") " + name, so label P and name N
        // give "(P) N". The row is also made unclickable further down. The two separate-settings
        // checks follow the same pattern.
        if (((SettingsActivity)getActivity()).isPro())
        {
            autoNightTitle = getString(R.string.auto_night_mode);
        } else
        {
            autoNightTitle = (new StringBuilder(String.valueOf(getString(R.string.pro_feature)))).append(") ").append(getString(R.string.auto_night_mode)).toString();
            autoNightTitle = (new StringBuilder("(")).append(autoNightTitle).toString();
        }
        autoNightCheck.setTitle(autoNightTitle);
        autoNightCheck.setSummary(getString(R.string.auto_night_mode_description));
        boolean autoNightClickable;
        if (((SettingsActivity)getActivity()).isPro())
        {
            autoNightClickable = true;
        } else
        {
            autoNightClickable = false;
        }
        autoNightCheck.setIsClickable(autoNightClickable);
        autoNightCheck.setTypeFace(typeface.getTypeface(((SettingsActivity)getActivity()).getDisplaySettings().getFont()));
        autoNightCheck.setTextSize(((SettingsActivity)getActivity()).getDisplaySettings().getTextSize());
        autoNightCheck.setTextColor(textColor);
        autoNightCheck.setCheckBoxColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        autoNightCheck.setCallbacks(new ThirdPreferenceActionListener(this));
        listLayout.addView(autoNightCheck);
        dayStartItem = new OptionPreferenceView(getActivity());
        dayStartItem.setTitle(getString(R.string.day_mode_start_time));
        // Start times show as HH:MM with both parts zero padded, so hour 7 and minute 5 give
        // "07:05" and hour 21, minute 30 give "21:30".
        String dayStartString = (new StringBuilder(String.valueOf(formatTwoDigits(((SettingsActivity)getActivity()).getNightModeSettings().getDayStartHour())))).append(":").append(formatTwoDigits(((SettingsActivity)getActivity()).getNightModeSettings().getDayStartMinute())).toString();
        dayStartItem.setSummary(dayStartString);
        dayStartItem.setTypeFace(typeface.getTypeface(((SettingsActivity)getActivity()).getDisplaySettings().getFont()));
        dayStartItem.setTextSize(((SettingsActivity)getActivity()).getDisplaySettings().getTextSize());
        dayStartItem.setTextColor(textColor);
        dayStartItem.setCallbacks(new FourthPreferenceActionListener(this));
        listLayout.addView(dayStartItem);
        nightStartItem = new OptionPreferenceView(getActivity());
        nightStartItem.setTitle(getString(R.string.night_mode_start_time));
        String nightStartString = (new StringBuilder(String.valueOf(formatTwoDigits(((SettingsActivity)getActivity()).getNightModeSettings().getNightStartHour())))).append(":").append(formatTwoDigits(((SettingsActivity)getActivity()).getNightModeSettings().getNightStartMinute())).toString();
        nightStartItem.setSummary(nightStartString);
        nightStartItem.setTypeFace(typeface.getTypeface(((SettingsActivity)getActivity()).getDisplaySettings().getFont()));
        nightStartItem.setTextSize(((SettingsActivity)getActivity()).getDisplaySettings().getTextSize());
        nightStartItem.setTextColor(textColor);
        nightStartItem.setCallbacks(new FifthPreferenceActionListener(this));
        listLayout.addView(nightStartItem);
        separateSettingsTitle = new TitlePreferenceView(getActivity());
        separateSettingsTitle.setBoldTitle(getResources().getString(R.string.separate_settings));
        separateSettingsTitle.setTextSize(((SettingsActivity)getActivity()).getDisplaySettings().getTextSize() - 2);
        separateSettingsTitle.setTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        separateSettingsTitle.setTypeFace(typeface.getTypeface(((SettingsActivity)getActivity()).getDisplaySettings().getFont()));
        listLayout.addView(separateSettingsTitle);
        separateThemeCheck = new SharedCheckPreference(getActivity());
        separateThemeCheck.loadCheck("is_separate_theme_settings", false);
        String sepThemeTitle;
        if (((SettingsActivity)getActivity()).isPro())
        {
            sepThemeTitle = getString(R.string.separate_theme_settings);
        } else
        {
            sepThemeTitle = (new StringBuilder(String.valueOf(getString(R.string.pro_feature)))).append(") ").append(getString(R.string.separate_theme_settings)).toString();
            sepThemeTitle = (new StringBuilder("(")).append(sepThemeTitle).toString();
        }
        separateThemeCheck.setTitle(sepThemeTitle);
        separateThemeCheck.setSummary(getString(R.string.separate_theme_settings_summary));
        separateThemeCheck.setTextColor(textColor);
        boolean sepThemeClickable;
        if (((SettingsActivity)getActivity()).isPro())
        {
            sepThemeClickable = true;
        } else
        {
            sepThemeClickable = false;
        }
        separateThemeCheck.setIsClickable(sepThemeClickable);
        separateThemeCheck.setTextSize(((SettingsActivity)getActivity()).getDisplaySettings().getTextSize());
        separateThemeCheck.setCheckBoxColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        separateThemeCheck.setTypeFace(typeface.getTypeface(((SettingsActivity)getActivity()).getDisplaySettings().getFont()));
        separateThemeCheck.setCallbacks(new NightModeChoiceListener(this));
        listLayout.addView(separateThemeCheck);
        separateAvatarCheck = new SharedCheckPreference(getActivity());
        separateAvatarCheck.loadCheck("is_separate_avatar_settings", false);
        String sepAvatarTitle;
        if (((SettingsActivity)getActivity()).isPro())
        {
            sepAvatarTitle = getString(R.string.separate_avatar_settings);
        } else
        {
            sepAvatarTitle = (new StringBuilder(String.valueOf(getString(R.string.pro_feature)))).append(") ").append(getString(R.string.separate_avatar_settings)).toString();
            sepAvatarTitle = (new StringBuilder("(")).append(sepAvatarTitle).toString();
        }
        separateAvatarCheck.setTitle(sepAvatarTitle);
        separateAvatarCheck.setSummary(getString(R.string.separate_avatar_settings_summary));
        boolean flag;
        if (((SettingsActivity)getActivity()).isPro())
        {
            flag = true;
        } else
        {
            flag = false;
        }
        separateAvatarCheck.setIsClickable(flag);
        separateAvatarCheck.setTextColor(textColor);
        separateAvatarCheck.setTextSize(((SettingsActivity)getActivity()).getDisplaySettings().getTextSize());
        separateAvatarCheck.setCheckBoxColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        separateAvatarCheck.setTypeFace(typeface.getTypeface(((SettingsActivity)getActivity()).getDisplaySettings().getFont()));
        separateAvatarCheck.setCallbacks(new DayModeChoiceListener(this));
        listLayout.addView(separateAvatarCheck);
    }

    /**
     * The night start picker is not shown inside the click callback itself. It is posted to the
     * current thread's Handler and opens 50 ms later.
     */
    final void onFifthPreferenceAction()
    {
        (new Handler()).postDelayed(new NightStartTimePickerRunnable(this), 50L);
    }

    /**
     * Same delayed pattern for the day start time, through DayTimePickerLauncher.
     */
    final void showDayStartPicker()
    {
        (new Handler()).postDelayed(new DayTimePickerLauncher(this), 50L);
    }

    /**
     * Pads values below 10 with one leading zero, so 7 becomes "07". Values of 10 and up are
     * returned unchanged, so 45 stays "45".
     */
    private Object formatTwoDigits(int number)
    {
        if (number >= 10)
        {
            return String.valueOf(number);
        } else
        {
            return (new StringBuilder("0")).append(String.valueOf(number)).toString();
        }
    }

    /**
     * Reads the current auto night check state and makes the alarms and the boot receiver match
     * it. When checked, the receiver is enabled and both daily alarms are scheduled from the
     * stored day and night start times. Otherwise the receiver is disabled and both alarms are
     * cancelled.
     */
    final void onThirdPreferenceAction()
    {
        if (autoNightCheck.isChecked())
        {
            // Enable the boot receiver so the alarms are restored after a reboot
            ComponentName receiver = new ComponentName(getActivity(), BootCompleteReceiver.class);
            PackageManager pm = getActivity().getPackageManager();
            // Flag values 1 and 1 are COMPONENT_ENABLED_STATE_ENABLED and DONT_KILL_APP, so the
            // state changes without stopping the running app.
            pm.setComponentEnabledSetting(receiver, 1, 1);
            // The day start alarm gets request code 0 and the night start alarm request code 1, so
            // both exist side by side.
            scheduleNightAlarm(false, ((SettingsActivity)getActivity()).getNightModeSettings().getDayStartHour(), ((SettingsActivity)getActivity()).getNightModeSettings().getDayStartMinute());
            scheduleNightAlarm(true, ((SettingsActivity)getActivity()).getNightModeSettings().getNightStartHour(), ((SettingsActivity)getActivity()).getNightModeSettings().getNightStartMinute());
        } else
        {
            ComponentName receiver = new ComponentName(getActivity(), BootCompleteReceiver.class);
            PackageManager pm = getActivity().getPackageManager();
            // Flag value 2 is COMPONENT_ENABLED_STATE_DISABLED, again applied with DONT_KILL_APP.
            pm.setComponentEnabledSetting(receiver, 2, 1);
            cancelNightAlarm(false, ((SettingsActivity)getActivity()).getNightModeSettings().getDayStartHour(), ((SettingsActivity)getActivity()).getNightModeSettings().getDayStartMinute());
            cancelNightAlarm(true, ((SettingsActivity)getActivity()).getNightModeSettings().getNightStartHour(), ((SettingsActivity)getActivity()).getNightModeSettings().getNightStartMinute());
        }
    }

    /**
     * Sets a roughly daily RTC wakeup alarm (type 0) that broadcasts to NightModeAlarmReceiver,
     * carrying the mode flag, hour and minute as extras.
     */
    public void scheduleNightAlarm(boolean isNightMode, int hour, int minute)
    {
        // Only hour and minute are set, plus one day if that time has already passed today.
        // Seconds and milliseconds keep the current time's values, so the trigger is not aligned
        // to the start of the minute.
        Calendar cal = Calendar.getInstance();
        // 11 = HOUR_OF_DAY, 12 = MINUTE
        cal.set(11, hour);
        cal.set(12, minute);
        // The <= test also moves a time equal to now to tomorrow. For example, at 22:30 a 07:00
        // day start becomes tomorrow at 07:00, while a 23:00 night start stays today.
        if (cal.getTimeInMillis() <= System.currentTimeMillis())
        {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager)getActivity().getSystemService("alarm");
        int alarmId;
        // Request code 1 for night and 0 for day keeps the two PendingIntents distinct. Scheduling
        // the same mode again replaces that mode's earlier alarm instead of adding a second one.
        if (isNightMode)
        {
            alarmId = 1;
        } else
        {
            alarmId = 0;
        }
        Intent intent = new Intent(getActivity(), NightModeAlarmReceiver.class);
        Bundle extras = new Bundle();
        extras.putBoolean("is_night_mode", isNightMode);
        extras.putInt("hour", hour);
        extras.putInt("minute", minute);
        intent.putExtras(extras);
        // 0x8000000 is FLAG_UPDATE_CURRENT: an existing PendingIntent with this request code takes
        // the new extras, so a changed hour or minute reaches the receiver. Because the alarm is
        // inexact, the system may shift each trigger.
        PendingIntent pIntent = PendingIntent.getBroadcast(getActivity(), alarmId, intent, 0x8000000);
        // Repeats once a day
        alarmManager.setInexactRepeating(0, cal.getTimeInMillis(), 0x5265c00L, pIntent);
    }

    /**
     * Rebuilds the PendingIntent that scheduleNightAlarm uses for this mode and cancels it. The
     * match depends on the request code and target component, not on the extras, so the hour and
     * minute passed here need not equal the scheduled ones.
     */
    public void cancelNightAlarm(boolean isNightMode, int hour, int minute)
    {
        AlarmManager alarmManager = (AlarmManager)getActivity().getSystemService("alarm");
        Intent intent = new Intent(getActivity(), NightModeAlarmReceiver.class);
        Bundle extras = new Bundle();
        extras.putBoolean("is_night_mode", isNightMode);
        extras.putInt("hour", hour);
        extras.putInt("minute", minute);
        intent.putExtras(extras);
        Calendar cal = Calendar.getInstance();
        cal.set(11, hour);
        cal.set(12, minute);
        int alarmId;
        if (isNightMode)
        {
            alarmId = 1;
        } else
        {
            alarmId = 0;
        }
        PendingIntent pIntent = PendingIntent.getBroadcast(getActivity(), alarmId, intent, 0x8000000);
        alarmManager.cancel(pIntent);
    }

    /**
     * Shows a single choice list of night background types: dark themed in night mode and light in
     * day mode, accent colored, with the stored index preselected. The chosen entry is handled by
     * NightModeBackgroundSelector.
     */
    final void onFirstPreferenceAction()
    {
        com.afollestad.materialdialogs.Theme theme = com.afollestad.materialdialogs.Theme.DARK;
        if (!((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
        {
            theme = com.afollestad.materialdialogs.Theme.LIGHT;
        }
        (new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())).title(R.string.night_mode_background).theme(theme).items(R.array.night_mode_types_array).typeface(typeface.getTypeface(((SettingsActivity)getActivity()).getDisplaySettings().getFont()), typeface.getTypeface(((SettingsActivity)getActivity()).getDisplaySettings().getFont())).widgetColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor()).positiveColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor()).itemsCallbackSingleChoice(((SettingsActivity)getActivity()).getNightModeSettings().getNightBackground(), new NightModeBackgroundSelector(this)).positiveText(R.string.select).show();
    }

    /**
     * Day counterpart of onFirstPreferenceAction: it lists day_mode_types_array, preselects the
     * stored day background and hands the choice to DayModeBackgroundSelector.
     */
    final void onSecondPreferenceAction()
    {
        com.afollestad.materialdialogs.Theme theme = com.afollestad.materialdialogs.Theme.DARK;
        if (!((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
        {
            theme = com.afollestad.materialdialogs.Theme.LIGHT;
        }
        (new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())).title(R.string.day_mode_background).theme(theme).typeface(typeface.getTypeface(((SettingsActivity)getActivity()).getDisplaySettings().getFont()), typeface.getTypeface(((SettingsActivity)getActivity()).getDisplaySettings().getFont())).widgetColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor()).positiveColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor()).items(R.array.day_mode_types_array).itemsCallbackSingleChoice(((SettingsActivity)getActivity()).getNightModeSettings().getDayBackground(), new DayModeBackgroundSelector(this)).positiveText(R.string.select).show();
    }

    /**
     * Moves the root background to the color for the current mode. With animations on, a two-layer
     * TransitionDrawable cross-fades from currentBackgroundColor to that color over a fixed 500
     * ms. Otherwise the color is set at once. Both branches store the new color as the start for
     * the next call.
     */
    final void animateBackground()
    {
        if (((SettingsActivity)getActivity()).isAnimationsEnabled())
        {
            ColorDrawable color1 = new ColorDrawable(currentBackgroundColor);
            int newColor;
            ColorDrawable color2;
            if (((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                newColor = ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor();
            } else
            {
                newColor = ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor();
            }
            color2 = new ColorDrawable(newColor);
            // Reads the same value as newColor above again; it becomes currentBackgroundColor.
            if (((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                newColor = ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor();
            } else
            {
                newColor = ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor();
            }
            currentBackgroundColor = newColor;
            Drawable colorBackground[] = new Drawable[2];
            colorBackground[0] = ((Drawable) (color1));
            colorBackground[1] = ((Drawable) (color2));
            TransitionDrawable transitionDrawable = new TransitionDrawable(colorBackground);
            // Replaces the previous background. A call made while a fade is still running starts
            // the next fade from the stored target color, not from the color shown at that moment.
            rootView.setBackground(transitionDrawable);
            transitionDrawable.startTransition(500);
        } else
        {
            int newColor;
            if (((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                newColor = ((SettingsActivity)getActivity()).getNightModeSettings().getNightBackgroundColor();
            } else
            {
                newColor = ((SettingsActivity)getActivity()).getNightModeSettings().getDayBackgroundColor();
            }
            rootView.setBackgroundColor(newColor);
            currentBackgroundColor = newColor;
        }
    }

    /**
     * Applies the current avatar's accent, theme and status bar colors. With animations on, one
     * ValueAnimator runs from the night mode title's color to the accent, and the action bar runs
     * its own color animation. Otherwise the three titles and the action bar are set directly.
     * Check box colors are set without animation in both cases.
     */
    final void updateThemeColors()
    {
        if (((SettingsActivity)getActivity()).isAnimationsEnabled())
        {
            // Only nightModeTitle's current color is read as the start value.
            // NightModeTextColorAnimatorListener receives every frame's value.
            Integer prev = nightModeTitle.getTextColor();
            Integer next = ((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor();
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), prev, next);
            colorAnimation.addUpdateListener(new NightModeTextColorAnimatorListener(this));
            colorAnimation.start();
            // Despite its name, this variable holds the theme color, and primaryColor holds the
            // status bar color. Both go to the action bar together with a text color that
            // contrasts with the theme color.
            int accentColor = ((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor();
            int primaryColor = ((SettingsActivity)getActivity()).getCurrentAvatarSettings().getStatusBarColor();
            actionBar.animateThemeColor(accentColor, primaryColor, ColorUtils.contrastingTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor()));
        } else
        {
            nightModeTitle.setTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
            autoNightTitle.setTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
            separateSettingsTitle.setTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
            actionBar.setThemeColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor());
            actionBar.setStatusBarColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getStatusBarColor());
            actionBar.setTextColor(ColorUtils.contrastingTextColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getThemeColor()));
        }
        nightModeCheck.setCheckBoxColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        separateThemeCheck.setCheckBoxColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        separateAvatarCheck.setCheckBoxColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
        autoNightCheck.setCheckBoxColor(((SettingsActivity)getActivity()).getCurrentAvatarSettings().getAccentColor());
    }

    /**
     * Sets every option and check row to white in night mode and black in day mode. It uses
     * setTransitionTextColor when animations are on and setTextColor otherwise. Title rows are not
     * touched here; updateThemeColors colors them.
     */
    final void updateTextColors()
    {
        int intColor;
        int textColor;
        if (((SettingsActivity)getActivity()).isAnimationsEnabled())
        {
            if (((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                textColor = -1;
            } else
            {
                textColor = -16777216;
            }
            nightBackgroundItem.setTransitionTextColor(textColor);
            if (((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                textColor = -1;
            } else
            {
                textColor = -16777216;
            }
            dayBackgroundItem.setTransitionTextColor(textColor);
            if (((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                textColor = -1;
            } else
            {
                textColor = -16777216;
            }
            dayStartItem.setTransitionTextColor(textColor);
            if (((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                textColor = -1;
            } else
            {
                textColor = -16777216;
            }
            nightStartItem.setTransitionTextColor(textColor);
            if (((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                textColor = -1;
            } else
            {
                textColor = -16777216;
            }
            nightModeCheck.setTransitionTextColor(textColor);
            if (((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                textColor = -1;
            } else
            {
                textColor = -16777216;
            }
            separateThemeCheck.setTransitionTextColor(textColor);
            if (((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                textColor = -1;
            } else
            {
                textColor = -16777216;
            }
            separateAvatarCheck.setTransitionTextColor(textColor);
            // Same choice with the test inverted: day gives black and night gives white.
            if (!((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                intColor = -16777216;
            } else
            {
                intColor = -1;
            }
            autoNightCheck.setTransitionTextColor(intColor);
        } else
        {
            if (((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                textColor = -1;
            } else
            {
                textColor = -16777216;
            }
            nightBackgroundItem.setTextColor(textColor);
            if (((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                textColor = -1;
            } else
            {
                textColor = -16777216;
            }
            dayBackgroundItem.setTextColor(textColor);
            if (((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                textColor = -1;
            } else
            {
                textColor = -16777216;
            }
            dayStartItem.setTextColor(textColor);
            if (((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                textColor = -1;
            } else
            {
                textColor = -16777216;
            }
            nightStartItem.setTextColor(textColor);
            if (((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                textColor = -1;
            } else
            {
                textColor = -16777216;
            }
            nightModeCheck.setTextColor(textColor);
            if (((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                textColor = -1;
            } else
            {
                textColor = -16777216;
            }
            separateThemeCheck.setTextColor(textColor);
            if (((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                textColor = -1;
            } else
            {
                textColor = -16777216;
            }
            separateAvatarCheck.setTextColor(textColor);
            if (!((SettingsActivity)getActivity()).getNightModeSettings().isNightMode())
            {
                intColor = -16777216;
            } else
            {
                intColor = -1;
            }
            autoNightCheck.setTextColor(intColor);
        }
    }

    /**
     * Stores both the preferences object and the listener so onDestroy can unregister exactly the
     * instance that was registered.
     */
    public void registerPrefListener()
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefListener = new NightModeSettingsListener(this);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // prefListener is null when onCreateView never ran; in that case nothing was registered
        // and prefs is also null.
        if (prefListener != null)
        {
            prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        }
    }

    /**
     * item must be a valid index into the array resource, or ArrayIndexOutOfBoundsException is
     * thrown; a negative stored index fails the same way.
     */
    public String getStringArrayItem(int stringArray, int item)
    {
        return getResources().getStringArray(stringArray)[item];
    }

    /**
     * Gives other classes in this package access to the private formatTwoDigits; the result is the
     * same, for example 3 becomes "03".
     */
    Object fillZeros(int number) {
        return formatTwoDigits(number);
    }
}
