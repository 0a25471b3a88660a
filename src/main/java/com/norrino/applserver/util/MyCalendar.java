/*
 * Holds one year, month (1 to 12) and day, read once from the system calendar when the object is
 * created, and steps that date a day forward or back with hand-written month lengths and the
 * Gregorian leap-year rule. getDate renders the current values as zero-padded strings. resetDate
 * reads from the same Calendar captured at construction, so it returns to the construction-time
 * date rather than the current time.
 */
package com.norrino.applserver.util;

import java.util.Calendar;

public class MyCalendar {

    /**
     * Reused by every getDate call, so each call overwrites and returns the same array instance.
     */
    String data[] = new String[3];
    /**
     * Never refreshed after construction, which is why resetDate always restores the same starting
     * date.
     */
    Calendar cal = Calendar.getInstance();

    int y = cal.get(cal.YEAR);
    /**
     * Calendar.MONTH counts from zero, so one is added to store months as 1 to 12.
     */
    int m = cal.get(cal.MONTH) + 1;
    int d = cal.get(cal.DATE);

    public String[] getDate() {
        // Month and day get a leading zero below 10, so month 3 and day 7 become "03" and "07";
        // the year is printed unpadded.
        data[0] = "" + y;
        data[1] = m >= 10 ? "" + m : "0" + m;
        data[2] = d >= 10 ? "" + d : "0" + d;
        return data;

    }

    public void resetDate() {

        // Restores the fields from the captured Calendar, undoing any NextDate or BeforeDate
        // steps.
        y = cal.get(cal.YEAR);
        m = cal.get(cal.MONTH) + 1;
        d = cal.get(cal.DATE);
    }

    //다음날짜 구하는 내부 메소드
    public void NextDate() {
        // February's length is worked out only when the current month is February; for other
        // months the table below uses fixed lengths.
        int day = 0;

        if (m == 2) {
            // Later checks override earlier ones: divisible by 4 gives 29, divisible by 100 resets
            // to 28, divisible by 400 restores 29, so a year divisible by 100 but not 400 gets 28.
            if (y % 4 == 0) {
                day = 29;
            }
            if (y % 100 == 0) {
                day = 28;
            }
            if (y % 400 == 0) {
                day = 29;
            }
            // Still zero only when the year is not divisible by 4, so an ordinary February has 28
            // days.
            if (day == 0) {
                day = 28;
            }


        }


        if (m == 1) {              //31
            if (d == 31) {
                m = 2;
                d = 1;
            } else {
                d++;
            }
        } else if (m == 2) {       //28,29

            // Leaving February uses the computed length, so day 28 moves to March 1 only in a
            // non-leap year and day 29 does so in a leap year.
            if (d == day) {
                m = 3;
                d = 1;
            } else {
                d++;
            }

        } else if (m == 3) {       //31
            if (d == 31) {
                m = 4;
                d = 1;
            } else {
                d++;
            }

        } else if (m == 4) {       //30
            if (d == 30) {
                m = 5;
                d = 1;
            } else {
                d++;
            }

        } else if (m == 5) {       //31
            if (d == 31) {
                m = 6;
                d = 1;
            } else {
                d++;
            }

        } else if (m == 6) {       //30
            if (d == 30) {
                m = 7;
                d = 1;
            } else {
                d++;
            }

        } else if (m == 7) {       //31
            if (d == 31) {
                m = 8;
                d = 1;
            } else {
                d++;
            }

        } else if (m == 8) {       //31
            if (d == 31) {
                m = 9;
                d = 1;
            } else {
                d++;
            }

        } else if (m == 9) {       //30
            if (d == 30) {
                m = 10;
                d = 1;
            } else {
                d++;
            }

        } else if (m == 10) {      //31
            if (d == 31) {
                m = 11;
                d = 1;
            } else {
                d++;
            }

        } else if (m == 11) {      //30
            if (d == 30) {
                m = 12;
                d = 1;
            } else {
                d++;
            }

        } else if (m == 12) {     //31

            // Only December 31 changes the year, rolling to January 1 of the next year.
            if (d == 31) {
                y++;
                m = 1;
                d = 1;
            } else {
                d++;
            }
        }


    }

    // 전날 날짜 구하기
    public void BeforeDate() {
        // Here February's length is needed when stepping back from March 1, so it is computed only
        // when the month is March.
        int day = 0;
        if (m == 3) {
            if (y % 4 == 0) {
                day = 29;
            }
            if (y % 100 == 0) {
                day = 28;
            }
            if (y % 400 == 0) {
                day = 29;
            }
            if (day == 0) {
                day = 28;
            }
        }

        if (m == 1) {              //31
            if (d == 1) {
                // January 1 steps back to December 31 of the previous year.
                y--;
                m = 12;
                d = 31;
            } else {
                d--;
            }
        } else if (m == 2) {       //28,29

            // February 1 steps back to January 31.
            if (d == 1) {
                m--;
                d = 31;
            } else {
                d--;
            }


        } else if (m == 3) {       //31
            if (d == 1) {

                m--;
                // March 1 steps back to the last day of February, 28 or 29 from the leap-year
                // check above.
                d = day;
            } else {
                d--;
            }
        } else if (m == 4) {       //30
            if (d == 1) {
                m--;
                d = 31;
            } else {
                d--;
            }
        } else if (m == 5) {       //31
            if (d == 1) {
                m--;
                d = 30;
            } else {
                d--;
            }
        } else if (m == 6) {       //30
            if (d == 1) {
                m--;
                d = 31;
            } else {
                d--;
            }
        } else if (m == 7) {       //31
            if (d == 1) {
                m--;
                d = 30;
            } else {
                d--;
            }
        } else if (m == 8) {       //31
            if (d == 1) {
                m--;
                d = 31;
            } else {
                d--;
            }
        } else if (m == 9) {       //30
            if (d == 1) {
                m--;
                d = 31;
            } else {
                d--;
            }
        } else if (m == 10) {      //31
            if (d == 1) {
                m--;
                d = 30;
            } else {
                d--;
            }
        } else if (m == 11) {      //30
            if (d == 1) {
                m--;
                d = 31;
            } else {
                d--;
            }
        } else if (m == 12) {     //31

            if (d == 1) {
                m--;
                // Each branch sets the last day of the previous month, for example December 1
                // becomes November 30.
                d = 30;
            } else {
                d--;
            }
        }
    }
}
