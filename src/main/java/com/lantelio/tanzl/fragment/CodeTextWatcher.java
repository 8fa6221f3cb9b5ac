/*
 * Moves focus across RequestBoundFragment's four one-character code boxes and submits once all
 * four are filled. On every change, a deletion (before 1) that leaves a later box empty steps
 * focus back. A one-character insert (count 1) that fills an earlier box steps it forward. The
 * all-filled check then runs.
 */
package com.lantelio.tanzl.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class CodeTextWatcher implements TextWatcher {
    final RequestBoundFragment requestBoundFragment;

    CodeTextWatcher(RequestBoundFragment requestboundfragment) {
        requestBoundFragment = requestboundfragment;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The checks run from the last box down, so one deletion can pass focus back several
        // times. Example: with boxes 2, 3 and 4 empty, focus goes to 3, then 2, then 1, and the
        // last request wins.
        if (requestBoundFragment.codeInput4.getText().toString().length() == 0 && before == 1) {
            requestBoundFragment.codeInput3.requestFocus();
        }
        if (requestBoundFragment.codeInput3.getText().toString().length() == 0 && before == 1) {
            requestBoundFragment.codeInput2.requestFocus();
        }
        if (requestBoundFragment.codeInput2.getText().toString().length() == 0 && before == 1) {
            requestBoundFragment.codeInput1.requestFocus();

        }
        if (requestBoundFragment.codeInput1.getText().toString().length() == 1 && count == 1) {
            requestBoundFragment.codeInput2.requestFocus();

        }
        if (requestBoundFragment.codeInput2.getText().toString().length() == 1 && count == 1) {
            requestBoundFragment.codeInput3.requestFocus();

        }
        // Box 3 also needs box 2 filled, so typing into box 3 while box 2 is empty does not move
        // ahead.
        if (requestBoundFragment.codeInput3.getText().toString().length() == 1 && count == 1 && requestBoundFragment.codeInput2.getText().toString().length() == 1) {
            requestBoundFragment.codeInput4.requestFocus();

        }
        // This fires on any change that leaves all four boxes with one character each, including
        // an edit inside an already full code.
        if (requestBoundFragment.codeInput4.getText().toString().length() == 1 && requestBoundFragment.codeInput3.getText().toString().length() == 1 && requestBoundFragment.codeInput2.getText().toString().length() == 1
                && requestBoundFragment.codeInput1.getText().toString().length() == 1) {

            requestBoundFragment.submitCode();


        }
    }

}
