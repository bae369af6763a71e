/*
 * Delays text-change callbacks from an EditText until typing pauses. Each change is trimmed and
 * skipped if it matches the last seen text. Otherwise any pending coroutine is cancelled, and a
 * new one waits 600 ms and then calls callBack.onValue on the main thread. attach() must be called
 * to register the watcher; before that, no callback fires.
 */
package com.ms.engage.ui

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditTextDebounce(private val editText: EditText, val callBack : StringCallback) {

    private val watcher = DebounceWatcher()

    fun attach(){
        editText.addTextChangedListener(watcher)
    }

    inner class DebounceWatcher : TextWatcher {

        private var lastText = ""

        private var job: Job? = null

        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Because of the trim, edits that only add or remove leading or trailing whitespace
            // equal lastText and are dropped.
            val str = s.toString().trim();
            if (str == lastText) return
            Log.d("@@", str)
            lastText = str
            job?.cancel()
            job = GlobalScope.launch(Dispatchers.Default) {
                delay(600)
                Log.d("@@ -- ", str)
                withContext(Dispatchers.Main) {
                    Log.d("@@ key -- ", str)
                    // Each change cancels the previous 600 ms job, so only the text present once
                    // input settles is delivered.
                    callBack.onValue(str)
                }
            }
        }

    }

}
