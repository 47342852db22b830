package io.gallero.sdk.ui.view.base.configuration

/** The configuration map's key of a params entry: its name in lowerCamelCase (FLASH_ENABLED is flashEnabled). */
fun configurationKey(name: String): String =
    name.lowercase().split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }.replaceFirstChar(Char::lowercaseChar)
