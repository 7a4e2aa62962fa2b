package ca.sollanor.bluinkbleperipheral

import ca.sollanor.eidmemobilesdk.R

/**
 * String resources of the advertising and connection errors that BlePeripheralHandler shows.
 */
object BleStrings {
    val ERROR_ALREADY_STARTED = R.string.ble_error_already_started
    val ERROR_DATA_TOO_LARGE = R.string.ble_error_data_too_large
    val ERROR_FEATURE_UNSUPPORTED = R.string.ble_error_feature_unsupported
    val ERROR_INTERNAL = R.string.ble_error_internal
    val ERROR_TOO_MANY_ADVERTISERS = R.string.ble_error_too_many_advertisers
    val ERROR_UNHANDLED = R.string.ble_error_unhandled
    val ERROR_CONNECTION_STATE = R.string.ble_error_connection_state
    val ERROR_ADVERTISING_UNSUPPORTED = R.string.ble_error_advertising_unsupported
}
