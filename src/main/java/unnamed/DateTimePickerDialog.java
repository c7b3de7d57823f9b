/*
 * Shows a bottom-anchored popup with two rows of wheel pickers, one for the start and one for the
 * end of a time range, and reports the choice through a TimeSelectListener. The wheels start from
 * the static start and end fields, and each wheel's change listener writes back into those fields
 * and reformats the result. dateType decides which wheels stay visible and which DateUtil format
 * builds the strings. The setters for dateType, labels and the cancel button are only read inside
 * initWheels, so call them before show(). Submit passes both strings and all the fields to the
 * listener; the empty button reports "".
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.hh.timeselector.R;
import com.hh.timeselector.timeutil.datedialog.WheelView;

import java.util.Arrays;
import java.util.List;

/**
 * Months are kept 0-based, as Calendar uses them, while days are kept 1-based. Each wheel index is
 * converted to and from those fields by a fixed offset.
 */
public class DateTimePickerDialog {

  /*********************** 起始日期  ***********************/
  static int startYear;
  /**
   * These fields are static, so every instance of the dialog, and any class in the package, reads
   * and writes the same start values. startMonth is 0-based (0 is January) and is used directly as
   * the month wheel's index. startDay is 1-based.
   */
  static int startMonth;
  static int startDay;
  static int startHour;
  static int startMinute;

  /*********************** 结束日期  ***********************/
  static int endYear;
  /**
   * The end fields follow the same rules as the start fields: they are static and shared, endMonth
   * is 0-based, and endDay is 1-based.
   */
  static int endMonth;
  static int endDay;
  static int endHour;
  static int endMinute;

  /**
   * Holds the last string built by buildStartTime or buildEndTime. Being static, it is shared
   * between instances.
   */
  private static String selectedStart; //选择结果
  private static String selectedEnd; //选择结果
  Activity activity;
  View view;
  /**
   * Takes one of the values 0 to 4 listed on setDateType. It defaults to 0, which is full date and
   * time.
   */
  private int dateType; //日期类型
  private Button cancelButton, submitButton, emptyButton;
  private PopupDialog dialog;

  private int pastYears = 80; //年限跨度
  /**
   * Year wheel index 0 maps to this year, so any index equals the year minus minYear.
   */
  private int minYear = 1900; //最小
  /**
   * Gives the year wheel its upper bound. It is the year of now plus 100 years of 365 days, and it
   * is computed once, when the instance is created.
   */
  private int currentYear =
      Integer.parseInt(DateUtil.formatYear(System.currentTimeMillis() + TimeConstants.hundredYearsMillis)); //当前系统时间 +100年
  private TimeSelectListener listener;

  /**
   * Read only inside initWheels, so a change takes effect on the next show().
   */
  boolean showLabels = false; //显示单位
  boolean showCancelButton = false;//显示取消按钮

  public DateTimePickerDialog(Activity activity, View root, TimeSelectListener listener) {
    this.activity = activity;
    this.view = root;
    this.listener = listener;
  }

