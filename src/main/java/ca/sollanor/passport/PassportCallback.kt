package ca.sollanor.passport

/**
 * Progress and outcome of one passport read.
 */
interface PassportCallback {
    fun onProgress(progress: Int)
    fun onSuccess(passportData: PassportData)
    fun onFailure(exception: PassportException)
}
