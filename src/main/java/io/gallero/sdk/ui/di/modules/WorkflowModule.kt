/*
 * Dagger module that supplies the workflow's scanner factory, built from the host's custom scanner
 * map and a document detector whose accepted scores it is given at construction.
 */
package io.gallero.sdk.ui.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import io.gallero.sdk.core.detection.DocumentDetector
import io.gallero.sdk.ui.entity.workflow.WorkflowScanner
import io.gallero.sdk.ui.entity.workflow.WorkflowScannersFactory
import io.gallero.sdk.ui.entity.workflow.WorkflowStep

/** The workflow's scanners: the host's custom ones, and the default's accepted detection scores. */
@Module
class WorkflowModule(
    private val customScanners: HashMap<Class<out WorkflowStep>, Class<out WorkflowScanner>>,
    private val acceptedAngleScore: Double?,
    private val acceptedSizeScore: Double?
) {
  /**
   * A null score falls back to its default, so with both null the detector gets 75.0 for angle and
   * 80.0 for size.
   */
  @Provides
  fun workflowScannersFactory(context: Context) =
      WorkflowScannersFactory(context, customScanners, DocumentDetector(acceptedAngleScore ?: 75.0, acceptedSizeScore ?: 80.0))
}
