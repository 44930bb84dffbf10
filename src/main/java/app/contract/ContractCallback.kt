package app.contract

import contracts.Contract

/**
 * Holds a Contract together with its Callback; neither reference can be replaced after
 * construction.
 */
class ContractCallback(
    val contract : Contract,
    val callback: Callback
) {
}
