package util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Hands the whole text to [listener] after every change; the caller decides when the input is
 * complete (for example, by its length).
 */
fun EditText.setInputCompleteListener(listener: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            listener(s?.toString() ?: "")
        }
    })
}
