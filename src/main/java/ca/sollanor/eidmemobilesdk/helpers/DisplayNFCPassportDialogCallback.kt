/*
 * Declares a class implementing Utils.PassportNFCDialogCallback that adds no members of its own.
 */
package ca.sollanor.eidmemobilesdk.helpers

class DisplayNFCPassportDialogCallback :
    Utils.PassportNFCDialogCallback
