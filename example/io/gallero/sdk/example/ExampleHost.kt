package io.gallero.sdk.example

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The example host app, run under Robolectric (the Android host here) by
 * `mvn -B -ntp -Pexample test -Dscreen=NAME`. It starts the screen NAME (document, ...) through its
 * `NameExample`, which plays the user and prints what the screen shows and the result it returns.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {

  @Test
  fun run() {
    val screen = System.getProperty("screen", "document")
    val example = Class.forName("io.gallero.sdk.example.${screen.replaceFirstChar(Char::uppercaseChar)}Example")
    (example.getDeclaredConstructor().newInstance() as Runnable).run()
  }
}
