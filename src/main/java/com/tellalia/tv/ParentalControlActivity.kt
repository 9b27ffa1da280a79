/*
 * Lets a parent set a numeric PIN and lock display categories, and once a PIN exists the screen
 * itself sits behind it. onCreate shows requirePin first when a PIN is stored, so buildUi runs
 * only after a correct entry. A wrong entry closes the activity. buildUi draws one switch row per
 * category, and each switch writes straight to ParentalStore. changePinFlow chains two askPin
 * dialogs and rebuilds the rows after saving, so the button label and switch enablement match the
 * new PIN. The companion's static functions let code outside the class act on a given activity,
 * including its private store, toast and changePinFlow.
 */
package com.tellalia.tv

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.tellalia.tv.databinding.ActivityParentalBinding
import com.tellalia.tv.store.ParentalStore

/**
 * Parental-control screen: sets the PIN and locks or unlocks channel categories.
 */
class ParentalControlActivity : AppCompatActivity() {

    private lateinit var binding: ActivityParentalBinding
    private lateinit var store: ParentalStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityParentalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        store = ParentalStore(this)

        binding.backButton.setOnClickListener(ParentalControlClickListener(this, 0))
        binding.changePinButton.setOnClickListener(ParentalControlClickListener(this, 1))

        // Without a PIN the rows appear at once, but their switches stay disabled until a PIN is
        // set.
        if (store.hasPin()) requirePin { buildUi() } else buildUi()
    }

    private fun buildUi() {
        binding.changePinButton.text = if (store.hasPin())
            getString(R.string.parental_change_pin)
        else
            getString(R.string.parental_set_pin)

        // One row per distinct display category, in genre order
        val categories = ChannelCache.all.map { GenreUtil.pretty(it.category) }
            .distinct()
            .sortedBy { GenreUtil.orderIndex(it) }

        // buildUi runs again after a PIN is saved, so the old rows are cleared first; otherwise
        // every category would appear twice.
        binding.categoryContainer.removeAllViews()

        // 16 dp converted to pixels; at density 2.0 this is 32 px, giving 16 px above and below
        // each row.
        val pad16 = (16 * resources.displayMetrics.density).toInt()
        categories.forEach { cat ->
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                setPadding(0, pad16 / 2, 0, pad16 / 2)
            }
            val label = TextView(this).apply {
                text = cat
                setTextColor(ContextCompat.getColor(this@ParentalControlActivity, R.color.text_primary))
                textSize = 16f
                // Zero width with weight 1 lets the label take all remaining width, which pushes
                // the switch to the right end of the row.
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                )
            }
            val toggle = SwitchCompat(this, null).apply {
                // The checked state is set before the listener is attached, so restoring it does
                // not write back to the store.
                isChecked = store.isLocked(cat)
                isEnabled = store.hasPin()
                setOnCheckedChangeListener { _, checked ->
                    store.setLocked(cat, checked)
                }
            }
            row.addView(label)
            row.addView(toggle)
            binding.categoryContainer.addView(row)
        }
    }

    /**
     * The dialog is not cancelable, so back cannot close it while the screen is still unbuilt; the
     * user must press OK or Cancel.
     */
    private fun requirePin(onOk: () -> Unit) {
        val input = pinField()
        AlertDialog.Builder(this)
            .setTitle(R.string.parental_enter_pin)
            .setView(input)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, DialogClickListener(this, input, onOk, 0))
            .setNegativeButton(android.R.string.cancel, ParentalSettingsDialogListener(this, 0))
            .create().show()
    }

    private fun changePinFlow() {
        askPin(getString(R.string.parental_create_hint)) { first ->
            askPin(getString(R.string.parental_confirm_hint)) { second ->
                when {
                    // Length is checked before equality, so a short PIN gets this message even
                    // when the two entries differ; an empty entry fails here too, while "1234"
                    // typed twice is saved.
                    first.length < 4 -> toast("PIN min 4 digits")
                    first != second  -> toast(getString(R.string.parental_mismatch))
                    else -> { store.setPin(first); toast(getString(R.string.parental_set_ok)); buildUi() }
                }
            }
        }
    }

    /**
     * Cancel has no listener, so it only dismisses the dialog and onPin never runs, which ends any
     * chain built on it; OK passes the text as typed, possibly empty.
     */
    private fun askPin(title: String, onPin: (String) -> Unit) {
        val input = pinField()
        AlertDialog.Builder(this)
            .setTitle(title).setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> onPin(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create().show()
    }

    private fun pinField() = EditText(this).apply {
        // Numeric keyboard with masked digits, shared by both PIN prompts in this class.
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        hint = "PIN"
    }

    private fun toast(m: String) = Toast.makeText(this, m, Toast.LENGTH_SHORT).show()

    companion object {
        @JvmStatic
        fun closeScreen(activity: ParentalControlActivity, v: View) { activity.finish() }

        @JvmStatic
        fun startChangePin(activity: ParentalControlActivity, v: View) { activity.changePinFlow() }

        @JvmStatic
        fun checkPinAndRun(activity: ParentalControlActivity, input: EditText, onOk: () -> Unit, dialog: DialogInterface, which: Int) {
            // A failed check toasts and then closes the whole screen rather than letting the user
            // retry.
            if (activity.store.verify(input.text.toString())) onOk()
            else { activity.toast(activity.getString(R.string.parental_wrong)); activity.finish() }
        }

        @JvmStatic
        fun finishOnPinCancel(activity: ParentalControlActivity, dialog: DialogInterface, which: Int) { activity.finish() }
    }
}
