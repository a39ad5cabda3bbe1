/*
 * Shows a bottom sheet of three radio buttons for male, female and other, labelled and coloured
 * for the light or dark theme. The sexType argument picks the button checked at start, and that
 * button's tag is parsed into types. Later checks overwrite types through the group listener.
 * Tapping Finish passes types to delegates, if one is set, and then closes the sheet.
 */
package org.telegram.ui.Components.datepicker

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.RadioButton

import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.databinding.DialogSelectSexBinding
import org.telegram.ui.ActionBar.BottomSheet
import org.telegram.ui.ActionBar.Theme

class SelectSexDialog(context: Context, sexType:Int) : BottomSheet(context, false) {
    private lateinit var binding: DialogSelectSexBinding
    /**
     * This is read once in init to pick the first checked button and is not updated when the user
     * picks another one.
     */
    val sexType:Int = sexType
    /**
     * Value sent on Finish: the tag of the checked button, starting with the one sexType checks.
     */
    private var types = 1

    /**
     * This is read only when Finish is tapped, so it can be set after the dialog is built.
     */
    var delegates: SelectDelegate? = null


    init {
        binding = DialogSelectSexBinding.inflate(LayoutInflater.from(context),null,false)

        setBackgroundColor(if (Theme.isCurrentThemeDark()) Color.parseColor("#1D2733") else Color.parseColor("#ffffff"))
        setDimBehindAlpha(75)
        setCustomView(binding.root)

        binding.apply {
            tvFinish.text = LocaleController.getString("Finish",R.string.Finish)
            tvFinish.setTextColor(if (Theme.isCurrentThemeDark()) Color.parseColor("#79C4FC") else Color.parseColor("#009FE9"))

            rbMale.text = LocaleController.getString("PassportMale",R.string.PassportMale)
            rbMale.setBackgroundResource(if (Theme.isCurrentThemeDark()) R.drawable.selector_sex_tex_dark_text else R.drawable.selector_sex_tex_text)
            rbMale.setTextColor(rbMale.resources.getColorStateList(if (Theme.isCurrentThemeDark()) R.color.select_sex_dark_text else R.color.select_sex_text))

            rbFemale.text = LocaleController.getString("PassportFemale",R.string.PassportFemale)
            rbFemale.setTextColor(rbFemale.resources.getColorStateList(if (Theme.isCurrentThemeDark()) R.color.select_sex_dark_text else R.color.select_sex_text))
            rbFemale.setBackgroundResource(if (Theme.isCurrentThemeDark()) R.drawable.selector_sex_tex_dark_text else R.drawable.selector_sex_tex_text)

            rbOther.setTextColor(rbOther.resources.getColorStateList(if (Theme.isCurrentThemeDark()) R.color.select_sex_dark_text else R.color.select_sex_text))
            rbOther.text = LocaleController.getString("PassportOther",R.string.PassportOther)
            rbOther.setBackgroundResource(if (Theme.isCurrentThemeDark()) R.drawable.selector_sex_tex_dark_text else R.drawable.selector_sex_tex_text)

            // 1 checks male, 2 checks female, any other value checks other.
            when(sexType){
                1 -> rbMale.isChecked = true
                2 -> rbFemale.isChecked = true
                else -> rbOther.isChecked = true
            }
            // This must run after the when so a button is already checked; it lets Finish with no
            // change report that button's tag. For example, sexType 5 checks rbOther, so types
            // takes rbOther's tag.
            types = Integer.parseInt(rbSex.findViewById<RadioButton>(rbSex.checkedRadioButtonId).tag.toString())

            // the selected button's tag holds the numeric sex type
            rbSex.setOnCheckedChangeListener { _, checkedId ->
                val tmp = rbSex.findViewById<RadioButton>(checkedId)
                // The id can point to no view, such as -1 when the group's check is cleared, or to
                // a button that is now unchecked; in both cases types keeps its last value.
                if(tmp == null || !tmp.isChecked){
                    return@setOnCheckedChangeListener
                }
                types = Integer.parseInt(tmp.tag.toString())
            }

            // Reads types at click time, so the last checked button wins; with no delegate the
            // sheet still closes.
            tvFinish.setOnClickListener {
                delegates?.onSelected(types)
                dismiss()
            }
        }
    }

    /**
     * Called from Finish with the parsed tag of the checked button.
     */
    public interface SelectDelegate{
        fun onSelected(types: Int)
    }
}
