/*
 * Moves an EditText's cursor to the end of its text, logging any failure, such as a null view,
 * instead of throwing it.
 */
package com.melreren.vocationaltraining.utils;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

public class ViewUtils {
	
	public static void editCursorLast(EditText et) {
		try {
			Editable string = et.getText();
			Selection.setSelection(string, string.length());
		} catch (Exception e) {
			ErrorUtils.outErrorLog(e);
		}
	}

}
