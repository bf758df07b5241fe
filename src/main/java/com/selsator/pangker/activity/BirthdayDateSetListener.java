/*
 * Handles a picked birthday on the profile edit screen. A date later than now is rejected with a
 * toast; otherwise the date is written back to the activity as text and as year, month and day,
 * and the age, Chinese zodiac and star-sign fields are derived from it. The zodiac and star
 * indexes select entries from the activity's parallel item and code arrays, so each pair of arrays
 * must line up.
 */
package com.selsator.pangker.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.selsator.pangker.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
	final UserInfoEditActivity activity;

	BirthdayDateSetListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Starts from the current instant, so hour, minute and second stay those of now, and a
		// date equal to today is accepted by the check below.
		Calendar dateAndTime = Calendar.getInstance();
		dateAndTime.set(Calendar.YEAR, year);
		// monthOfYear is zero-based as DatePicker passes it, which matches Calendar.MONTH; it is
		// stored unchanged in birthMonth so the picker can reopen on it.
		dateAndTime.set(Calendar.MONTH, monthOfYear);
		dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		if (Calendar.getInstance().before(dateAndTime)) {
			activity.showToast(R.string.personall_info_birthday);
		} else {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			activity.birthday = df.format(dateAndTime.getTime());
			activity.birthdayText.setText(activity.birthday);
			activity.birthYear = year;
			activity.birthMonth = monthOfYear;
			activity.birthDay = dayOfMonth;
			try {
				int age = CommonUtil.getAge(dateAndTime.getTime());
				// An age the user already entered is kept; only an empty field receives the
				// computed one.
				if (CommonUtil.isBlank(activity.ageText.getText().toString())) {// 空则设置计算的年龄
					activity.ageText.setText(String.valueOf(age));
				}
				// Each matching entry overwrites ageIndex, so the last match wins, and with no
				// match ageIndex keeps its old value. A parse failure ends the scan and is
				// swallowed, and the zodiac and star steps below still run.
				for (int i = 0, n = activity.ageItems.length; i < n; i++) {
					if (Integer.parseInt(activity.ageItems[i]) == age) {
						activity.ageIndex = i;
					}
				}
			} catch (Exception e) {
			}

			activity.zodiacIndex = CommonUtil.getChineseZodiacIndex(dateAndTime);
			activity.zodiacText.setText(activity.zodiacItems[activity.zodiacIndex]);
			activity.zodiacCode = activity.zodiacCodes[activity.zodiacIndex];

			activity.starIndex = CommonUtil.getZodiacMonthIndex(dateAndTime);
			activity.starText.setText(activity.starItems[activity.starIndex]);
			activity.starCode = activity.starCodes[activity.starIndex];
		}
	}

}
