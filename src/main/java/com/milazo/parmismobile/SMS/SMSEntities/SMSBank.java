package com.milazo.parmismobile.SMS.SMSEntities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SMSBank {
    /**
     * Field names are the JSON keys Gson reads, so renaming one breaks parsing of the bank list.
     */
    private String Name;

    private String[] Numbers;
    private List<TransactionType> TransactionTypes = new ArrayList<>();

    public static String normalizeNumber(String number) {
        if (number == null) return "";

        // Convert Arabic/Persian digits to English digits
        return number
                .replace("٠", "0").replace("١", "1").replace("٢", "2").replace("٣", "3").replace("٤", "4")
                .replace("٥", "5").replace("٦", "6").replace("٧", "7").replace("٨", "8").replace("٩", "9")
                .replace("۰", "0").replace("۱", "1").replace("۲", "2").replace("۳", "3").replace("۴", "4")
                .replace("۵", "5").replace("۶", "6").replace("۷", "7").replace("۸", "8").replace("۹", "9")
                // Remove invisible Unicode characters and whitespace
                .replaceAll("[\\s\\u00A0\\u200E\\u200F\\u202A-\\u202E]+", "")
                .trim();
    }

    /**
     * Rewrites the stored Name on the first call, so later calls and toString see the joined
     * spelling. Name must be non-null here.
     */
    public String getName() {
        // Name fix for Blu Bank
        if (Name.equals("بلو بانک")){
            Name = "بلوبانک";
        }
        return Name;
    }

    /**
     * Example: {"+98912"} gives ["+98912", "98912", "912"]; {"۳۰۰۰"} gives ["۳۰۰۰", "3000",
     * "+983000", "983000"].
     */
    public String[] getNumbers() {
        List<String> normalizedNumbers = new ArrayList<>();

        // First, add all existing numbers (both original and normalized)
        for (String num : Numbers) {
            String normalized = normalizeNumber(num);

            // Add original number if not already present
            if (!normalizedNumbers.contains(num)) {
                normalizedNumbers.add(num);
            }

            // Add normalized version if not already present
            if (!normalizedNumbers.contains(normalized)) {
                normalizedNumbers.add(normalized);
            }
        }

        // Now add variations based on the original numbers
        for (String num : Numbers) {
            // Unlike the first pass, these prefix variants are added without a duplicate check, so
            // the array may repeat entries. Only all-digit numbers or ones starting with "+" get
            // variants.
            try {
                // First normalize the number
                num = normalizeNumber(num);

                // Check if num contains digits or is a phone number format
                if (num.matches("\\d+") || num.startsWith("+")) {
                    // Add phone number variations
                    if (!num.startsWith("+98")) {
                        normalizedNumbers.add("+98" + num);
                    }

                    if (!num.startsWith("98")) {
                        // Handle possible "+" prefix

                        if (num.startsWith("+98")) {
                            // If already has +98, just remove + to get 98 version
                            normalizedNumbers.add(num.replace("+98", "98"));
                        } else {
                            // Add 98 prefix
                            normalizedNumbers.add("98" + num);
                        }
                    }

                    if (num.startsWith("98")) {
                        // Remove 98 prefix
                        normalizedNumbers.add(num.substring(2, num.trim().length()));
                    }

                    if (num.startsWith("+98")) {
                        // Remove +98 prefix
                        normalizedNumbers.add(num.replace("+98", ""));
                    }

                }
            } catch (Exception ignored) {
            }
        }

        return normalizedNumbers.toArray(new String[0]);
    }

    public List<TransactionType> getTransactionTypes() {
        return TransactionTypes;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNumbers(String[] numbers) {
        this.Numbers = numbers;
    }

    public void setTransactionTypes(List<TransactionType> transactionTypes) {
        this.TransactionTypes = transactionTypes;
    }

    @Override
    public String toString() {
        return "SMSBank{" +
                "Name='" + Name + '\'' +
                ", Numbers=" + Arrays.toString(Numbers) +
                ", TransactionTypes=" + TransactionTypes +
                '}';
    }
}
