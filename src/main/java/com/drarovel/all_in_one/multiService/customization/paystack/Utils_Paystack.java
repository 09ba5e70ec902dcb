/*
 * Static text helpers for card numbers. cleanNumber strips whitespace and cleanNumberpay strips
 * hyphens. formatForViewing strips whitespace and splits the digits into space-separated blocks
 * for display. The Paystack activity uses cleanNumber before building a Card and formatForViewing
 * in its card-number watcher.
 */
package com.drarovel.all_in_one.multiService.customization.paystack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Utils_Paystack {

    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/yy");

    /**
     * Keeps a first block of GROUP_LEN characters, then blocks of up to 4, 4, 4 and 3, joined by
     * single spaces. Any characters beyond GROUP_LEN + 15 are dropped; with GROUP_LEN 4,
     * "4111111111111111" becomes "4111 1111 1111 1111".
     */
    public static String formatForViewing(String number, int GROUP_LEN) {

        // remove white spaces
        String cleanedNumber = cleanNumber(number);

        // card length
        int length = cleanedNumber.length();

        // this len is user input len
        int len = length;

        // Input no longer than one block is returned without spaces, so "411" stays "411".
        if (len <= GROUP_LEN) {
            return cleanedNumber;
        }

        int pos = 0;
        List<String> groups = new ArrayList<>();
        List<String> spaces = new ArrayList<>();
        int[] groupLengths = new int[]{4, 4, 4, 3};

        // determine group lengths and spaces
        spaces.add(" ");
        groupLengths[0] = 4;
        spaces.add(" ");
        groupLengths[1] = 4;
        spaces.add(" ");
        groupLengths[2] = 4;
        spaces.add(" ");
        groupLengths[3] = 3;


        // get card groups
        pos = 0;
        // Cannot go out of range, because len is known to exceed GROUP_LEN here.
        String group = cleanedNumber.substring(pos, pos + GROUP_LEN);
        pos = (GROUP_LEN + pos) > len ? len : (GROUP_LEN + pos);

        // Each block end is clamped to len, so a short number produces empty trailing blocks
        // rather than an exception. For "41111", the blocks are "4111", "1", "", "" and "".
        int group2_end = pos + groupLengths[0] <= len ? pos + groupLengths[0] : len;
        String group2 = cleanedNumber.substring(pos, group2_end);
        int group3_end = group2_end + groupLengths[1] <= len ? group2_end + groupLengths[1] : len;
        String group3 = cleanedNumber.substring(group2_end, group3_end);
        int group4_end = group3_end + groupLengths[2] <= len ? group3_end + groupLengths[2] : len;
        String group4 = cleanedNumber.substring(group3_end, group4_end);
        int group5_end = group4_end + groupLengths[3] <= len ? group4_end + groupLengths[3] : len;
        String group5 = cleanedNumber.substring(group4_end, group5_end);

        groups.add(group);
        groups.add(group2);
        groups.add(group3);
        groups.add(group4);
        groups.add(group5);

        // join string; spaces contain the space between each group
        String format = "%s%s%s%s%s%s%s%s%s";
        // Empty blocks occur only at the end, so trim removes all of their separators. "4111 1   "
        // becomes "4111 1".
        return String.format(format,
                groups.get(0),
                spaces.get(0),
                groups.get(1),
                spaces.get(1),
                groups.get(2),
                spaces.get(2),
                groups.get(3),
                spaces.get(3),
                groups.get(4)
        ).trim();

    }

    public static String cleanNumber(String number) {
        // The regex \s matches spaces, tabs and line breaks, so all of them are removed.
        return number.replaceAll("\\s", "");
    }

    public static String cleanNumberpay(String number) {
        // Only hyphens are removed; spaces remain.
        return number.replaceAll("-", "");
    }


}
