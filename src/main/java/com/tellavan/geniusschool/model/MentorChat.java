/*
 * Data holder for a chat mentor, with nested specialization, schedule and next_online types plus a
 * data list of the same class. The accessors read the first schedule or specialization entry.
 * getOnSchedule compares the current time with each weekly schedule window, converting day names
 * through getIndexDay. All methods expect the lists to be filled before they are called.
 */
package com.tellavan.geniusschool.model;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MentorChat {

    public class Specialization {
        public int id;
        public String mata_pelajaran;
        public int mentor_id;
        public String jenjang;
        public int jenjang_id;
    }

    public class NextOnline {
        public String day, start, end, count_down;
    }

    public class Schedule {
        public String day, start, end;
        public int mentor_id, id;
    }

    /**
     * Returns the first schedule entry, or null when the list is empty.
     */
    public Schedule getSchedule() {
        if (schedule.size() == 0) return null;
        return schedule.get(0);
    }

    /**
     * Returns the subject of the first specialization, or an empty string when there is none.
     */
    public String getSpecialization() {
        if (specialization.size() > 0) {
            return specialization.get(0).mata_pelajaran;
        } else return "";
    }

    /**
     * Returns true as soon as the current time falls inside one schedule entry's window, and false
     * otherwise, including for an empty list.
     */
    public Boolean getOnSchedule() {
        if (schedule.size() == 0) return false;
        Calendar cal_now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < schedule.size(); i++) {
            MentorChat.Schedule jadwal = schedule.get(i);
            // each entry counts from today
            cal.setTimeInMillis(cal_now.getTimeInMillis());
            int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
            // move forward to the next date falling on the scheduled weekday
            if (day_of_week != getIndexDay(jadwal.day)) {
                for (int j = 1; j <= 7; j++) {
                    cal.add(Calendar.DATE, 1);
                    day_of_week = cal.get(Calendar.DAY_OF_WEEK);
                    if (day_of_week == getIndexDay(jadwal.day))
                        break;
                }
            }

            // Calendar.MONTH is zero-based, hence the +1. For example, day 5 with MONTH 2 gives
            // "05-03-" followed by the year, which matches the dd-MM-yyyy pattern below.
            String strDate = String.format("%02d",cal.get(Calendar.DAY_OF_MONTH))+"-"
                    +String.format("%02d",cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.YEAR);
            Log.e("tgl", strDate);
            // The pattern is minute-precise, so start and end must be "HH:mm" strings. An entry
            // that fails to parse is logged and skipped, not treated as a match.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
            Date dateStart=null, dateEnd=null;
            try {
                dateStart = sdf.parse(strDate+" "+jadwal.start);
                dateEnd = sdf.parse(strDate+" "+jadwal.end);
                Log.e("now",cal_now.getTimeInMillis()+"");
                Log.e("start",dateStart.getTime()+"");
                Log.e("end",dateEnd.getTime()+"");
                // Both bounds are inclusive, but the end is at its exact minute. With end "15:00",
                // 15:00:00.000 still matches, while 15:00:30 does not.
                if (cal_now.getTimeInMillis() >= dateStart.getTime() &&
                        cal_now.getTimeInMillis() <= dateEnd.getTime()) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // maps an Indonesian day name to Calendar.DAY_OF_WEEK
    private int getIndexDay(String day) {

        // The match ignores case. Any name other than the six listed falls through to 7, the
        // Saturday value.
        if (day.equalsIgnoreCase("minggu")) return 1;
        else if (day.equalsIgnoreCase("senin")) return 2;
        else if (day.equalsIgnoreCase("selasa")) return 3;
        else if (day.equalsIgnoreCase("rabu")) return 4;
        else if (day.equalsIgnoreCase("kamis")) return 5;
        else if (day.equalsIgnoreCase("jumat")) return 6;
        else return 7;
    }

    public int id;
    public String name;
    public String email;
    /**
     * Boxed Boolean, so it stays null when the value is absent.
     */
    public Boolean is_online;
    public ArrayList<MentorChat> data;
    public String username;
    public String berpengalaman_sejak;
    public String alumni;
    public String avatar;
    public ArrayList<Specialization> specialization;
    public ArrayList<Schedule> schedule;
    public NextOnline next_online;
    public int code;
    public String message;
    public int user_id;
    /**
     * Boxed Float, so the rating can be null.
     */
    public Float rating;
}
