package ca.sollanor.eidmemobilesdk.extensions
