package io.gallero.sdk.ui.view.workflow

import androidx.core.graphics.ColorUtils
import io.gallero.sdk.ui.camera.PolygonView

// The names under which the workflow scanner sets its polygon view's (sbPolygonView) look.
var PolygonView.fillColorOk by PolygonView::fillColorOK
var PolygonView.fillColorBad by PolygonView::fillColor
var PolygonView.polygonColorOk by PolygonView::strokeColorOK
var PolygonView.polygonColorBad by PolygonView::strokeColor
var PolygonView.polygonSideWidth by PolygonView::strokeWidth

/** The alpha of both fill colours. */
var PolygonView.fillAlpha: Int
    get() = fillColorOK ushr 24
    set(value) {
        fillColorOK = ColorUtils.setAlphaComponent(fillColorOK, value)
        fillColor = ColorUtils.setAlphaComponent(fillColor, value)
    }
