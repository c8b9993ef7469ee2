/*
 * A TextView that takes its font from a required customFont attribute in the res-auto namespace of
 * its layout XML. The value is upper-cased with Locale.US and looked up in the nested enum, which
 * maps it to a font file in the app's assets. For example, "opensans_light" loads
 * fonts/OpenSans-Light.ttf. The lookup is skipped in the layout editor preview.
 */
package com.zenlemex.live.custom

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import java.util.Locale

class GashiramTextView(context: Context, attrs: AttributeSet) : TextView(context, attrs) {
    companion object {
        private val sAttribute = "customFont"
        private val sScheme = "http://schemas.android.com/apk/res-auto"
    }

    init {
        if (!isInEditMode) {
            // A missing attribute throws during inflation, so every layout use must set
            // customFont.
            val attributeName = attrs.getAttributeValue(sScheme, sAttribute)
                    ?: throw IllegalArgumentException("You must provide \"" + sAttribute + "\" for your text view")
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
            // Names that match no constant make valueOf throw IllegalArgumentException, which
            // fails the view's construction.
            fun fromString(fontName: String): CustomFont = valueOf(fontName.toUpperCase(Locale.US))
        }
    }
}
