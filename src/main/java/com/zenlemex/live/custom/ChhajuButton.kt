/*
 * A Button that reads a required customFont attribute from the res-auto namespace of its layout
 * XML and applies the matching font bundled in the app's assets. The nested enum maps each
 * accepted attribute value to a font file path. fromString upper-cases the value before the enum
 * lookup, so "roboto_bold" selects ROBOTO_BOLD. The lookup is skipped in the layout editor
 * preview.
 */
package com.zenlemex.live.custom

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.Button
import java.util.Locale

class ChhajuButton(context: Context, attrs: AttributeSet) : Button(context, attrs) {
    companion object {
        private val sAttribute = "customFont"
        private val sScheme = "http://schemas.android.com/apk/res-auto"
    }

    init {
        if (!isInEditMode) {
            // A missing attribute throws during inflation, so every use of this button in a layout
            // must set customFont.
            val attributeName = attrs.getAttributeValue(sScheme, sAttribute)
                    ?: throw IllegalArgumentException(
                            "You must provide \"" + sAttribute + "\" for your text view")
            val typeface = CustomFont.fromString(attributeName).asTypeface(context)
            setTypeface(typeface)
        }
    }

    enum class CustomFont(private val fileName: String) {
        ROBOTO_BOLD("fonts/Roboto-Bold.ttf"),
        ROBOTO_LIGHT("fonts/Roboto-Light.ttf"),
        ROBOTO_MEDIUM("fonts/Roboto-Medium.ttf"),
        OPENSANS_BOLD("fonts/OpenSans-Bold.ttf"),
        OPENSANS_LIGHT("fonts/OpenSans-Light.ttf"),
        OPENSANS_REGULAR("fonts/OpenSans-Regular.ttf"),
        OPENSANS_SEMIBOLD("fonts/OpenSans-Semibold.ttf"),
        PROXIMANOVA_BOLD("fonts/ProximaNova-Bold.ttf"),
        PROXIMANOVA_REGULAR("fonts/ProximaNova-Regular.ttf"),
        ROBOTO_REGULAR("fonts/Roboto-Regular.ttf");

        /**
         * The path is resolved relative to the app's assets folder.
         */
        fun asTypeface(context: Context): Typeface = Typeface.createFromAsset(context.assets, fileName)

        companion object {
            // valueOf throws IllegalArgumentException for a value that matches no constant, such
            // as "roboto-bold". Locale.US keeps the upper-casing independent of the device locale.
            fun fromString(fontName: String): CustomFont = valueOf(fontName.toUpperCase(Locale.US))
        }
    }
}
