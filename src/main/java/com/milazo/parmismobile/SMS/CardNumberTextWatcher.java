/*
 * Reformats add-bank sheet fields as the user types: mode 0 rewrites the initial balance through
 * MessageUtils.formatAmount, and any other mode groups the card number into dash-separated blocks
 * of four. For the card number it attaches a BackspaceKeyListener whose flag it reads and then
 * clears. It keeps the last accepted text in previousCardNumber to roll back any edit that makes a
 * block longer than four characters.
 */
package com.milazo.parmismobile.SMS;

import android.text.Editable;
import android.text.TextWatcher;

import singleton.MessageUtils;

@SuppressWarnings("unused")
public final class CardNumberTextWatcher implements TextWatcher {

    public final int mode;
    public final NewBottomSheetAddBankFromSms bottomSheet;

    public CardNumberTextWatcher(NewBottomSheetAddBankFromSms bottomSheet, int mode) {
        this.mode = mode;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int i, int c, int i2) {
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int c, int i2) {
        switch (mode) {
            case 0:
                // Runs only when the edit changes the text length, that is, when the number of
                // characters replaced differs from the number inserted.
                if (c != i2) {
                    bottomSheet.initialBalance.setText(MessageUtils.formatAmount(bottomSheet.initialBalance.getText().toString()));
                    bottomSheet.initialBalance.setSelection(bottomSheet.initialBalance.getText().length());
                }
                break;
            default:
                boolean result = true;
                // Example: "1234-56789" splits into "1234" and "56789"; the second block has five
                // characters, so result becomes false and the edit is undone.
                String[] cardNumbers = bottomSheet.cardNumber.getText().toString().split("-");
                for (int j = 0; j < cardNumbers.length; j++) {
                    if (cardNumbers[j].length() > 4) {
                        result = false;
                    }
                }
                if (result) {
                    bottomSheet.cardNumber.setOnKeyListener(new BackspaceKeyListener(this));
                    if (bottomSheet.backspacePressed == 0) {
                        // Lengths 4, 9 and 14 pass, each right after a block's fourth digit; at
                        // length 19 the text already has four blocks, so the split check adds no
                        // dash.
                        if ((bottomSheet.cardNumber.getText().length() + 1) % 5 == 0) {
                            if (bottomSheet.cardNumber.getText().toString().split("-").length <= 3) {
                                bottomSheet.cardNumber.setText(bottomSheet.cardNumber.getText() + "-");
                                bottomSheet.cardNumber.setSelection(bottomSheet.cardNumber.getText().length());
                            }
                        }
                        bottomSheet.previousCardNumber = bottomSheet.cardNumber.getText().toString();
                    } else {
                        bottomSheet.previousCardNumber = bottomSheet.cardNumber.getText().toString();
                        // The flag covers one change only; clearing it lets later typing add
                        // dashes again.
                        bottomSheet.backspacePressed = 0;
                    }
                } else {
                    // The cursor returns to where the edit started, clamped to the restored
                    // length.
                    bottomSheet.cardNumber.setText(bottomSheet.previousCardNumber);
                    bottomSheet.cardNumber.setSelection(Math.min(i, bottomSheet.cardNumber.getText().length()));
                }
                break;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }

}
