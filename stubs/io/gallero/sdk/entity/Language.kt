// Stand-in for the SDK core's OCR languages, known by their Tesseract (tess) tags.
package io.gallero.sdk.entity

enum class Language(val tessTag: String) {
    ENG("eng"), DEU("deu"), FRA("fra"), ITA("ita"), SPA("spa"), POR("por"), NLD("nld"), POL("pol");

    companion object {
        /** The language of [tessTag], or null for an unknown tag. */
        fun languageByTessTag(tessTag: String): Language? = values().firstOrNull { it.tessTag == tessTag }
    }
}