  public void show() {
    // The dialog is built only on the first call and shown on every call; later calls reuse it
    // and bind the views and wheels again.
    if (dialog == null) {
      dialog = new PopupDialog.Builder(activity)
          .setLayoutId(R.layout.time_select_two_layout)
          .setAnimationStyle(R.style.BottomAnimation)
          .setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
          .setDimAmount(0.6f)
          .create()
          .showAtLocation(view, Gravity.BOTTOM, 0, 0);
    } else {
      dialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    // The views are looked up again after every show, because the dialog may have been created on
    // this call or on an earlier one.
    dialog.findView(R.id.main_content).setBackgroundColor(view.getResources().getColor(R.color.color_common_white));
    emptyButton = (Button) dialog.findView(R.id.btn_time_select_empty);
    cancelButton = (Button) dialog.findView(R.id.btn_time_select_cancel);
    submitButton = (Button) dialog.findView(R.id.btn_time_select_submit);

    // Wheel positions, listeners and visibility are applied on every show, so the wheels always
    // start from the current static fields.
    initWheels(dialog.findView(R.id.main_content));
  }

  /*********************** 根据类型回调起始时间  ***********************/
  public String buildStartTime(int dateType) {
    switch (dateType) {
      case 0:
        selectedStart = DateUtil.formatDateTime(startYear,startMonth,startDay,startHour,startMinute);
        break;
      case 1:
        selectedStart = DateUtil.formatDateHour(startYear, startMonth, startDay, startHour);
        break;
      case 2:
        selectedStart = DateUtil.formatDate(startYear, startMonth, startDay);
        break;
      case 3:
        selectedStart = DateUtil.formatTime(startHour, startMinute);
        break;
      case 4:
        selectedStart = DateUtil.formatYearMonth(startYear, startMonth);
        break;
    }
    return selectedStart;
  }

  /*********************** 根据类型回调结束时间  ***********************/
  public String buildEndTime(int dateType) {
    switch (dateType) {
      case 0:
        selectedEnd = DateUtil.formatDateTime(endYear,endMonth,endDay,endHour,endMinute);
        break;
      case 1:
        selectedEnd = DateUtil.formatDateHour(endYear, endMonth, endDay,endHour);
        break;
      case 2:
        selectedEnd = DateUtil.formatDate(endYear, endMonth, endDay);
        break;
      case 3:
        selectedEnd = DateUtil.formatTime(endHour,endMinute);
        break;
      case 4:
        selectedEnd = DateUtil.formatYearMonth(endYear,endMonth);
        break;
    }
    return selectedEnd;
  }

  /**
   * 设置日期类型
   *
   * @param dateType 日期类型
   *   0 : 年月日 时分
   *          1 : 年月日 时
   *          2 : 年月日
   *          3 : 时分
   *          4 ： 年月
   */
  public void setDateType(int dateType) {
    // Only takes effect when initWheels next runs, that is, on the next show().
    this.dateType = dateType;
  }


  /*********************** 起始时钟  ***********************/
  private void initWheels(View dateChooseView) {

    // The month lists hold 1-based month numbers as strings, so lookups below convert the month
    // with String.valueOf(month + 1) or use a value already made 1-based. Any month in neither
    // list is February, and it gets 29 or 28 days by the Gregorian leap rule.
    String[] longMonth = new String[] {"1", "3", "5", "7", "8", "10", "12"};
    String[] shortMonth = new String[] {"4", "6", "9", "11"};
    final List<String> longMonthList = Arrays.asList(longMonth);
    final List<String> shortMonthList = Arrays.asList(shortMonth);

    /*********************** GET类型  ***********************/
    selectedStart = buildStartTime(dateType);
    // Builds both strings from the static fields before any wheel has moved.
    selectedEnd = buildEndTime(dateType);

    /*********************** 年  ***********************/
    final WheelView year = (WheelView) dateChooseView.findViewById(R.id.year);
    NumericWheelAdapter
        numericWheelAdapter1 =
        new NumericWheelAdapter(minYear, currentYear);
    // The wheel holds the years from minYear to currentYear inclusive and wraps around at both
    // ends.
    year.setAdapter(numericWheelAdapter1);
    year.setCyclic(true);//是否可循环滑动
    if (showLabels) {
      year.setLabel("年");
    }
    // Converts the year to an index, so a startYear of 1950 selects index 50.
    year.setCurrentItem(startYear - minYear);
    /*********************** 月  ***********************/
    final WheelView month = (WheelView) dateChooseView.findViewById(R.id.month);
    final  NumericWheelAdapter
        numericWheelAdapter2 =
        new NumericWheelAdapter(1, 12);
    // Index 0 displays "1", so the wheel index equals the 0-based startMonth and needs no offset.
    month.setAdapter(numericWheelAdapter2);
    month.setCyclic(true);//是否可循环滑动
    if (showLabels) {
      month.setLabel("月");
    }
    month.setCurrentItem(startMonth);
    /*********************** 时  ***********************/
    final WheelView hour = (WheelView) dateChooseView.findViewById(R.id.hour);
    final NumericWheelAdapter numericWheelAdapter3 =
        new NumericWheelAdapter(0, 23);
    hour.setAdapter(numericWheelAdapter3);
    hour.setCyclic(true);
    if (showLabels) {
      hour.setLabel("时");
    }
    // The hour and minute wheels start at 0, so their index is the value itself.
    hour.setCurrentItem(startHour);
    /*********************** 分  ***********************/
    final WheelView minute = (WheelView) dateChooseView.findViewById(R.id.minute);
    minute.setVisibility(View.VISIBLE);
    NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(0, 59);
    minute.setAdapter(numericWheelAdapter);
    minute.setCyclic(true);
    if (showLabels) {
      minute.setLabel("分");
    }
    minute.setCurrentItem(startMinute);

    // Keeps startMinute and the start string in step with the minute wheel.
    minute.addChangingListener(new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        startMinute = newValue;
        selectedStart = buildStartTime(dateType);
      }
    });

