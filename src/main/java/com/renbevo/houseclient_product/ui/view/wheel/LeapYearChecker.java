package com.renbevo.houseclient_product.ui.view.wheel;

/**
 * Gregorian leap years: every fourth year, except centuries not divisible by 400.
 */
public class LeapYearChecker {
    public boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }
}
