// Stand-in for the SDK core's choice of licence plate recognition engine.
package io.gallero.sdk.licenseplate

enum class LicensePlateScanStrategy { CLASSIC, ML }
