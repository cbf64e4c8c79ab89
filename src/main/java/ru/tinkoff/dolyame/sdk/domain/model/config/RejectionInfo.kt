/*
 * Holds a serializable description of a rejection: a required code, optional texts and up to two
 * buttons, each with a text and an Action. Actions are built from strings by Action.parse, which
 * maps a key onto one of three sealed subclasses.
 */
package ru.tinkoff.dolyame.sdk.domain.model.config

import kotlinx.serialization.Serializable

@Serializable
internal data class RejectionInfo(
    val code: String,
    val title: String?,
    val text: String?,
    val addInfo: String?,
    val primaryButton: ButtonInfo?,
    val secondaryButton: ButtonInfo?
) {
  @Serializable
  internal data class ButtonInfo(
      val text: String,
      val action: Action
  ) {
    @Serializable
    internal sealed class Action {
      @Serializable
      object CloseSdk : Action() {
        /**
         * CloseSdk has no target, so its link is always null.
         */
        override val link: String? = null
      }

      abstract val link: String?

      @Serializable
      data class OpenWeb(override val link: String) : Action()

      @Serializable
      data class OpenDeeplink(override val link: String) : Action()

      companion object {
        private const val CLOSE_SDK_ACTION = "closeSdk"
        private const val OPEN_WEB_ACTION = "openWEB"
        private const val OPEN_DEEPLINK_ACTION = "openDeeplink"

        // Parses "name(link)"; unknown names fall back to CloseSdk.
        fun parse(action: String): Action {
          // For "openWEB(x)" the key is "openWEB" and the link is "x". If there is no "(", the
          // link is the whole input string.
          val link = action.substringAfter("(").substringBefore(")")
          val actionKey = action.substringBefore("(")
          // Keys are compared exactly, including case.
          return when (actionKey) {
            CLOSE_SDK_ACTION -> CloseSdk
            OPEN_WEB_ACTION -> OpenWeb(link)
            OPEN_DEEPLINK_ACTION -> OpenDeeplink(link)
            else -> CloseSdk
          }
        }
      }
    }
  }
}
