/*
 * Watches one cell of a code entry that holds one character per field. When several characters
 * land in that cell, it writes them out across the cells.
 */
package app.callbacks2;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

public final class OtpInputWatcher
  implements TextWatcher
{
  public final int index;
  public final AppCompatEditText[] fields;
  
  public OtpInputWatcher(int index, AppCompatEditText[] fields)
  {
    this.index = index;
    this.fields = fields;
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    // Spread pasted text across the following fields, one character each
    if ((editable.toString().length() > 1) && (this.index + 1 < this.fields.length) && (this.index + 1 < editable.length()) && (!String.valueOf(editable.charAt(this.index + 1)).isEmpty()))
    {
      // Writing always starts at field 0, whatever this watcher's index, and characters past the
      // last field are dropped. For example, six fields and "123456" give one digit per field.
      int i = 0;
      while (i < editable.length())
      {
        if (i < this.fields.length)
        {
          this.fields[i].clearFocus();
          // Each text written here has exactly one character. A watcher of this kind on that field
          // therefore fails the length test and does not spread the text again.
          this.fields[i].setText(String.valueOf(editable.charAt(i)));
        }
        i += 1;
      }
    }
  }
  
  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {}
}