    /*********************** 日  ***********************/
    final WheelView day = (WheelView) dateChooseView.findViewById(R.id.day);
    day.setCyclic(true);
    // Sizes the day wheel from the start month and year. For February the leap rule gives 1900 28
    // days and 2000 29 days, because 1900 is divisible by 100 but not by 400.
    if (longMonthList.contains(String.valueOf(startMonth + 1))) {
      day.setAdapter(new NumericWheelAdapter(1, 31));
    } else if (shortMonthList.contains(String.valueOf(startMonth + 1))) {
      day.setAdapter(new NumericWheelAdapter(1, 30));
    } else {
      if ((startYear % 4 == 0 && startYear % 100 != 0) || startYear % 400 == 0) {
        day.setAdapter(new NumericWheelAdapter(1, 29));
      } else {
        day.setAdapter(new NumericWheelAdapter(1, 28));
      }
    }

    if (showLabels) {
      day.setLabel("日");
    }
    // Day index 0 is day 1, so a 1-based startDay maps to startDay - 1.
    day.setCurrentItem(startDay - 1);

    /*********************** 滚轮滑动监听  ***********************/
    OnWheelChangedListener yearListener = new OnWheelChangedListener() {
      // Converts the index back to a year with the same offset, then resizes the day wheel using
      // the month wheel's current item. startDay is not changed here.
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        startYear = newValue + minYear;
        if (longMonthList.contains(String.valueOf(month.getCurrentItem() + 1))) {
          day.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonthList.contains(String.valueOf(month.getCurrentItem() + 1))) {
          day.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
          if ((startYear % 4 == 0 && startYear % 100 != 0) || startYear % 400 == 0) {
            day.setAdapter(new NumericWheelAdapter(1, 29));
          } else {
            day.setAdapter(new NumericWheelAdapter(1, 28));
          }
        }
        selectedStart = buildStartTime(dateType);
      }
    };
    OnWheelChangedListener monthListener = new OnWheelChangedListener() {
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // startMonth is made 1-based here only for the month-list lookups. For example, newValue 1
        // gives 2, which falls to the February branch. The leap test reads the year wheel's
        // position rather than startYear.
        startMonth = newValue + 1;
        if (longMonthList.contains(String.valueOf(startMonth))) {
          day.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonthList.contains(String.valueOf(startMonth))) {
          day.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
          if (((year.getCurrentItem() + minYear) % 4 == 0
              && (year.getCurrentItem() + minYear) % 100 != 0) || (year.getCurrentItem() + minYear)
              % 400 == 0) {
            day.setAdapter(new NumericWheelAdapter(1, 29));
          } else {
            day.setAdapter(new NumericWheelAdapter(1, 28));
          }
        }
        // Restores the 0-based Calendar month before formatting, so newValue 1 ends as startMonth
        // 1.
        startMonth = startMonth - 1;
        selectedStart = buildStartTime(dateType);
      }
    };
    OnWheelChangedListener dayListener = new OnWheelChangedListener() {
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Converts the day index back to a 1-based day.
        startDay = newValue + 1;
        selectedStart = buildStartTime(dateType);
      }
    };

    final OnWheelChangedListener hourListener = new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        startHour = newValue;
        selectedStart = buildStartTime(dateType);
      }
    };

    // The listeners are attached after every setCurrentItem call above, so the initial positioning
    // cannot reach them.
    year.addChangingListener(yearListener);
    month.addChangingListener(monthListener);
    day.addChangingListener(dayListener);
    hour.addChangingListener(hourListener);

    /*********************** 设置字体  ***********************/
    int textSize = activity.getResources().getDimensionPixelSize(R.dimen.font_size_4);

    // TEXT_SIZE is a field of each wheel, written directly with the dimension in pixels.
    day.TEXT_SIZE = textSize;
    month.TEXT_SIZE = textSize;
    year.TEXT_SIZE = textSize;
    hour.TEXT_SIZE = textSize;
    minute.TEXT_SIZE = textSize;
    /*********************** 默认日期 ***********************/
    switch (dateType) {
      case 0:
        selectedStart = DateUtil.formatDateTime(startYear, startMonth, startDay,startHour,startMinute);
        break;
      case 1:
        selectedStart = DateUtil.formatDateHour(startYear, startMonth, startDay, startHour);
        minute.setVisibility(View.GONE);
        break;
      case 2:
        selectedStart = DateUtil.formatDate(startYear, startMonth, startDay);
        minute.setVisibility(View.GONE);
        hour.setVisibility(View.GONE);
        break;
      case 3:
        selectedStart = DateUtil.formatTime(startHour,startMinute);
        year.setVisibility(View.GONE);
        month.setVisibility(View.GONE);
        day.setVisibility(View.GONE);
        break;
      case 4:
        selectedStart = DateUtil.formatYearMonth(startYear,startMonth);
        day.setVisibility(View.GONE);
        minute.setVisibility(View.GONE);
        hour.setVisibility(View.GONE);
        break;
    }


    /*********************** 结束日期 ***********************/
    /*********************** 年  ***********************/
    final WheelView endYear = (WheelView) dateChooseView.findViewById(R.id.end_year);
    endYear.setAdapter(new NumericWheelAdapter(minYear, currentYear));
    endYear.setCyclic(true);//是否可循环滑动
    if (showLabels) {
      endYear.setLabel("年");
    }
    // Uses the same year-to-index offset as the start year wheel.
    endYear.setCurrentItem(DateTimePickerDialog.endYear - minYear);
    /*********************** 月  ***********************/
    final WheelView endMonth = (WheelView) dateChooseView.findViewById(R.id.end_month);
    final  NumericWheelAdapter
        endNumericWheelAdapter2 =
        new NumericWheelAdapter(1, 12);
    endMonth.setAdapter(endNumericWheelAdapter2);
    endMonth.setCyclic(true);//是否可循环滑动
    if (showLabels) {
      endMonth.setLabel("月");
    }
    // The wheel index equals the 0-based endMonth.
    endMonth.setCurrentItem(DateTimePickerDialog.endMonth);
    /*********************** 时  ***********************/
    final WheelView endHour = (WheelView) dateChooseView.findViewById(R.id.end_hour);
    final NumericWheelAdapter endNumericWheelAdapter3 =
        new NumericWheelAdapter(0, 23);
    endHour.setAdapter(endNumericWheelAdapter3);
    endHour.setCyclic(true);
    if (showLabels) {
      endHour.setLabel("时");
    }
    endHour.setCurrentItem(DateTimePickerDialog.endHour);
    /*********************** 分  ***********************/
    final WheelView endMinute = (WheelView) dateChooseView.findViewById(R.id.end_minute);
    endMinute.setVisibility(View.VISIBLE);
    NumericWheelAdapter numericWheelEndAdapter = new NumericWheelAdapter(0, 59);
    endMinute.setAdapter(numericWheelEndAdapter);
    endMinute.setCyclic(true);
    if (showLabels) {
      endMinute.setLabel("分");
    }
    // The end minute index equals the minute, as with the start wheels.
    endMinute.setCurrentItem(DateTimePickerDialog.endMinute);


    endMinute.addChangingListener(new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        DateTimePickerDialog.endMinute = newValue;
        selectedEnd = buildEndTime(dateType);
      }
    });


    /*********************** 日  ***********************/
    final WheelView endDay = (WheelView) dateChooseView.findViewById(R.id.end_day);
    endDay.setCyclic(true);
    // Sizes the end day wheel with the same month lists and leap rule, using endMonth + 1 and
    // endYear.
    if (longMonthList.contains(String.valueOf(DateTimePickerDialog.endMonth + 1))) {
      endDay.setAdapter(new NumericWheelAdapter(1, 31));
    } else if (shortMonthList.contains(String.valueOf(DateTimePickerDialog.endMonth + 1))) {
      endDay.setAdapter(new NumericWheelAdapter(1, 30));
    } else {
      if ((DateTimePickerDialog.endYear % 4 == 0 && DateTimePickerDialog.endYear % 100 != 0)
          || DateTimePickerDialog.endYear % 400 == 0) {
        endDay.setAdapter(new NumericWheelAdapter(1, 29));
      } else {
        endDay.setAdapter(new NumericWheelAdapter(1, 28));
      }
    }

    if (showLabels) {
      endDay.setLabel("日");
    }
    // A 1-based endDay maps to index endDay - 1.
    endDay.setCurrentItem(DateTimePickerDialog.endDay - 1);

    /*********************** 滚轮滑动监听  ***********************/
    OnWheelChangedListener endYearListener = new OnWheelChangedListener() {
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Resizes the end day wheel using the end month wheel's position. endDay is left as it is.
        DateTimePickerDialog.endYear = newValue + minYear;
        if (longMonthList.contains(String.valueOf(endMonth.getCurrentItem() + 1))) {
          endDay.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonthList.contains(String.valueOf(endMonth.getCurrentItem() + 1))) {
          endDay.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
          if ((DateTimePickerDialog.endYear % 4 == 0 && DateTimePickerDialog.endYear % 100 != 0)
              || DateTimePickerDialog.endYear % 400 == 0) {
            endDay.setAdapter(new NumericWheelAdapter(1, 29));
          } else {
            endDay.setAdapter(new NumericWheelAdapter(1, 28));
          }
        }
        selectedEnd = buildEndTime(dateType);
      }
    };
    OnWheelChangedListener endMonthListener = new OnWheelChangedListener() {
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        DateTimePickerDialog.endMonth = newValue + 1;
        if (longMonthList.contains(String.valueOf(DateTimePickerDialog.endMonth))) {
          endDay.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonthList.contains(String.valueOf(DateTimePickerDialog.endMonth))) {
          endDay.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
          if (((endYear.getCurrentItem() + minYear) % 4 == 0
              && (endYear.getCurrentItem() + minYear) % 100 != 0) || (endYear.getCurrentItem() + minYear)
              % 400 == 0) {
            endDay.setAdapter(new NumericWheelAdapter(1, 29));
          } else {
            endDay.setAdapter(new NumericWheelAdapter(1, 28));
          }
        }
        DateTimePickerDialog.endMonth = DateTimePickerDialog.endMonth - 1;
        selectedEnd = buildEndTime(dateType);
      }
    };
    OnWheelChangedListener endDayListener = new OnWheelChangedListener() {
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Converts the end day index back to a 1-based day.
        DateTimePickerDialog.endDay = newValue + 1;
        selectedEnd = buildEndTime(dateType);
      }
    };

    final OnWheelChangedListener endHourListener = new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        DateTimePickerDialog.endHour = newValue ;
        selectedEnd = buildEndTime(dateType);
      }
    };

    // Attached after the end wheels are positioned, as with the start wheels.
    endYear.addChangingListener(endYearListener);
    endMonth.addChangingListener(endMonthListener);
    endDay.addChangingListener(endDayListener);
    endHour.addChangingListener(endHourListener);

    /*********************** 设置字体  ***********************/
    int endTextSize = activity.getResources().getDimensionPixelSize(R.dimen.font_size_4);


    endYear.TEXT_SIZE = endTextSize;
    endMonth.TEXT_SIZE = endTextSize;
    endDay.TEXT_SIZE = endTextSize;
    endHour.TEXT_SIZE = endTextSize;
    endMinute.TEXT_SIZE = endTextSize;
    /*********************** 默认日期 ***********************/
    switch (dateType) {
      case 0:
        selectedEnd = DateUtil.formatDateTime(DateTimePickerDialog.endYear, DateTimePickerDialog.endMonth,
            DateTimePickerDialog.endDay, DateTimePickerDialog.endHour, DateTimePickerDialog.endMinute);
        break;
      case 1:
        selectedEnd = DateUtil.formatDateHour(DateTimePickerDialog.endYear, DateTimePickerDialog.endMonth,
            DateTimePickerDialog.endDay, DateTimePickerDialog.endHour);
        endMinute.setVisibility(View.GONE);
        break;
      case 2:
        selectedEnd = DateUtil.formatDate(DateTimePickerDialog.endYear, DateTimePickerDialog.endMonth,
            DateTimePickerDialog.endDay);
        endMinute.setVisibility(View.GONE);
        endHour.setVisibility(View.GONE);
        break;
      case 3:
        selectedEnd = DateUtil.formatTime(DateTimePickerDialog.endHour, DateTimePickerDialog.endMinute);
        endYear.setVisibility(View.GONE);
        endMonth.setVisibility(View.GONE);
        endDay.setVisibility(View.GONE);
        break;
      case 4:
        selectedEnd = DateUtil.formatYearMonth(DateTimePickerDialog.endYear, DateTimePickerDialog.endMonth);
        endDay.setVisibility(View.GONE);
        endMinute.setVisibility(View.GONE);
        endHour.setVisibility(View.GONE);
        break;
    }


    // Dismisses the dialog and reports an empty selection. The static fields are not changed.
    emptyButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        listener.onSelectionCleared("");
      }
    });

    // Only dismisses the dialog. The button is hidden unless showCancelButton was set before
    // show().
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });

    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Rebuilds both strings so they match the last wheel positions. The listener then gets
        // each string with its fields (month 0-based, day 1-based) and the dateType.
        selectedStart = buildStartTime(dateType);
        selectedEnd = buildEndTime(dateType);
        listener.onTimeRangeSelected(
            selectedStart, startYear, startMonth,startDay,startHour, startMinute,
            selectedEnd, DateTimePickerDialog.endYear, DateTimePickerDialog.endMonth,
            DateTimePickerDialog.endDay, DateTimePickerDialog.endHour, DateTimePickerDialog.endMinute, dateType);
        dialog.dismiss();
      }
    });

    // Applied at the end of each initWheels, after the buttons are bound.
    setCancelVisible(showCancelButton);
  }

  /**
   * Only read at the end of initWheels, so it applies from the next show().
   */
  public void setShowCancelButton(boolean b) {
    showCancelButton = b;
  }

  public void setShowLabels(boolean b) {
    showLabels = b;
  }

  /**
   * Uses GONE rather than INVISIBLE, so a hidden cancel button takes up no space in the layout.
   */
  private void setCancelVisible(boolean showCancelButton) {
    if (showCancelButton) {
      cancelButton.setVisibility(View.VISIBLE);
    } else {
      cancelButton.setVisibility(View.GONE);
    }
  }

}
