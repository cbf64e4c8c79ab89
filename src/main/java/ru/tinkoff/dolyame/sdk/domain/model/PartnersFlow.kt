/*
 * Maps the lowercase flow strings "pay" and "attach" to enum constants, and uses Pay for any other
 * input.
 */
package ru.tinkoff.dolyame.sdk.domain.model

enum class PartnersFlow(val value: String) {
    Pay("pay"),
    Attach("attach");

    companion object {
        fun valueBy(argument: String) : PartnersFlow {
            // The match is exact and case-sensitive, so "Attach" or an empty string returns Pay.
            var flow: PartnersFlow = Pay
            for (item in entries) {
                if (item.value == argument) {
                    flow = item
                    break
                }
            }
            return flow
        }
    }
}
